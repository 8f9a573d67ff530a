package com.zentaria.util.interfaces;

/** An object with string properties, read by name. */
public interface StringPropertyContainer {

	String getString(String name);

	String[] getStringArray(String name);

	String[][] getStringMatrix(String name);
}
