package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.CsWebBrowser;
import com.zentaria.widgets.tk.actionhandlers.IWebBrowserHandler;
import java.net.URL;

/**
 * An embedded web browser.
 */
public interface ITkWebBrowser extends ITkWidget {
	void addFunction(CsWebBrowser.WebBrowserFunction function);
	void setCookie(String cookie, URL url);
	void removeFunction(CsWebBrowser.WebBrowserFunction function);
	void setHandler(IWebBrowserHandler handler);
	void goBack();
	void goForward();
	String getPage();
	void setUrlString(String pendingUrlString);
	void setPage(String pendingPage);
	void setLocation(URL url);
	String getLocation();
	void setURILoader(ITkURILoader uriLoader);

	/**
	 * Takes over the loading of URIs that the browser itself is not to follow.
	 */
	public interface ITkURILoader {
		void loadURI(String uri);
	}
}
