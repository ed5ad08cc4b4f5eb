/*
 * Wraps an AAC decoder and encoder behind the audio codec interfaces, converting between 16-bit
 * PCM samples and encoded frames. The encoder reads optional AudioObjectType and TransportType ids
 * from the config's Params, defaulting to AAC-LC with ADTS framing, and the decoder takes its
 * transport type the same way. The decoder is created lazily on the first key frame. The encoder
 * is initialised in its constructor and feeds PCM to the native encoder in fixed-size byte blocks.
 * Dispose releases the native object when one exists.
 */
package com.eldavex.androidsdk.Codec;

import SolbeMex.Codec.AAC.AACDecoder;
import SolbeMex.Codec.AAC.AACEncoder;
import SolbeMex.Codec.AAC.AudioObjectType;
import SolbeMex.Codec.AAC.TransportType;
import SolbeMex.NTConverter;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.eldavex.androidsdk.Codec.Cfg.AudioEncodeCfg;
import com.eldavex.androidsdk.Media.MediaFrame;

import java.io.ByteArrayOutputStream;

public class AACCodec
{
	public static TransportType FDKAAC_TT_ADTS = TransportType.TT_MP4_ADTS; // MPEG-4 ADTS
	public static TransportType FDKAAC_TT_ADIF = TransportType.TT_MP4_ADIF; // MPEG-4 ADIF
	public static TransportType FDKAAC_TT_LOAS = TransportType.TT_MP4_LOAS; // MPEG-4 LOAS
	
	public static AudioObjectType FDKAAC_AOT_LC = AudioObjectType.AOT_AAC_LC; // MPEG-4 Low Complexity
	public static AudioObjectType FDKAAC_AOT_LD = AudioObjectType.AOT_ER_AAC_LD; // MPEG-4 Low Delay

	public static boolean LDMODE = false; 

	public static class AACDecodec implements IAudioDecodec
	{
		private AACDecoder _dec = null;
		private byte[] _decBuff=null;
		private AudioEncodeCfg _cfg = null;
		
		public AACDecodec(AudioEncodeCfg cfg)
		{
			// This fixed 32768-byte output buffer is reused for every decode, and each result is
			// copied into a new array before returning.
			_decBuff = new byte[32768];
			_cfg = cfg;
		}
		
		private byte[] ToByteArray(short[] ss){ 
			return NTConverter.Int16ToByte(ss);
		}
		
	    private short[] ToShortArray(byte byteArray[]) {
	    	return NTConverter.ByteToInt16(byteArray);
	    }

		@Override
		public short[] Deocde(MediaFrame frm) {				
			
			// The decoder is built on the first key frame and reused afterwards, so frames
			// before the first key frame are skipped.
			if(frm.nIsKeyFrame == 1 && _dec == null)
			{
				AudioObjectType objType = FDKAAC_AOT_LC;
				TransportType transtype = FDKAAC_TT_ADTS;
				
				if(_cfg != null) 
				{
					if(_cfg.Params.HasKey("AudioObjectType")) objType = AudioObjectType.forId((Integer)_cfg.Params.Get("AudioObjectType"));
					if(_cfg.Params.HasKey("TransportType")) transtype = TransportType.forId((Integer)_cfg.Params.Get("TransportType"));
				}

				_dec = new AACDecoder();
				_dec.init(transtype);
			}
			
			
			// Frames that arrive before the first key frame yield an empty array rather than null.
			if(_dec == null) return new short[0];
			int len = _dec.decode(frm.Data,frm.Data.length, _decBuff);
			// A non-positive decode length also yields an empty array.
			if(len <= 0) return new short[0];
			byte[] buffer = new byte[len];
			System.arraycopy(_decBuff, 0, buffer, 0, len);
			// Bytes are paired into 16-bit samples, so a 4096-byte result becomes 2048 shorts.
			return ToShortArray(buffer);
		}

		@Override
		public void Dispose() {
			// The decoder exists only once a key frame has been seen, hence the null check.
			if(_dec != null) 
			{
				_dec.uninit();						
			}
		}
	}
	
	public static class AACEncodec implements IAudioEncodec
	{
		private AACEncoder _enc=null;
		private AudioEncodeCfg _cfg = null;
		private byte[] _encBuff = null;
		private ByteArrayOutputStream _osPCMTempBuffer=new ByteArrayOutputStream();
		private int _minEncodeFrameSize = 2048;

		public AACEncodec(AudioEncodeCfg cfg)
		{
			_cfg = cfg;
			
			_enc = new AACEncoder();
			
			AudioObjectType sat = FDKAAC_AOT_LC;
			TransportType stt = FDKAAC_TT_ADTS;
			
			if(cfg.Params.HasKey("AudioObjectType")) sat = AudioObjectType.forId((Integer)cfg.Params.Get("AudioObjectType"));
			if(cfg.Params.HasKey("TransportType")) stt = TransportType.forId((Integer)cfg.Params.Get("TransportType"));
			
			_enc.init(sat, _cfg.frequency, _cfg.channel, cfg.bitrate,stt);

			if(_enc.getFrameByteCount() == 0)
			{
			}
			
			// Sets the config's samples field to 1024, which Encode(byte[]) uses as its chunk size
			// in bytes; the caller's config object is changed too, since it is the same reference.
			_cfg.samples = 1024;
			
			// Each native encode writes into this 2048-byte buffer, and the output is then copied
			// out.
			_encBuff = new byte[2048];
		}

		
		private byte[] _Encode(short[] samples)
		{	
			// Converts at two bytes per sample and goes through the public byte Encode, so large
			// inputs get chunked.
			return Encode(NTConverter.Int16ToByte(samples));
		}

		@Override
		public void Dispose() {
			if(_enc != null) 
			{
				_enc.uninit();						
			}
		}

		private byte[] _Encode(byte[] frmData)
		{		
			int len = _enc.encode(frmData, frmData.length, _encBuff);
			// A non-positive length from the encoder yields an empty array.
			if(len <= 0) return new byte[0];
			byte[] samples = new byte[len];
			System.arraycopy(_encBuff, 0, samples, 0, len);						
			return samples;
		}
		@Override
		public byte[] Encode(byte[] frmData) {
			// Inputs longer than _cfg.samples bytes are split. For example, 2500 bytes with
			// samples = 1024 gives chunks of 1024, 1024 and 452, each encoded and the outputs
			// concatenated.
			if(frmData.length > _cfg.samples)
			{
				byte[] ds = new byte[_cfg.samples];
				ByteArrayOutputStream os = new ByteArrayOutputStream();
				for(int i = 0; i < frmData.length; i+=ds.length)
				{					
					int n = Math.min(ds.length, frmData.length - i);
					// Only the final partial chunk gets a smaller array, so no stale bytes from
					// the previous chunk reach the encoder.
					if(n < ds.length) ds = new byte[n];
					System.arraycopy(frmData, i, ds, 0, n);
					byte[] enc = _Encode(ds);
					os.write(enc, 0, enc.length);
				}
				
				return os.toByteArray();
			}
			else
			{
				return _Encode(frmData);
			}
		}

		// Short input is buffered until a full frame of _minEncodeFrameSize bytes is available
		@Override
		public byte[] Encode(short[] samples) {
			// At least 1024 samples (2048 bytes) go straight to the encoder and bypass the buffer,
			// leaving any buffered PCM where it is.
			if(samples.length * 2 >= _minEncodeFrameSize)
		    {
				return _Encode(samples);
		    }
			else
		    {			
				byte[] dSample=NTConverter.Int16ToByte(samples);				

		    	try
				{
					_osPCMTempBuffer.write(dSample);		
					
			    	// For example, two calls of 600 samples give 1200 and then 2400 buffered
			    	// bytes; the second call encodes the first 2048 and keeps 352. At most one
			    	// block is taken per call.
			    	if(_osPCMTempBuffer.size()>=_minEncodeFrameSize)
					{
						byte[] byFrmSrc=_osPCMTempBuffer.toByteArray();
						byte[] byFrm=new byte[_minEncodeFrameSize];		
						System.arraycopy(byFrmSrc, 0, byFrm, 0, _minEncodeFrameSize);    		    	
						// A fresh stream holds only the leftover bytes, which then sit ahead of
						// the next call's data.
						_osPCMTempBuffer=new ByteArrayOutputStream();
						if(byFrmSrc.length>_minEncodeFrameSize)
							_osPCMTempBuffer.write(byFrmSrc,_minEncodeFrameSize,byFrmSrc.length-_minEncodeFrameSize);

				        return _Encode(NTConverter.ByteToInt16(byFrm));				        
					}				
				}
				catch (final Exception ex) 
				{
					RuntimeExceptionEx.GetStackTraceString(ex);					
					throw RuntimeExceptionEx.Create(ex);
				}
				
				// Returned while the buffer is still short of a full 2048-byte block.
				return new byte[0];
			}
		}
		
	}
}
