/*
 * Contract for objects that convert to and from a byte array, as ByteObj implements it.
 */
package SolbeMex.Model;

/**
 * 可表示为字节数组的对象
 */
public interface IByteObj {
    byte[] getBytes();

    /** 字节长度，-1 表示变长 */
    int getSize();

    void setBytes(byte[] value);
}
