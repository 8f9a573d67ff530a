package com.zentaria.util.classes;

/**
 * Writes data in sections: records, arrays of objects and strings.
 */
public interface SectionWriter {

	void startRecord();

	void startObjectArray();

	void writeString(String value);

	/** Ends the innermost section. */
	void endSection();

	/** Ends the innermost section, which has the given name (null: any). */
	void endSection(String name);
}
