/*
 * Decodes reply packets read from the device and turns each one into at most one IAnalysisData
 * callback. parse requires 0xFA as the first byte, picks the packet kind from the second byte and
 * reads fixed byte positions after it. Packets that are too short, or of an unknown kind, produce
 * no callback. Multi-byte numbers are big-endian, and flags are read through getBit, where bit 0
 * is the least significant. Battery, device and result values get a new object per packet, and the
 * last one is kept in a field.
 */
package com.bratevel.health.ble;

public final class ResponseParser
{
    /**
     * Set by GattConnection.connect; while null, packets are decoded but nothing is reported.
     */
    private IAnalysisData listener;

    /* ===================== 成员属性  ===================== */
    private BatteryInfo batteryInfo;
    private DeviceInfo deviceInfo;
    private ResultInfo resultInfo;

    /**
     * 将byte型转换成16进制字符串
     * @param bArray
     * @param offset
     * @param length
     * @return
     */
    private static String bytesToHex(byte[] bArray, int offset, int length)
    {
        StringBuffer sb = new StringBuffer(length + length + 2);
        String sTemp;
        for (int i = 0; i < length; i++)
        {
            // Masking to 0..255 keeps negative bytes from sign-extending into eight hex digits; a
            // single digit gets a leading 0.
            sTemp = Integer.toHexString(0xFF & bArray[offset + i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(String.format("", sTemp));
        }
        return sb.toString();
    }

    /**
     * 获取字节的Bit值
     * @param  data  字节值
     * @param  index 索引
     * @return
     */
    private static boolean getBit(byte data, int index)
    {
        // Unpacks all eight bits, least significant first, so index 7 is the top bit: 0xC3 gives
        // true at index 7 and 6 and false at index 5. The right shift sign-extends negative bytes,
        // but each bit is read before any copied bit reaches bit 0. An index outside 0..7 throws
        // ArrayIndexOutOfBoundsException.
        boolean[] boolArray = { false, false, false, false, false, false, false, false };
        for (int i = 0; i < 8; i++)
        {
            boolArray[i] = (data & 0x01) == 0x01;
            data = (byte) (data >> 0x01);
        }
        return boolArray[index];
    }

    /**
     * 通知连接状态
     * @param state
     */
    public final void notifyConnectionState(int state)
    {
        if (listener != null)
        {
            listener.getConnetState(state);         
        }
    }

    /**
     * 设置监听器
     * @param listener
     */
    public final void setListener(IAnalysisData listener)
    {
        this.listener = listener;
    }

    /**
     * 解析数据
     * @param data
     */
    public final void parse(byte[] data)
    {
        // Null, one-byte and non-0xFA packets are dropped without a callback.
        if ((data == null) || (data.length < 2)){return;}
        if (((data[0] & 0xFF) != 0xFA)) { return; }
        
        // Masked so command bytes above 0x7F stay positive; cases 32 and 33 are 0x20 and 0x21, and
        // 0x20 is the command byte BleHelper sends to start measuring.
        int cmd = (data[1] & 0xFF);
        
        switch (cmd)
        {
            // 设备信息
            case 1:
                // 余下的16个字节是设备信息
                if ((data == null) || (data.length < 18)){break;}

                // 解析厂商ID
                String vendor = bytesToHex(data, 2, 2);

                // 解析设备类型
                String strDeviceType = Integer.toHexString(data[4] & 0xFF);
                // Parsing the hex string back as base 16 yields the byte as an unsigned decimal
                // string: 0x1A becomes "26".
                strDeviceType = Integer.valueOf(strDeviceType, 16).toString();

                // 解析硬件版本
                String hardWareVersion = Integer.toString(((data[5] & 0xF0) >> 4)) + "."
                        + Integer.toString(data[5] & 0xF);

                // 解析软件版本
                String softWareVersion = Integer.toString(((data[6] & 0xF0) >> 4)) + "."
                        + Integer.toString(data[6] & 0xF);

                // 解析生产日期
                String productDate = Integer.toString(data[7] + 2000) + "-" + Integer.toString(data[8]) + "-"
                        + Integer.toString(data[9]);

                // 解析设备ID
                String strDeviceId = bytesToHex(data, 10, 8);

                // The versions above split one byte into high and low nibble, so 0x12 reads "1.2";
                // the date adds 2000 to byte 7 and prints the month and day bytes without zero
                // padding.
                deviceInfo = new DeviceInfo();
                deviceInfo.setDeviceId(strDeviceId);
                deviceInfo.setDeviceType(strDeviceType);
                deviceInfo.setHardWareVersion(hardWareVersion);
                deviceInfo.setProductDate(productDate);
                deviceInfo.setSoftWareVersion(softWareVersion);
                deviceInfo.setVendor(vendor);

                // 回调设备信息
                if (listener != null)
                {
                    listener.getDeviceInfo(deviceInfo);
                }

                break;
            // 电量数值
            case 2:
            {
                // Only byte 2 is needed.
                if (data.length < 3){break;}
                batteryInfo = new BatteryInfo();

                byte b = data[2];
                batteryInfo.isCharge = false;
                if ((b & 0x80) != 0x00){batteryInfo.isCharge = true;} // 是否正在充电
                // Bit 7 is the charging flag and the low seven bits are the level, capped at 100:
                // 0xE4 gives charging at 100, and 0x7F gives 127, shown as 100.
                byte bTemp = (byte) (b & 0x7f);
                if (bTemp > 100){bTemp = 100;}
                batteryInfo.value = bTemp;

                if (listener != null)
                {
                    listener.getBatteryInfo(batteryInfo);           
                }

                break;
            }
            // 命令时间
            case 6:
            {
                // Bytes 2..5 are read as one big-endian value, so 00 00 01 02 gives 258 before the
                // offset is added.
                if (data.length < 6){break;}
                // 四个字节的时间值加上固定偏移
                int time = ((((data[2] & 0xFF) << 8) + (data[3] & 0xFF) << 8) + (data[4] & 0xFF) << 8)
                        + (data[5] & 0xFF) + 864452745;

                if (listener != null)
                {
                    listener.getCmdTime(time);
                }
                break;
            }
            // 检验
            case 7:
                if ((data == null) || (data.length < 4)){break;}
                // Signed byte; only 0 counts as success.
                int status = data[2];

                if (listener != null)
                {
                    listener.checkCmdOk(status == 0);
                }
                break;
            // 开始/停止
            case 32:
                if (data.length < 4){break;}
                status = data[2];
                int bSignFlag = data[3];
                // Status 0 marks a start reply and any other value a stop reply; both report bit 7
                // of byte 3, the stop reply inverted.
                if (status == 0x00)
                {
                    if (listener != null)
                    {
                        listener.getStartOk(getBit((byte) bSignFlag, 7));                       
                    }
                }
                // 停止应答
                else
                {
                    if (listener != null)
                    {
                        listener.getStopOk(!getBit((byte) bSignFlag, 7));                           
                    }
                }
                break;
            // 压力信息
            case 33:
                if (data.length < 5){break;}
                // Bit 7 set means a plain pressure packet that needs only bytes 3..4; otherwise
                // bit 6 marks a final result and the low six bits carry an error code.
                int flag = data[2];
                // 是否为完成标记
                boolean fisFinishedFlagFlag = getBit((byte) flag, 7);
                // 是否为结果标记
                boolean isResultFlag = getBit((byte) flag, 6);

                // 保存的是 压力信息！！！
                if (fisFinishedFlagFlag)
                {
                    // 高八位压力数据
                    int nPressTemp = ((data[3] & 0xFF) << 8 );
                    // 低八位压力数据
                    nPressTemp += (data[4] & 0xFF);
                    if (listener != null)
                    {
                        listener.getPressValue(nPressTemp);                         
                    }
                }
                // 保存的是 结果信息！！！
                else
                {
                    // Result packets need bytes 5..10: systolic, diastolic and heart rate, two
                    // big-endian bytes each, so 00 78 gives 120. A nonzero error code wins: flag
                    // 0x05 reports error 5 only, flag 0x40 reports the result, and flag 0x00
                    // reports the pressure in bytes 3..4.
                    if (data.length < 11){break;}
                    // 错误码
                    byte errorCode = (byte) (flag & 0x3F);
                    // 高八位收缩压数据
                    int nSBPTemp = (data[5] & 0xFF) << 8;
                    //  低八位收缩压数据
                    nSBPTemp += (data[6] & 0xFF);

                    // 高八位舒张压数据
                    int nDBPTemp = (data[7] & 0xFF) << 8;
                    // 低八位舒张压数据
                    nDBPTemp += (data[8] & 0xFF);

                    // 高八位心率数据
                    int nHHTemp = (data[9] & 0xFF) << 8;
                    // 低八位心率数据
                    nHHTemp += (data[10] & 0xFF);

                    // 如果错误码有具体错误数值的话，就不显示收缩压、舒张压、心率了
                    if (errorCode != 0x00)
                    {
                        if (listener != null)
                        {
                            listener.getErrorCode(errorCode);                               
                        }
                    }
                    // 此包数据是否为结果信息
                    else if (isResultFlag)
                    {
                        // A fresh object per packet means the one handed to the listener is not
                        // changed by later packets.
                        resultInfo = new ResultInfo();
                        resultInfo.sbpValue = nSBPTemp;
                        resultInfo.dbpValue = nDBPTemp;
                        resultInfo.hhValue = nHHTemp;

                        if (listener != null)
                        {
                            listener.getResult(resultInfo);                         
                        }
                    }
                    else
                    {
                        // 高八位实时压力数据
                        int nPressTemp2 = ((data[3] & 0xFF) << 8);
                        // 低八位实时压力数据
                        nPressTemp2 += (data[4] & 0xFF);

                        if (listener != null)
                        {
                            listener.getPressValue(nPressTemp2);                            
                        }
                    }
                }
                break;
        }
    }
}
