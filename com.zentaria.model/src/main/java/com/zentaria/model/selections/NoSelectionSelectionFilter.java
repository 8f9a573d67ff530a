/*
 * Uses every default of SelectionFilterAdapter unchanged, so it allows no types, dimensions or
 * geometries.
 */
package com.zentaria.model.selections;

public class NoSelectionSelectionFilter extends SelectionFilterAdapter {
}
