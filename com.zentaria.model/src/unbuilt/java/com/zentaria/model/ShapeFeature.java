/*
 * Model entity with chaining set overloads for String, String array and int values, matching
 * getters, and a shape accessor.
 */
package com.zentaria.model;

public interface ShapeFeature extends ModelEntity, StudyContainer {

	ShapeFeature set(String arg0, String arg1);

	ShapeFeature set(String arg0, String[] arg1);

	ShapeFeature set(String arg0, int arg1);

	int getInt(String arg0);

	String shape();

	String getString(String arg0);

	String[] getStringArray(String arg0);
}
