package com.zentaria.nativeutil.properties;

import java.util.LinkedHashMap;

/**
 * Checks of the entries of a string map property; the index translator of the table that shows the map a row a key
 * (the values of its keys, a value at each key's slot of the map's list of keys and values: translateIndex).
 */
public abstract class StringMapCheckFactory extends PropCheck implements PropAnnotationInfo.IndexTranslator {

	/** The name of the string map property. */
	protected final String propKey;

	public StringMapCheckFactory(String mapName) {
		this.propKey = mapName;
	}

	public String getMapName() {
		return propKey;
	}

	/** The valid keys, in order, with their descriptions (none when keysOnly). */
	public abstract LinkedHashMap<String, String> getValidKeysDescrsMap(boolean keysOnly);

	/** The valid values of a key, in order, with their descriptions (none when keysOnly). */
	public abstract LinkedHashMap<String, String> getValidValuesDescrsMap(String key, boolean keysOnly);

	/** The default value of a key: its first valid value, or the empty string when it has none. */
	public String getDynamicDefaultValue(String key) {
		LinkedHashMap<String, String> values = getValidValuesDescrsMap(key, true);
		return values == null || values.isEmpty() ? "" : values.keySet().iterator().next();
	}

	/** The message key of the heading of the key column. */
	public String getKeyDescription() {
		return "Name";
	}
}
