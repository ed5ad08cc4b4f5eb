package com.eldavex.androidsdk.Media;

import SolbeMex.Model.ByteObj;
import SolbeMex.Model.ByteObjMember;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;

/**
 * 媒体帧。字节布局（小端）：下列头字段按 index 顺序，共 44 字节，其后为 nSize 字节的 Data。
 * nIsAudio(int) nIsKeyFrame(int) nEncoder(int FourCC) nWidth(int) nHeight(int)
 * nFrequency(int) nChannel(int) nEx(int) nTimetick(long 毫秒) nSize(int)
 */
public class MediaFrame extends ByteObj {
	/** 0 视频，1 音频 */
	@ByteObjMember(index = 10)
	public int nIsAudio;
	@ByteObjMember(index = 20)
	public int nIsKeyFrame;
	@ByteObjMember(index = 30)
	public int nEncoder;
	@ByteObjMember(index = 40)
	public int nWidth;
	@ByteObjMember(index = 50)
	public int nHeight;
	@ByteObjMember(index = 60)
	public int nFrequency;
	@ByteObjMember(index = 70)
	public int nChannel;
	/** 0 表示流（或画面尺寸）重新开始，接收端据此重建解码器；其他帧为 1 */
	@ByteObjMember(index = 80)
	public int nEx = 1;
	@ByteObjMember(index = 90)
	public long nTimetick;
	@ByteObjMember(index = 100)
	public int nSize;

	public byte[] Data;

	public MediaFrame() {
	}

	public MediaFrame(byte[] bytes) {
		int head = getSize();
		if (bytes.length < head)
			throw RuntimeExceptionEx.Create("media frame too short");
		byte[] h = new byte[head];
		System.arraycopy(bytes, 0, h, 0, head);
		setBytes(h);
		if (nSize < 0 || nSize > bytes.length - head)
			nSize = bytes.length - head;
		Data = new byte[nSize];
		System.arraycopy(bytes, head, Data, 0, nSize);
	}

	public byte[] GetBytes() {
		nSize = Data == null ? 0 : Data.length;
		byte[] h = getBytes();
		byte[] r = new byte[h.length + nSize];
		System.arraycopy(h, 0, r, 0, h.length);
		if (nSize > 0)
			System.arraycopy(Data, 0, r, h.length, nSize);
		return r;
	}

	/**
	 * 不带媒体数据的帧只传递命令（nEx 等头字段）
	 */
	public boolean IsCommandFrame() {
		return Data == null || Data.length == 0;
	}

	private static MediaFrame CreateVideo(VideoEncodeCfg cfg, long timetick, byte[] buf, int offset, int length, int key) {
		MediaFrame f = new MediaFrame();
		f.nIsAudio = 0;
		f.nIsKeyFrame = key;
		f.nEncoder = cfg.encoder;
		f.nWidth = cfg.width;
		f.nHeight = cfg.height;
		f.nTimetick = timetick;
		f.Data = new byte[length];
		System.arraycopy(buf, offset, f.Data, 0, length);
		f.nSize = length;
		return f;
	}

	public static MediaFrame createVideoKeyFrame(VideoEncodeCfg cfg, long timetick, byte[] buf, int offset, int length) {
		return CreateVideo(cfg, timetick, buf, offset, length, 1);
	}

	public static MediaFrame CreateVideoFrame(VideoEncodeCfg cfg, long timetick, byte[] buf, int offset, int length) {
		return CreateVideo(cfg, timetick, buf, offset, length, 0);
	}

	/**
	 * 音频帧（AAC 每帧可独立解码，都标为关键帧）
	 */
	public static MediaFrame CreateAudioFrame(AudioEncodeCfg cfg, long timetick, byte[] buf, int offset, int length) {
		MediaFrame f = new MediaFrame();
		f.nIsAudio = 1;
		f.nIsKeyFrame = 1;
		f.nEncoder = cfg.encoder;
		f.nFrequency = cfg.frequency;
		f.nChannel = cfg.channel;
		f.nTimetick = timetick;
		f.Data = new byte[length];
		System.arraycopy(buf, offset, f.Data, 0, length);
		f.nSize = length;
		return f;
	}
}
