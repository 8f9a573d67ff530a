package com.zentaria.util.methods;

/** A color (see {@link ColorValue}). */
public interface ColorSpec extends ColorValue {
}
