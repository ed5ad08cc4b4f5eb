package com.welsaro.user.ecg.tio.terminalio;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the TIO peripherals created while a check screen runs, so that distory() can drop every
 * link left open by that screen.
 */
public class TIOManager {

	private static TIOManager instance;

	final Context context;
	final Map<String, TIOPeripheral> peripherals = new HashMap<String, TIOPeripheral>();
	private final List<TIOPeripheral> replaced = new ArrayList<TIOPeripheral>();

	private TIOManager(Context context) {
		this.context = context;
	}

	public static synchronized void initialize(Context context) {
		if (instance == null) {
			instance = new TIOManager(context.getApplicationContext());
		}
	}

	/**
	 * Detaches and disconnects every peripheral created since initialize, then forgets them.
	 */
	public static synchronized void distory() {
		if (instance == null) {
			return;
		}
		for (TIOPeripheral peripheral : instance.peripherals.values()) {
			peripheral.setListener(null);
			peripheral.disconnect();
		}
		for (TIOPeripheral peripheral : instance.replaced) {
			peripheral.setListener(null);
			peripheral.disconnect();
		}
		instance.peripherals.clear();
		instance.replaced.clear();
		instance = null;
	}

	static synchronized void register(TIOPeripheral peripheral) {
		if (instance != null) {
			TIOPeripheral previous = instance.peripherals.put(peripheral.getAddress(), peripheral);
			if (previous != null && previous != peripheral && !instance.replaced.contains(previous)) {
				instance.replaced.add(previous);
			}
		}
	}
}
