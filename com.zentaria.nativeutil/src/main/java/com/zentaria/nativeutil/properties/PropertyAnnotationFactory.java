/*
 * Hands out property annotations: a new editable set on each call, or one shared empty set.
 */
package com.zentaria.nativeutil.properties;

/**
 * Creates property annotations.
 */
public final class PropertyAnnotationFactory {

	/**
	 * One instance, returned to every getEmpty caller alike.
	 */
	private static final PropertyAnnotations EMPTY = new PropertyAnnotations();

	private PropertyAnnotationFactory() {
	}

	public static EditablePropertyAnnotations createEditable() {
		return new EditablePropertyAnnotations();
	}

	/** Shared annotations that hold nothing. */
	public static PropertyAnnotations getEmpty() {
		return EMPTY;
	}
}
