package com.eldavex.androidsdk.Media;

import SolbeMex.NTConverter;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.RuntimeExceptionEx;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.eldavex.androidsdk.App.App;
import com.eldavex.androidsdk.Codec.AACCodec;
import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;

/**
 * 音频播放：AAC 解码为 16 位 PCM，经 AudioTrack 播放。
 * wrtcAudio 为真且回声消除模块工作在 SDK 模式时，PCM 交给该模块（作为远端参考并由它播放）。
 */
public class AudioPlay {
	public final Event<Throwable> Error = new Event<Throwable>();
	public AECModule AECModule = null;

	private final boolean _wrtcAudio;
	private AudioEncodeCfg _cfg = AudioEncodeCfg.GetDefault();
	private AACCodec.AACDecodec _dec = null;
	private AudioTrack _at = null;
	private int _atRate = 0;
	private int _atChannels = 0;
	private boolean _playing = false;
	private boolean _switch = true;
	private boolean _empty = true;
	private boolean _headset = false;

	public AudioPlay(boolean wrtcAudio) {
		_wrtcAudio = wrtcAudio;
	}

	public synchronized void SetCodecCfg(AudioEncodeCfg cfg) {
		_cfg = cfg;
		if (_dec != null) {
			_dec.Dispose();
			_dec = null;
		}
	}

	/**
	 * 插入耳机时关闭扬声器，拔出时打开
	 */
	public void SetHeadsetPlugStatus(boolean headset) {
		_headset = headset;
		if (App.Context != null) {
			AudioManager am = (AudioManager) App.Context.getSystemService(Context.AUDIO_SERVICE);
			if (am != null)
				am.setSpeakerphoneOn(!headset);
		}
	}

	public void Start() {
		_playing = true;
		SetHeadsetPlugStatus(_headset);
	}

	public synchronized void Stop() {
		_playing = false;
		if (_at != null) {
			try {
				_at.stop();
			} catch (Exception e) {
				RuntimeExceptionEx.GetStackTraceString(e);
			}
			_at.release();
			_at = null;
		}
		if (_dec != null) {
			_dec.Dispose();
			_dec = null;
		}
	}

	public synchronized void PlaySwitch(boolean Switch) {
		_switch = Switch;
		if (_at != null) {
			if (Switch) {
				_at.play();
			} else {
				_at.pause();
				_at.flush();
			}
		}
	}

	/** 尚未播放过声音 */
	public boolean IsEmpty() {
		return _empty;
	}

	private void EnsureTrack(int rate, int channels) {
		if (_at != null && _atRate == rate && _atChannels == channels)
			return;
		if (_at != null) {
			_at.stop();
			_at.release();
		}
		int chCfg = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		int min = AudioTrack.getMinBufferSize(rate, chCfg, AudioFormat.ENCODING_PCM_16BIT);
		_at = new AudioTrack(AudioManager.STREAM_VOICE_CALL, rate, chCfg, AudioFormat.ENCODING_PCM_16BIT,
				Math.max(min, 4096 * channels), AudioTrack.MODE_STREAM);
		_atRate = rate;
		_atChannels = channels;
		if (AECModule != null)
			AECModule.SetAudioTrack(_at);
		_at.play();
	}

	public synchronized void Play(MediaFrame frame) {
		if (!_playing || !_switch || frame.IsCommandFrame())
			return;
		if (_dec == null)
			_dec = new AACCodec.AACDecodec(_cfg);
		short[] pcm = _dec.Deocde(frame);
		if (pcm.length == 0)
			return;
		byte[] data = NTConverter.Int16ToByte(pcm);
		int rate = frame.nFrequency > 0 ? frame.nFrequency : _cfg.frequency;
		int channels = frame.nChannel > 0 ? frame.nChannel : _cfg.channel;
		EnsureTrack(rate, channels);
		if (_wrtcAudio && AECModule != null && AECModule.IsSDKMode)
			AECModule.Write(data);
		else
			_at.write(data, 0, data.length);
		_empty = false;
	}
}
