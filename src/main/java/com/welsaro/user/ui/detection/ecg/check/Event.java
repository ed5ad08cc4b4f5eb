/*
 * Empty marker type received by the activity's EventBus onEvent method.
 */
package com.welsaro.user.ui.detection.ecg.check;

public class Event {

}
