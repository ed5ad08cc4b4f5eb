/*
 * Implements DataInput over any InputStream and reads multi-byte numbers least significant byte
 * first. Every fixed-size read goes byte by byte through readUnsigned, which turns end of stream
 * into EOFException. A long is read as two ints, and floats and doubles reinterpret the int or
 * long bits. ByteObj.setBytes decodes its fields through this class, mirroring
 * LittleEndianDataOutputStream.
 */
package SolbeMex.Utility;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UTFDataFormatException;

/**
 * 小端序读取（DataInput 的小端实现）
 */
public class LittleEndianDataInputStream extends FilterInputStream implements DataInput {

    public LittleEndianDataInputStream(InputStream in) {
        super(in);
    }

    private int readUnsigned() throws IOException {
        int b = in.read();
        // A negative read means end of stream, so a truncated number fails instead of yielding a
        // partial value.
        if (b < 0)
            throw new EOFException();
        return b;
    }

    @Override
    public void readFully(byte[] b) throws IOException {
        readFully(b, 0, b.length);
    }

    @Override
    public void readFully(byte[] b, int off, int len) throws IOException {
        // Loops because read may return fewer bytes than requested.
        while (len > 0) {
            int n = in.read(b, off, len);
            if (n < 0)
                throw new EOFException();
            off += n;
            len -= n;
        }
    }

    @Override
    public int skipBytes(int n) throws IOException {
        // Returns whatever the underlying skip reports, which may be fewer than n.
        return (int) in.skip(n);
    }

    @Override
    public boolean readBoolean() throws IOException {
        return readUnsigned() != 0;
    }

    @Override
    public byte readByte() throws IOException {
        return (byte) readUnsigned();
    }

    @Override
    public int readUnsignedByte() throws IOException {
        return readUnsigned();
    }

    @Override
    public short readShort() throws IOException {
        return (short) readUnsignedShort();
    }

    @Override
    public int readUnsignedShort() throws IOException {
        int b0 = readUnsigned();
        int b1 = readUnsigned();
        // Low byte first; e.g. bytes 0x34 0x12 give 0x1234.
        return b0 | (b1 << 8);
    }

    @Override
    public char readChar() throws IOException {
        return (char) readUnsignedShort();
    }

    @Override
    public int readInt() throws IOException {
        int b0 = readUnsigned();
        int b1 = readUnsigned();
        int b2 = readUnsigned();
        int b3 = readUnsigned();
        // Shifting the fourth byte by 24 sets the sign bit when it is at least 0x80, giving the
        // correct negative int.
        return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
    }

    @Override
    public long readLong() throws IOException {
        // Masking stops sign extension; without it a low word of -1 would set all 32 high bits.
        long lo = readInt() & 0xFFFFFFFFL;
        long hi = readInt() & 0xFFFFFFFFL;
        return lo | (hi << 32);
    }

    @Override
    public float readFloat() throws IOException {
        return Float.intBitsToFloat(readInt());
    }

    @Override
    public double readDouble() throws IOException {
        return Double.longBitsToDouble(readLong());
    }

    /**
     * 读取一行（以 \n 结束，去掉 \r），流结束且无数据时返回 null
     */
    @Override
    public String readLine() throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        boolean any = false;
        // Each byte becomes one char, so bytes outside ASCII are not decoded as UTF-8.
        while ((c = in.read()) >= 0) {
            any = true;
            if (c == '\n')
                break;
            if (c != '\r')
                sb.append((char) c);
        }
        // A blank line returns an empty string; null is returned only when end of stream arrives
        // before any byte.
        return any ? sb.toString() : null;
    }

    /**
     * 长度（小端 2 字节）+ modified UTF-8
     */
    @Override
    public String readUTF() throws UTFDataFormatException {
        try {
            // Reads the little-endian length, then rebuilds the big-endian prefix that
            // DataInputStream.readUTF expects; e.g. prefix bytes 05 00 become 00 05 before
            // decoding.
            int len = readUnsignedShort();
            byte[] data = new byte[len];
            readFully(data);
            byte[] be = new byte[len + 2];
            be[0] = (byte) (len >> 8);
            be[1] = (byte) len;
            System.arraycopy(data, 0, be, 2, len);
            return DataInputStream.readUTF(new DataInputStream(new java.io.ByteArrayInputStream(be)));
        } catch (UTFDataFormatException e) {
            // Format errors pass through as declared; other I/O errors, including EOF, become
            // RuntimeExceptionEx.
            throw e;
        } catch (IOException e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }
}
