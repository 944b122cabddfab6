/*
 * The text cache of one module that every node shares. In this process it is a map kept for the
 * life of the JVM; keys of different modules never meet.
 */
package kd.fi.ai.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DistributeCache {
	private final Map<String, String> values = new ConcurrentHashMap<>();

	public String get(String key) {
		return values.get(key);
	}

	/**
	 * A null value removes the key.
	 */
	public void put(String key, String value) {
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public void remove(String key) {
		values.remove(key);
	}
}
