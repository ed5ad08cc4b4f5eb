package com.bratevel.health.ble;

/**
 * Battery state reported by the cuff: level in percent (0-100) and whether it is charging.
 */
public class BatteryInfo {
    public boolean isCharge;
    public int value;
}
