package com.zentaria.util.interfaces;

/** A list whose properties are read as strings. */
public interface ListSupport {

	String getString(String name);

	String[] getStringArray(String name);
}
