package com.zentaria.nativeutil.properties;

/**
 * The edit field settings a property has when it has none of its own.
 */
public final class EditFieldDefaults {

	private EditFieldDefaults() {
	}

	public static PropAnnotationInfo.EditFieldInfo getDefaultInfo() {
		return new PropAnnotationInfo.EditFieldInfo();
	}
}
