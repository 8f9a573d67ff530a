package com.zentaria.nativeutil.properties;

/**
 * The scope in which an expression is evaluated.
 */
public interface EvaluationScope {
}
