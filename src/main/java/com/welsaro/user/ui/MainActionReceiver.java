/*
 * Receives the app's chat and login broadcasts for MainActivity. The text, voice and ECG actions
 * decide from stored id lists whether the matching red dot is shown. The signed-in-elsewhere
 * action opens a hint dialog whose confirm button logs the user out through
 * LoginDistanceDialogListener.
 */
package com.welsaro.user.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.welsaro.user.uitl.hint.EcgOnceDetectionHint;
import com.welsaro.user.uitl.hint.TextHintMessage;
import com.welsaro.user.uitl.hint.VoiceHintMessage;
import com.welsaro.user.view.DialogUtil;

import java.util.List;

/**
 * 广播接收器
 */
class MainActionReceiver extends BroadcastReceiver {
        final MainActivity activity;

        MainActionReceiver(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Text and voice actions share one check: the dot is on when either stored id list has
            // entries, whichever of the two actions arrived.
            if("com.welsaro.user.chat.action_red_text_listener".equals(action) || "com.welsaro.user.chat.action_red_video_listener".equals(action)){
                List<Integer> textList = TextHintMessage.getIdList(context);
                List<Integer> videoList = VoiceHintMessage.getIdList(context);
                // A null list counts as empty.
                if((textList != null && !textList.isEmpty()) || (videoList != null && !videoList.isEmpty())){
                    activity.updateRedDot(action,true);
                }else{
                    activity.updateRedDot(action,false);
                }
            }else if("com.welsaro.user.chat.action_red_ecg_listener".equals(action)){
            	Message msg = Message.obtain();
            	List<Integer> onceIds = EcgOnceDetectionHint.getOnceIds(context);
            	msg.what = 1001;
            	// The ECG dot is on only when stored once-detection ids exist; a null or empty
            	// list turns it off.
            	if(onceIds != null && !onceIds.isEmpty()){
					activity.updateRedDot(action,true);
				}else{
					activity.updateRedDot(action,false);
				}
            }else if("com.welsaro.user.chat.action_login_distance_listener".equals(action)){
            	DialogUtil.showHintDialogWithListener(activity, "", "您的账户已在其他地点登陆", new LoginDistanceDialogListener(this));
            }
        }
    }
