package com.welsaro.user.ecg.tio.de.greenrobot.event;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the subscribers of the TIO screens. A subscriber is an object with public one-argument
 * onEvent methods; registering an object without one is an error.
 */
public class EventBus {

	private static EventBus defaultInstance;

	private final List<Object> subscribers = new ArrayList<Object>();

	public static synchronized EventBus getDefault() {
		if (defaultInstance == null) {
			defaultInstance = new EventBus();
		}
		return defaultInstance;
	}

	public synchronized void register(Object subscriber) {
		boolean found = false;
		for (Method method : subscriber.getClass().getMethods()) {
			if ("onEvent".equals(method.getName()) && method.getParameterTypes().length == 1) {
				found = true;
			}
		}
		if (!found) {
			throw new IllegalArgumentException(subscriber.getClass() + " has no public onEvent method");
		}
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public synchronized void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}
}
