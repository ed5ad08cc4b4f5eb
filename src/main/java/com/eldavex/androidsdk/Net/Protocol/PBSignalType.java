/*
 * Numbers the three signal kinds kept in PBSignal.SignalType (request, reply and pushed message);
 * forValue returns null for any other value.
 */
package com.eldavex.androidsdk.Net.Protocol;

/**
 * 请求类型
 */
public enum PBSignalType {
    REQ(0x01),//请求
    ACK(0x02),//答复
    MSG(0x03);//主推

    private int intValue;

    PBSignalType(int value) {
        intValue = value;
        getMappings().put(value, this);
    }

    private static java.util.HashMap<Integer, PBSignalType> mappings;
    /**
     * Lazily built because the constructors, which run during class initialization, fill it before
     * static initializers would run.
     */
    private static synchronized java.util.HashMap<Integer, PBSignalType> getMappings() {
        if (mappings == null)
            mappings = new java.util.HashMap<>();
        return mappings;
    }

    public int getValue() {
        return intValue;
    }

    public static PBSignalType forValue(int value) {
        return getMappings().get(value);
    }
}
