/*
 * Implements DataOutput and writes multi-byte numbers least significant byte first into a wrapped
 * OutputStream. It mirrors LittleEndianDataInputStream, and ByteObj.getBytes encodes its fields
 * through it.
 */
package SolbeMex.Utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UTFDataFormatException;

/**
 * 小端序写入（DataOutput 的小端实现）
 */
public class LittleEndianDataOutputStream extends FilterOutputStream implements DataOutput {

    public LittleEndianDataOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        // Passes the array straight to the wrapped stream instead of FilterOutputStream's
        // byte-by-byte default.
        out.write(b, off, len);
    }

    @Override
    public void writeBoolean(boolean v) throws IOException {
        out.write(v ? 1 : 0);
    }

    @Override
    public void writeByte(int v) throws IOException {
        out.write(v);
    }

    @Override
    public void writeShort(int v) throws IOException {
        // Low byte first; e.g. 0x1234 writes 0x34 then 0x12.
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
    }

    @Override
    public void writeChar(int v) throws IOException {
        writeShort(v);
    }

    @Override
    public void writeInt(int v) throws IOException {
        out.write(v & 0xFF);
        out.write((v >> 8) & 0xFF);
        out.write((v >> 16) & 0xFF);
        out.write((v >> 24) & 0xFF);
    }

    @Override
    public void writeLong(long v) throws IOException {
        // The low 32 bits go first, then the high 32 bits.
        writeInt((int) v);
        writeInt((int) (v >> 32));
    }

    @Override
    public void writeFloat(float v) throws IOException {
        writeInt(Float.floatToIntBits(v));
    }

    @Override
    public void writeDouble(double v) throws IOException {
        writeLong(Double.doubleToLongBits(v));
    }

    @Override
    public void writeBytes(String s) throws IOException {
        // Keeps only the low 8 bits of each char.
        for (int i = 0; i < s.length(); i++)
            out.write((byte) s.charAt(i));
    }

    @Override
    public void writeChars(String s) throws IOException {
        for (int i = 0; i < s.length(); i++)
            writeChar(s.charAt(i));
    }

    /**
     * 长度（小端 2 字节）+ modified UTF-8
     */
    @Override
    public void writeUTF(String s) throws UTFDataFormatException {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            // DataOutputStream produces modified UTF-8 with a big-endian length; that length is
            // rewritten little-endian and the remaining bytes are copied. An encoding over 65535
            // bytes throws UTFDataFormatException, which is rethrown.
            new DataOutputStream(bo).writeUTF(s);
            byte[] be = bo.toByteArray();
            writeShort(be.length - 2);
            out.write(be, 2, be.length - 2);
        } catch (UTFDataFormatException e) {
            throw e;
        } catch (IOException e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }
}
