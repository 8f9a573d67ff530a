/*
 * Static callbacks applied during loading and cleanup. The first two turn builder mode off for
 * plain MODEL types, the first only when the model was not last in builder mode. The cleanup
 * clears five cs.* system properties unless saving or copying.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.ModelType;

public abstract class AppModelLoaderCallbacks {
   private AppModelLoaderCallbacks() {
      ;
   }

   public static void onLoadEmbeddedApplication(Model model) {
      if (model.getModelType() == ModelType.MODEL && !model.isLastBuilderMode()) {
         model.setBuilderMode(false);
      }

   }

   public static void onUpdateProtectionInfo(Model model) {
      if (model.getModelType() == ModelType.MODEL) {
         model.setBuilderMode(false);
      }

   }

   public static void onCleanUpLoading(boolean saveOrCopy) {
      if (!saveOrCopy) {
         System.clearProperty("cs.appargvarlist");
         System.clearProperty("cs.appargfilelist");
         System.clearProperty("cs.appargsfile");
         System.clearProperty("cs.appargnames");
         System.clearProperty("cs.appargvalues");
      }

   }
}
