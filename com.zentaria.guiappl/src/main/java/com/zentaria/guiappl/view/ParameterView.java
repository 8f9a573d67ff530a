/*
 * Per-entry queries on whether a parameter entry is enabled or set.
 */
package com.zentaria.guiappl.view;

public interface ParameterView {
    boolean isEnabled(int index);

    boolean isSet(int index);
}
