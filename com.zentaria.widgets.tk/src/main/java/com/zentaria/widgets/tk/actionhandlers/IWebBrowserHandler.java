package com.zentaria.widgets.tk.actionhandlers;

/**
 * Told when a web browser changes location or page.
 */
public interface IWebBrowserHandler {
	void onLocationChanged(String url);
	void onPageChanged(String body);
	/** The browser is about to load url; handlers that do not follow it ignore it. */
	default void locationChanging(String url) {
	}
}
