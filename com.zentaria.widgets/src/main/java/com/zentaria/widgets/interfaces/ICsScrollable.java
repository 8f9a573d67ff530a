/*
 * Declares turning horizontal and vertical scrolling on or off independently in one call.
 */
package com.zentaria.widgets.interfaces;

public interface ICsScrollable {
    public void setScrollEnabled(boolean horizontal, boolean vertical);
}
