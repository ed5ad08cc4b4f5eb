/*
 * Encodes camera preview frames to H.264 with the native x264 encoder. The preview callback scales
 * and converts each frame into _i420buf; while black screen is on, a zero-filled ARGB buffer is
 * converted instead. The work thread encodes whichever buffer is latest at the configured frame
 * rate, so a frame can be encoded twice or skipped. SPS and PPS are cut from the first key frame's
 * output and stored in the config, and every encoded frame goes to the receiver as a MediaFrame.
 */
package com.eldavex.androidsdk.Codec;

import SolbeMex.Codec.FFCodec.FFScale;
import SolbeMex.Utility.Console;
import SolbeMex.Utility.Ex.StringEx;
import SolbeMex.Utility.ThreadEx;
import SolbeMex.X264Native;

import android.annotation.SuppressLint;

import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;
import com.eldavex.androidsdk.Media.CameraHelper;
import com.eldavex.androidsdk.Media.MediaFrame;

@SuppressLint({ "NewApi", "NewApi" })
public class CameraEncoderX264 extends CameraEncoderYUV
{
	private byte[] _i420buf;
	private X264Native _x264 = null;
	private FFScale _FFScale = null;
	private FFScale _FFBlack = null;
	private byte[] _argbBlack = null;
	private boolean _isBackCamera = true;
	public boolean IsBlackScreen = false;
	private boolean _isFirstFrame = true;

	public CameraEncoderX264(VideoEncodeCfg cfg, int cameraId, CameraEncoderDataReceiver receiver)
	{
		super(cfg, cameraId, receiver);
		// Picks the rotation direction used when Orientation is 90: clockwise for the back camera,
		// counter-clockwise for any other.
		_isBackCamera = cfg.cameraId == CameraHelper.FindBackCamera();


		// The bit rate is passed divided by 1000, e.g. 512000 becomes 512; the size given is the
		// scaled output size swidth by sheight.
		X264Native.X264Params param = new X264Native.X264Params(encCfg.swidth, encCfg.sheight, cfg.frameRate, cfg.videoBitRate / 1000);
		param.threads = 2;
		param.profile = 2;
		Object rc;
		// Each optional Params entry replaces the default only when present; a value that is not
		// an Integer throws ClassCastException.
		rc = encCfg.Params.Get("X264RCMothod");
		if (rc != null)	param.method = (Integer)rc;
		rc = encCfg.Params.Get("KeyFrameRate");
		if (rc != null)	param.key_frame_max = (Integer)rc;
		_x264 = new X264Native(param);
		_x264.Init();

		// These rate-control settings are applied after Init, to the already initialised encoder.
		rc = encCfg.Params.Get("X264_QP");
		if (rc != null)	_x264.SetQP((Integer)rc);
		rc = encCfg.Params.Get("X264_RF");
		if (rc != null)	_x264.SetRF((Integer)rc);
		rc = encCfg.Params.Get("X264_BR");
		if (rc != null)	_x264.SetBR((Integer)rc);

	}
	
	@Override
	public void BlackScreenSwitch(boolean enabled)
	{
		this.IsBlackScreen = enabled;
	}
	
	@Override
	protected void CameraDataReceived(byte[] data)
	{
		// In black-screen mode the camera bytes are still kept in _previewData, but the encoder
		// input comes from the blank buffer.
		if (IsBlackScreen)
		{
			// Created once on first use; the ARGB buffer holds width*height*4 bytes, e.g. 480x640
			// gives 1228800, and is never written here.
			if (_FFBlack == null) 
			{
				_FFBlack = new FFScale(encCfg.width, encCfg.height, 27, 32, 
						encCfg.swidth, encCfg.sheight, 0, 12);
				_argbBlack = new byte[encCfg.width * encCfg.height * 4];
			}
			_previewData = data;
			_i420buf = _FFBlack.ColorTransform(_argbBlack);
		}
		else 
		{
			if (_FFScale == null) 
			{
				_FFScale = new FFScale(encCfg.width, encCfg.height, 26, 12, 
						encCfg.swidth, encCfg.sheight, 0, 12);
			}
			
			// The frame is copied, then rotated back into data in place using the pre-swap sizes
			// _oWidth and _oHeight, so the converter sees the rotated image.
			if (encCfg.Orientation == 90)
			{
				if (data != null)
				{
					byte[] buf = data.clone();
					if (_isBackCamera) rotateYUV240SP(buf, data, _oWidth, _oHeight);
					else CameraEncoderYUV.YUV420spRotateNegative90(buf, data, _oWidth, _oHeight);
				}
			}

	
			_previewData = data;
			_i420buf = _FFScale.ColorTransform(data);
		}
	}

	@Override
	public void WorkThread() 
	{
		// Paces encoding: min is 1000 / frameRate, e.g. 15 fps gives 66 ms, so an encode taking 20
		// ms is followed by a 46 ms sleep.
		while (_isWorking)
		{
			if (_cam != null)
			{
				long before = System.currentTimeMillis();
				if (_i420buf != null) 
				{
					OnCaped(_i420buf);
				}
				
				long after = System.currentTimeMillis();
				long min = 1000 / this.encCfg.frameRate;
				long pause = min - (after - before);
				if (pause > 0L)
				{
					ThreadEx.sleep((int) pause);
				}
			}
			else
			{
				// With no open camera the loop only idles.
				ThreadEx.sleep();
			}
		}
	}

	@Override
	public void Restart()
	{
	}

	@Override
	protected void OnCaped(byte[] data)
	{
		if (data != null)
		{
			long st = System.currentTimeMillis();
			byte[] bs = _x264.Encode(data);
			if (bs != null && bs.length > 0)
			{
				// Output that does not begin with the 4-byte start code 00 00 00 01 is only
				// logged; the frame is still sent.
				if (bs[0] != 0 || bs[1] != 0 || bs[2] != 0 || bs[3] != 1)
				{
					Console.d("CameraEncoderX264", "");
				}

				// SPS and PPS are captured once, from the first key frame's output, whose first
				// two NAL units GetSPS_PPS cuts out.
				if (!_sps_pps_inited)
				{
				if (_x264.IsKeyFrame())
				{
					byte[][] sps_pps = GetSPS_PPS(bs);
					this.encCfg.SPS = sps_pps[0];
					this.encCfg.PPS = sps_pps[1];
					// Text forms of the same bytes, produced by StringEx.To16Strs.
					this.encCfg.strSPS = StringEx.To16Strs(encCfg.SPS);
					this.encCfg.strPPS = StringEx.To16Strs(encCfg.PPS);
					_sps_pps_inited = true;
				}
				}
					
				MediaFrame mFrame;
				if (_x264.IsKeyFrame()) 
				{
					// Frames are stamped with the wall-clock milliseconds at the moment they are
					// built, not at capture.
					mFrame = MediaFrame.createVideoKeyFrame(encCfg, System.currentTimeMillis(), bs, 0, bs.length);
					mFrame.nWidth = encCfg.swidth;
					mFrame.nHeight = encCfg.sheight;
					// nEx is set to 0 only on the first key frame; later frames keep whatever the
					// factory method sets.
					if (_isFirstFrame) 
					{ 
						_isFirstFrame = false;
						mFrame.nEx = 0;
					} 
				}
				else
				{
					mFrame = MediaFrame.CreateVideoFrame(encCfg, System.currentTimeMillis(), bs, 0, bs.length);
					mFrame.nWidth = encCfg.swidth;
					mFrame.nHeight = encCfg.sheight;
				}
				
				long en = System.currentTimeMillis();
				receiver.Received(mFrame); 
			}
		}
	}
	
	private boolean _sps_pps_inited = false;

	// Splits the first two NAL units after the leading 4-byte start code into SPS and PPS
	public static byte[][] GetSPS_PPS(byte[] buf)
	{
		// Worked case: 00 00 00 01 S S S 00 00 00 01 P P 00 00 00 01 gives sps_end 7 and pps_len
		// 13-7=6, so sps_len is 3 and pps_len is 2 once the start codes are removed.
		int sps_end = 0;
		int pps_len = 0;
		int i = 4;
		for (; i < buf.length - 4; i++)
		{
			if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 0 && buf[i + 3] == 1)
			{
				sps_end = i;
				break;
			}
		}

		// Steps past the match so the second loop cannot find the same start code again.
		i++;
		for (; i < buf.length - 4; i++)
		{
			if (buf[i] == 0 && buf[i + 1] == 0 && buf[i + 2] == 0 && buf[i + 3] == 1)
			{
				pps_len = i - sps_end;
				break;
			}
		}
		int sps_len = sps_end - 4;
		pps_len -= 4;
		byte[] sps = new byte[sps_len];
		byte[] pps = new byte[pps_len];
		System.arraycopy(buf, 4, sps, 0, sps_len);
		System.arraycopy(buf, sps_end + 4, pps, 0, pps_len);
		Console.d("", StringEx.To16Strs(sps));
		Console.d("", StringEx.To16Strs(pps));
		return new byte[][] { sps, pps };
	}

	@Override
	public void Dispose()
	{
		// Frees the native encoder before the base class disposal runs.
		if (_x264 != null)
			_x264.Dispose();
		super.Dispose();
	}
}
