package com.zentaria.applapi.util.design;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.PluginUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;

/**
 * The packages of the physics builder's links, by name: the providers registered at the extension
 * point com.zentaria.applapi.designitemprovider (a package element names the package, else the
 * registering plug-in does) that are the builder's providers.
 */
public final class LinkProviders {

    private static final String EXTENSION_POINT_ID = "com.zentaria.applapi.designitemprovider";

    private static Map<String, IBuilderItemProvider> providers;

    private LinkProviders() {
    }

    private static synchronized Map<String, IBuilderItemProvider> providers() {
        if (providers == null) {
            providers = new LinkedHashMap<String, IBuilderItemProvider>();
            IExtensionPoint point = PluginUtil.getExtensionPoint(EXTENSION_POINT_ID);
            for (IExtension extension : point != null ? point.getExtensions() : new IExtension[0]) {
                String name = extension.getNamespaceIdentifier();
                IConfigurationElement classElement = null;
                for (IConfigurationElement element : extension.getConfigurationElements()) {
                    if (element.getName().equals("class"))
                        classElement = element;
                    else if (element.getName().equals("package"))
                        name = element.getAttribute("id");
                }
                if (classElement == null || providers.containsKey(name))
                    continue;
                Object provider = PluginUtil.createExtension(classElement, SystemUtil.isDevelop());
                if (provider instanceof IBuilderItemProvider)
                    providers.put(name, (IBuilderItemProvider) provider);
            }
        }
        return providers;
    }

    /** The package of the name, or null. */
    public static IBuilderItemProvider getProvider(String name) {
        return providers().get(name);
    }

    /** The names of the registered packages. */
    public static String[] getProviderNames() {
        return providers().keySet().toArray(new String[0]);
    }
}
