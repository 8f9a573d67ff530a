package com.zentaria.util.classes;

/**
 * The user interfaces that a widget, menu or command is meant for.
 */
public enum TargetGuiType {
	ALL, DEFAULT, DESKTOP, JAVA, ENHANCED, RIBBON, TOOLBAR, APP_BUILDER
}
