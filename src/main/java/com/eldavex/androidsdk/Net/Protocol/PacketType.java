/*
 * Numbers the two packet kinds written as a Packet's second header byte; forValue returns null for
 * any other value.
 */
package com.eldavex.androidsdk.Net.Protocol;

/**
 * 数据包类型
 */
public enum PacketType {
    Signal(0x01),//信号
    Media(0x02);//流媒体

    private int intValue;
    PacketType(int value)
    {
        intValue = value;
        getMappings().put(value, this);
    }

    private static java.util.HashMap<Integer, PacketType> mappings;
    /**
     * Built lazily because each constant registers from its constructor, before static
     * initializers would run.
     */
    private static synchronized java.util.HashMap<Integer, PacketType> getMappings() {
        if (mappings == null)
            mappings = new java.util.HashMap<>();
        return mappings;
    }

    public int getValue()
    {
        return intValue;
    }

    public static PacketType forValue(int value)
    {
        return getMappings().get(value);
    }
}
