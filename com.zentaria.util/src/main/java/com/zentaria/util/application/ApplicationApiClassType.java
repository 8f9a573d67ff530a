package com.zentaria.util.application;

/**
 * The kind of application API class that a model entity or property belongs to: the default model API,
 * a form, or the application's main window.
 */
public enum ApplicationApiClassType {
	DEFAULT, FORM, MAIN_WINDOW
}
