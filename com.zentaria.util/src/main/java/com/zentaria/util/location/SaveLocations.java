package com.zentaria.util.location;

import java.util.function.Supplier;

import com.zentaria.util.classes.ModelFileLocation;

/** Save locations of models. */
public final class SaveLocations {

	private SaveLocations() {
	}

	/**
	 * The save location for a model location (null when the model has not been saved), with the
	 * name to show supplied when asked.
	 */
	public static IModelSaveLocation of(ModelFileLocation location, Supplier<String> displayName) {
		return new IModelSaveLocation() {
			public LocationType getType() {
				if (location == null)
					return LocationType.NO_FILE;
				return location.isFileUri() || location.isLocalFile() ? LocationType.FILE : LocationType.URI;
			}

			public String getPath() {
				return getType() == LocationType.FILE ? location.getPath() : "";
			}

			public String getPathString() {
				return location == null ? "" : getType() == LocationType.FILE ? location.getPath() : location.toString();
			}

			public ModelFileLocation getUri() {
				return location;
			}

			public String getDisplayName() {
				return displayName.get();
			}

			@Override
			public String toString() {
				return getPathString();
			}
		};
	}
}
