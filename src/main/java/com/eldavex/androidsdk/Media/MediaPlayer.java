/*
 * Sorts incoming media frames into separate audio and video queues and drains them on one
 * background thread, which hands each frame to an audio or a video player. Received is the
 * producer: it queues a frame and then notifies a shared lock that the idle play thread waits on.
 * Start must run before frames are drained. Stop clears the running flag, stops both players and
 * passes the thread and the lock to ThreadEx.waitStop. Errors from either player, or from playing
 * a frame, are re-raised through the public Error event.
 */
package com.eldavex.androidsdk.Media;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.EventArg;
import SolbeMex.Utility.Queue;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.ThreadEx;

import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Module.CLLog;

/**
 * *******************************************************  
 * @Package com.eldavex.androidsdk.Media 
 * @Description:     媒体播放器
 * @class MediaPlayer.java
 ********************************************************/
public class MediaPlayer {
    private Object _objAsyn = new Object();
    /**
     * This flag is the loop condition of PlayThread, and Stop clears it.
     */
    private boolean _playing = false;
    private Thread _playThread = null;
    private Queue<MediaFrame> _audioQueue = new Queue<MediaFrame>();
    private Queue<MediaFrame> _videoQueue = new Queue<MediaFrame>();

    private VideoPlay _vp;
    private AudioPlay _ap;

    public boolean IsVideoPlay = true;

    public boolean IsAudioPlay = true;

    public final Event<Throwable> Error = new Event<Throwable>();

    public MediaPlayer(VideoImage video_play_view, boolean wrtc_audio) {
        _vp = new VideoPlay(video_play_view);
        _ap = new AudioPlay(wrtc_audio);
        // The strings name the handler methods below, so renaming those methods means changing
        // these strings too.
        _vp.Error.add(this, "VideoPlay_Error");
        _ap.Error.add(this, "AudioPlay_Error");
    }

    private void OnError(Throwable ex) {
        Error.Trigger(this, ex);
    }

    private void Play(MediaFrame file) {
        try {
            // A value of 0 means video, and any other value goes to audio here, though Received
            // queues audio only for value 1.
            if (file.nIsAudio == 0) {
                if (IsVideoPlay)
                    _vp.Play(file);
            } else {
                if (IsAudioPlay)
                    _ap.Play(file);
            }
        } catch (Exception ex) {
            RuntimeExceptionEx.GetStackTraceString(ex);
            CLLog.Error(ex);
            OnError(RuntimeExceptionEx.Create("播放媒体帧出错", ex));
            // A failure on a single frame stops the whole player, not just the stream it belonged
            // to.
            Stop();
        }
    }

    public void AudioPlay_Error(EventArg<Throwable> arg) {
        OnError(arg.e);
    }

    public void AudioSwitch(boolean Switch) {
        IsAudioPlay = Switch;
        if (_ap != null) {
            _ap.PlaySwitch(Switch);
        }
    }

    public void CleanScreen() {
        if (_vp != null)
            _vp.Clean();
    }

    public VideoImage.ScaleMode GetScaleMode() {
        return _vp.GetScaleMode();
    }

    public boolean IsEmpty() {
        return _vp.IsEmpty() && _ap.IsEmpty();
    }

    public void PlayThread() {
        try {
            while (_playing) {
                // Audio has strict priority, so a video frame is taken only when the audio queue
                // is empty.
                if (_audioQueue.size() > 0) {
                    Play(_audioQueue.remove());
                } else if (_videoQueue.size() > 0) {
                    Play(_videoQueue.remove());
                } else {
                    try {
                        synchronized (_objAsyn) {
                            // The queues are rechecked under the lock because Received notifies
                            // under the same lock after adding. A frame queued after the outer
                            // checks is therefore seen here and not missed.
                            if (_playing && _audioQueue.size() == 0 && _videoQueue.size() == 0)
                                _objAsyn.wait();
                        }
                    } catch (InterruptedException e) {
                        CLLog.Error(e);
                        RuntimeExceptionEx.GetStackTraceString(e);
                        throw RuntimeExceptionEx.Create(e);
                    }
                }
            }
        } catch (Exception ex) {
            RuntimeExceptionEx.GetStackTraceString(ex);
            OnError(ex);
        }
        // This runs on every exit from the loop, whether it ended normally or after an error.
        _playThread = null;
    }

    public void Received(MediaFrame file) {

        // A frame for a switched-off stream is dropped rather than queued. For example, with
        // IsVideoPlay false, a frame with nIsAudio 0 is discarded.
        if (file.nIsAudio == 0 && IsVideoPlay)
            _videoQueue.add(file);

        if (file.nIsAudio == 1 && IsAudioPlay)
            _audioQueue.add(file);

        synchronized (_objAsyn) {
            // The notify happens even when nothing was queued, and the woken thread simply
            // rechecks and waits again.
            _objAsyn.notify();
        }
    }

    /**
     * 设置回声消除模块
     * 
     * @param aecModule
     */
    public void SetAECModule(AECModule aecModule) {
        _ap.AECModule = aecModule;
    }

    /**
     * 设置音频编解码配置
     * 
     * @param audioCodecCfg
     *            音频编码参数
     */
    public void SetCodecCfg(AudioEncodeCfg audioCodecCfg) {
        _ap.SetCodecCfg(audioCodecCfg);
    }

    /**
     * 设置耳机状态
     * 
     * @param headSetStatus
     */
    public void SetHeadsetPlugStatus(boolean headSetStatus) {
        _ap.SetHeadsetPlugStatus(headSetStatus);
    }

    public void SetPlayMode(boolean KeyFrameMode) {
        _vp.KeyFrameMode = KeyFrameMode;
    }

    public void SetScaleMode(VideoImage.ScaleMode sm) {
        _vp.SetScaleMode(sm);
    }

    public void Start() {
        _playing = true;
        _vp.Start();
        _ap.Start();
        // The thread body is found by the method name "PlayThread", so that method must keep its
        // name.
        _playThread = ThreadEx.GetThreadHandle(new CallBack(this, "PlayThread"), "网络媒体播放线程");
        _playThread.start();
    }

    public void Stop() {
        // This guard makes a repeated Stop, or a Stop before Start, do nothing.
        if (_playing) {
            _playing = false;
            try {
                _ap.Stop();
                _vp.Stop();
                ThreadEx.waitStop(_playThread, _objAsyn, 500);
            } catch (Exception e) {
                RuntimeExceptionEx.PrintException(e);
            }
        }
    }

    public void VideoPlay_Error(EventArg<Throwable> arg) {
        OnError(arg.e);
    }

    public void VideoSwitch(boolean Switch) {
        // Frames already queued for a stream that is now off are skipped in Play.
        IsVideoPlay = Switch;
        if (_vp != null) {
            _vp.PlaySwitch(Switch);
        }
    }
}
