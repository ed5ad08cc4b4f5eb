package SolbeMex.Codec.AAC;

public class AACDecoder {
        
        /**
         * Native decoder handle. A value of 0 means not initialised or already closed.
         */
        private long decoder;
        
        /**
         *  Decode the next frame.
         *  @param transportBuffer : 数据源, 传输流
         *  @param transportLength : 数据长度
         *  @param pcmBuffer       : 数据输出, PCM原始流
         *  @return : 输出数据长度
         */
        private native int decode(long decoder, byte[] transportBuffer, int transportLength, byte[] pcmBuffer);
        
        /**
         *  Initialize the decoder instance.
         *  @param type            : 传输类型
         *  @return                : 解码器实例, 0代表失败
         */
        private native long initDecoder(int type);
        
        /**
         *  Closes working instance of decoder.
         */
        private native void uninitDecoder(long decoder);
        
        /**
         *  Decode the next frame.
         *  @param transportBuffer
         *  @param transportLength
         *  @param pcmBuffer
         *  @return : 输出数据长度
         */
        public int decode(byte[] transportBuffer, int transportLength, byte[] pcmBuffer) {
            // Returns 0 without calling native code when there is no decoder, the same value as
            // "no output".
            return this.decoder != 0 ? this.decode(this.decoder, transportBuffer, transportLength, pcmBuffer) : 0;
        }
        
        /**
         *  Initialize the decoder instance.
         *
         *  @param type : source transport format
         */
        public boolean init(TransportType type) {
            // Replaces any previous handle without closing it. Call uninit first when
            // re-initialising.
            this.decoder = this.initDecoder(type.getId());
            return this.decoder != 0;
        }
        
        /**
         *  Closes working instance of decoder.
         */
        public void uninit() {
            synchronized (this) {
                // The field is cleared before the native close, so a second uninit finds 0 and
                // does nothing.
                if (this.decoder != 0) {
                    long current = this.decoder;
                    this.decoder = 0;
                    this.uninitDecoder(current);
                }
            }
        }
        
        static {
            // AACEncoder loads the same library. Repeat loads of one name in the same class loader
            // are ignored.
            System.loadLibrary("axaac");
        }
    }
