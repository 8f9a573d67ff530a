/*
 * Icons keyed by type. The constructor is private, so the four static instances, one per Type, are
 * the only SystemIcon objects, and each one reports its type.
 */
package com.zentaria.widgets;

/**
 * A system icon by type, for example a warning icon.
 */
public class SystemIcon extends CsIcon {
	public enum Type { ERROR, INFORMATION, QUESTION, WARNING };

	public static final SystemIcon errorIcon = new SystemIcon(Type.ERROR);
	public static final SystemIcon informationIcon = new SystemIcon(Type.INFORMATION);
	public static final SystemIcon questionIcon = new SystemIcon(Type.QUESTION);
	public static final SystemIcon warningIcon = new SystemIcon(Type.WARNING);

	private Type type;

	private SystemIcon (Type type) {
		this.type = type;
	}

	public Type getType() {
		return type;
	}
}
