/*
 * Process-wide key-value store, synchronized per call, that passes objects such as a native ad and
 * its dismiss listener to an activity.
 */
package me.freecall.callindia.ads;

import java.util.HashMap;
import java.util.Map;

public class AdRegistry {
	protected static AdRegistry instance = null;
	public static AdRegistry getInstance() {
		if (instance == null)
			instance = new AdRegistry();
		return instance;
	}
	/**
	 * Returns the existing instance or null; unlike getInstance it never creates one.
	 */
	public static AdRegistry peekInstance() {
		return instance;
	}

	protected Map<String, Object> values = new HashMap<>();

	protected AdRegistry() {
	}

	synchronized public void put(String key, Object value) {
		values.put(key, value);
	}

	synchronized public Object get(String key) {
		return values.get(key);
	}
}
