/*
 * Toolkit-neutral button contract for text, image, size, selection state and listeners, so
 * controls other than Button, such as a Link, can act as buttons.
 */
package com.zentaria.widgets.tk.swt;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;

public interface IButton {
	String getText();
	void setText(String text);
	Image getImage();
	void setImage(Image image);
	void setSize(int x, int y);
	void setFixedSize(int width, int height);
	boolean getSelection();
	void setSelection(boolean value);
	void addSelectionListener(SelectionListener listener);
}
