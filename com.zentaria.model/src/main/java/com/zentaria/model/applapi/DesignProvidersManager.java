/*
 * Maps package names to design item providers declared on a plugin extension point. The first
 * query reads all extensions into an ordered map of entries that hold only the configuration
 * element. A provider object is created only when getDesignItemProvider first asks for its
 * package, and it is then kept in the entry for later calls.
 */
package com.zentaria.model.applapi;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.Pair;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.PluginUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;

public class DesignProvidersManager {
    /**
     * Null until the first query; every later query reuses the map, so extensions that appear
     * afterwards are not seen.
     */
    private static HashMap<String, ProviderEntry> providersByPackage = null;
    private static final String extensionPointId = "com.zentaria.applapi.designitemprovider";
    private static final boolean verbose = false;

    public static String[] getAllPackages() {
        if (providersByPackage == null) {
            DesignProvidersManager.loadProviders();
        }
        return providersByPackage.keySet().toArray(new String[0]);
    }

    public static DesignItemProvider getDesignItemProvider(String packageName) {
        if (providersByPackage == null) {
            DesignProvidersManager.loadProviders();
        }
        ProviderEntry providerEntry = providersByPackage.get(packageName);
        if (providerEntry != null) {
            if (providerEntry.getProvider() == null) {
                providerEntry.load();
            }
            return providerEntry.getProvider();
        }
        return null;
    }

    private static void loadProviders() {
        IExtensionPoint extensionPoint = PluginUtil.getExtensionPoint(extensionPointId);
        providersByPackage = new LinkedHashMap<String, ProviderEntry>();
        // Within one extension the last class element and the last package element win; an
        // extension with no class element is skipped, and one without a package element is filed
        // under its namespace identifier.
        for (IExtension extension : extensionPoint.getExtensions()) {
            ProviderEntry providerEntry = null;
            String packageName = null;
            String namespaceIdentifier = extension.getNamespaceIdentifier();
            for (IConfigurationElement element : extension.getConfigurationElements()) {
                if (element.getName().equals("class")) {
                    providerEntry = new ProviderEntry(element, null);
                    continue;
                }
                if (!element.getName().equals("package")) continue;
                packageName = element.getAttribute("id");
            }
            if (providerEntry == null) continue;
            if (packageName == null) {
                packageName = namespaceIdentifier;
            }
            // The first extension found under a name is kept; later ones are logged and dropped.
            if (providersByPackage.containsKey(packageName)) {
                FlLogger.log("Multiple providers of name '" + packageName + "' identified. Ignoring" + " all but the first one.");
                continue;
            }
            providersByPackage.put(packageName, providerEntry);
        }
    }

    /**
     * The first value is the configuration element and the second the provider, which stays null
     * until load runs.
     */
    private static class ProviderEntry
    extends Pair<IConfigurationElement, DesignItemProvider> {
        ProviderEntry(IConfigurationElement element, DesignItemProvider provider) {
            super(element, provider);
        }

        ProviderEntry load() {
            if (this.first == null) {
                throw new RuntimeException("Internal error in physics interface creator");
            }
            this.second = (DesignItemProvider)PluginUtil.createExtension(this.first, SystemUtil.isDevelop());
            return this;
        }

        DesignItemProvider getProvider() {
            return this.second;
        }
    }

}
