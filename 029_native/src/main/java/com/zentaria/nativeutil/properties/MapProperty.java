package com.zentaria.nativeutil.properties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property holding a map from keys to values; its value is the list of keys and values, one
 * pair a row.
 */
public class MapProperty extends Property {

	public MapProperty(String name, String description) {
		super(PropertyType.STRING_MAP, name, description);
	}

	/** Sets the value of one key, adding the key when it is new. */
	public void setValue(String key, String value) {
		Map<String, String> m = getValueMap();
		m.put(key, value);
		String[][] rows = new String[m.size()][];
		int i = 0;
		for (Map.Entry<String, String> e : m.entrySet())
			rows[i++] = new String[] { e.getKey(), e.getValue() };
		set(rows);
	}

	public Map<String, String> getMap() {
		return getValueMap();
	}

	public Map<String, String> getValueMap() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String[] row : getStringMatrix())
			if (row.length >= 2)
				m.put(row[0], row[1]);
		return m;
	}
}
