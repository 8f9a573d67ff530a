/*
 * Lazily picks the toolkit widget factory whose toolkitname attribute matches the cs.guitoolkit
 * system property, or swt when that property is unset. getFactory builds the factory on the first
 * call and caches it statically.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.ExtensionPoint;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

public class WidgetFactory {

	private static ITkWidgetFactory factory = null;

	private static ITkWidgetFactory createFactory() {
		ITkWidgetFactory f = null;
		String port = System.getProperty("cs.guitoolkit");

		if (port == null) {
			port = "swt";
		}

		ExtensionPoint.Extension[] pe = (new ExtensionPoint("com.zentaria.widgets.widgetfactory")).getExtensions();

		for (int i = 0; i < pe.length; ++i) {
			ExtensionPoint.ConfigurationElement conf = pe[i].getConfigurationElement("widgetfactory");

			// The loop does not stop at a match, so when several extensions match, the last one
			// wins.
			if (conf.getAttribute("toolkitname").equals(port)) {
				f = (ITkWidgetFactory) conf.createInstance("factoryclass");
			}
		}

		if (f == null) {
			throw new RuntimeException("No toolkit factory '" + port + "' found.");
		}

		return f;
	}

	public static ITkWidgetFactory getFactory() {
		if (factory == null)
			factory = createFactory();

		return factory;
	}

	public static boolean isFactoryLoaded() {
		return factory != null;
	}
}
