package com.welsaro.user.speedtools.alarms;

import android.app.Service;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.welsaro.user.speedtools.adapter.AlarmLog;
import com.welsaro.user.speedtools.alarmModel.AlarmItem;
import com.welsaro.user.speedtools.alarmModel.AlarmRepository;

/**
 * Rings the alarm given by extra "alarm_id" (action com.welsaro.user.reminders.ALARM_ALERT): the
 * alarm's sound loops under a wake lock, with vibration when the alarm asks for it, until the
 * service is stopped, a call comes in, or the alarm's ring minutes are over.
 */
public class AlarmService extends Service {

    int initialCallState;
    private MediaPlayer player;
    private TelephonyManager telephonyManager;
    private CallStateListener callStateListener;
    private AlarmKillerHandler killerHandler;
    private Vibrator vibrator;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AlarmItem alarm = intent == null ? null : AlarmRepository.getAlarm(this, intent.getIntExtra("alarm_id", -1));
        if (alarm == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        WakeLockHelper.acquireWakeLock(this);
        // A one-time custom alarm is switched off once it rang; the others are armed for their next time.
        if (alarm.getAlertType() == 0 && alarm.getRepeat() == 0) {
            AlarmRepository.setAlarmEnabled(this, alarm.getId(), false);
        } else {
            AlarmRepository.rescheduleAll(this);
        }
        listenForCalls();
        play(alarm.getRingtone());
        if (alarm.getVibrate() == 1) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(new long[]{500, 500}, 0);
        }
        if (killerHandler == null) {
            killerHandler = new AlarmKillerHandler(this);
        }
        killerHandler.removeMessages(1000);
        if (alarm.getRingMinutes() > 0) {
            killerHandler.sendEmptyMessageDelayed(1000, alarm.getRingMinutes() * 60 * 1000L);
        }
        return START_NOT_STICKY;
    }

    private void listenForCalls() {
        if (callStateListener != null) {
            return;
        }
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        try {
            initialCallState = telephonyManager.getCallState();
            callStateListener = new CallStateListener(this);
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        } catch (SecurityException e) {
            // Without READ_PHONE_STATE calls cannot be watched; the alarm still rings.
            callStateListener = null;
            AlarmLog.logErrorWithException("Cannot watch the call state", e);
        }
    }

    /**
     * The sound id is the bundled raw ring or a MediaStore audio id; the row does not say which,
     * so a raw resource of that id is tried first.
     */
    private void play(String sound) {
        if (player == null) {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_ALARM);
            player.setOnPreparedListener(new PlaybackPreparedListener(this));
            player.setOnErrorListener(new PlaybackErrorListener(this));
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
        }
        player.reset();
        try {
            long soundId = Long.parseLong(sound);
            try {
                AssetFileDescriptor afd = getResources().openRawResourceFd((int) soundId);
                player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
            } catch (Resources.NotFoundException e) {
                player.setDataSource(this, ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, soundId));
            }
            player.prepareAsync();
        } catch (Exception e) {
            AlarmLog.logErrorWithException("Cannot play the alarm sound " + sound, e);
        }
    }

    @Override
    public void onDestroy() {
        if (killerHandler != null) {
            killerHandler.removeMessages(1000);
        }
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (telephonyManager != null && callStateListener != null) {
            telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        }
        WakeLockHelper.releaseWakeLock();
        super.onDestroy();
    }
}
