/*
 * Runs one audio/video call over a ClientConnection, from setup to teardown. The constructor
 * subscribes to the connection's media and signal events. SetDisplayView then wires up the views,
 * and InitMedia builds the capturer, player and echo canceller and keeps sending CallReady. When
 * the peer's CallReady arrives after InitMedia, StartCall begins streaming: captured frames go to
 * the other party, and received frames addressed to this user are played. Camera, quality and
 * orientation changes rebuild the video config and apply it off the caller's thread, with
 * _cameraChangeing as a shared busy flag, and Close or StopCall tears everything down and
 * unsubscribes.
 */
package com.eldavex.androidsdk;

import SolbeMex.Model.Size;
import SolbeMex.Utility.Console;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.EventArg;
import SolbeMex.Utility.Ex.StringEx;
import SolbeMex.Utility.IAction;
import SolbeMex.Utility.ICallback;
import SolbeMex.Utility.ListEx;
import SolbeMex.Utility.MapEx;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.ThreadEx;
import SolbeMex.Utility.WaitResult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;

import com.eldavex.androidsdk.App.App;
import com.eldavex.androidsdk.App.AppConfig;
import com.eldavex.androidsdk.Codec.CamVideoCoderProfile;
import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;
import com.eldavex.androidsdk.Media.AECModule;
import com.eldavex.androidsdk.Media.AECWebRTC;
import com.eldavex.androidsdk.Media.CameraHelper;
import com.eldavex.androidsdk.Media.CameraVideo;
import com.eldavex.androidsdk.Media.MediaCapturer;
import com.eldavex.androidsdk.Media.MediaFrame;
import com.eldavex.androidsdk.Media.MediaPlayer;
import com.eldavex.androidsdk.Media.VideoImage;
import com.eldavex.androidsdk.Model.MSModel;
import com.eldavex.androidsdk.Model.ResultMessage;
import com.eldavex.androidsdk.Module.CLLog;
import com.eldavex.androidsdk.Net.ClientConnection;
import com.eldavex.androidsdk.Net.Protocol.PBMedia;
import com.eldavex.androidsdk.Net.Protocol.PBMediaChannel;
import com.eldavex.androidsdk.Net.Protocol.PBSignal;
import com.eldavex.androidsdk.Net.Protocol.Packet;
import com.eldavex.androidsdk.Net.Protocol.SignalNameKey;

import java.io.FileOutputStream;
import java.io.Serializable;

/**
 * AV通话对象
 */
public class TalkChannel implements Serializable
{
    /**
     * Holds the channels whose call actually started; an entry is added when CallReady is handled
     * and removed only in StopCall.
     */
    static ListEx<TalkChannel> _channels = new ListEx<TalkChannel>();
    public boolean _D = false;
    public boolean _D1 = false;

    //region Attribute
    MediaPlayer _mp = null;
    /**
     * Created once in InitMedia; later surface recreations only push new configs into this same
     * instance.
     */
    MediaCapturer _mc = null;
    VideoEncodeCfg _vCfg = null;
    AudioEncodeCfg _aCfg = null;

    /**
     * Resolved in InitMedia from call mode, available cameras and Flag, and changed later by
     * SetCamera; GetVideoEncodeCfg maps it to a camera id.
     */
    CamVideoCoderProfile.CameraType _cameraType = CamVideoCoderProfile.CameraType.getDefault();

    private boolean _mcStarted = false;
    /**
     * Guards StartCall and StopCall, so each runs at most once per start, and makes SetCamera,
     * SetQuality and Direction only store values until the call is running.
     */
    private boolean _isworking = false;
    /**
     * True while StartCall is inside its try block; StopCall busy-waits on it so teardown never
     * overlaps startup.
     */
    private boolean _isStarting = false;
    /**
     * Busy flag shared by SetCamera, SetQuality and Direction; while it is set, the first two
     * reject further changes.
     */
    boolean _cameraChangeing = false;
    /**
     * Set by the first handled CallReady so that repeated CallReady signals start the call once;
     * CallClosure clears it.
     */
    boolean _isReady = false;
    private boolean _recording = false;

    boolean _channelCreated = false;

    /**
     * Needed to unregister the headset receiver at close; stays null until SetDisplayView.
     */
    private Activity _act = null;

    /**
     * 本地视频窗体
     */
    private CameraVideo _viLocalVideo;

    /**
     * 远程视频窗体所在的父级
     */
    VideoImage _viRemoteVideo;

    /**
     * Replaced by Rejoin; event subscriptions always follow the current connection.
     */
    ClientConnection _cc;

    /**
     * Set by Close(); also ends the SendCallReadyThread loop early.
     */
    private boolean _released = false;

    /**
     * 1 selects a rotated portrait encode (90 degrees, scaled width and height swapped); 2 selects
     * an unrotated landscape encode.
     */
    private int _orientation = 1;
    /**
     * 视频呼叫质量档位，取值0到3，数值越大分辨率和码率越高
     */
    private int _videoEncodeMode = 2;

    /**
     * Set as the last step of InitMedia; the signal handler ignores CallReady until then, so
     * StartCall never runs against a null capturer or player.
     */
    boolean _mediaInited = false;

    /**
     * CallAnswer
     */
    CallAnswer _callReq;

    /**
     * Remembers the last headset state so that a MediaPlayer created after the broadcast still
     * starts with the right setting.
     */
    boolean _isHeadsetPlugOpen = false;

    private AECModule _aec = null;

    private VideoQuality _videoQuality = null;

    private Camera.PictureCallback _pictureCallback = null;
    /**
     * Serializes Capture calls so that two picture requests never share the camera at once.
     */
    private Object _takeLock = new Object();

    /**
     * Read by InitMedia and StartCall: 0 starts a local preview, 1 forces the back camera, 2 turns
     * off video publishing.
     */
    public int Flag = 0;
    //endregion

    //region Private Method
    public TalkChannel(ClientConnection cc, CallAnswer resp)
    {
        // Subscribes to the connection before anything else, so signals arriving during setup
        // reach this channel.
        _cc = cc;
        _callReq = resp;
        BindCCEvent();
        SDKInterface.SetTalkStatus(true);
        // The TalkCreateing callback runs on a separate thread, so the constructor returns without
        // waiting for the app's handler.
        ThreadEx.ThreadCall(new ICallback() {
            @Override
            public void invoke() {
                SDKInterface.SDKCallback.TalkCreateing(TalkChannel.this);
            }
        });
    }

    private void BindCCEvent()
    {
        if (_cc != null)
        {
            _cc.MediaReceived.add(_mediaReceived);
            _cc.SignalReceived.add(_signalReceived);
        }
    }

    private void CallClosure(String reason)
    {
        // Cleared first, so a later CallReady can start the call again; the closure signal is sent
        // only if the connection is still up.
        _isReady = false;
        if (_cc !=null && _cc.getIsConnected())
            _cc.CallClosure(this._callReq,reason);
    }

    /**
     * 改变本地 采集和混合
     */
    final void ChangeCfg(MediaCapturer c, VideoEncodeCfg v, AudioEncodeCfg a) {
        c.ChangeCfg(v,a);
    }

    final void Error(String msg)
    {
        SDKInterface.SDKCallback.SDKEvent(SDKInterface.SDKEventCode.UnknowError,msg);
    }

    private AudioEncodeCfg GetAudioEncodeCfg()
    {
        // Default 32 kHz at 16 kbps; with the WebRTC echo canceller enabled, this drops to 16 kHz
        // at 8 kbps.
        AudioEncodeCfg ac = AudioEncodeCfg.GetDefault();
        ac.frequency = 32000;
        ac.bitrate = 16000;
        if (SDKInterface.WAEC) {
            ac.frequency = 16000;
            ac.bitrate = 8000;
        }
        ac.keyFrameRate = 50;
        ac.SetEncoder("AAC_");
        return ac;
    }

    /**
     * Quality table keyed by encode mode 0 to 3, with bitrates in kbps; a mode outside those keys
     * has no entry.
     */
    private MapEx<Integer, AppConfig.VideoParams> GetCallVideoParams() {
        AppConfig.VideoParams params = new AppConfig.VideoParams();
        params.VEncodeMode = 3;
        params.VBitRate = 480;
        params.VFrameRate = 15;
        params.VWidth = 640;
        params.VHeight = 480;

        AppConfig.VideoParams params1 = new AppConfig.VideoParams();
        params1.VEncodeMode = 2;
        params1.VBitRate = 240;
        params1.VFrameRate = 20;
        params1.VWidth = 320;
        params1.VHeight = 240;

        AppConfig.VideoParams params2 = new AppConfig.VideoParams();
        params2.VEncodeMode = 1;
        params2.VBitRate = 160;
        params2.VFrameRate = 20;
        params2.VWidth = 160;
        params2.VHeight = 120;

        AppConfig.VideoParams params3 = new AppConfig.VideoParams();
        params3.VEncodeMode = 0;
        params3.VBitRate = 80;
        params3.VFrameRate = 20;
        params3.VWidth = 120;
        params3.VHeight = 96;

        MapEx<Integer, AppConfig.VideoParams> dict = new MapEx<Integer, AppConfig.VideoParams>();
        dict.Set(params.VEncodeMode, params);
        dict.Set(params1.VEncodeMode, params1);
        dict.Set(params2.VEncodeMode, params2);
        dict.Set(params3.VEncodeMode, params3);

        return dict;
    }

    /**
     * Builds the video encode config from the camera type, _videoEncodeMode and _orientation. For
     * example, mode 2 in portrait gives a bitrate of 240*1000 = 240000, 20 fps, KeyFrameRate 200,
     * capture 640x480, and a scaled size of 240x320, because portrait swaps width and height.
     */
    final VideoEncodeCfg GetVideoEncodeCfg()
    {
        VideoEncodeCfg vc = new VideoEncodeCfg();
        vc.SetEncoder("H264");
        vc.Params.Set("X264Encode", 1);
        // Reads the local view's surface, so this must not run before SetDisplayView has set
        // _viLocalVideo.
        vc.surface = this._viLocalVideo.getHolder().getSurface();
        vc.holder = this._viLocalVideo.getHolder();
        if (_cameraType == CamVideoCoderProfile.CameraType.BackCamera)
        {
            vc.cameraId = CameraHelper.FindBackCamera();
        }
        if (_cameraType == CamVideoCoderProfile.CameraType.FrontCamera)
        {
            vc.cameraId = CameraHelper.FindFrontCamera();
        }

        AppConfig.VideoParams vp = (AppConfig.VideoParams) GetCallVideoParams().Get(_videoEncodeMode);
        Size sizec = new Size(vp.VWidth ,vp.VHeight);
        vc.videoBitRate = vp.VBitRate * 1000;
        vc.frameRate = vp.VFrameRate;
        vc.Params.Set("KeyFrameRate", vc.frameRate * 10);
        if (_orientation == 1) {
            vc.Orientation = 90;
            vc.width = 640;
            vc.height = 480;
            vc.swidth = sizec.Height;
            vc.sheight = sizec.Width;
        } else if (_orientation == 2) {
            vc.Orientation = 0;
            vc.width = 640;
            vc.height = 480;
            vc.swidth = sizec.Width;
            vc.sheight = sizec.Height;
        }
        // For one specific SDKName, the frame rate is forced to 5 and the key-frame interval
        // recomputed to 50.
        if(StringEx.equals( SDKInterface.SDKName, "ZHANG")){
            vc.frameRate = 5;
            vc.Params.Set("KeyFrameRate", vc.frameRate * 10);
        }
        return vc;
    }

    final void InitMedia()
    {
        // Once the capturer exists, a new surfaceCreated only reapplies the encode settings, on a
        // worker thread, instead of building a second capturer.
        if (_mc != null) {
            _vCfg = GetVideoEncodeCfg();
            _aCfg = GetAudioEncodeCfg();
            ThreadEx.ThreadCall(new ICallback() {
                @Override
                public void invoke() {
                    if (_mc != null)
                        ChangeCfg(_mc,_vCfg, _aCfg);
                }
            });
            return;
        }

        // Phone-to-phone calls prefer the front camera, other modes prefer the back one; either
        // falls back to whichever camera exists.
        if (_callReq.CallMode == MSModel.CallMode.PhoneToPhone) {
            if (CameraHelper.HasFrontCamera()) {
                _cameraType = CamVideoCoderProfile.CameraType.FrontCamera;
            } else if (CameraHelper.HasBackCamera()) {
                _cameraType = CamVideoCoderProfile.CameraType.BackCamera;
            }

        } else {
            if (CameraHelper.HasBackCamera()) {
                _cameraType = CamVideoCoderProfile.CameraType.BackCamera;
            } else if (CameraHelper.HasFrontCamera()) {
                _cameraType = CamVideoCoderProfile.CameraType.FrontCamera;
            }
        }
        if(Flag==1)
            _cameraType = CamVideoCoderProfile.CameraType.BackCamera;
        _vCfg = GetVideoEncodeCfg();
        _aCfg = GetAudioEncodeCfg();
        // Captured frames are delivered to OnMediaCaptured, which forwards them over the
        // connection.
        _mc = new MediaCapturer(_vCfg, _aCfg, OnMediaCaptured);
        _mc.Error.add(this, "MediaCapturer_Error");
        _mc.IsAudioPub = true;
        _mc.IsVideoPub = true;
        // Only Flag 0 shows a local preview before the call starts; StartCall stops it again.
        if (Flag == 0) {
            _mc.StartPreview();
        } else if (Flag == 1) {
            _mc.IsVideoPub = true;
        }
        else if(Flag == 2){
            _mc.IsVideoPub = false;
        }
        // Created with the stored headset state, because the broadcast may have fired before the
        // player existed.
        _mp = new MediaPlayer(this._viRemoteVideo, true);
        _mp.Error.add(this, "MediaPlayer_Error");
        _mp.SetHeadsetPlugStatus(_isHeadsetPlugOpen);
        if (SDKInterface.WAEC)
            _aec = new AECWebRTC();
        else
            _aec = new AECModule();

        // CallReady is resent on its own thread for up to about 30 seconds, so InitMedia returns
        // at once.
        ThreadEx.ThreadCall(new ICallback() {
            @Override
            public void invoke() {
                SendCallReadyThread();
            }
        });
        _mediaInited = true;
    }

    private void Msg(String msg) {

    }

    /**
     * Moves the event subscriptions from the old connection to the new one before asking to
     * rejoin, so no events arrive on two connections.
     */
    private ResultMessage Rejoin(ClientConnection cc)
    {
        UnBindCCEvent();
        _cc = cc;
        BindCCEvent();
        return _cc.CallRejoin(this._callReq);
    }

    /**
     * Sends CallReady once a second for 30 rounds, skipping rounds while disconnected and stopping
     * early once Close marks the channel released.
     */
    final void SendCallReadyThread() {
        for (int i = 0; i < 30; i++) {
            if (_released) break;
            if (_cc != null && _cc.getIsConnected())
                _cc.CallReady(this._callReq);
            ThreadEx.sleep(1000);
        }
    }
    /**
     * The echo canceller is started first and handed to both capturer and player, so both sides
     * share one instance.
     */
    final void StartCall()
    {
        if (_isworking)
            return;

        _isworking = true;

        try{
            _isStarting = true;
            if (_aec !=null)
                _aec.Start();
            // Stops the pre-call preview before the capturer starts streaming; Flag 2 keeps video
            // unpublished here as it did in InitMedia.
            _mc.StopPreview();
            _mc.IsAudioPub = true;
            _mc.IsVideoPub = true;
            if(Flag==2)
                _mc.IsVideoPub = false;
            _mc.SetAECModule(_aec);
            _mc.Start();
            _mcStarted = true;
            _mp.IsVideoPlay = true;
            _mp.IsAudioPlay = true;
            _mp.SetAECModule(_aec);
            _mp.Start();
        }
        catch(Exception ex){
            RuntimeExceptionEx.GetStackTraceString(ex);
            CLLog.Error(ex);
            // Cleared before StopCall, because StopCall loops until _isStarting is false and would
            // otherwise never return.
            this._isStarting = false;
            this.StopCall(null);
            Error("视频通话异常");
        }
        finally {
            _isStarting = false;
        }
    }

    /**
     * Tears down in order: it waits for any start in progress, sends the closure signal, stops the
     * echo canceller, capturer and player, unregisters the headset receiver, unsubscribes, then
     * reports TalkClosed and clears the talk status.
     */
    private void StopCall(String reason)
    {
        if (!_isworking)
            return;

        _isworking = false;

        try {
            while (_isStarting) {
                ThreadEx.sleep();
            }

            SDKInterface.SDKCallback.TalkCloseing(this);
            Msg(StringEx.EmptyString(reason, "正在关闭视频通话"));

            CallClosure("");

            if (_aec != null)
                _aec.Stop();
            if (_mc != null) {
                _mc.StopPreview();
                _mc.Stop();
            }
            if (_mp != null) {
                _mp.Stop();
            }

            if(_act != null && headsetPlugReceiver != null)
            _act.unregisterReceiver(headsetPlugReceiver);
            // Nulled after unregistering so a later Close(boolean) does not unregister the same
            // receiver twice.
            headsetPlugReceiver = null;

            UnBindCCEvent();
            // Removes this channel from the shared list added to when CallReady was handled.
            _channels.remove(this);

            SDKInterface.SDKCallback.TalkClosed(this);
            SDKInterface.SetTalkStatus(false);
            _mcStarted = false;
        }
        catch (Exception e) {
            CLLog.Error(e);
            Error("关闭视频通话异常");
        }
    }

    private void UnBindCCEvent() {
        if (_cc != null) {
            _cc.MediaReceived.remove(this._mediaReceived);
            _cc.SignalReceived.remove(this._signalReceived);
        }
    }
    //endregion

    //region Public Method
    /**
     * 拍照
     * @param path 图片路径
     * @return ResultMessage
     */
    public ResultMessage Capture(String path)
    {
        try {
            Camera cam = this._mc.GetCamera();
            final WaitResult<byte[]> result = new WaitResult<byte[]>();
            synchronized (_takeLock) {
                Camera.Parameters cparam = cam.getParameters();
                cparam.setPictureSize(1280, 720); //这里可以修改图片的分辨率 1280*720
                cam.setParameters(cparam);

                _pictureCallback = new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera camera)
                    {
                        result.Finish(data);
                    }
                };
                cam.takePicture(null, null, null, _pictureCallback);


                result.Wait(3 * 1000);
                if (result.GetIsFinish()) {
                    // Android stops the camera preview after takePicture, so the encoder's camera
                    // is restarted before the file is written.
                    this._mc.GetCameraEncoder().RestartCamera();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(path);
                        fos.write((byte[]) result.Result);
                        fos.close();
                        return new ResultMessage(true);
                    } catch (Exception e) {
                        return new ResultMessage(false,"生成图片失败");
                    } finally {
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (Exception ignored) {
                            }
                        }
                    }
                } else {
                    Console.d("TAKE_JPEG","失败");
                    // On timeout, the current encode config is reapplied to bring the camera back
                    // into a streaming state.
                    ChangeCfg(_mc,GetVideoEncodeCfg(),GetAudioEncodeCfg());
                    return new ResultMessage(false,"拍照超时");
                }
            }
        }
        catch (Exception ex)
        {
            RuntimeExceptionEx.GetStackTraceString(ex);
            CLLog.Error(ex);
            return new ResultMessage(false,"异常");
        }
    }

    /**
     * 关闭视频通话
     */
    public void Close()
    {
        // Uses the full StopCall path if the call started; otherwise it only releases what
        // InitMedia created, once. Either way the channel is then marked released.
        if (_isworking) StopCall(""); else if (!_released) Close(true);
        _released = true;
    }

    /**
     * Releases capturer, player, receiver and subscriptions without the _isworking guard or the
     * _channels removal that StopCall does; the parameter is not read.
     */
    public void Close(boolean nullCallback) {
        try {
            SDKInterface.SDKCallback.TalkCloseing(this);
            Msg(StringEx.EmptyString("", "正在关闭视频通话"));

            CallClosure("");

            if (_mc != null) {
                _mc.StopPreview();
                _mc.Stop();
            }
            if (_mp != null) {
                _mp.Stop();
            }

            if (_act != null && headsetPlugReceiver != null)
                _act.unregisterReceiver(headsetPlugReceiver);
            headsetPlugReceiver = null;

            UnBindCCEvent();
            SDKInterface.SDKCallback.TalkClosed(this);
            SDKInterface.SetTalkStatus(false);
            _mcStarted = false;
        } catch (Exception e) {
            CLLog.Error(e);
        }
    }

    /**
     * 设置屏幕方向
     * @param surfaceOrientation 1竖屏，2横屏
     */
    public ResultMessage Direction(final int surfaceOrientation)
    {
        // Before the call starts, the orientation is only stored; InitMedia's GetVideoEncodeCfg
        // picks it up later.
        if (!_isworking) {
            this._orientation = surfaceOrientation;
            return new ResultMessage(true);
        }
        this._orientation = surfaceOrientation;
        _cameraChangeing = true;
        // Posted with a 500 ms delay, and the method returns success without waiting for the
        // reconfiguration.
        App.Post(new ICallback() {
            public void invoke() {
                try {
                    _viRemoteVideo.UpdateSize();
                    VideoEncodeCfg CallCfg = GetVideoEncodeCfg();
                    ChangeCfg(_mc, CallCfg, _mc.GetAudioEncodeCfg());
                } catch (Exception ex) {
                    Error(ex.toString());
                } finally {
                    _cameraChangeing = false;
                }
            }
        },500);
        return new ResultMessage(true);
    }

    public void MediaCapturer_Error(EventArg<Exception> e)
    {
        Error("打开摄像头麦克风失败");
    }

    public void MediaPlayer_Error(EventArg<Exception> e)
    {
        Error("播放音视频失败");
    }

    /**
     * Plays only Call-channel media addressed to this user, and only once the player exists; other
     * frames are dropped.
     */
    private Event.EventReceiver<Packet> _mediaReceived = new Event.EventReceiver<Packet>(new IAction<EventArg<Packet>>() {
        @Override
            public void invoke(EventArg<Packet> e) {
            PBMedia pbm = (PBMedia) e.e.Body;
            if (_mp != null && pbm.Channel == PBMediaChannel.Call && pbm.To == SDKInterface.UserID) {
                _mp.Received(pbm.Frame);
            }
        }
    });

    /**
     * 重新加入通话
     * @return ResultMessage
     */
    public ResultMessage Rejoin()
    {
        return Rejoin(SDKInterface.GetCC());
    }

    /**
     * 设置摄像头
     * @param index 0后置摄像头，1前置摄像头，-1或2关闭画面
     */
    public ResultMessage SetCamera(final int index)
    {
        if (!this._isworking) {
            if (index == 0)
                _cameraType = CamVideoCoderProfile.CameraType.BackCamera;
            if (index == 1)
                _cameraType = CamVideoCoderProfile.CameraType.FrontCamera;
            return new ResultMessage(true);
        }

        if (_cameraChangeing) {
            Msg("当前正在切换摄像头");
            return new ResultMessage(false,"设备正忙,请勿频繁切换");
        }

        _cameraChangeing = true;
        // Lets the caller block up to 3 seconds for the worker thread; the result is success
        // whether or not the switch finished.
        final WaitResult<Object> result =  new WaitResult<Object>();


        ThreadEx.ThreadCall(new ICallback() {
            public void invoke() {
                try {
                    if (index == -1 || index == 2)
                        _mc.BlackScreenSwitch(true);
                    else {
                        _mc.BlackScreenSwitch(false);
                        CamVideoCoderProfile.CameraType cameraType = CamVideoCoderProfile.CameraType.BackCamera;
                        if (index == 0)
                            cameraType = CamVideoCoderProfile.CameraType.BackCamera;
                        if (index == 1)
                            cameraType = CamVideoCoderProfile.CameraType.FrontCamera;

                        // Reconfigures only when the camera type actually changes; the camera id
                        // comes from the type's own hardware mapping instead of a FindBackCamera
                        // or FindFrontCamera lookup.
                        if (_cameraType != cameraType) {
                            _cameraType = cameraType;
                            VideoEncodeCfg CallCfg = GetVideoEncodeCfg();
                            CallCfg.cameraId = _cameraType.toHardwareCameraId();
                            ChangeCfg(_mc,CallCfg, _mc.GetAudioEncodeCfg());
                        }
                    }
                } catch (Exception ex) {
                    Error(ex.toString());
                } finally {
                    _cameraChangeing = false;
                    result.Finish(new Object());
                }
            }
        });
        result.Wait(3 * 1000);
        return new ResultMessage(true);
    }

    public interface ITalkChannelActivity { }
    /**
     * 显示视屏通话窗体
     * @param activity 绑定的活动
     * @param localVideo 本地摄像
     * @param remoteVideo 远程视频
     * @param micVolumeHintEnable 是否立即初始化音视频
     */
    public void SetDisplayView(ITalkChannelActivity activity, CameraVideo localVideo, VideoImage remoteVideo, boolean micVolumeHintEnable)
    {
        _act = (Activity) activity;
        _viLocalVideo = localVideo;
        _viRemoteVideo = remoteVideo;
        // Every surfaceCreated calls InitMedia; after the first time this only reapplies configs
        // to the existing capturer.
        _viLocalVideo.SurfaceEvent.add(new Event.EventReceiver<String>(new IAction<EventArg<String>>() {
            @Override
            public void invoke(EventArg<String> e) {
                if (StringEx.equals(e.e, "surfaceCreated"))
                    InitMedia();
            }
        }));

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.HEADSET_PLUG");
        ((Activity) activity).registerReceiver(headsetPlugReceiver, filter);

        if (micVolumeHintEnable)
            InitMedia();
    }

    /**
     * 设置是否需要本地音频
     * @param openMicrophone 是否开启本地音频
     */
    public void SetMicrophone(boolean openMicrophone)
    {
        // Requires InitMedia to have run, since _mc is null until then.
        this._mc.IsAudioPub = openMicrophone;
    }

    /**
     * 设置视频质量
     * @param quality 质量档位
     */
    public ResultMessage SetQuality(int quality) {
        if (!this._isworking) {
            this._videoEncodeMode = quality;
            return new ResultMessage(true);
        }

        if (_cameraChangeing) {
            Msg("当前正在切换摄像头");
            return new ResultMessage(false,"设备正忙,请勿频繁切换");
        }
        _cameraChangeing = true;
        this._videoEncodeMode = quality;
        final VideoEncodeCfg CallCfg = GetVideoEncodeCfg();
        final WaitResult<Object> result =  new WaitResult<Object>();

        ThreadEx.ThreadCall(new ICallback() {
            public void invoke() {
                try {
                    ChangeCfg(_mc,CallCfg, _mc.GetAudioEncodeCfg());
                } catch (Exception ex) {
                    Error(ex.toString());
                } finally {
                    _cameraChangeing = false;
                    result.Finish(new Object());
                }
            }
        });
        result.Wait(3 * 1000);

        return new ResultMessage(true);
    }

    private Event.EventReceiver<Packet> _signalReceived = new Event.EventReceiver<Packet>(new IAction<EventArg<Packet>>() {
        @Override
        public void invoke(EventArg<Packet> e) {
        PBSignal signal = (PBSignal) e.e.Body;
        // 收到CallReady信号且本地媒体已初始化后才开始通话
        if (StringEx.equals(signal.SignalName, SignalNameKey.CallReady) && !_isReady && _mediaInited) {
            _isReady = true;
            StartCall();
            _channels.add(TalkChannel.this);
            SDKInterface.SDKCallback.TalkCreated(TalkChannel.this);
            _channelCreated = true;
        }
        // Rejoin notices from this user itself are ignored; every CallDisconnection is forwarded
        // to the app.
        if (StringEx.equals(signal.SignalName, SignalNameKey.CallRejoin) && signal.From != _cc.WSLoginInfo.UserID) {
            SDKInterface.SDKCallback.TalkRejoin(TalkChannel.this);
        }
        if (StringEx.equals(signal.SignalName, SignalNameKey.CallDisconnection)) {
            SDKInterface.SDKCallback.TalkDisconnection(TalkChannel.this);
        }
        }
    });

    /**
     * Tracks the last video frame size seen, so a size change can be flagged on the first frame
     * that carries it.
     */
    private IAction<MediaFrame> OnMediaCaptured = new IAction<MediaFrame>() {
        private int _width =-1;
        private int _height=-1;

        @Override
        public void invoke(MediaFrame mf) {
            // Frames are dropped until the connection is both connected and logged in.
            if (_cc == null || !_cc.getIsConnected() || !_cc.getIsLogined())
                return;
            // Only the first non-command video frame after a size change gets nEx set to 0; audio
            // frames are left untouched.
            if (mf.nIsAudio == 0 && (_width != mf.nWidth || _height != mf.nHeight) && !mf.IsCommandFrame())
            {
                mf.nEx = 0;
                _width = mf.nWidth;
                _height= mf.nHeight;
            }
            PBMedia media = new PBMedia(PBMediaChannel.Call, mf);
            media.From = _cc.WSLoginInfo.UserID;
            // Sends to the other party: with AUserID 5, BUserID 9 and this user 5, To becomes 9;
            // if this user were 9, it would be 5.
            media.To = _callReq.AUserID == _cc.WSLoginInfo.UserID ? _callReq.BUserID : _callReq.AUserID;
            _cc.PushMedia(media);
        }
    };

    /**
     * Follows the standard headset-plug broadcast's state extra, 0 for unplugged and 1 for
     * plugged; any other value is ignored.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    _isHeadsetPlugOpen = false;
                    if (_mp != null)
                        _mp.SetHeadsetPlugStatus(false);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    _isHeadsetPlugOpen = true;
                    if (_mp != null)
                        _mp.SetHeadsetPlugStatus(true);
                }
            }
        }
    };
    //endregion
}
