/*
 * Feeds a chat list. getItemViewType maps each ChatVo to one of six row kinds: text, image or
 * audio, each on the left or right. getView inflates the matching layout only for new views and
 * caches the children in a ChatHolder. Image rows open a photo viewer through ImageClickListener,
 * which searches the URL list built by loadImageUrls. Audio rows get a bubble sized by duration
 * and an AudioClickListener. playingImage and animation are shared by all audio rows so that a new
 * tap can stop the previous animation.
 */
package com.welsaro.user.adapter.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.welsaro.user.uitl.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天列表适配器
 */
public class ChatAdapter extends BaseAdapter {
    /**
     * Package-visible so that ImageClickListener can start the photo viewer from it.
     */
    Context context;
    private List<ChatVo> messages;
    private ArrayList<String> imageUrls;
    private int minBubbleWidth;
    private int maxBubbleWidth;

    /**
     * The icon and animation of the most recently tapped audio row. They are shared by every
     * AudioClickListener so that a new tap stops the previous animation first.
     */
    ImageView playingImage;
    AnimationDrawable animation;

    /**
     * These are the row type ids 0 to 5 returned by getItemViewType. AudioClickListener tests for
     * 5 as a literal, so renumbering viewTypeAudioRight means changing that test too.
     */
    private final int viewTypeTextLeft = 0;
    private final int viewTypeTextRight = 1;
    private final int viewTypeImageLeft = 2;
    private final int viewTypeImageRight = 3;
    private final int viewTypeAudioLeft = 4;
    private final int viewTypeAudioRight = 5;
    private final int viewTypeFallback = 6;

    public ChatAdapter(Context context, List<ChatVo> messages) {
        super();
        this.context = context;
        this.messages = messages;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The bubble bounds come from the screen width. A 1080-pixel display gives 756 and 162,
        // with the fractions truncated to int.
        maxBubbleWidth = (int) (dm.widthPixels * 0.7f);
        minBubbleWidth = (int) (dm.widthPixels * 0.15f);
        loadImageUrls(messages);
    }

    public ChatVo getMessage(int index) {
        return messages.get(index);
    }

    /**
     * Returns the adapter's own list, which loadImageUrls clears and refills in place, so a held
     * reference follows later setMessages calls.
     */
    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setMessages(List<ChatVo> messages) {
        this.messages = messages;
        // The URL list is rebuilt before notifyDataSetChanged so that rows redrawn afterwards look
        // up images in the new data.
        loadImageUrls(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when messages are inserted or removed.
        return position;
    }

    /**
     * getSourceType holds the message kind (1 image, 2 audio, anything else text). isSelf picks
     * the side: true gives a right-hand row, false a left-hand one.
     */
    @Override
    public int getItemViewType(int position) {
        int type;
        if (messages.get(position).isSelf()) {
            switch (messages.get(position).getSourceType()) {
                case 1:
                    type = viewTypeImageRight;
                    break;
                case 2:
                    type = viewTypeAudioRight;
                    break;
                default:
                    type = viewTypeTextRight;
                    break;
            }
        } else {
            switch (messages.get(position).getSourceType()) {
                case 1:
                    type = viewTypeImageLeft;
                    break;
                case 2:
                    type = viewTypeAudioLeft;
                    break;
                default:
                    type = viewTypeTextLeft;
                    break;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Covers types 0 to 5, the values getItemViewType returns. The framework recycles a
        // convertView only into rows of the same type.
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatVo msg = messages.get(position);
        int type = getItemViewType(position);
        ChatHolder holder = null;
        View view = convertView;
        // A view is inflated only when the list has none of this type to recycle, so the holder
        // lookups run once per inflated view.
        if (view == null) {
            holder = new ChatHolder();
            switch (type) {
                case viewTypeTextLeft:
                    view = View.inflate(context, R.layout.item_chat_text_left, null);
                    break;
                case viewTypeTextRight:
                    view = View.inflate(context, R.layout.item_chat_text_right, null);
                    break;
                case viewTypeImageLeft:
                    view = View.inflate(context, R.layout.item_chat_image_left, null);
                    break;
                case viewTypeImageRight:
                    view = View.inflate(context, R.layout.item_chat_image_right, null);
                    break;
                case viewTypeAudioLeft:
                    view = View.inflate(context, R.layout.item_chat_audio_left, null);
                    break;
                case viewTypeAudioRight:
                    view = View.inflate(context, R.layout.item_chat_audio_right, null);
                    break;
            }
            // findViewById gives null for ids a layout lacks, which is why percent, layout and
            // recorderTime are checked before use.
            holder.avatar = (ImageView) view.findViewById(R.id.ic_avatar);
            holder.time = (TextView) view.findViewById(R.id.ic_time);
            holder.content = (TextView) view.findViewById(R.id.ic_content);
            holder.image = (ImageView) view.findViewById(R.id.ic_image);
            holder.percent = (TextView) view.findViewById(R.id.ic_percent);
            holder.layout = (RelativeLayout) view.findViewById(R.id.ic_relativelayout);
            holder.recorderTime = (TextView) view.findViewById(R.id.tv_recorderTime);
            holder.recorderIcon = (ImageView) view.findViewById(R.id.iv_recorderIcon);
            view.setTag(holder);
        } else {
            holder = (ChatHolder) view.getTag();
        }

        String dateTime = CommonUtil.formatDateWithPattern(
                CommonUtil.toDate(msg.getSendTime(), "yyyy-MM-dd HH:mm:ss"),
                "yyyy-MM-dd HH:mm:ss");
        holder.time.setText("" + dateTime);

        // Own messages show the logged-in user's head image, while other messages use the avatar
        // URL carried in the message's extra field.
        if (messages.get(position).isSelf()) {
            String url = MyApplication.currentUser.getHeadImage();
            MyApplication.displayImageWithPlaceholder(holder.avatar, url);
        } else {
            String url = messages.get(position).getExtra();
            MyApplication.displayImageWithPlaceholder(holder.avatar, url);
        }

        switch (type) {
            case viewTypeTextLeft:
            case viewTypeTextRight:
                holder.content.setText(msg.getContent());
                break;
            case viewTypeImageLeft:
            case viewTypeImageRight:
                // The percent label stays visible until the message is marked read.
                if (holder.percent != null) {
                    if (msg.isRead()) {
                        holder.percent.setVisibility(View.GONE);
                    } else {
                        holder.percent.setVisibility(View.VISIBLE);
                    }
                }

                String url = msg.getContent();
                if (!url.startsWith("http")) {
                    url = "file://" + url;
                }
                // A new listener is set on every bind so that a recycled view opens the image of
                // its current row.
                holder.image.setOnClickListener(new ImageClickListener(this, url));
                MyApplication.displayImageWithPlaceholder(holder.image, url);
                break;
            case viewTypeAudioLeft:
            case viewTypeAudioRight:
                bindAudioItem(holder, msg, type);
                break;
        }
        if (holder.layout != null)
            holder.layout.setTag(msg.getMsgId());
        return view;
    }

    /**
     * Reuses the existing list object when there is one, so references handed out by getImageUrls
     * stay valid. A null message list leaves it empty.
     */
    private void loadImageUrls(List<ChatVo> messages) {
        if (null == imageUrls) {
            imageUrls = new ArrayList<>();
        } else {
            imageUrls.clear();
        }
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getSourceType() == 1) {
                    imageUrls.add(messages.get(i).getContent());
                }
            }
        }
    }

    /**
     * Caches a row's child views. A field stays null when the inflated layout has no view with
     * that id.
     */
    static class ChatHolder {
        TextView time;
        TextView content;
        ImageView image;
        TextView percent;
        RelativeLayout layout;
        TextView recorderTime;
        ImageView recorderIcon;
        ImageView avatar;
    }

    /**
     * Sizes the bubble by duration, shows the length, resets the icon to its static frame and
     * attaches the listener that plays the clip.
     */
    private void bindAudioItem(ChatHolder holder, ChatVo item, int type) {
        final ImageView animationImg = holder.recorderIcon;
        final ChatVo message = item;
        // getDuration holds the audio length. With widths of 162 and 756 pixels, a length of 10
        // gives 162 + 756 / 60 × 10 = 288 pixels, and 60 gives 918.
        int length = item.getDuration();

        // 气泡宽度随语音时长增加
        holder.layout.getLayoutParams().width = (int) (minBubbleWidth + maxBubbleWidth / 60f * length);
        // Shows the length followed by an apostrophe, so 10 becomes 10'.
        if (holder.recorderTime != null)
            holder.recorderTime.setText(Math.round(length) + "'");

        String path = item.getContent();
        if (!path.startsWith("http")) {
            path = "file://" + path;
        }

        // The static frame is set on every bind so that a recycled icon does not keep another
        // row's image.
        if (null != animationImg) {
            if (type == viewTypeAudioRight) {
                animationImg.setImageResource(R.drawable.recorder_right_3);
            } else {
                animationImg.setImageResource(R.drawable.recorder_left_3);
            }
        }

        if (holder.layout != null) {
            holder.layout.setTag(item.getMsgId());
            // The listener receives the view type in its position parameter and uses it to pick
            // the right-hand or left-hand drawables.
            holder.layout.setOnClickListener(
                    new AudioClickListener(this, type, animationImg, path, message));
        }
    }
}
