package com.zentaria.util.classes;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values of any type, such as the state of a graphics context.
 */
public class PropertyMap {

	private final Map<String, Object> values = new HashMap<>();

	public PropertyMap() {
	}

	public void setObject(String name, Object value) {
		values.put(name, value);
	}

	public Object getObject(String name) {
		return values.get(name);
	}

	public void setDouble(String name, double value) {
		values.put(name, value);
	}

	/** The number stored under the name; 0 if there is none. */
	public double getDouble(String name) {
		Object v = values.get(name);
		return v instanceof Number ? ((Number) v).doubleValue() : 0.0;
	}

	public void setInt(String name, int value) {
		values.put(name, value);
	}

	/** The number stored under the name; 0 if there is none. */
	public int getInt(String name) {
		Object v = values.get(name);
		return v instanceof Number ? ((Number) v).intValue() : 0;
	}

	/** Puts all values of this map into the other one. */
	public void copyTo(PropertyMap other) {
		other.values.putAll(values);
	}
}
