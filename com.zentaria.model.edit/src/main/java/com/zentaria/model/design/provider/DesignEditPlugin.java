/*
 * Holds the EMF plugin for the design edit providers. INSTANCE passes ModelEditPlugin as a
 * delegate resource locator. getPluginResourceLocator returns null until the platform constructs
 * Implementation, whose constructor stores itself in the static field.
 */
package com.zentaria.model.design.provider;

import com.zentaria.model.provider.ModelEditPlugin;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;

public final class DesignEditPlugin extends EMFPlugin {
   public static final DesignEditPlugin INSTANCE = new DesignEditPlugin();
   private static Implementation plugin;

   public ResourceLocator getPluginResourceLocator() {
      return plugin;
   }

   public static Implementation getPlugin() {
      return plugin;
   }

   public DesignEditPlugin() {
      super(new ResourceLocator[]{ModelEditPlugin.INSTANCE});
   }

   public static class Implementation extends EclipsePlugin {
      public Implementation() {
         DesignEditPlugin.plugin = this;
      }
   }
}
