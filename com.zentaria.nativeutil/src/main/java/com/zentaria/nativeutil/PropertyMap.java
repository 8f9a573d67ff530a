package com.zentaria.nativeutil;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of any kind, for saving and restoring a state.
 */
public class PropertyMap {

	private final Map<String, Object> values = new HashMap<String, Object>();

	public void set(String name, String value) {
		values.put(name, value);
	}

	public void setInt(String name, int value) {
		values.put(name, value);
	}

	public int getInt(String name) {
		return ((Number) values.get(name)).intValue();
	}

	public void setDouble(String name, double value) {
		values.put(name, value);
	}

	public double getDouble(String name) {
		return ((Number) values.get(name)).doubleValue();
	}

	public void setObject(String name, Object value) {
		values.put(name, value);
	}

	public Object getObject(String name) {
		return values.get(name);
	}

	/** Copies every value into the other map. */
	public void copyTo(PropertyMap other) {
		other.values.putAll(values);
	}
}
