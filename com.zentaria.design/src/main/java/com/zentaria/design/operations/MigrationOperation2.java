/*
 * Defines the migration-version operation, which has no property blocks and allows only physics
 * and multiphysics migration sub-operations. When a version feature is created, it gets a new save
 * point of its design under a unique tag and is stamped with the current version number from the
 * ModelMigrator singleton. The db-model variant instead saves its model under that number. When
 * compiled, the Migration pass re-stamps only the last version in its list, and the PluginXML pass
 * puts a "migration" key into the args map.
 */
package com.zentaria.design.operations;

import com.zentaria.design.util.OperationID;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.migration.MigrationVersion;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.core.block.BlockBase;
import com.zentaria.model.util.DeploymentFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Operation for a migration version.
 *
 */
public class MigrationOperation2 extends AbstractDesignOperation {

    protected MigrationOperation2(String id) {
        super(id);
    }

    @Override
    protected List<? extends BlockBase> createBuildingBlocks(PropFeature feature) {
        return new ArrayList<BlockBase>();
    }

    public String[] getAllowedSubOperations() {
        return new String[] {
                OperationID.MIGRATION_PHYSICS.getId(), 
                OperationID.MIGRATION_MULTIPHYSICS.getId()
        };
    }
    
    @Override
    public void postCreateInit(PropFeature feature) {
      // The save point is created under a tag the model reports as unique, then attached to the
      // version, and the version number is stamped last.
      SavePoint s = 
              ((Design)feature.getModel()).createSavePoint(feature.getModel().getUniqueSavePointTag());
      ((DesignMigrationVersion) feature).setSavePoint(s);
      stampModelVersion(feature);
    }

    /**
     * The same for a version of a db model's design: it saves a copy of the design, stamped with the
     * current registry version number, as its saved model.
     */
    @Override
    public void postCreateInit(com.zentaria.model.dbimodel.PropFeature feature) {
      ((com.zentaria.model.dbimodel.design.DesignMigrationVersion) feature).saveModel(currentModelVersion());
    }

    private void stampModelVersion(PropFeature feature) {
      ((DesignMigrationVersion) feature).setModelVersion(currentModelVersion());
  }

    /**
     * Reads the number of the migrator's current version each time it is called, so a stamp
     * reflects the registry at that moment.
     */
    private static int currentModelVersion() {
      return ModelMigrator.getInstance().getCurrentVersion().getVersionNumber();
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void compileFeature(PropFeature feature, DeploymentFactory.Pass pass, Map args) {
        switch (pass) {
          case Migration:
            // The version's container is taken to be the list of all migration versions.
            PropFeatureList migrations = (PropFeatureList)feature.getContainer();
            // only the last migration version gets the current model version
            if (migrations.index(feature.tag()) == migrations.size() - 1)
              stampModelVersion(feature);
            break;
          case PluginXML:
              // The key is stored with a null value.
              args.put("migration", null);
              break;
          default:
              break;
        }
    }
}
