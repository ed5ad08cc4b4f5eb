/*
 * Drives an Android Camera preview and passes frames to a receiver as MediaFrame objects. start
 * opens and configures the camera, then runs WorkThread on its own thread. The preview callback
 * stores the latest frame in _previewData, rotating it in place when Orientation is 90, and the
 * work thread reads that field and hands it to OnCaped. Subclasses replace CameraDataReceived,
 * WorkThread and OnCaped to encode instead. stop clears _isWorking, waits for the thread, then
 * releases the camera.
 */
package com.eldavex.androidsdk.Codec;

import SolbeMex.Utility.CallBack;
import SolbeMex.Utility.Console;
import SolbeMex.Utility.Event;
import SolbeMex.Utility.Ex.StringEx;
import SolbeMex.Utility.Queue;
import SolbeMex.Utility.RuntimeExceptionEx;
import SolbeMex.Utility.ThreadEx;

import android.annotation.SuppressLint;
import android.hardware.Camera;

import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;
import com.eldavex.androidsdk.Media.CameraHelper;
import com.eldavex.androidsdk.Media.MediaFrame;
import com.eldavex.androidsdk.Module.CLLog;

import java.util.List;

@SuppressLint({ "NewApi", "NewApi" })
public class CameraEncoderYUV extends CameraEncoder 
{
	// Null whenever the camera is not open; the work thread and AutoFocus check it.
	protected Camera _cam = null;
	protected Thread _workThread = null;
	// Volatile because the work thread polls it while start and stop change it from another
	// thread.
	protected volatile boolean _isWorking = false;	
	protected int _frameIndex = 0;
	protected int _maxPicSize = 5 * 1024;
	protected Queue<byte[]> _queueData = new Queue<byte[]>();
	protected int _maxFrameRate = 20;
	protected int _previewFmt;
	protected Camera.Size _previewSize;

	// Latest preview frame, written by the camera callback and read by the work thread.
	protected byte[] _previewData = null;

	// Raised with each raw frame before CameraDataReceived runs, and that method may then rotate
	// the same array in place.
	public final Event<byte[]> OnPreviewFrame = new Event<byte[]>();

	@Override
	public void AutoFocus() 
	{
		if (_cam != null)
		{
			// Focuses with no completion callback.
			_cam.autoFocus(null);
		}
		else
		{
			super.AutoFocus();
		}
	}


	
	protected int _lastOptions = 100;
	protected byte[] _lastData = null; 

	public CameraEncoderYUV(VideoEncodeCfg cfg, int cameraId, CameraEncoderDataReceiver receiver)
	{
		super(cfg, cameraId, receiver);
		// The config reports the rotated size, e.g. 640x480 becomes 480x640, while the camera
		// keeps using the sizes already captured in _oWidth and _oHeight.
		if (cfg.Orientation == 90)
		{
			int tmp = encCfg.width;
			encCfg.width = encCfg.height;
			encCfg.height = tmp;
		}
	}

	Camera.PreviewCallback previewCallback = 
			new Camera.PreviewCallback()
	{
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) 
		{
			OnPreviewFrame.Trigger(CameraEncoderYUV.this, data);
			CameraDataReceived(data);
		}
	};

	
	protected void CameraDataReceived(byte[] data)
	{
		if (encCfg.Orientation == 90)
		{
			// The original bytes go to buf, and the clockwise rotation is written back into data.
			byte[] buf = data.clone();
			rotateYUV240SP(buf, data, _oWidth, _oHeight);
		}
		_previewData = data;
	}

	public void WorkThread()
	{
		while (_isWorking)
		{
			if (_cam != null)
			{
				// Read once into a local so a callback replacing the field cannot change it
				// between the check and the call; this loop never sleeps, so the latest frame is
				// resent as fast as OnCaped returns.
				byte[] data = _previewData;
				if (data != null)
				{
					OnCaped(data);
				}
			}
		}
	}

	// Preview size as configured, before any orientation swap
	protected int _oWidth = encCfg.width;
	protected int _oHeight = encCfg.height;

	private void setup()
	{
		if (_cam == null)
		{
			try 
			{
				// Opens the camera named by the config; any failure in the steps below lands in
				// the catch.
				_cam = Camera.open(encCfg.cameraId);
				Console.d("CameraEncoder", "camera opened");

				Camera.Parameters p = _cam.getParameters();
				_previewFmt = p.getPreviewFormat();
				
 
				_previewSize = p.getPreviewSize();
				List<Camera.Size> sizes = p.getSupportedPictureSizes();
				Camera.Size maxsize = sizes.get(sizes.size() - 1);
				
				// The frame rate is applied on its own; the preview size is then forced to the
				// pre-swap sizes only if the camera's current size differs, and is re-read
				// afterwards.
				p.setPreviewFrameRate(encCfg.frameRate); 
				Console.d("CameraEncoder", "setPreviewFrameRate  " + encCfg.frameRate);
				_cam.setParameters(p);
				
				if (_previewSize.width != _oWidth || _previewSize.height != _oHeight)
				{
					p.setPreviewSize(_oWidth, _oHeight); 
					_cam.setParameters(p);
					Console.d("CameraEncoder", String.format("setPreviewSize width:%s height:%s", 
							_oWidth, _oHeight));
					
					_previewSize = p.getPreviewSize();
				}
				
				_cam.setDisplayOrientation(encCfg.Orientation);
				_cam.setPreviewDisplay(encCfg.holder);
				// Frames start arriving through previewCallback once startPreview runs.
				_cam.setPreviewCallback(previewCallback);
				
				_cam.startPreview();
			} 
			catch (Exception e) 
			{
				RuntimeExceptionEx.GetStackTraceString(e);
				
				// A camera-service connection failure is logged wrapped in its own message; any
				// other error is logged as it is.
				if (StringEx.equalsIgnoreCase("Fail to connect to camera service", e.getMessage()))
				CLLog.Error(new RuntimeExceptionEx("连接摄像头失败", e));
				else CLLog.Error(e);
				// start sets _isWorking before calling setup, so this stop clears the flag and
				// releases the camera, and the thread start launches next leaves its loop at once.
				stop();
			}
		}
	}

	private void release()
	{
		if (_cam != null)
		{
			try 
			{ 
				// The callback is removed first so no frame arrives while stopping; each step has
				// its own try, so release still runs when stopping the preview fails.
				_cam.setPreviewCallback(null); 
				_cam.stopPreview();
			}
			catch (Exception e) { RuntimeExceptionEx.GetStackTraceString(e); }
			
			try { _cam.release(); } 
			catch (Exception e) { RuntimeExceptionEx.GetStackTraceString(e); }
			_cam = null;
		}
	}

	@Override
	public void start() 
	{
		if (!_isWorking)
		{
			// Set before setup so that a failed setup can undo it through stop.
			_isWorking = true;
			setup();
			
			// CallBack is given the method name as a string, so renaming WorkThread must be
			// matched here.
			_workThread = ThreadEx.GetThreadHandle(new CallBack(this, "WorkThread"));
			_workThread.start();
		}
	}

	@Override
	public void stop() 
	{
		if (_isWorking)
		{
			// The thread gets up to 1000 ms to leave its loop before the camera it reads is
			// released.
			_isWorking = false;
			ThreadEx.waitStop(_workThread, 1000);
			_workThread = null;
			release();
		}
	}

	protected byte[] compressImage(byte[] data)
	{
		// Returns the input unchanged, so OnCaped sends the raw preview bytes.
		byte[] res = null;
		res = data;
		return res;
	}

	protected void OnCaped(byte[] data)
	{
		if (data != null)
		{
			byte[] bs = this.compressImage(data);
			if (bs != null) 
			{
				MediaFrame mFrame;
				// Frames 0, 60, 120 and so on are marked as key frames; all of them carry
				// timestamp 0.
				if (_frameIndex++ % 60 == 0) 
				{
					mFrame = MediaFrame.createVideoKeyFrame(encCfg, 0, bs, 0, bs.length);
				}
				else
				{
					mFrame = MediaFrame.CreateVideoFrame(encCfg, 0, bs, 0, bs.length);
				}
				receiver.Received(mFrame);
			}
		}
	}

	@Override
	public void StartPreview()
	{
		// Any running preview is stopped first; CameraHelper gets the pre-swap sizes and the
		// orientation.
		StopPreview();
		_camPreview = CameraHelper.StartPreview(
				encCfg.cameraId, encCfg.holder, _oWidth, _oHeight, encCfg.Orientation);
	}


	@Override
	public byte[] GetThumbnail() 
	{
		return null;
	}
	
	
	
	@Override
	public void RestartCamera()
	{
		// Needs an open camera; with _cam null this throws NullPointerException.
		_cam.setPreviewCallback(previewCallback);
		_cam.startPreview();
	}

	@Override
	public Camera GetCamera() 
	{
		return this._cam;
	}
	
	// Rotates an NV21 frame by 90 degrees clockwise
	public static void rotateYUV240SP(byte[] yuvData, byte[] outYuv, int width, int height)
	{  
	    int y_len = 0;
	    int u_v_len = 0;
	    
	    // When both are zero the lengths stay 0 and the loops do nothing.
	    if(width==0&& height==0)  
	    {  
	        y_len = 0;  
	        u_v_len = 0;  
	    }  
	    else  
	    {  
	        y_len = width * height;  
	        u_v_len = height >> 1;  
	    }  
	    
	    int offset = 0;
	 
	    // Luma: output row i is input column i read from bottom to top, so the output is height
	    // wide and width tall, e.g. width 4, height 2 gives out[0]=in[4], out[1]=in[0].
	    for (int i = 0; i < width; i++) 
	    {  
	        int nPos = 0;
	        for (int j = 0; j < height; j++) 
	        {  
	            outYuv[offset + height - j - 1] = yuvData[nPos + i];  
	            nPos += width;
	        }  
	        offset += height;
	    }  
	 
	    // Chroma: each column of interleaved byte pairs becomes a row of height bytes, filled from
	    // its end backward with each pair's order kept; both arrays must be separate and hold at
	    // least width*height*3/2 bytes.
	    for (int i = 0; i < width; i += 2) 
	    { 
	        int nPos = y_len;
	        for (int j = 0; j < u_v_len; j++) 
	        {  
	            outYuv[offset + height - j - j - 2] = yuvData[nPos + i];  
	            outYuv[offset + height - j - j - 1] = yuvData[nPos + i + 1];  
	            nPos += width;
	        }  
	        offset += height;
	    } 
	}
	
	// Rotates an NV21 frame by 90 degrees counter-clockwise
	public static void YUV420spRotateNegative90(byte[] yuv, byte[] tmpbuff, int width, int height) 
	{
		int wh = 0;
		int uvHeight = 0;
		// Only when both are zero do the lengths stay 0.
		if (width != 0 || height != 0) 
		{
			wh = width * height;
			uvHeight = height >> 1;
		}
		int k = 0;
		// Luma: output row i is input column width-1-i read from top to bottom, e.g. width 4,
		// height 2 gives tmpbuff[0]=yuv[3], tmpbuff[1]=yuv[7].
		for (int i = 0; i < width; i++) 
		{
			int nPos = width - 1;
			for (int j = 0; j < height; j++) 
			{
				tmpbuff[k] = yuv[nPos - i];
				k++;
				nPos += width;
			}
		}
		// Chroma pair columns are taken from the last one backward, each pair copied in order; yuv
		// is the source and tmpbuff the destination.
		for (int i = 0; i < width; i += 2) 
		{
			int nPos = wh + width - 2;
			for (int j = 0; j < uvHeight; j++) 
			{
				tmpbuff[k] = yuv[nPos - i];
				tmpbuff[k + 1] = yuv[nPos - i + 1];
				k += 2;
				nPos += width;
			}
		}
	}
}
