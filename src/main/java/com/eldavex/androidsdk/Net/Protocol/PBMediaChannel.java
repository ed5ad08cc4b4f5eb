/*
 * Maps each media channel to the byte stored first in a PBMedia body; forValue turns a read byte
 * back into a constant, or null when unknown.
 */
package com.eldavex.androidsdk.Net.Protocol;

public enum PBMediaChannel {
    Live(0x01),//直播
    Call(0x02);//音频对讲

    private int intValue;
    PBMediaChannel(int value)
    {
        intValue = value;
        getMappings().put(value, this);
    }

    private static java.util.HashMap<Integer, PBMediaChannel> mappings;
    /**
     * Created lazily because each constant registers from its constructor during class
     * initialization, before a static field initializer would run.
     */
    private static synchronized java.util.HashMap<Integer, PBMediaChannel> getMappings() {
        if (mappings == null)
            mappings = new java.util.HashMap<>();
        return mappings;
    }

    public int getValue()
    {
        return intValue;
    }

    public static PBMediaChannel forValue(int value)
    {
        return getMappings().get(value);
    }
}
