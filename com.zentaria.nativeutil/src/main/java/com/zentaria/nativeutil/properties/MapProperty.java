package com.zentaria.nativeutil.properties;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A property holding a map from keys to values; its value is the list of keys and values, each key
 * followed by its value (as the string map checks' getCompleteArray gives it).
 */
public class MapProperty extends Property {

	public MapProperty(String name, String description) {
		super(PropertyType.STRING_MAP, name, description);
	}

	/**
	 * A map property whose entries the check checks (a string map's factory): an array of its keys and values, as the
	 * factory reads and sets it and a table shows it, a row a key.
	 */
	protected MapProperty(String name, String description, PropCheck check) {
		super(PropertyType.STRING_ARRAY, name, description, check);
	}

	/** Sets the value of one key, adding the key when it is new. */
	public void setValue(String key, String value) {
		Map<String, String> m = getValueMap();
		m.put(key, value);
		String[] pairs = new String[2 * m.size()];
		int i = 0;
		for (Map.Entry<String, String> e : m.entrySet()) {
			pairs[i++] = e.getKey();
			pairs[i++] = e.getValue();
		}
		set(pairs);
	}

	public Map<String, String> getMap() {
		return getValueMap();
	}

	public Map<String, String> getValueMap() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		String[] pairs = getStringArray();
		for (int i = 0; i + 1 < pairs.length; i += 2)
			m.put(pairs[i], pairs[i + 1]);
		return m;
	}
}
