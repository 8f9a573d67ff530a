/*
 * Looks up, once, the widget proxy named by the cs.widgetproxy system property (default swt) among
 * the extensions of PROXY_PACKAGE, and returns the cached instance on later calls.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.util.classes.ExtensionPoint;

public class WidgetProxy {

	public static final String PROXY_PACKAGE = "com.zentaria.widgets.swt.widgetproxy"; //$NON-NLS-1$
	private static IWidgetProxy proxy;

	public static IWidgetProxy getWidgetProxy() {
		if (proxy != null) {
			return proxy;
		}
		String proxyType = System.getProperty("cs.widgetproxy", "swt");
		ExtensionPoint spec = new ExtensionPoint(PROXY_PACKAGE);
		ExtensionPoint.Extension[] plugins = spec.getExtensions();
		for (int i = 0; i < plugins.length; i++) {
			ExtensionPoint.ConfigurationElement ext = plugins[i].getConfigurationElement("widgetproxy"); //$NON-NLS-1$
			String type = ext.getAttribute("proxytype"); //$NON-NLS-1$
			// Matching ignores case and the loop does not stop at a match, so if several
			// extensions match, each is instantiated and the last one is kept.
			if (type.equalsIgnoreCase(proxyType)) {
				proxy = (IWidgetProxy) ext.createInstance("proxyclass"); //$NON-NLS-1$
			}
		}
		if (proxy == null) {
			throw new RuntimeException("No widget proxy for '"+proxyType+"' was found.");
		}
		return proxy;
	}
}
