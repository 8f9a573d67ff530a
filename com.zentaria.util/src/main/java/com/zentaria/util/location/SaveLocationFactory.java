/*
 * Wraps a model location in a save location whose display name is the location's file name, or
 * empty when the location is null.
 */
package com.zentaria.util.location;

import com.zentaria.util.classes.ModelFileLocation;

/** Creates save locations named after their file. */
public final class SaveLocationFactory {

	private SaveLocationFactory() {
	}

	public static IModelSaveLocation create(ModelFileLocation location) {
		return SaveLocations.of(location, () -> location == null ? "" : location.getFileName());
	}
}
