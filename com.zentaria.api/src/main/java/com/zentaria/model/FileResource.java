package com.zentaria.model;

/** A file resource. */
public interface FileResource extends ModelEntity {
	/** Get the entry name in the archive. */
	String archive();
	/** Set the entry name in the archive. */
	@Deprecated
	void archive(String name);
	/** Get the file. */
	String resource();
	/** Set the file. */
	void resource(String path);
}
