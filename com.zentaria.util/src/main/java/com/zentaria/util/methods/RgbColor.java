package com.zentaria.util.methods;

/** A color (see {@link ColorValue}). */
public interface RgbColor extends ColorValue {
}
