/*
 * Finds the diagram handler for an application mode by asking each plugin-registered
 * DiagramHandlerProvider in turn and returning the first non-null answer, or null when none
 * answers. The provider list is read from the plugin extension point on first use and kept in a
 * static field for all later calls.
 */
package com.zentaria.model.diagram;

import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.List;

public class DiagramHandlerProviderManager {
   private static final String providerPluginId = "com.zentaria.model.diagramhandlerprovider";
   private static volatile DiagramHandlerProvider[] providers;

   public static DiagramHandler getDiagramHandler(String appl) {
      if (providers == null) {
         loadProviders();
      }

      DiagramHandlerProvider[] all = providers;
      int count = all.length;

      for(int i = 0; i < count; ++i) {
         DiagramHandlerProvider provider = all[i];
         DiagramHandler ret = provider.getDiagramHandler(appl);
         if (ret != null) {
            return ret;
         }
      }

      return null;
   }

   private static void loadProviders() {
      List<DiagramHandlerProvider> tmpProviders = new ArrayList();
      DiagramHandlerProvider[] plugins = PluginUtil.getExtensions("com.zentaria.model.diagramhandlerprovider", DiagramHandlerProvider.class);

      for(int i = 0; i < plugins.length; ++i) {
         tmpProviders.add(plugins[i]);
      }

      DiagramHandlerProvider[] loaded = new DiagramHandlerProvider[tmpProviders.size()];
      tmpProviders.toArray(loaded);
      // The array is fully filled before it is published through the volatile field, so a reader
      // never sees a partial list.
      providers = loaded;
   }
}
