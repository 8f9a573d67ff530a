package com.zentaria.util.api;

/** Reads and writes the API values of one feature (or one indexed part of it) by name. */
public interface ApiSetGet {

	String getString(String name);

	String[] getArray(String name);

	String[][] getMatrix(String name);

	ApiSetGet set(String name, String value);

	ApiSetGet set(String name, String[] value);

	ApiSetGet set(String name, String[][] value);

	ApiSetGet set(String name, int index, String value);

	String getId();

	String getParentId();

	String[] getFieldId();

	int getFirstIndex();

	int getSecondIndex();

	int getSDim();

	ApiSetGet getChild(String name);

	ApiSetGet getSpecial(String name);

	ApiSetGet getOtherFeature(String name);

	ApiSetGet createOtherFeature(String name, String type);
}
