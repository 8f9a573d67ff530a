package com.zentaria.nativeutil.properties;

/**
 * A property value that is a map of strings.
 */
public interface StringMapProp {
	java.util.Map<String, String> getValueMap();
}
