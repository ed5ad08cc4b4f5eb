/*
 * Maps live-streaming states to integer codes and back through a map that each constant fills
 * while it is constructed.
 */
package com.eldavex.androidsdk.Model;

import java.util.HashMap;

public enum LiveStatus
{
    // 未知
    Unknow(-1),

    // 空闲
    Idle(0),

    // 推流开始
    Publishing(1),

    //推流停止
    Closing(4);

    private int intValue;
    private static HashMap<Integer, LiveStatus> mappings;

    /**
     * Created on first use because the constants are built before static initializers run.
     */
    private static synchronized HashMap<Integer, LiveStatus> getMappings() {
        if (mappings == null) {
            mappings = new HashMap();
        }
        return mappings;
    }

    private LiveStatus(int value) {
        intValue = value;
        LiveStatus.getMappings().put(value, this);
    }

    public int getValue() {
        return intValue;
    }

    /**
     * Unmapped codes, such as 2, return null.
     */
    public static LiveStatus forValue(int value) {
        return getMappings().get(value);
    }

}
