/*
 * Contract for a disposable audio decoder turning a MediaFrame into short samples.
 */
package com.eldavex.androidsdk.Codec;

import SolbeMex.Utility.IDisposable;

import com.eldavex.androidsdk.Media.MediaFrame;

public interface IAudioDecodec extends IDisposable
{
	short[] Deocde(MediaFrame frame);
}
