package com.zentaria.nativeutil.properties;

import java.util.ArrayList;
import java.util.List;

/**
 * A check told the value of each index before it checks; by default it checks each value alone.
 */
public class IndexedCheck extends PropCheck {

	private final List<String> values = new ArrayList<String>();

	public void setValue(String value, int index) {
		while (values.size() <= index)
			values.add(null);
		values.set(index, value);
	}

	public String getValue(int index) {
		return index < values.size() ? values.get(index) : null;
	}
}
