package com.zentaria.util.location;

/** Where a model is saved: nowhere yet, a file, or a URI (for example in a database). */
public interface IModelSaveLocation {

	/** The kinds of save location. */
	enum LocationType {
		NO_FILE, FILE, URI
	}

	LocationType getType();

	default LocationType getLocationType() {
		return getType();
	}

	/** The file path of a file location; "" otherwise. */
	String getPath();

	/** The location as text: the path or URI; "" when there is none. */
	String getPathString();

	/** The folder of a file location; "" otherwise. */
	default String getFolderPath() {
		String p = getPath();
		int i = Math.max(p.lastIndexOf('/'), p.lastIndexOf(java.io.File.separatorChar));
		return i < 0 ? "" : p.substring(0, i);
	}

	/** The location; null when there is none. */
	com.zentaria.util.classes.ModelFileLocation getUri();

	/** The name to show for the location. */
	String getDisplayName();
}
