/*
 * A toolkit window shown as a dialog. It is set up through modality, closing, resizing, maximum
 * width and height, and a default push button, and shown with open.
 */
package com.zentaria.widgets.tk.interfaces;

/**
 * A dialog window, modal or not.
 */
public interface ITkDialog extends ITkWindow {
	void open();
	void pack();
	void setDefaultButton(ITkPushButton defaultButton);
	void setImmediateReturn();
	void setDocumentationMode();
	void setCloseEnabled(boolean closeable);
	void setModal(boolean modal);
	void setWindowMode(boolean showAsWindow);
	void setResizable();
	void setMaximumWidth(int maxWidth);
	void setMaximumHeight(int maxHeight);
}
