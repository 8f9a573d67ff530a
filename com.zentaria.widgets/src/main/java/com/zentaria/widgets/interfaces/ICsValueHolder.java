/*
 * Declares a string value that can be set, read, reset and checked for modification.
 */
package com.zentaria.widgets.interfaces;

public interface ICsValueHolder {
    String getValue();
    void setValue(String rawValue);
    void reset();
    boolean isModified();
}
