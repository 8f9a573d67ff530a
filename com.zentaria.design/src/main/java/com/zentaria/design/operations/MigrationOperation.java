package com.zentaria.design.operations;

import com.zentaria.design.migration.PhysicsMigrationHelper;
import com.zentaria.design.util.PropertyID;
import com.zentaria.loader.MphMigrator;
import com.zentaria.migration.MigrationHelperProvider.MigratorHelper;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.api.IApiMigrator;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Operation that helps during migration of the new design classes.
 */
public abstract class MigrationOperation extends AbstractDesignOperation {

   public MigrationOperation(String id) {
      super(id);
   }

   /**
    * Adds migrator helpers to <code>col</code>.
    * 
    * @param feature
    *           the feature to create migrator for
    * @param col
    *           the collection to add the migrator helper to
    * @param targetVersion
    *           the version to migrate to
    * @param identifier
    *           the physics interface identifier
    */
   @Override
   public void addMigratorHelpers(PropFeature feature, Collection<MigratorHelper> col,
         int targetVersion, String identifier) {

      // Delegates with a null GUI id and no templates.
      addMigratorHelpers(feature, col, targetVersion, null, identifier, false);
   }

   /**
    * Adds migrator helpers to <code>col</code>.
    * 
    * @param feature
    *           the feature to create migrator for
    * @param col
    *           the collection to add the migrator helper to
    * @param targetVersion
    *           the version to migrate to
    * @param identifier
    *           the physics interface identifier
    * @param guiid
    *           the GUI ID
    * @param hastemplates
    *           whether there are templates in <code>model</code>
    */
   @Override
   public void addMigratorHelpers(PropFeature feature, Collection<MigratorHelper> col,
         int targetVersion, String identifier, String guiid, boolean hastemplates) {

      // Each migrator is created only when its support flag is set on the feature; either may
      // still come back null.
      MphMigrator mphmig = null;
      if (feature.getBoolean(PropertyID.MPHSUPPORT.getName())) {
         mphmig = createMphHelper(feature, identifier, guiid, hastemplates);
      }

      IApiMigrator apimig = null;
      if (feature.getBoolean(PropertyID.APISUPPORT.getName())) {
         apimig = createApiMigrator(feature, identifier, guiid, hastemplates);
      }

      // An entry is added only when at least one migrator exists, so col is unchanged when both
      // are null.
      if (mphmig != null || apimig != null) {
         col.add(new PhysicsMigrationHelper.MigratorHelperEntry(targetVersion, mphmig, apimig));
      }
   }

   /**
    * Creates a migrator, may be <code>null</code>.
    */
   protected abstract MphMigrator createMphHelper(PropFeature feature, String identifier,
                                                String guiid, boolean hastemplates);

   /**
    * Creates a migrator, may be <code>null</code>.
    */
   protected abstract IApiMigrator createApiMigrator(PropFeature feature, String identifier,
                                                            String guiid, boolean hastemplates);

   /**
    * Returns the original feature of the migration entity that contains <code>feature</code>.
    */
   protected PropFeature getOriginalFeature(PropFeature feature) {
      // Walks up the containment chain to the nearest migration entity.
      EObject obj = feature;
      while (obj != null && !(obj instanceof DesignMigrationEntity)) {
         obj = obj.eContainer();
      }

      // If no ancestor is a migration entity, obj is null and the call below throws a
      // NullPointerException.
      DesignMigrationEntity origParent = (DesignMigrationEntity) obj;
      return origParent.getOriginal();
   }

}
