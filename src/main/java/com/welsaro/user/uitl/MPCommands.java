package com.welsaro.user.uitl;

/**
 * Commands sent to the multi-parameter monitor over its serial link. They use the monitor's own
 * frame format (as PacketParser reads it): 55 AA, length L (the frame is L + 2 bytes long), the
 * command byte, the data, and a check byte that is the inverted sum of the bytes from L up to the
 * data. Command 02 with data 01 starts a blood-pressure measurement, with data 00 stops it.
 */
public class MPCommands {

    /** 开始测量血压 */
    public static final byte[] BP_START = {0x55, (byte) 0xAA, 0x04, 0x02, 0x01, (byte) 0xF8};

    /** 停止测量血压 */
    public static final byte[] BP_STOP = {0x55, (byte) 0xAA, 0x04, 0x02, 0x00, (byte) 0xF9};
}
