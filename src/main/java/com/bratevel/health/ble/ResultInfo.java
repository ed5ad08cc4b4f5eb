package com.bratevel.health.ble;

/**
 * Result of one measurement: systolic and diastolic pressure (mmHg) and pulse (beats/min).
 */
public class ResultInfo {
    public int sbpValue;
    public int dbpValue;
    public int hhValue;
}
