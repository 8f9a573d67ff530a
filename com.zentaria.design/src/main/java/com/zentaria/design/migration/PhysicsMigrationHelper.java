/*
 * Collects migration helpers for every design supplied by the plugin's ResourceContributor. For
 * each migration version of each design, helpers come from two sources: the design's active
 * operations, which append their own helpers, and a recursive walk of the saved model's physics
 * interface that handles imported link operations with no recorded migration entity. Both sources
 * append to the single list that getMigrationHelpers returns. The plugin name picks the
 * ResourceContributor singleton that supplies the designs and that dispose unloads.
 */
package com.zentaria.design.migration;

import com.zentaria.design.operations.MigrationLinkOperation;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.ResourceContributor;
import com.zentaria.design.util.link.DesignLinkUtil;
import com.zentaria.migration.MigrationHelperProvider;
import com.zentaria.migration.MigrationHelperProvider.MigratorHelper;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.interfaces.Disposable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class PhysicsMigrationHelper implements MigrationHelperProvider, Disposable {
   /**
    * Null until setPluginName is called; getDesigns and dispose pass it unchanged to
    * ResourceContributor.getSingleton.
    */
   private String pluginName = null;

   protected Collection<Design> getDesigns() {
      return ResourceContributor.getSingleton(this.getPluginName()).getBuilders();
   }

   /**
    * Unloads the same ResourceContributor singleton that getDesigns reads, chosen by the current
    * plugin name.
    */
   public void dispose() {
      ResourceContributor.getSingleton(this.getPluginName()).unload();
   }

   /**
    * A fresh list is built on each call; for each migration version, operation helpers are
    * appended before physics helpers.
    */
   public Collection<MigratorHelper> getMigrationHelpers() {
      ArrayList<MigratorHelper> result = new ArrayList();
      Iterator designIterator = this.getDesigns().iterator();

      while(designIterator.hasNext()) {
         Design design = (Design)designIterator.next();
         Iterator migrationIterator = design.migration().iterator();

         while(migrationIterator.hasNext()) {
            PropFeature pfe = (PropFeature)migrationIterator.next();
            // Each migration entry must also be a DesignMigrationVersion, otherwise the cast
            // throws ClassCastException; its model version feeds both helper sources.
            DesignMigrationVersion version = (DesignMigrationVersion)pfe;
            int modelVersion = version.getModelVersion();
            this.addOperationHelpers(pfe.getFeature(), modelVersion, result);
            this.addPhysicsHelpers(version, modelVersion, result);
         }
      }

      return result;
   }

   public void setPluginName(String name) {
      this.pluginName = name;
   }

   public String getPluginName() {
      return this.pluginName;
   }

   /**
    * Only the top level of the active list is visited here; each operation appends its own helpers
    * for the given model version.
    */
   private void addOperationHelpers(PropFeatureList pfl, int modelVersion, Collection<MigratorHelper> helpers) {
      Iterator operationIterator = pfl.getActiveList().iterator();

      while(operationIterator.hasNext()) {
         PropFeature operation = (PropFeature)operationIterator.next();
         IDesignOperation feature = (IDesignOperation)operation.getOperation();
         feature.addMigratorHelpers(operation, helpers, modelVersion);
      }

   }

   /**
    * Each active top-level physics-interface entry becomes the root pe for the link walk over its
    * whole subtree.
    */
   private void addPhysicsHelpers(DesignMigrationVersion dmv, int modelVersion, Collection<MigratorHelper> helpers) {
      Iterator physicsIterator = dmv.getSavedModel().physicsInterface().getActiveList().iterator();

      while(physicsIterator.hasNext()) {
         PropFeature pfe = (PropFeature)physicsIterator.next();
         this.addLinkedHelpers(dmv, pfe, pfe.getFeature(), modelVersion, helpers);
      }

   }

   /**
    * Depth-first walk over the active features under pl; pe stays the physics-interface root,
    * giving both the first search step and the helper name.
    */
   private void addLinkedHelpers(DesignMigrationVersion dmv, PropFeature pe, PropFeatureList pl, int modelVersion, Collection<MigratorHelper> helpers) {
      Iterator featureIterator = pl.getActiveList().iterator();

      while(true) {
         while(featureIterator.hasNext()) {
            PropFeature pfe = (PropFeature)featureIterator.next();
            // Only these five link kinds are considered, and among them only links imported from
            // elsewhere.
            if(OperationID.matchesAny(pfe, new OperationID[]{OperationID.PHYSICS_FEATURE_LINK, OperationID.PHYSICS_PROPERTY_LINK, OperationID.PHYSICS_MAKER_LINK, OperationID.PHYSICS_INTERFACE_LINK, OperationID.SUBFEATURE_LINK})) {
               DesignLinkUtil.LINK_FROM from = DesignLinkUtil.LINK_FROM.fromFeature(pfe);
               if(DesignLinkUtil.LINK_FROM.IMPORTED.equals(from)) {
                  PropFeature[] features = MigrationSearch.getOperationChain(pfe);
                  // The path is one step longer than the operation chain: step 0 matches the root
                  // pe, and the chain is filled in from index 1, so a 3-feature chain gives a
                  // 4-step path.
                  MigrationSearch.SearchStep[] path = new MigrationSearch.SearchStep[features.length + 1];
                  OperationID pid = OperationID.idOf(pe);
                  path[0] = new MigrationSearch.SearchStep(((IDesignOperation)pe.getOperation()).getIdentifier(pe), PropFeatureUtil.toMigrationOperation(pid), pid, MigrationSearch.ALWAYS_MATCH);
                  MigrationSearch.fillSearchPath(((IDesignOperation)pfe.getOperation()).getIdentifier(pfe), features, path, 1, MigrationSearch.ALWAYS_MATCH);
                  DesignMigrationEntity[] entities = MigrationSearch.findEntities(dmv, path, false);
                  // No migration entity recorded for this link path yet
                  if(entities == null || entities[entities.length - 1] == null) {
                     PropFeature id = pfe;
                     String helperPrefix;
                     String helperName = ((IDesignOperation)pe.getOperation()).getIdentifier(pe);
                     OperationID oid = OperationID.idOf(pfe);
                     boolean useLink = false;
                     MigrationLinkOperation.HelperCallback op = null;
                     // Chooses the feature whose identifier becomes the prefix, the callback kind
                     // and useLink: feature links set useLink and property links do not, both
                     // using the secondary callback; interface links keep pfe; subfeature links
                     // take the matching multiphysics feature; maker links prefer a matching
                     // property and fall back to a matching feature, setting useLink only in that
                     // fallback.
                     switch(oid) {
                     case PHYSICS_FEATURE_LINK:
                     case PHYSICS_PROPERTY_LINK:
                        useLink = OperationID.PHYSICS_FEATURE_LINK.equals(oid);
                        op = new MigrationLinkOperation.SecondaryHelperCallback();
                        break;
                     case PHYSICS_INTERFACE_LINK:
                        op = new MigrationLinkOperation.SecondaryHelperCallback();
                        break;
                     case SUBFEATURE_LINK:
                        id = PropFeatureUtil.findMatchingFeature(pfe, OperationID.MULTIPHYSICS_FEATURE);
                        op = new MigrationLinkOperation.FullHelperCallback();
                        useLink = true;
                        break;
                     case PHYSICS_MAKER_LINK:
                        id = PropFeatureUtil.findMatchingFeature(pfe, OperationID.propertyIds);
                        if(id == null) {
                           id = PropFeatureUtil.findMatchingFeature(pfe, OperationID.featureIds);
                           useLink = true;
                        }

                        op = new MigrationLinkOperation.FullHelperCallback();
                     }

                     // The prefix names the chosen feature while helperName names the root physics
                     // entry; both are passed with the link's migration operation kind.
                     helperPrefix = ((IDesignOperation)id.getOperation()).getIdentifier(id);
                     MigrationLinkOperation.addFileHelpers(pfe, dmv, helpers, modelVersion, helperPrefix, helperName, useLink, PropFeatureUtil.toMigrationOperation(oid), op);
                  }
               }
            }

            // Descends into every feature, link or not, so links nested at any depth are found.
            this.addLinkedHelpers(dmv, pe, pfe.getFeature(), modelVersion, helpers);
         }

         return;
      }
   }

   /**
    * Immutable holder: the three values are fixed at construction and returned unchanged by the
    * getters.
    */
   public static class MigratorHelperEntry implements MigratorHelper {
      private final int migrationVersion;
      private final com.zentaria.loader.MphMigrator loader;
      private final IApiMigrator migrator;

      public MigratorHelperEntry(int migrationVersion, com.zentaria.loader.MphMigrator loader, IApiMigrator migrator) {
         this.migrationVersion = migrationVersion;
         this.loader = loader;
         this.migrator = migrator;
      }

      public com.zentaria.loader.MphMigrator getLoader() {
         return this.loader;
      }

      public int getMigrationVersion() {
         return this.migrationVersion;
      }

      public IApiMigrator getMigrator() {
         return this.migrator;
      }
   }
}
