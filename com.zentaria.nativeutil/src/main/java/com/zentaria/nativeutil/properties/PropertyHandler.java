package com.zentaria.nativeutil.properties;

/**
 * What backs the widgets of a settings view: the properties that the view shows.
 */
public interface PropertyHandler {
}
