/*
 * Declares getting and setting text alignment as one of three int constants.
 */
package com.zentaria.widgets.interfaces;

public interface ICsAlignableText {
	public static final int ALIGN_LEFT = 1;
	public static final int ALIGN_CENTER = 2;
	public static final int ALIGN_RIGHT = 3;
    void setAlignment(int alignment);
    int getAlignment();
}
