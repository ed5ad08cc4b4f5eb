/*
 * Contract for a disposable audio encoder accepting byte or short input, returning bytes.
 */
package com.eldavex.androidsdk.Codec;

import SolbeMex.Utility.IDisposable;

public interface IAudioEncodec extends IDisposable
{
	byte[] Encode(byte[] data);

	byte[] Encode(short[] data);
}
