/*
 * Serializable message that carries a heart-rate reading and a device MAC address on top of the
 * fields inherited from AbstractBaseMessage.
 */
package com.welsaro.chatlib;

import java.io.Serializable;

public class PushMessage extends AbstractBaseMessage implements Serializable {

	/**
	 * Keeps serialized forms compatible while this field layout stays the same.
	 */
	private static final long serialVersionUID = 6642678086415407398L;

	private int heartRate;
	private String macAddress; 
	public int getHeartRate() {
		return heartRate;
	}
	public String getMacAddress() {
		return macAddress;
	}
	public void setHeartRate(int heartRate) {
		this.heartRate = heartRate;
	}
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}
	
}
