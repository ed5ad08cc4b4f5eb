package com.welsaro.chatlib;

/**
 * Base64 for the chat frames: encode gives one line with no wrapping (DESUtil appends the line
 * end itself); decode ignores line breaks left on a received frame.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }

    public static byte[] decode(String data) {
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
