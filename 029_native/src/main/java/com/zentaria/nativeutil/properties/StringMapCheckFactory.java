package com.zentaria.nativeutil.properties;

/**
 * Checks of the entries of a string map property.
 */
public class StringMapCheckFactory extends PropCheck {

	private final String mapName;

	public StringMapCheckFactory(String mapName) {
		this.mapName = mapName;
	}

	public String getMapName() {
		return mapName;
	}
}
