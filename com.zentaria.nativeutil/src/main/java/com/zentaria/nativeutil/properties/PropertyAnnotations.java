package com.zentaria.nativeutil.properties;

/**
 * The annotations of a property.
 */
public class PropertyAnnotations extends AnnotationData {
}
