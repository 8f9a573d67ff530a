/*
 * Loads an external design file named by a feature's import-file property and feeds it into
 * deployment compilation. createBuildingBlocks records the feature that importDesign later reads,
 * so it must run before any import. The Import action and getDesign both reach importDesign. A
 * loaded design is cached behind designLoaded, and each compileFeature call clears that flag so
 * the file is read again for that compile. In the Imports pass the design is registered in the
 * shared options map under its source path, the property is repointed at a deployment path, and
 * the imported design is compiled recursively.
 */
package com.zentaria.design.operations;

import com.zentaria.core.block.BlockBase;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignPropertyFactory;
import com.zentaria.design.util.operations.OperationProperties;
import com.zentaria.model.design.Design;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.util.BuilderUtil;
import com.zentaria.model.util.DeploymentFactory;
import com.zentaria.model.util.ModelManager;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ActionContext;
import com.zentaria.nativeutil.properties.ActionHandler;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.PhysicsAPIException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;

/**
 * BlockBase whose single building block is an import-file property; the loaded design is cached
 * until the next deployment compile clears it.
 */
public class DesignImport extends AbstractDesignOperation implements ActionHandler {

   /**
    * True only while importDesign runs; a re-entrant getDesign or importDesign during that window
    * throws.
    */
   private boolean importing;
   /**
    * Set once a load has been attempted, even a failed one, so getDesign does not retry until
    * compileFeature clears it.
    */
   private boolean designLoaded;
   private boolean failed;

   private Design design = null;
   private PropFeature feature = null;
   /**
    * True while the imported design is being compiled from compileFeature; a call that reaches
    * that point again in the meantime throws a circular reference error.
    */
   private boolean compiling;

   public DesignImport(String id) {
      super(id);
      importing = false;
      designLoaded = false;
   }

   @Override
   protected List<BlockBase> createBuildingBlocks(PropFeature feature) {
      // Kept for importDesign, which reads the file name and the version counter from this
      // feature.
      this.feature = feature;

      List<BlockBase> buildingBlocks = new ArrayList<BlockBase>();
      buildingBlocks.add(new OperationProperties.ImportFile(this));
      return buildingBlocks;
   }

   public Design getDesign() {
      if (importing) {
         throw new RuntimeException("Internal design error, illegal import");
      }

      // Lazy load: the file is read only on the first call after the flag was cleared.
      if (!designLoaded) {
         importDesign();
      }
      return design;
   }

   public void importDesign() {

      if (importing) {
         failed = false;
         throw new RuntimeException("Internal design error, illegal import");
      }
      try {
         importing = true;
         // Cleared first so that a failed or skipped load leaves no design from an earlier file.
         design = null;
         new ModelManager();
         String name = feature.getString(PropertyID.IMPORT_FILE.getName()).trim();
         // An empty name skips loading, which leaves designLoaded false and the version unchanged.
         if (name != null && name.length() > 0) {

            URI loc = PropFeatureUtil.resolveRelativeUri(name, feature);

            try {
               if (BuilderUtil.isEncrypted(loc)) {
                  design = BuilderUtil.loadEncryptedDesign(loc, true, false);
               } else {
                  design = BuilderUtil.loadDesign(loc, true, false);
               }
            } catch (Throwable e) {
               failed = false;
               throw new FlException("Builder_file_import_failed_X#" + " (" + loc.toString() + "//@" + feature.tag()
                     + ")", e);
            } finally {
               // Runs even when the load throws, so a failed file is not read again on each
               // getDesign call.
               designLoaded = true;
            }
         }

      } finally {
         importing = false;

         if (designLoaded) {
            // Each attempted load bumps a counter property, which wraps back to 1 once it would
            // pass 100000; a stored 100000 becomes 100001 and is then reset to 1.
            int importVersion = feature.getInt(PropertyID.IMPORT_FILE_VERSION.getName());
            importVersion++;
            if (importVersion > 100000) {
               importVersion = 1;
            }
            feature.set(PropertyID.IMPORT_FILE_VERSION.getName(), importVersion);
         }
      }
   }

   public String[] getAllowedSubOperations() {
      return new String[0];
   }

   public void action(ActionContext event) {
      importDesign();
   }

   public UndoType getUndoType(ActionContext event) {
      return UndoType.NONE;
   }

   public String getActionName(ActionContext event) {
      return "Import";
   }

   // ---------------------------------------------------------------------
   // Deployment

   public void activate(Property property) {
   }

   @Override
   public void compileFeature(PropFeature feature, com.zentaria.model.util.DeploymentFactory.Pass pass,
         Map options) {

      // failed marks a compile in progress, and dropping designLoaded makes getDesign re-read the
      // file for this compile.
      if (!failed) {
         designLoaded = false;
         failed = true;
      }

      try {
         // Copy mph for physics builders
         switch (pass) {
            case Imports:
               if (feature.hasProperty(PropertyID.IMPORT_FILE.getName())) {

                  Design importedDesign = getDesign();
                  String source = feature.getString(PropertyID.IMPORT_FILE.getName());

                  // make sure file only copied onces (imported several times)
                  if (importedDesign != null && !options.containsKey(source)) {

                     // The options map is shared across the whole compile, and keying it by source
                     // path means a file imported by several features is registered and compiled
                     // only once.
                     options.put(source, importedDesign);

                     String path = com.zentaria.model.util.DeploymentFactory.Path.MPHDEV.getName();
                     // Only the file name is kept, so a source such as "models/part.mph" becomes
                     // the MPHDEV path followed by "/part.mph".
                     String name = path + '/' + new File(source).getName();
                     DesignPropertyFactory.setFeatureValue(feature, PropertyID.IMPORT_FILE.getName(), name);

                     // Recurse (protect against circular references)
                     try {
                        if (compiling) {
                           throw new PhysicsAPIException("Circular_reference_in_external_resources");
                        }
                        // Set just before the nested compile and cleared in the finally block, so
                        // the flag is reset even when that compile throws.
                        compiling = true;
                        DeploymentFactory.getInstance().compileBuilder(importedDesign, pass, options);
                     } finally {
                        compiling = false;
                     }
                  }
               }
               break;
            default:
               break;
         }
         // Both flags are reset after a normal compile, so the next getDesign reloads the file.
         designLoaded = false;
         failed = false;
      } catch (RuntimeException e) {
         // On failure the same reset happens before the exception propagates.
         failed = false;
         designLoaded = false;
         throw e;
      }
   }
}
