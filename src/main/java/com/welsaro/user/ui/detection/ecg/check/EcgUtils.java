/*
 * Encodes device commands as escaped hex-text frames and decodes 4-byte sample packets into six
 * ECG leads. ECGOperationCode holds each command's op code and info bytes as hex text.
 * buildCommand adds a MAC and an XOR checksum and escapes the result. decodePacket and scaleSample
 * turn received packets into drawing values.
 */
package com.welsaro.user.ui.detection.ecg.check;

import android.text.TextUtils;

import com.welsaro.user.uitl.CommonUtil;

public class EcgUtils {

    /**
     * Scales a lead value for drawing and truncates toward zero: 328 gives 40, and -1024 gives
     * -124.
     */
    public static int scaleSample(int v) {
        return (int) ((double) v / 328 * 40);
    }

    /**
     * Each constant holds a hex op code and space-separated info bytes; the last four share op
     * code 04. timeCode's info is computed once, when the enum is initialised, from the clock at
     * that moment.
     */
    enum ECGOperationCode {
        connectCheckCode("01", "00 0c 00 00"),
        timeCode("02",CommonUtil.toHexTimestamp(System.currentTimeMillis())),
        batteryCode("03",""),
        startCheckMin("04","02 01 4B 00 00 00 00 00 00 00"),
        startCheckDay("04","03 01 8F 51 01 00 00 00 00 00"),
        stopCheck("04","02 02 00 00 00 00 00 00 00 00"),
        distoryBuleTooth("04","02 04 00 00 00 00 00 00 00 00");

        private String operationCode;

        private String infoCode;

        ECGOperationCode(String operationCode, String infoCode){
            this.operationCode = operationCode;
            this.infoCode = infoCode;
        }

        public String getOperationCode(){
            return this.operationCode;
        }
        public String getInfoCode(){
            return this.infoCode;
        }

        /**
         * The setters change the shared enum constant for the whole process.
         */
        public void setInfoCode(String info){
             this.infoCode = info;
        }
        public void setOperationCode(String oper){
             this.operationCode = oper;
        }
    }

    public static String defaultHeader="18 01 12 14";
    /**
     * 构建发送指令
     * **/
    public static String buildCommand(String mac ,ECGOperationCode code){
        StringBuffer sb = new StringBuffer();
        String operationCode = code.getOperationCode();
        String infoCode = code.getInfoCode();
        sb.append(operationCode + " ");
        String[] macArray = mac.split(" ");
        int hex = Integer.parseInt(""+operationCode,16);
        for (int i = 0; i < macArray.length; i++) {
            if(operationCode.equals("01")){
                sb.append(macArray[i]+" ");
            }
            hex ^= Integer.parseInt(""+macArray[i],16);
        }
        if(!TextUtils.isEmpty(infoCode)){
            String[] infoCodearr = infoCode.split(" ");
            for (int i = 0; i < infoCodearr.length; i++) {
                sb.append(infoCodearr[i]+" ");
                hex ^= Integer.parseInt(""+infoCodearr[i],16);
            }
        }
        sb.append(Integer.toHexString(hex).toUpperCase() +" ");
        sb = new StringBuffer().append("FF ").append(sb.toString().replace("FD", "FD 5D").replace("FF", "FD 5F")).append("FF");


        return sb.toString();
    }


    /**
     * 心电数据解析算法
     *
     * @param buffer 数据缓冲区
     * @param start  开始位置
     * @param length 数据长度（一般为 4 bytes）
     * @return 解析成功返回一个short数组，包括 I/II/III/VR/VL/VF 六个要素
     */
    public static short[] decodePacket(byte[] buffer, int start, int length) {
        short[] result = null;
        // Returns null unless the first byte has its high bit set and length bytes fit from start.
        // buffer[start] is read before that check, so start must be a valid index.
        if (((buffer[start] & 0x80) != 0) && (start + length <= buffer.length)) {
            result = new short[6];
            // The low three bits of the first byte supply the top bit of each of the next three
            // bytes.
            int byte1 = ((buffer[start] & 0x01) << 7 | buffer[1 + start]) & 0xFF;
            int byte2 = ((buffer[start] & 0x02) << 6 | buffer[2 + start]) & 0xFF;
            int byte3 = ((buffer[start] & 0x04) << 5 | buffer[3 + start]) & 0xFF;
            // Two 12-bit leads, centred by subtracting 2048; the other four are derived from them.
            // E.g. 0x80 0x40 0x08 0x00 gives leadI -1024 and leadII 0.
            short leadI = (short) ((byte1 << 4) + ((byte2 & 0xF0) >> 4) - 2048);
            short leadII = (short) (((byte2 & 0x0F) << 8) + byte3 - 2048);
            // Derived leads: III = II - I, aVR = -(I+II)/2, aVL = I - II/2, aVF = II - I/2, each
            // truncated to short.
            short leadIII = (short) (leadII - leadI);
            short vr = (short) ((-leadI - leadII) * 0.5D);
            short vl = (short) (leadI - leadII * 0.5D);
            short vf = (short) (leadII - leadI * 0.5D);
            result[0] = leadI;
            result[1] = leadII;
            result[2] = leadIII;
            result[3] = vr;
            result[4] = vl;
            result[5] = vf;
        }
        return result;
    }



}
