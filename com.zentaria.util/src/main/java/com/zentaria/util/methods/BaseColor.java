package com.zentaria.util.methods;

/** A color (see {@link ColorValue}). */
public interface BaseColor extends ColorValue {
}
