package com.eldavex.androidsdk.Media;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.IAction;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.ThreadEx;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.eldavex.androidsdk.Codec.AACCodec;
import com.eldavex.androidsdk.Codec.CameraEncoder;
import com.eldavex.androidsdk.Codec.CameraEncoderDataReceiver;
import com.eldavex.androidsdk.Codec.CameraEncoderX264;
import com.eldavex.androidsdk.Codec.CameraEncoderYUV;
import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;
import com.eldavex.androidsdk.Module.CLLog;

/**
 * 媒体采集：摄像头经 CameraEncoder（Params X264Encode=1 时为 H.264）编码，
 * 麦克风 PCM（每帧 samples 个 16 位采样）经 AAC 编码，得到的帧交给回调。
 * IsVideoPub/IsAudioPub 为假时对应的帧不送出。
 */
public class MediaCapturer {
	public final Event<Exception> Error = new Event<Exception>();
	public boolean IsAudioPub = false;
	public boolean IsVideoPub = false;

	private VideoEncodeCfg _vCfg;
	private AudioEncodeCfg _aCfg;
	private final IAction<MediaFrame> _callback;
	private CameraEncoder _camEncoder;
	private AECModule _aec = null;
	private volatile boolean _working = false;
	private Thread _audioThread = null;
	private AudioRecord _ar = null;

	public MediaCapturer(VideoEncodeCfg videoCfg, AudioEncodeCfg audioCfg, IAction<MediaFrame> callback) {
		_vCfg = videoCfg;
		_aCfg = audioCfg;
		_callback = callback;
		_camEncoder = CreateCameraEncoder(videoCfg);
	}

	private final CameraEncoderDataReceiver _videoReceiver = new CameraEncoderDataReceiver() {
		@Override
		public void Received(MediaFrame frame) {
			if (IsVideoPub)
				OnCaptured(frame);
		}
	};

	private CameraEncoder CreateCameraEncoder(VideoEncodeCfg cfg) {
		Object x264 = cfg.Params.Get("X264Encode");
		if (x264 != null && ((Integer) x264) == 1)
			return new CameraEncoderX264(cfg, cfg.cameraId, _videoReceiver);
		return new CameraEncoderYUV(cfg, cfg.cameraId, _videoReceiver);
	}

	private void OnCaptured(MediaFrame frame) {
		try {
			_callback.invoke(frame);
		} catch (Exception e) {
			CLLog.Error(e);
		}
	}

	private void OnError(Exception e) {
		CLLog.Error(e);
		Error.Trigger(this, e);
	}

	public void StartPreview() {
		try {
			_camEncoder.StartPreview();
		} catch (Exception e) {
			OnError(e);
		}
	}

	public void StopPreview() {
		_camEncoder.StopPreview();
	}

	public void SetAECModule(AECModule aec) {
		_aec = aec;
	}

	public synchronized void Start() {
		if (_working)
			return;
		_working = true;
		try {
			_camEncoder.start();
			StartAudio();
		} catch (Exception e) {
			OnError(e);
		}
	}

	public synchronized void Stop() {
		if (!_working)
			return;
		_working = false;
		_camEncoder.stop();
		StopAudio();
	}

	private void StartAudio() {
		_audioThread = ThreadEx.GetThreadHandle(new CallBack(this, "AudioThread"), "音频采集线程");
		_audioThread.start();
	}

	private void StopAudio() {
		ThreadEx.waitStop(_audioThread, 500);
		_audioThread = null;
	}

	/**
	 * 改变采集配置：采集中时以新配置重建摄像头编码器；音频配置在下一次开始采集时生效
	 */
	public synchronized void ChangeCfg(VideoEncodeCfg videoCfg, AudioEncodeCfg audioCfg) {
		boolean working = _working;
		_camEncoder.Dispose();
		_vCfg = videoCfg;
		boolean audioChanged = audioCfg != null && audioCfg != _aCfg;
		if (audioCfg != null)
			_aCfg = audioCfg;
		_camEncoder = CreateCameraEncoder(videoCfg);
		if (working) {
			_camEncoder.start();
			if (audioChanged) {
				_working = false;
				StopAudio();
				_working = true;
				StartAudio();
			}
		}
	}

	public AudioEncodeCfg GetAudioEncodeCfg() {
		return _aCfg;
	}

	public Camera GetCamera() {
		return _camEncoder.GetCamera();
	}

	public CameraEncoder GetCameraEncoder() {
		return _camEncoder;
	}

	public void BlackScreenSwitch(boolean enabled) {
		_camEncoder.BlackScreenSwitch(enabled);
	}

	/**
	 * 采集线程：按名称绑定，保持 public 与名称
	 */
	public void AudioThread() {
		AudioEncodeCfg cfg = _aCfg;
		AACCodec.AACEncodec enc = null;
		AudioRecord ar = null;
		try {
			enc = new AACCodec.AACEncodec(cfg);
			int frameBytes = cfg.samples * 2 * Math.max(1, cfg.channel);
			int chCfg = cfg.channel == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
			int min = AudioRecord.getMinBufferSize(cfg.frequency, chCfg, AudioFormat.ENCODING_PCM_16BIT);
			ar = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, cfg.frequency, chCfg,
					AudioFormat.ENCODING_PCM_16BIT, Math.max(min, frameBytes * 2));
			_ar = ar;
			if (_aec != null)
				_aec.SetAudioRecord(ar);
			ar.startRecording();
			byte[] pcm = new byte[frameBytes];
			while (_working) {
				byte[] data;
				if (_aec != null && _aec.IsSDKMode) {
					// 回声消除模块自己读取录音，这里取它处理后的数据
					data = _aec.Read(frameBytes);
					if (data == null) {
						ThreadEx.sleep();
						continue;
					}
				} else {
					int off = 0;
					while (off < frameBytes && _working) {
						int n = ar.read(pcm, off, frameBytes - off);
						if (n <= 0) {
							ThreadEx.sleep();
							continue;
						}
						off += n;
					}
					if (off < frameBytes)
						break;
					data = pcm.clone();
				}
				if (!IsAudioPub)
					continue;
				byte[] aac = enc.Encode(data);
				if (aac != null && aac.length > 0)
					OnCaptured(MediaFrame.CreateAudioFrame(cfg, System.currentTimeMillis(), aac, 0, aac.length));
			}
		} catch (Exception e) {
			if (_working)
				OnError(e);
			else
				RuntimeExceptionEx.GetStackTraceString(e);
		} finally {
			if (ar != null) {
				try {
					ar.stop();
				} catch (Exception e) {
					RuntimeExceptionEx.GetStackTraceString(e);
				}
				ar.release();
				if (_ar == ar)
					_ar = null;
			}
			if (enc != null)
				enc.Dispose();
		}
	}
}
