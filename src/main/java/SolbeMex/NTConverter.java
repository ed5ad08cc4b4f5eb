package SolbeMex;

import SolbeMex.Utility.RuntimeExceptionEx;

/**
 * 底层转换器
 */
public class NTConverter {

    /**
     * 加载本地库
     */
    static {
        try {
            System.loadLibrary("axfbjni");
        } catch (Throwable er) {
            RuntimeExceptionEx.GetStackTraceString(er);
            throw RuntimeExceptionEx.Create(er);
        }
    }

    /**
     * 将Byte数组序列转换为Short数组
     *
     * @param src 源
     * @param dst 目的
     */
    private native static void ByteToInt16(byte[] src, short[] dst);

    /**
     * 将Byte数组序列转换为Short数组
     *
     * @param src 源
     * @return 结果
     */
    public static short[] ByteToInt16(byte[] src) {
        //初始化输出
        short[] dst = new short[src.length / 2];
        //进行转换
        ByteToInt16(src, dst);
        //返回结果
        return dst;
    }

    /**
     * 将Byte数组序列转换为Int数组
     *
     * @param src 源
     * @param dst 目的
     */
    private native static void ByteToInt32(byte[] src, int[] dst);

    /**
     * 将Byte数组序列转换为Int数组
     *
     * @param src 源
     * @return 结果
     */
    public static int[] ByteToInt32(byte[] src) {

        //初始化输出
        int[] dst = new int[src.length / 4];
        //进行转换
        ByteToInt32(src, dst);
        //返回结果
        return dst;
    }

    /**
     * 将Byte数组序列转换为Long数组
     *
     * @param src 源
     * @param dst 目的
     */
    private native static void ByteToInt64(byte[] src, long[] dst);

    /**
     * 将Byte数组序列转换为Long数组
     *
     * @param src 源
     * @return 结果
     */
    public static long[] ByteToInt64(byte[] src) {

        //初始化输出
        long[] dst = new long[src.length / 8];
        //进行转换
        ByteToInt64(src, dst);
        //返回结果
        return dst;
    }

    /**
     * 将Short数组序列转换为Byte数组
     *
     * @param src 源
     * @param dst 目的
     */
    private native static void Int16ToByte(short[] src, byte[] dst);

    /**
     * 将Short数组序列转换为Byte数组
     *
     * @param src 源
     * @return 结果
     */
    public static byte[] Int16ToByte(short[] src) {
        //初始化输出
        byte[] dst = new byte[src.length * 2];
        //进行转换
        Int16ToByte(src, dst);
        //返回结果
        return dst;
    }

    /**
     * 将Int数组序列转换为Byte数组
     *
     * @param src 源
     * @param dst 目的
     */
    private native static void Int32ToByte(int[] src, byte[] dst);

    /**
     * 将Int数组序列转换为Byte数组
     *
     * @param src 源
     * @return 结果
     */
    public static byte[] Int32ToByte(int[] src) {
        //初始化输出
        byte[] dst = new byte[src.length * 4];
        //进行转换
        Int32ToByte(src, dst);
        //返回结果

        return dst;
    }

    /**
     * 将Long数组序列转换为Byte数组
     *
     * @param src 源
     * @param dst 目的
     */
    private native static void Int64ToByte(long[] src, byte[] dst);

    /**
     * 将Long数组序列转换为Byte数组
     *
     * @param src 源
     * @return 结果
     */
    public static byte[] Int64ToByte(long[] src) {

        //初始化输出
        byte[] dst = new byte[src.length * 8];
        //进行转换
        Int64ToByte(src, dst);

        //返回结果
        return dst;
    }

    /**
     * 测试方法
     */
    public static void Test() {
        // 8 bytes give 2 ints, 4 shorts and 1 long. Each result converts back to 8 bytes.
        byte[] dst = new byte[]{1, 1, 1, 1, 1, 1, 1, 1};
        int[] i32 = ByteToInt32(dst);
        short[] i16 = ByteToInt16(dst);
        long[] i64 = ByteToInt64(dst);
        Int32ToByte(i32);
        Int16ToByte(i16);
        Int64ToByte(i64);
        ByteToInt32(dst);
    }
}
