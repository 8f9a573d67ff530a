package com.zentaria.widgets.tk.interfaces;

import com.zentaria.util.classes.FontSpec;
import com.zentaria.widgets.CsIcon;

/**
 * A label with text and an optional icon.
 */
public interface ITkLabel extends ITkWidget {
	void setAlignment(int alignment);
	void setIcon(CsIcon icon, boolean relayout);
	void setLabelEnabled(boolean enabled2);
	void setFontStyle(int fontStyle);
	FontSpec getUpdater();
	void setUpdater(FontSpec updater);
	String getText();
	void setText(String text);

	/**
	 * Sizes the icon to the label: stretched to its size, or scaled as large as fits with the icon's
	 * proportions; a label that draws its own content shows its icon as it is.
	 */
	default void setIconFit(boolean stretch, boolean scale) {
	}
}
