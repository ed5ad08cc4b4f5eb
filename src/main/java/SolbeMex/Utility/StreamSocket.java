/*
 * A Socket subclass that adds DataInput and DataOutput methods, each forwarding to LittleEndian
 * stream wrappers over its own streams. The wrappers are created only when connect succeeds, so no
 * read or write may come before a connect. Connecting by address and port, and closing, turn
 * checked exceptions into unchecked ones through RuntimeExceptionEx; the endpoint overload still
 * throws IOException.
 */
package SolbeMex.Utility;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UTFDataFormatException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

/**
 * 增强socket类
 *
 * @description 可以直接使用的sock类，增强读写。异常中断，初始化。
 */
public class StreamSocket extends Socket implements DataInput, DataOutput {
    /**
     * Null until connect succeeds; every read, write and available call needs them set.
     */
    private LittleEndianDataInputStream _di = null;
    private LittleEndianDataOutputStream _do = null;

    public StreamSocket() {
        super();
        try {
            // Both buffers are set to 4 KB before any connect, so they apply from the first
            // connection.
            this.setReceiveBufferSize(4 * 1024);
            this.setSendBufferSize(4 * 1024);
        } catch (Exception e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }

    /**
     * Bytes that can be read without blocking, as reported by the input wrapper; fails before
     * connect because the wrapper is still null.
     */
    public int available() throws IOException {
        return _di.available();
    }

    @Override
    public void close() {
        try {
            // Wrapped so close can be called without handling IOException.
            super.close();
        } catch (Exception e) {
            throw RuntimeExceptionEx.Create(e);
        }
    }


    /**
     * 连接到远程机
     *
     * @param address IP地址
     * @param port    端口
     */
    public void connect(String address, int port) {
        // Uses a fixed 15000 ms (15 second) connect timeout.
        connect(address, port, 15000);
    }

    /**
     * 连接到远程机
     *
     * @param address IP地址
     * @param port    端口
     * @param timeout 超时时间
     */
    public void connect(String address, int port, int timeout) {
        try {
            // Host name resolution happens here; any failure, including a connect timeout, is
            // rethrown unchecked.
            SocketAddress saddr = new InetSocketAddress(address, port);
            connect(saddr, timeout);
        } catch (Exception e) {
            RuntimeExceptionEx.GetStackTraceString(e);
            throw RuntimeExceptionEx.Create(e);
        }
    }

    /**
     * 连接到远程机
     *
     * @param endpoint 终结点
     * @param timeout  超时时间
     * @throws IOException
     */
    @Override
    public void connect(SocketAddress endpoint, int timeout) throws IOException {
        // The wrappers are built only after the base connect returns, so a failed connect leaves
        // them as they were.
        super.connect(endpoint, timeout);
        _di = new LittleEndianDataInputStream(this.getInputStream());
        _do = new LittleEndianDataOutputStream(this.getOutputStream());
    }

    /**
     * 写刷新
     */
    public void flush() throws IOException {
        // Only the output side needs this; call it after a complete write sequence so bytes held
        // in the wrapper reach the socket stream.
        this._do.flush();
    }

    public boolean readBoolean() throws IOException {
        return _di.readBoolean();
    }

    public byte readByte() throws IOException {
        return _di.readByte();
    }

    public char readChar() throws IOException {
        return _di.readChar();
    }

    public double readDouble() throws IOException {
        return _di.readDouble();
    }

    public float readFloat() throws IOException {
        return _di.readFloat();
    }

    public void readFully(byte[] b) throws IOException {
        _di.readFully(b);
    }

    public void readFully(byte[] b, int off, int len) throws IOException {
        _di.readFully(b, off, len);
    }

    /**
     * 完整读取指定数量的字节
     *
     * @param size 字节数
     * @return 读取到的字节
     * @throws IOException
     */
    public byte[] readFully(int size) throws IOException {
        // Blocks until the buffer is filled; size 0 gives an empty array, and a negative size
        // throws NegativeArraySizeException.
        byte[] b = new byte[size];
        this.readFully(b);
        return b;
    }

    public int readInt() throws IOException {
        return _di.readInt();
    }

    public String readLine() throws IOException {
        return _di.readLine();
    }

    public long readLong() throws IOException {
        return _di.readLong();
    }

    public short readShort() throws IOException {
        return _di.readShort();
    }

    public String readUTF() throws UTFDataFormatException {
        return _di.readUTF();
    }

    public int readUnsignedByte() throws IOException {
        return _di.readUnsignedByte();
    }

    public int readUnsignedShort() throws IOException {
        return _di.readUnsignedShort();
    }

    public int skipBytes(int n) throws IOException {
        // Per the DataInput contract this may skip fewer than n bytes; the return value gives how
        // many.
        return _di.skipBytes(n);
    }

    public void write(int b) throws IOException {
        _do.write(b);
    }

    public void write(byte[] b) throws IOException {
        _do.write(b);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        _do.write(b, off, len);
    }

    public void writeBoolean(boolean v) throws IOException {
        _do.writeBoolean(v);
    }

    public void writeByte(int v) throws IOException {
        _do.writeByte(v);
    }

    public void writeBytes(String s) throws IOException {
        _do.writeBytes(s);
    }

    public void writeChar(int v) throws IOException {
        _do.writeChar(v);
    }

    public void writeChars(String s) throws IOException {
        _do.writeChars(s);
    }

    public void writeDouble(double v) throws IOException {
        _do.writeDouble(v);
    }

    public void writeFloat(float v) throws IOException {
        _do.writeFloat(v);
    }

    public void writeInt(int v) throws IOException {
        _do.writeInt(v);
    }

    public void writeLong(long v) throws IOException {
        _do.writeLong(v);
    }

    public void writeShort(int v) throws IOException {
        _do.writeShort(v);
    }

    public void writeUTF(String s) throws UTFDataFormatException {
        _do.writeUTF(s);
    }

}
