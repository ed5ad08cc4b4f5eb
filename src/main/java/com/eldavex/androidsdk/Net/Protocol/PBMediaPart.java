/*
 * Marks a PBMedia payload as a whole frame or as the first, middle or last fragment of a split
 * one; forValue returns null for unrecognized bytes.
 */
package com.eldavex.androidsdk.Net.Protocol;

public enum PBMediaPart {
    Complete(0x00),
    First(0x01),
    Mid(0x02),
    End(0x03);

    private int intValue;
    PBMediaPart(int value)
    {
        intValue = value;
        getMappings().put(value, this);
    }

    private static java.util.HashMap<Integer, PBMediaPart> mappings;
    /**
     * Built on first use because the constructors fill it during class initialization, before any
     * field initializer could run.
     */
    private static synchronized java.util.HashMap<Integer, PBMediaPart> getMappings() {
        if (mappings == null)
            mappings = new java.util.HashMap<>();
        return mappings;
    }

    public int getValue()
    {
        return intValue;
    }

    public static PBMediaPart forValue(int value)
    {
        return getMappings().get(value);
    }
}
