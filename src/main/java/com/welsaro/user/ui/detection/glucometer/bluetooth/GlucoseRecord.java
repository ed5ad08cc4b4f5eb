package com.welsaro.user.ui.detection.glucometer.bluetooth;

import java.util.Calendar;

/**
 * One Glucose Measurement record of the Glucose Profile.
 */
public class GlucoseRecord {
    /** Concentration unit: kg/L. */
    public static final int UNIT_KGPL = 0;
    /** Concentration unit: mol/L. */
    public static final int UNIT_MOLPL = 1;

    public int sequenceNumber;
    public Calendar time;
    /** Time offset in minutes. */
    public int timeOffset;
    /** Concentration in the unit below (mol/L: 0.0056 is 5.6 mmol/L). */
    public float concentration;
    public int unit;
    public int type;
    public int sampleLocation;
    public int status;
}
