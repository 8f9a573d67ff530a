package com.zentaria.nativejni.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values passed to and returned from the native side.
 */
public class Prop {

	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void set(String name, Object value) {
		values.put(name, value);
	}

	/**
	 * Returns whether a value of the given name is set.
	 */
	public boolean got(String name) {
		return values.containsKey(name);
	}

	public String getString(String name) {
		return (String) values.get(name);
	}

	public int getInt(String name) {
		return ((Number) values.get(name)).intValue();
	}

	public String[] getVectorString(String name) {
		return (String[]) values.get(name);
	}

	public int[] getVectorInt(String name) {
		return (int[]) values.get(name);
	}

	public String[][] getVector2DString(String name) {
		return (String[][]) values.get(name);
	}

	public double[][] getVector2Dbl(String name) {
		return (double[][]) values.get(name);
	}

	public double[][] getArray2DDouble(String name) {
		return (double[][]) values.get(name);
	}
}
