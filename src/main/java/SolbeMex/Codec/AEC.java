/*
 * Loads two native libraries once, when the class initializes, then runs Test, which calls native
 * Init twice; Cancellation hands its three byte arrays to native code. Exceptions from loading or
 * Init go to RuntimeExceptionEx.GetStackTraceString.
 */
package SolbeMex.Codec;

import SolbeMex.Utility.RuntimeExceptionEx;

/**
 * AEC算法包装器
 */
public class AEC {

    ////////////////////////
    ////// 构造器 //////
    ////////////////////////

    static {
        try {
            System.loadLibrary("viewcaecso");
            System.loadLibrary("axaec");
        } catch (Exception er) {
            RuntimeExceptionEx.GetStackTraceString(er);
            RuntimeExceptionEx.GetStackTraceString(er);
        }
        // Must follow the loads, since native methods resolve only against libraries already
        // loaded.
        AEC.Test();
    }

    ////////////////////////
    ////// 静态方法 //////
    ////////////////////////

    /**
     * AEC回消
     *
     * @param input   输入语音
     * @param farEnd  远端信号
     * @param nearEnd 输出语音
     */
    public native static int Cancellation(byte[] input, byte[] farEnd, byte[] nearEnd);

    /**
     * 测试是否加载本地静态库成功
     * 由静态构造器进行调用测试
     */
    public native static int Init();

    /**
     * 测试方法
     */
    public static void Test() {
        try {
            // Init's return value is ignored on both calls.
            for (int i = 0; i < 2; i++) {
                AEC.Init();
            }
        } catch (Exception er) {
            RuntimeExceptionEx.GetStackTraceString(er);
            RuntimeExceptionEx.GetStackTraceString(er);
        }
    }
}
