package SolbeMex.Codec.AAC;

public class AACEncoder {
        
        /**
         * Native encoder handle. A value of 0 means not initialised or already closed.
         */
        private long encoder = 0;
        
        /**
         *  PCM编码为AAC
         *  @param encoder
         *  @param pcm             : PCM字节数组
         *  @param samplesCount    : 采样字节数量
         *  @param buffer          : 输出字节数组
         *  @return                : 输出数据长度
         */
        private native int encode(long encoder, byte[] pcm, int samplesCount, byte[] buffer);
        
        /**
         *  输入帧所需的样本字节数量
         *  由于AAC每次必须输入一定数量的数据，
         *  因此在将数据输入到编码器之前，必须分区音频数据。
         *  @param encoder
         *  @return                : 返回帧所需的样本字节数量
         */
        private native int getFrameByteCount(long encoder);
        
        /**
         *  初始化编码器
         *  @param audioObjectType : 声音质量
         *  @param sampleRate      : 采样率
         *  @param channelCount    : 声道数量
         *  @param bitrate         : 码率
         *  @param transportType   : 传输类型
         *  @return                : 编码器实例
         */
        private native long initEncoder(int audioObjectType, int sampleRate, int channelCount, int bitrate, int transportType);
        
        /**
         *  关闭编码器
         *  @param encoder
         */
        private native void uninitEncoder(long encoder);
        
        /**
         *  PCM编码为AAC
         *  @param pcm             : PCM字节数组
         *  @param samplesCount    : 采样字节数量
         *  @param buffer          : 输出字节数组
         *  @return                : 输出数据长度
         */
        public int encode(byte[] pcm, int samplesCount, byte[] buffer) {
            // Returns 0 without calling native code when there is no encoder.
            return this.encoder != 0 ? this.encode(this.encoder, pcm, samplesCount, buffer) : 0;
        }
        
        /**
         *  输入帧所需的样本字节数量
         *  @return                : 返回帧所需的样本字节数量
         */
        public int getFrameByteCount() {
            // Unlike encode, this does not check for a zero handle before the native call.
            return this.getFrameByteCount(this.encoder);
        }
        
        /**
         *  初始化编码器
         *  @param audioObjectType : 声音质量
         *  @param sampleRate      : 采样率
         *  @param channelCount    : 声道数量
         *  @param bitrate         : 码率
         *  @param transportType   : 传输类型
         *  @return                : 是否成功
         */
        public boolean init(AudioObjectType audioObjectType, int sampleRate, int channelCount, int bitrate, TransportType transportType) {
            // Enums are passed by their numeric ids. A 0 result leaves the encoder marked as
            // unavailable.
            this.encoder = this.initEncoder(audioObjectType.getId(), sampleRate, channelCount, bitrate, transportType.getId());
            return this.encoder != 0;
        }
        
        /**
         *  关闭编码器
         */
        public void uninit() {
            synchronized (this) {
                // Only a non-zero handle is closed. The field is cleared first, so repeated calls
                // do nothing.
                if (this.encoder != 0) {
                    long current = this.encoder;
                    this.encoder = 0;
                    this.uninitEncoder(current);
                }
            }
        }
        
        static {
            System.loadLibrary("axaac");
        }
    }
