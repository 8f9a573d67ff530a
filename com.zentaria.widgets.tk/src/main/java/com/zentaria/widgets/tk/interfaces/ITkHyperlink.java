package com.zentaria.widgets.tk.interfaces;

/**
 * A text link that can be clicked.
 */
public interface ITkHyperlink extends ITkWidget {
	void setWrap(boolean on);
	void setUrl(String url);
	String getUrl();
	void setUnderlined(boolean underlined);
	String getText();
	void setText(String text);
}
