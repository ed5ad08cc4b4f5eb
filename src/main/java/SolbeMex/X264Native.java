package SolbeMex;

import SolbeMex.Model.ByteObj;
import SolbeMex.Model.ByteObjMember;
import SolbeMex.Utility.IDisposable;
import SolbeMex.Utility.RuntimeExceptionEx;

import com.eldavex.androidsdk.Codec.Cfg.VideoEncodeCfg;

/**
 * X264包装类
 */
public class X264Native implements IDisposable {

    ////////////////////////////
    ////////  静态方法  ////////
    ////////////////////////////

    /**
     * 测试方法
     */
    public static void Test() {

        X264Native xn = null;
        try {
            // Arguments are width, height, frame rate and bitrate, in that order.
            X264Params p = new X264Params(320, 240, 10, 512);
            xn = new X264Native(p);
            xn.Init();
            // Frame buffer sized width*height*3/2, so 320*240*3/2 = 115200 bytes.
            byte[] src = new byte[320 * 240 * 3 / 2];
            xn.Encode(src);
        } catch (Throwable e) {
            RuntimeExceptionEx.GetStackTraceString(e);
            RuntimeExceptionEx.GetStackTraceString(e);
        } finally {
            if (xn != null) {
                xn.Dispose();
            }
        }
    }

    ////////////////////////
    ////////  构造器  ////////
    ////////////////////////

    /**
     * 加载本地库
     */
    static {
        // Only Exception is caught. An UnsatisfiedLinkError is an Error, so it still escapes and
        // fails class initialisation.
        try {
            System.loadLibrary("x264_android");
        } catch (Exception er) {
            RuntimeExceptionEx.GetStackTraceString(er);
            RuntimeExceptionEx.GetStackTraceString(er);
        }
    }

    //////////////////
    ////// 字段 //////
    //////////////////

    /**
     * 对象引用
     */
    private int obj = -1;

    /**
     * 内部输出缓冲区
     */
    private byte[] _outBuf = null;


    /**
     * 编码配置
     */
    private VideoEncodeCfg _cfg = null;

    ////////////////////////
    ////// 对象初始化 //////
    ////////////////////////

    /**
     * 构造器
     *
     * @param p 参数
     */
    public X264Native(X264Params p) {
        //初始化对象引用
        obj = New(p.getBytes());
        //设置编码配置
        _cfg = new VideoEncodeCfg();
        _cfg.SetEncoder("H264");
        //初始化内部缓冲区
        _outBuf = new byte[p.width * p.height * 4];
    }

    ////////////////////////
    ////// 公共方法 //////
    ///////////////////////

    /**
     * 降级比特率级别
     */
    public void DeclineBitrateLevel() {
        this.DeclineBitrateLevel(this.obj);
    }

    /**
     * 释放本对象所占有的, 包括非托管资源在内的所有资源
     */
    @Override
    public void Dispose() {
        // Passes the handle once and then clears obj, so finalize does not pass it again.
        if (this.obj != -1) {
            this.Release(this.obj);
            this.obj = -1;
        }
    }

    /**
     * 编码
     *
     * @param src 源
     * @return 编码后的数据, 无输出时返回null
     */
    public byte[] Encode(byte[] src) {

        //调用unmanage方法
        int length = this.Encode(this.obj, src, src.length, this._outBuf);
        //结果
        byte[] result;
        //判断长度
        if (length <= 0) {
            result = null;
        } else {
            //初始化结果
            result = new byte[length];
            //复制字节
            System.arraycopy(this._outBuf, 0, result, 0, length);
        }
        //如果小于等于0, 则返回null
        //否则返回有效数据段
        return result;
    }

    /**
     * 强制生成关键帧
     */
    public void ForceIDRFrame() {
        this.ForceIDRFrame(this.obj);
    }

    /**
     * 初始化
     *
     * @return 是否成功
     */
    public boolean Init() {
        return this.Init(this.obj);
    }

    /**
     * 是关键帧
     *
     * @return 是返回真, 否则返回假
     */
    public boolean IsKeyFrame() {
        return this.IsKeyFrame(this.obj);
    }

    /**
     * 设置BR
     *
     * @param value 新值
     */
    public void SetBR(int value) {
        this.SetBR(this.obj, value);
    }

    /**
     * 设置最低的比特率级别
     */
    public void SetLeastBitrateLevel() {
        this.SetLeastBitrateLevel(this.obj);
    }

    /**
     * 设置QP
     *
     * @param value 新值
     */
    public void SetQP(int value) {
        this.SetQP(this.obj, value);
    }

    /**
     * 设置RF
     *
     * @param value 新值
     */
    public void SetRF(int value) {
        this.SetRF(this.obj, value);
    }

    /**
     * 升级比特率级别
     */
    public void UpgradeBitrateLevel() {
        this.UpgradeBitrateLevel(this.obj);
    }

    /**
     * 析构方法
     *
     * @throws Throwable 异常
     */
    @Override
    protected void finalize() throws Throwable {
        // Runs only when the garbage collector finalises this instance. It uses whatever handle
        // obj holds at that time.
        this.Dispose();
        super.finalize();
    }

    //////////////////////
    ////// 内部方法 //////
    /////////////////////

    /**
     * 降级比特率级别
     *
     * @param ptr 引用
     */
    private native void DeclineBitrateLevel(int ptr);

    /**
     * 编码
     *
     * @param ptr    引用
     * @param data   数据体
     * @param length 长度
     * @param result 输出缓冲区
     * @return 输出数据长度
     */
    private native int Encode(int ptr, byte[] data, int length, byte[] result);

    /**
     * 强制生成关键帧
     *
     * @param ptr 引用
     */
    private native void ForceIDRFrame(int ptr);

    /**
     * 初始化
     *
     * @param ptr 引用
     * @return 是否成功
     */
    private native boolean Init(int ptr);

    /**
     * 是关键帧
     *
     * @param ptr 引用
     * @return 是返回真, 否则返回假
     */
    private native boolean IsKeyFrame(int ptr);

    /**
     * 初始化方法
     *
     * @param data 非托管数据
     * @return 对象的索引
     */
    private native static int New(byte[] data);

    /**
     * 释放本对象所占有的, 包括非托管资源在内的所有资源
     *
     * @param ptr 引用
     * @return 是否成功
     */
    private native boolean Release(int ptr);

    /**
     * 设置BR
     *
     * @param ptr   引用
     * @param value 新值
     */
    private native void SetBR(int ptr, int value);

    /**
     * 设置最低的比特率级别
     *
     * @param ptr 引用
     */
    private native void SetLeastBitrateLevel(int ptr);

    /**
     * 设置QP
     *
     * @param ptr   引用
     * @param value 新值
     */
    private native void SetQP(int ptr, int value);

    /**
     * 设置RF
     *
     * @param ptr   引用
     * @param value 新值
     */
    private native void SetRF(int ptr, int value);

    /**
     * 升级比特率级别
     *
     * @param ptr 引用
     */
    private native void UpgradeBitrateLevel(int ptr);

    //////////////////
    ////// 嵌套 //////
    //////////////////

    /**
     * 参数
     */
    public static class X264Params extends ByteObj {

        /**
         * 构造器
         *
         * @param w 宽度
         * @param h 高度
         * @param f 帧率
         * @param b 比特率
         */
        public X264Params(int w, int h, int f, int b) {
            // getSize returns 56, which is 14 int fields at 4 bytes each. Adding or removing a
            // ByteObjMember field here means updating that size.
            this.width = w;
            this.height = h;
            this.fps = f;
            this.bitrate = b;
            this.pix = 0;
            this.method = 0;
            // Both key-frame bounds equal fps, so with fps 10 both are 10 frames.
            this.key_frame_max = this.fps * 1;
            this.key_frame_min = this.fps;
            this.threads = 1;
            this.level_idc = 30;
            this.profile = 0;
            this.zerolatency = 0;
            this.rf_constant = 25;
            this.rf_constant_max = 45;
        }

        /**
         * 宽度
         */
        @ByteObjMember(index = 10)
        public int width;
        /**
         * 高度
         */
        @ByteObjMember(index = 20)
        public int height;
        /**
         * 帧率
         */
        @ByteObjMember(index = 30)
        public int fps;
        /**
         * 比特率
         */
        @ByteObjMember(index = 40)
        public int bitrate;
        /**
         * 像素格式
         */
        @ByteObjMember(index = 50)
        public int pix;
        /**
         * 方法
         */
        @ByteObjMember(index = 60)
        public int method;
        /**
         * 最大关键帧间隔
         */
        @ByteObjMember(index = 70)
        public int key_frame_max;
        /**
         * 最小关键帧间隔
         */
        @ByteObjMember(index = 80)
        public int key_frame_min;
        /**
         * 线程数量
         */
        @ByteObjMember(index = 90)
        public int threads;
        /**
         * 视频等级
         */
        @ByteObjMember(index = 100)
        public int level_idc;
        /**
         * 配置方案
         */
        @ByteObjMember(index = 110)
        public int profile;
        /**
         * 是否使用零延迟
         */
        @ByteObjMember(index = 120)
        public int zerolatency;
        /**
         * RF常量
         */
        @ByteObjMember(index = 130)
        public int rf_constant;
        /**
         * RF最大值
         */
        @ByteObjMember(index = 140)
        public int rf_constant_max;

        /**
         * 获取字节长度
         *
         * @return 字节长度
         */
        @Override
        public int getSize() {
            //数据长度
            int size = 56;
            //返回结果
            return size;

        }
    }
}
