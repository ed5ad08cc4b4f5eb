/*
 * Maps each of four codec directions to a fixed integer id, returned by getId.
 */
package com.eldavex.androidsdk.Codec.FFCodec;

public enum  FFCodecType {
    VideoDecode(0x01),
    VideoEncode(0x02),
    AudioDecode(0x03),
    AudioEncode(0x04);

    private int id = 0;
    FFCodecType(int _id){
        id = _id;
    }
    public int getId(){
        return id;
    }
}
