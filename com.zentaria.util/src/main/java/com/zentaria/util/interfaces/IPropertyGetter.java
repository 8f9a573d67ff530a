package com.zentaria.util.interfaces;

/** Reads string properties by name. */
public interface IPropertyGetter {

	String getString(String name);
}
