package com.zentaria.model.util;

import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.util.classes.StringStringPair;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;
import java.util.List;

public class CameraFromCanvas {
	/**
	 * Entries are kept in the order set was called, and repeated names are all written, so the
	 * last one wins.
	 */
	private List<Entry> entries = new ArrayList<Entry>();
	/**
	 * Applied after all entries, so linked properties already hold their new values when copied.
	 */
	private List<StringStringPair> hiddenPairs = new ArrayList<StringStringPair>();
	
	private static class Entry {
		private final String name;
		private final ValueType valueType;
		private double doubleValue;
		private double[] doubleArray;
		
		private Entry(String name, ValueType valueType) {
			this.name = name;
			this.valueType = valueType;
		}
	}

	private static enum ValueType {
		DOUBLE, DOUBLEARRAY
	}

	public CameraFromCanvas() {
		
	}
	
	public void set(String name, double val) {
		Entry entry = new Entry(name,ValueType.DOUBLE);
		entry.doubleValue = val;
		entries.add(entry);
	}
	
	public void set(String name, double[] val) {
		Entry entry = new Entry(name,ValueType.DOUBLEARRAY);
		entry.doubleArray = val;
		entries.add(entry);
	}
		
	/**
	 * Stores the name of a property together with the name of the linked
	 * property whose value it receives in storeProperties.
	 * 
	 * @param originalProperty the property to set
	 * @param linkedProperty the property to read the value from
	 */
	public void setHidden(String originalProperty, String linkedProperty) {
		hiddenPairs.add(new StringStringPair(originalProperty,linkedProperty));
	}
	
	/**
	 * Writes the stored values as local properties of the given view feature
	 * and copies the values of the linked properties to the hidden ones.
	 * 
	 * @param camera the view feature to update
	 */
	public void storeProperties(ViewFeature camera) {
		for(Entry entry : entries) {
			switch (entry.valueType) {
			case DOUBLEARRAY:
		        camera.safeSetLocalProperty(entry.name, entry.doubleArray);
				break;
			case DOUBLE:
				final double currentVal;
				try {
					// A property that cannot be read is written unconditionally instead of being
					// compared.
					currentVal = camera.getDouble(entry.name);
				} catch (FlException flex) {
					camera.safeSetLocalProperty(entry.name, entry.doubleValue);
					continue;
				}
				// Exact comparison; an equal value is not written again, so the property is left
				// untouched.
				final boolean sameVal = (entry.doubleValue == currentVal);
				if (!sameVal) {
					camera.safeSetLocalProperty(entry.name, entry.doubleValue);
				}
				break;
			default:
				throw new IllegalStateException("Unknown data type: " + entry.valueType);
			}
		}
		
		for (StringStringPair hiddenPair : hiddenPairs) {
			// Copies the linked value as a string, whatever its type.
			camera.safeSetLocalProperty(hiddenPair.first, camera.getString(hiddenPair.second));
		}
	}

}
