package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * Unit options a property value can be converted between.
 */
public class ConverterList {

	private final List<Object> converters = new ArrayList<Object>();

	public void add(Object converter) {
		converters.add(converter);
	}

	public List<Object> getConverters() {
		return converters;
	}
}
