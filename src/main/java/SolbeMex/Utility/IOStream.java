/*
 * In-memory FIFO byte buffer: Write appends into a growable array, and Read removes bytes from the
 * front, with _start and _size marking the unread region. Every method synchronizes on the
 * instance.
 */
package SolbeMex.Utility;

/**
 * 内存中的先进先出字节流：Write 追加，Read 从头取出
 */
public class IOStream {
    private byte[] _buf = new byte[4096];
    private int _start = 0;
    private int _size = 0;
    /**
     * Counts every byte ever written; Read and Close do not reduce it.
     */
    private long _length = 0;

    public synchronized void Write(byte[] data) {
        if (data == null || data.length == 0)
            return;
        // When new data does not fit after the tail, the unread bytes move to the front, and the
        // array grows (at least doubling) only if unread plus new bytes exceed its capacity; e.g.
        // capacity 4096 with 100 unread bytes at offset 4000 and 200 new bytes compacts in place.
        if (_start + _size + data.length > _buf.length) {
            byte[] nb = _buf;
            if (_size + data.length > _buf.length)
                nb = new byte[Math.max(_buf.length * 2, _size + data.length)];
            System.arraycopy(_buf, _start, nb, 0, _size);
            _buf = nb;
            _start = 0;
        }
        System.arraycopy(data, 0, _buf, _start + _size, data.length);
        _size += data.length;
        _length += data.length;
    }

    /**
     * 取出至多 length 个字节
     */
    public synchronized byte[] Read(int length) {
        // Returns fewer bytes, possibly an empty array, when less is buffered.
        int n = Math.min(length, _size);
        byte[] r = new byte[n];
        System.arraycopy(_buf, _start, r, 0, n);
        _start += n;
        _size -= n;
        // Rewinding an empty buffer to offset 0 leaves the most room for the next Write without
        // copying.
        if (_size == 0)
            _start = 0;
        return r;
    }

    /** 当前可读字节数 */
    public synchronized int Size() {
        return _size;
    }

    /** 自创建以来写入的总字节数 */
    public synchronized long Length() {
        return _length;
    }

    /** 丢弃未读数据 */
    public synchronized void Close() {
        _start = 0;
        _size = 0;
    }
}
