package com.zentaria.nativeutil.properties;

/**
 * The property an expression belongs to, for evaluation.
 */
public interface PropertyContext {
}
