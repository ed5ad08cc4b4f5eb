/*
 * Binds ChatVo messages to six row layouts chosen by sender side and kind: text, image or audio.
 * getItemViewType picks the layout, and getView inflates it once per recycled row and caches its
 * widgets in ChatViewHolder. getView then fills in the time, the avatar and the part specific to
 * the kind. Audio rows get an AudioClickListener, which uses the shared animation and playingView
 * fields. Image rows get an ImageClickListener, which reads the imageUrls list that
 * collectImageUrls rebuilds whenever messages are set.
 */
package com.welsaro.user.adapter.doctor;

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
 * 聊天界面adapter
 */
public class ChatAdapter extends BaseAdapter {

    /**
     * Values returned by getItemViewType; ListView needs each one to lie in 0 to
     * getViewTypeCount()-1 so a recycled view is only reused for its own layout.
     */
    private final int typeTextLeft = 0;
    private final int typeTextRight = 1;
    private final int typeImageLeft = 2;
    private final int typeImageRight = 3;
    private final int typeAudioLeft = 4;
    private final int typeAudioRight = 5;
    private final int typeUnknown = 6;
	
	Context context;
	private List<ChatVo>messages;
	private ArrayList<String> imageUrls;
	private int maxBubbleWidth;
    private int minBubbleWidth;
    /**
     * Animation and icon of the audio row now playing, shared with the click and completion
     * listeners so a new tap can stop the previous one.
     */
    AnimationDrawable animation;
    ImageView playingView;

    /**
     * 聊天消息适配器
     * @param context 上下文对象
     * @param messages 存放的聊天消息
     */
	public ChatAdapter(Context context,List<ChatVo>messages) {
		this.context = context;
		this.messages=messages;
		 // 估计声音最大长度的界面宽度
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Bubble widths scale with the screen width; on a 1080-pixel-wide screen the max is 756
        // and the min 162.
        maxBubbleWidth = (int) (0.7f * dm.widthPixels);
        minBubbleWidth = (int) (0.15f * dm.widthPixels);
		collectImageUrls(messages);
	}

	/**
	 * Sizes the audio bubble by duration, shows the duration label, resets the icon to its still
	 * frame and attaches a listener carrying the playable path.
	 */
	private void bindAudio(ChatViewHolder audioHolder, ChatVo message, int messageType) {
    	ImageView img = audioHolder.recorderIcon;
        // getDuration() holds the audio length here. It sets both the bubble width and the label.
        int timeLength = message.getDuration();
        // Width grows from the min by max/60 per unit of duration: with min 162 and max 756, a
        // duration of 10 gives 162 + 12.6 * 10 = 288 pixels.
        audioHolder.bubble.getLayoutParams().width =
                (int) (minBubbleWidth + maxBubbleWidth / 60f * timeLength);
        // 声音长度
        if (audioHolder.recorderTime != null) {
            audioHolder.recorderTime.setText(Math.round(timeLength) + "'");
        }
        String imageUrl = message.getContent();
        if (!imageUrl.startsWith("http")) {
        	imageUrl = "file://" + imageUrl;
        }
        // 初始化播放控件为静止的音效播放帧图片
        if (img != null) {
            // The still frame is set on every bind because a recycled row may still show another
            // row's animation frame.
            if (messageType == typeAudioRight) {
                img.setImageResource(R.drawable.recorder_right_3);
            } else {
                img.setImageResource(R.drawable.recorder_left_3);
            }
        }
        if (audioHolder.bubble != null) {
            // 设置点击事件
            audioHolder.bubble.setTag(message.getMsgId());
            // A new listener is made on each bind so it carries this row's message, icon and path
            // rather than those of the row the view last showed.
            audioHolder.bubble.setOnClickListener(new AudioClickListener(this, messageType, img, imageUrl, message));
        }
    }
	
	/**
	 * Rebuilds imageUrls from scratch with the raw content of each image message (source type 1),
	 * in list order. A null list leaves it empty. ImageClickListener depends on this order for the
	 * photo viewer.
	 */
	private void collectImageUrls(List<ChatVo> messages) {
        if (imageUrls == null) {
        	imageUrls = new ArrayList<String>();
        }
        imageUrls.clear();
        if (messages != null) {
            for (int i = 0; i < messages.size(); i++) {
                // 1: 图片消息
                if (messages.get(i).getSourceType() == 1) {
                	imageUrls.add(messages.get(i).getContent());
                }
            }
        }
    }

    public ChatVo getMessage(int position) {
        return messages.get(position);
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }
    /**
     * The image URL list is rebuilt before notifying, so image clicks after the redraw see the new
     * set.
     */
    public void setMessages(List<ChatVo> messages) {
		this.messages = messages;
		collectImageUrls(messages);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return messages==null?0:messages.size();
	}

	@Override
	public Object getItem(int position) {
		return getMessage(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
    public int getItemViewType(int position) {
        int type;
        // isSelf() picks the side: true means the user's own message on the right. Type 1
        // is image, 2 is audio, anything else is text.
        if (messages.get(position).isSelf()) {
        	
            switch (messages.get(position).getSourceType()) {
                case 1:
                    type = typeImageRight;
                    break;

                case 2:
                    type = typeAudioRight;
                    break;

                default:
                    type = typeTextRight;
                    break;
            }
        } else {
        	
            switch (messages.get(position).getSourceType()) {
                case 1:
                    type = typeImageLeft;
                    break;

                case 2:
                    type = typeAudioLeft;
                    break;

                default:
                    type = typeTextLeft;
                    break;
            }
        }

        return type;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatVo message = messages.get(position);
		 int messageType = getItemViewType(position);
		ChatViewHolder holder =null;
		// Only new rows are inflated and searched for widgets; recycled rows reuse the holder from
		// the tag. An id missing from a layout gives null, which is why percent, bubble,
		// recorderTime and recorderIcon are null-checked later.
		if (convertView == null) {
			holder =new ChatViewHolder();
			switch (messageType) {
            case typeTextLeft:
                convertView = View.inflate(context, R.layout.item_chat_text_left, null);
                break;

            case typeTextRight:
                convertView = View.inflate(context, R.layout.item_chat_text_right, null);
                break;

            case typeImageLeft:
                convertView = View.inflate(context, R.layout.item_chat_image_left, null);
                break;

            case typeImageRight:
                convertView = View.inflate(context, R.layout.item_chat_image_right, null);
                break;

            case typeAudioLeft:
                convertView = View.inflate(context, R.layout.item_chat_audio_left, null);
                break;

            case typeAudioRight:
                convertView = View.inflate(context, R.layout.item_chat_audio_right, null);
                break;
        }
			holder.avatar = (ImageView) convertView.findViewById(R.id.ic_avatar);
			holder.time = (TextView) convertView.findViewById(R.id.ic_time);
			holder.content = (TextView) convertView.findViewById(R.id.ic_content);
			holder.image = (ImageView) convertView.findViewById(R.id.ic_image);
			holder.percent = (TextView) convertView.findViewById(R.id.ic_percent);
			holder.bubble = (RelativeLayout) convertView.findViewById(R.id.ic_relativelayout);
			holder.recorderTime = (TextView) convertView.findViewById(R.id.tv_recorderTime);
			holder.recorderIcon = (ImageView) convertView.findViewById(R.id.iv_recorderIcon);
			convertView.setTag(holder);
		}else {
			holder= (ChatViewHolder) convertView.getTag();
		}
		String time = CommonUtil.formatDateWithPattern(CommonUtil.toDate(message.getSendTime(), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
		holder.time.setText(time+"");
		// The user's own rows use the current user's head image; other rows take the avatar URL
		// from the message's extra field.
		if (messages.get(position).isSelf()) {
			// 自己
			String avatarUrl = MyApplication.currentUser.getHeadImage();
			MyApplication.displayImageWithPlaceholder(holder.avatar, avatarUrl);
		}else {
			// 医生
			String avatarUrl = messages.get(position).getExtra();
			MyApplication.displayImageWithPlaceholder(holder.avatar, avatarUrl);
		}
		 switch (messageType) {
         case typeTextLeft:
         case typeTextRight:
        	 holder.content.setText(message.getContent());
             break;

         case typeImageLeft:
         case typeImageRight: {
             if (holder.percent != null) {
                 // The percent label is hidden when isRead() is true and shown otherwise. It
                 // is set both ways for recycled rows.
                 if (message.isRead()) {
                     holder.percent.setVisibility(View.GONE);
                 } else {
                     holder.percent.setVisibility(View.VISIBLE);
                 }
             }
             String imageUrl = message.getContent();
             if (!imageUrl.startsWith("http")) {
            	 imageUrl = "file://" + imageUrl;
             }
             holder.image.setOnClickListener(new ImageClickListener(this, imageUrl)); 
             MyApplication.displayImageWithPlaceholder(holder.image, imageUrl);
         }
         break;

         case typeAudioLeft:
         case typeAudioRight:
             bindAudio(holder, message, messageType);
             break;
     }
		// The bubble tag is reapplied for every row type that has a bubble, after bindAudio
		// already set the same value for audio rows.
		if (holder.bubble != null) {
            holder.bubble.setTag(message.getMsgId());
        }
		return convertView;
	}
	@Override
    public int getViewTypeCount() {
        // Six layouts, matching the six values 0 to 5 that getItemViewType can return.
        return 6;
    }
	/**
	 * Widget references cached per inflated row; fields whose id is absent from that row's layout
	 * stay null.
	 */
	class ChatViewHolder{
		ImageView avatar;// 头像
		 TextView time;//时间
		 TextView content;//文本内容
		 ImageView image;// 图片
		 TextView percent;// 百分比
		 RelativeLayout bubble;// 语音区域
		 TextView recorderTime;// 语音时间
		 ImageView recorderIcon;// 录音图标
	}
}
