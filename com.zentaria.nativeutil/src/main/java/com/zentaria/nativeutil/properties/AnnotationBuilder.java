package com.zentaria.nativeutil.properties;

/**
 * Annotations that are being built up.
 */
public interface AnnotationBuilder {
}
