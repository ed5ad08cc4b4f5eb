/*
 * Chat list adapter that maps each ChatVo to one of six row layouts (text, image or voice, on the
 * left for others and on the right for the user) and binds its content, avatar and timestamp.
 * Alongside the messages it keeps a list of image contents in message order, which the image click
 * listener uses to open a gallery. Voice rows share playingAnimation and playingIcon with the
 * click and completion listeners. The click listener stops the previous clip's animation before it
 * starts the next. Methods that change the messages call notifyDataSetChanged afterwards.
 */
package com.welsaro.user.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsaro.user.R;
import com.welsaro.user.application.MyApplication;
import com.welsaro.user.chat.vo.ChatVo;
import com.welsaro.user.uitl.audiochat.AudioPlayer;
import com.welsaro.user.uitl.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {
    /**
     * Stored by reference, so adds and removes here also change the list the caller passed in.
     */
    private List<ChatVo> messages;
    /**
     * Content strings of image messages (source type 1), kept in the same order as those messages.
     */
    private ArrayList<String> urls;
    Context context;
    private String avatarUrl;
    /**
     * Voice bubble width bounds in pixels, 70% and 15% of screen width. On a 1080 px wide screen
     * they are 756 and 162.
     */
    private int maxBubbleWidth;
    private int minBubbleWidth;

    public ChatAdapter(Context context, List<ChatVo> messages) {
        this.context = context;
        this.messages = messages;
        collectImageUrls(messages);
        // The context must provide the window service so the screen width can be read.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        maxBubbleWidth = (int) (0.7f * outMetrics.widthPixels);
        minBubbleWidth = (int) (0.15f * outMetrics.widthPixels);
        collectImageUrls(messages);
    }

    /**
     * These are the view type ids returned to the list. They must stay within 0 to viewTypeCount -
     * 1 so recycled rows match their layout.
     */
    private final int TYPE_TEXT_LEFT = 0; // 左侧文本
    private final int TYPE_TEXT_RIGHT = 1; // 右侧文本
    private final int TYPE_IMAGE_LEFT = 2; // 左侧图片
    private final int TYPE_IMAGE_RIGHT = 3; // 右侧图片
    private final int TYPE_AUDIO_LEFT = 4; // 左侧语音
    private final int TYPE_AUDIO_RIGHT = 5; // 右侧语音
    private final int viewTypeCount = 6;

    /**
     * Fields whose ids are absent from a row's layout stay null, which is why binding checks
     * percent, recorderTime, recorderIcon and bubble first.
     */
    class ViewHolder {
        TextView textContent; // 文本
        ImageView image; // 图片
        TextView percent; // 图片上传比例
        TextView time; // 发送时间
        RelativeLayout bubble;
        ImageView avatar;
        TextView recorderTime;//语音秒数
        ImageView recorderIcon;//语音图标
    }

    /**
     * Rebuilds the image list from scratch so its order matches the message list after bulk
     * changes.
     */
    private void collectImageUrls(List<ChatVo> vos) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.clear();
        if (vos != null) {
            for (int i = 0; i < vos.size(); i++) {
                if (vos.get(i).getSourceType() == 1)
                    urls.add(vos.get(i).getContent());
            }
        }
    }

    private void addImageUrl(String url) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.add(url);
    }

    /**
     * List.remove drops only the first equal entry and does nothing when none matches, as with
     * text or voice content.
     */
    private void removeImageUrl(String url) {
        if (urls == null) {
            urls = new ArrayList<>();
        }
        urls.remove(url);
    }

    public ChatVo getMessage(int i) {
        return messages.get(i);
    }

    /**
     * Returns the live list, not a copy; ChatImageClickListener passes it to the gallery activity.
     */
    public ArrayList<String> getUrls() {
        return urls;
    }

    public void addMessage(ChatVo message) {
        if (messages == null) {
            messages = new ArrayList<>();
        }
        messages.add(message);
        // Appending at the end keeps the image list in message order, since the new message is
        // last.
        if (message.getSourceType() == 1)
            addImageUrl(message.getContent());
        notifyDataSetChanged();
    }

    public void setAvatarUrl(String url) {
        this.avatarUrl = url;
    }

    /**
     * 语音气泡宽度定制
     */
    private void bindAudioItem(ViewHolder holder, ChatVo message, int viewType) {
        ImageView icon = holder.recorderIcon;
        int secondes = message.getDuration();
        // Width grows linearly with duration: the minimum plus max/60 per second. On a 1080 px
        // screen a 10 s clip gives 162 + 12.6 × 10 = 288 px, and a 60 s clip gives 918 px.
        holder.bubble.getLayoutParams().width = (int) (minBubbleWidth + maxBubbleWidth / 60f * secondes);
        if (holder.recorderTime != null) {
            // The label is the second count followed by an apostrophe, for example 10'.
            holder.recorderTime.setText(Math.round(secondes) + "'");
        }
        String content = message.getContent();
        if (!content.startsWith("http")) {
            content = "file://" + content;
        }
        if (icon != null) {
            if (viewType == TYPE_AUDIO_RIGHT) {
                icon.setImageResource(R.drawable.recorder_right_3);
            } else {
                icon.setImageResource(R.drawable.recorder_left_3);
            }
        }
        if (holder.bubble != null) {
            // The listener captures this row's icon, URI and message, so a recycled row gets a
            // fresh listener on every bind.
            holder.bubble.setTag(message.getMsgId());
            holder.bubble.setOnClickListener(new ChatAudioClickListener(this, viewType, icon, content, message));
        }
    }

    /**
     * Inserts earlier messages at the front. The image list is rebuilt rather than prepended so it
     * stays in message order.
     */
    public void prependMessages(List<ChatVo> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        this.messages.addAll(0, messages);
        collectImageUrls(this.messages);
        notifyDataSetChanged();
    }

    // 停止播放声音
    public void stopAudio() {
        AudioPlayer.stop();
    }

    /**
     * Replaces the first message whose msgId equals the given one; message.getMsgId() must be
     * non-null. The image list is not rebuilt, and nothing is refreshed when no id matches.
     */
    public void updateMessage(ChatVo message) {
        if (messages == null || messages.isEmpty())
            return;
        for (int i = 0; i < messages.size(); i++) {
            if (message.getMsgId().equals(messages.get(i).getMsgId())) {
                messages.remove(i);
                messages.add(i, message);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 从列表中移除消息
     */
    public void removeMessage(String msgId) {
        if (TextUtils.isEmpty(msgId) || messages == null || messages.isEmpty())
            return;
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getMsgId(), msgId)) {
                // Also drops the message's content from the image list before the message itself
                // is removed.
                removeImageUrl(messages.get(i).getContent());
                messages.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置消息为已读
     */
    public void markAsRead(String msgId) {
        if (messages == null || messages.isEmpty())
            return;
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getMsgId(), msgId)) {
                // On image rows the read flag hides the upload percent label.
                messages.get(i).setRead(true);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * 设置消息为未上传（发送失败）
     */
    public void markSendFailed(String msgId) {
        if (messages == null || messages.isEmpty())
            return;
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messages.get(i).getMsgId(), msgId)) {
                // Clearing the read flag makes the upload percent label visible again on image
                // rows.
                messages.get(i).setRead(false);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return getMessage(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Own messages with an unknown source type keep this starting value and render as
        // right-hand text. For others, the default case falls through to left-hand text.
        int type = TYPE_TEXT_RIGHT;
        if (messages.get(position).isSelf()) {

            switch (messages.get(position).getSourceType()) {
                case 0:// text
                    type = TYPE_TEXT_RIGHT;
                    break;
                case 1:// image
                    type = TYPE_IMAGE_RIGHT;
                    break;
                case 2:// audio
                    type = TYPE_AUDIO_RIGHT;
            }
        } else {
            switch (messages.get(position).getSourceType()) {
                default:
                case 0:// text
                    type = TYPE_TEXT_LEFT;
                    break;
                case 1:// image
                    type = TYPE_IMAGE_LEFT;
                    break;
                case 2:// audio
                    type = TYPE_AUDIO_LEFT;
            }
        }
        return type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        ChatVo msg = messages.get(position);
        // Because getViewTypeCount returns 6, the list only hands back a convertView inflated for
        // this same type, so the holder's views match this layout.
        int itemType = getItemViewType(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            switch (itemType) {
                case TYPE_TEXT_LEFT:
                    convertView = View.inflate(context, R.layout.item_chat_text_left, null);
                    break;
                case TYPE_TEXT_RIGHT:
                    convertView = View.inflate(context, R.layout.item_chat_text_right, null);
                    break;
                case TYPE_IMAGE_LEFT:
                    convertView = View.inflate(context, R.layout.item_chat_image_left, null);
                    break;
                case TYPE_IMAGE_RIGHT:
                    convertView = View.inflate(context, R.layout.item_chat_image_right, null);
                    break;
                case TYPE_AUDIO_LEFT:
                    convertView = View.inflate(context, R.layout.item_chat_audio_left, null);
                    break;
                case TYPE_AUDIO_RIGHT:
                    convertView = View.inflate(context, R.layout.item_chat_audio_right, null);
                    break;
            }

            holder.textContent = (TextView) convertView.findViewById(R.id.ic_content);
            holder.time = (TextView) convertView.findViewById(R.id.ic_time);
            holder.image = (ImageView) convertView.findViewById(R.id.ic_image);
            holder.percent = (TextView) convertView.findViewById(R.id.ic_percent);
            holder.bubble = (RelativeLayout) convertView.findViewById(R.id.ic_relativelayout);
            holder.avatar = (ImageView) convertView.findViewById(R.id.ic_avatar);//头像
            holder.recorderTime = (TextView) convertView.findViewById(R.id.tv_recorderTime);// 语音秒数
            holder.recorderIcon = (ImageView) convertView.findViewById(R.id.iv_recorderIcon);// 语音播放图标
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        switch (itemType) {
            // 文本。左侧右侧同样处理
            case TYPE_TEXT_LEFT:
            case TYPE_TEXT_RIGHT:
                holder.textContent.setText(msg.getContent());
                break;
            // 图片。左侧右侧同样处理
            case TYPE_IMAGE_LEFT:
            case TYPE_IMAGE_RIGHT:
                if (holder.percent != null) {//进度条
                    if (msg.isRead()) {// 消息为已读状态（图片已上传）
                        holder.percent.setVisibility(View.GONE);
                    } else {
                        holder.percent.setVisibility(View.VISIBLE);
                    }
                }
                String url;
                String resource = msg.getContent();//图片路径或url
                // Remote URLs get a fixed suffix appended before display. The image list keeps the
                // raw content, which the click listener finds by substring match.
                if (!resource.startsWith("http")) {// 本地图片，需要加file://前缀
                    url = "file://" + resource;
                } else {
                    url = resource + "!t300x300.jpg";
                }
                MyApplication.displayImageWithErrorImage(
                        holder.image, url);
                holder.image.setOnClickListener(new ChatImageClickListener(this, url));//图片点击事件
                break;
            case TYPE_AUDIO_LEFT:
            case TYPE_AUDIO_RIGHT:
                bindAudioItem(holder, msg, itemType);
                break;
        }
        // Tags the bubble with the message id for every row type; voice rows were already tagged
        // in bindAudioItem.
        if (holder.bubble != null) {
            holder.bubble.setTag(msg.getMsgId());
        }
        // 设置头像
        if (msg.isSelf()) {
            MyApplication.displayUserAvatar(holder.avatar,
                    MyApplication.currentUser.getHeadImage());
        } else {
            // Until setAvatarUrl is called, avatarUrl is null when passed here.
            MyApplication.displayDoctorAvatar(holder.avatar, avatarUrl);
        }
        //时间显示
        if ((position - 1) == -1) {
            holder.time.setVisibility(View.VISIBLE);
        } else if (msg.getSendTime()
                - messages.get(position - 1).getSendTime() > 2 * 60 * 1000) {
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
        CommonUtil.showRelativeTime(holder.time, msg.getSendTime());//时间显示

        return convertView;
    }

    /**
     * Shared playback state. ChatAudioClickListener sets it when a clip starts and stops it before
     * the next clip; AudioCompletionListener stops it when a clip ends.
     */
    AnimationDrawable playingAnimation;
    /**
     * Icon of the clip started last. Its tag holds that row's view type so the icon can be reset
     * to the matching side.
     */
    ImageView playingIcon;
}
