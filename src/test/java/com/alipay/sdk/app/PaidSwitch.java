package com.alipay.sdk.app;

/** The tests' only way to set the billing stand-in PayTask to paid (its switch is package-private). */
public class PaidSwitch {
    public static void set(boolean paid) {
        PayTask.paidForTest = paid;
    }
}
