package com.zentaria.util.classes;

import com.zentaria.util.methods.PluginUtil;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;

/**
 * The extensions of an extension point of the plug-ins' extension registry (see PluginUtil).
 */
public class ExtensionPoint {

	/** One extension: the configuration elements of a plug-in. */
	public static class Extension {
		private final IExtension extension;

		Extension(IExtension extension) {
			this.extension = extension;
		}

		/** The first configuration element with the name, or null. */
		public ConfigurationElement getConfigurationElement(String name) {
			for (IConfigurationElement e : extension.getConfigurationElements())
				if (name.equals(e.getName()))
					return new ConfigurationElement(e);
			return null;
		}
	}

	/** A configuration element: its attributes and the classes it names. */
	public static class ConfigurationElement {
		private final IConfigurationElement element;

		ConfigurationElement(IConfigurationElement element) {
			this.element = element;
		}

		public String getAttribute(String name) {
			return element.getAttribute(name);
		}

		/** A new instance of the class named by the attribute. */
		public Object createInstance(String classAttribute) {
			try {
				return element.createExecutableExtension(classAttribute);
			} catch (CoreException e) {
				throw new IllegalStateException("Cannot create " + element.getAttribute(classAttribute), e);
			}
		}
	}

	private final String id;

	public ExtensionPoint(String id) {
		this.id = id;
	}

	/** The extensions; none when there is no registry or no such extension point. */
	public Extension[] getExtensions() {
		IExtensionPoint point = PluginUtil.getExtensionPoint(id);
		if (point == null)
			return new Extension[0];
		IExtension[] ext = point.getExtensions();
		Extension[] result = new Extension[ext.length];
		for (int i = 0; i < ext.length; i++)
			result[i] = new Extension(ext[i]);
		return result;
	}
}
