package com.zentaria.nativeutil.properties;

/**
 * A value that depends on variables: it is evaluated again when one of them changes.
 */
public interface DependentValue extends ReEvaluableAttribute {
}
