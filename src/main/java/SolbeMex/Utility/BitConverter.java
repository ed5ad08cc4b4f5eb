/*
 * Converts between strings and UTF-8 bytes, including reading a fixed byte count from a stream
 * before decoding.
 */
package SolbeMex.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/**
 * 字符串与字节（UTF-8）互转
 */
public class BitConverter {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static byte[] GetBytes(String str) {
        return str.getBytes(UTF8);
    }

    public static String ToString(byte[] data) {
        return new String(data, UTF8);
    }

    public static String ToString(byte[] data, int offset, int length) {
        return new String(data, offset, length, UTF8);
    }

    /**
     * 从流中读满 length 个字节再转换
     */
    public static String ToString(InputStream in, int length) {
        byte[] b = new byte[length];
        int off = 0;
        try {
            // Loops because one read may return fewer bytes than asked; at end of stream it stops
            // early and decodes only the off bytes received, so the string can come from fewer
            // than length bytes.
            while (off < length) {
                int n = in.read(b, off, length - off);
                if (n < 0)
                    break;
                off += n;
            }
        } catch (IOException e) {
            // I/O failures are rethrown unchecked as RuntimeExceptionEx.
            throw RuntimeExceptionEx.Create(e);
        }
        return new String(b, 0, off, UTF8);
    }
}
