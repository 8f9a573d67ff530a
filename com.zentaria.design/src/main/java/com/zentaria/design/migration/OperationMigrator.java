/*
 * Records type changes of design features into the latest saved migration version whenever a
 * property event reports a new value. onPropertyEvent sorts the feature by its operation ID:
 * interfaces go to migrateTypeChange, while physics features, pairs, periodic conditions and
 * properties go to migratePhysicsChange, which takes one path for features inside an interface and
 * another for features kept in a list. Every path finds the matching migration entities through
 * MigrationSearch, writes the old and new type with recordEntityChange, and then calls the
 * inherited migrateLinks to carry along linked features.
 */
package com.zentaria.design.migration;

import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignMigrationEntity;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.internal.events.PropertyEvent;
import com.zentaria.model.operations.IDesignOperation;

public class OperationMigrator extends FeatureMigrator{

    public void onPropertyEvent(PropertyEvent propertyEvent, PropFeature feature) {
        // Nothing is recorded for a design without migration entries, so the lookups below only
        // run once at least one exists.
        if (((Design)feature.getModel()).migration().size() == 0 ) return;

        switch (OperationID.findById(feature.getOperationID())) {
            case PHYSICS_INTERFACE :
            case MULTIPHYSICS_INTERFACE:
                migrateTypeChange(propertyEvent, feature);
                break;
            case PHYSICS_FEATURE :
            case MULTIPHYSICS_FEATURE :
            case DEVICE_MODEL_FEATURE :
            case PHYSICS_PAIR :
            case PHYSICS_PERIODIC :
                DesignMigrationVersion migrationVersionFeature = MigrationSearch.getLatestVersion(feature);
                // All five feature kinds share one change ID and compare the version's current
                // physicsFeature list against the same list of its saved model.
                migratePhysicsChange(propertyEvent, feature, OperationID.MIGRATION_CHANGE_PHYSICS_FEATURE_TYPE, migrationVersionFeature.physicsFeature(), migrationVersionFeature.getSavedModel().physicsFeature());
                break;
            case PHYSICS_PROPERTY:
                DesignMigrationVersion migrationVersionProperty = MigrationSearch.getLatestVersion(feature);
                // Properties use their own change ID and the physicsProperty lists instead of the
                // feature lists.
                migratePhysicsChange(propertyEvent, feature, OperationID.MIGRATION_CHANGE_PHYSICS_PROPERTY_TYPE,  migrationVersionProperty.physicsProperty(), migrationVersionProperty.getSavedModel().physicsProperty());
                break;
            default:
                break;
        }
    }

    private void migrateTypeChange(PropertyEvent propertyEvent, PropFeature feature) {
        DesignMigrationVersion savedModel = MigrationSearch.getLatestVersion(feature);
        String oldValue = (String)propertyEvent.getOldValue();
        String newValue = (String)propertyEvent.getNewValue();
        OperationID featureID = OperationID.idOf(feature);
        // The search is keyed on the old value, so it finds the entity recorded under the type the
        // interface had before this change.
        MigrationSearch.SearchStep search = new MigrationSearch.SearchStep(oldValue, PropFeatureUtil.toMigrationOperation(featureID), featureID, MigrationSearch.ALWAYS_MATCH);
        DesignMigrationEntity[] migrationInfo = MigrationSearch.findEntities(savedModel, new MigrationSearch.SearchStep[] {search}, true);
        if (migrationInfo == null) {
            //no migration information assigned to the interface
            return;
        }
        //migration to new type
        DesignMigrationEntity typeMigration = migrationInfo[0];
        // Only the first entity found is used as the target of the type change.
        recordEntityChange(typeMigration, oldValue, newValue, OperationID.MIGRATION_CHANGE_PHYSICS_TYPE);
        // Links are migrated only for a plain physics interface, not for a multiphysics one.
        if (OperationID.PHYSICS_INTERFACE.matches(feature)) {
            migrateLinks(feature, oldValue, savedModel.getFeature(), savedModel.getSavedModel().physicsInterface());
        }
    }


    private void migratePhysicsChange(PropertyEvent propertyEvent, PropFeature feature, OperationID changeID, PropFeatureList featuresNew, PropFeatureList savedModel) {
        String oldValue = (String)propertyEvent.getOldValue();
        String newValue = (String)propertyEvent.getNewValue();
        // A non-null result means the feature sits under one of the interface operations, so the
        // search must go through that interface.
        PropFeature physicsInterface = PropFeatureUtil.findMatchingFeature(feature, OperationID.interfaceIds);
        if (physicsInterface != null) {
            //physics feature changed within interface
            migrateFeatureChange(feature, oldValue, newValue, physicsInterface, changeID);
        }
        else {
            migrateListChange(feature, oldValue, newValue, changeID, featuresNew, savedModel);
        }
    }

    private void migrateFeatureChange(PropFeature feature, String oldValue, String newValue,   PropFeature physicsInterface, OperationID changeID) {

        //migrate feature
        DesignMigrationEntity[] migrationInfo = migrateFeature(feature, oldValue, physicsInterface, MigrationSearch.ALWAYS_MATCH);
        if (migrationInfo == null) {
            return;
        }

        // The change is written on the last entity of the returned array.
        recordEntityChange(migrationInfo[migrationInfo.length - 1], oldValue, newValue, changeID);

        DesignMigrationVersion savedModel = MigrationSearch.getLatestVersion(feature);
        // The interface itself keeps its type, so its current identifier, not the feature's old
        // value, is used to follow its links.
        if (OperationID.PHYSICS_INTERFACE.matches(physicsInterface)) {
            //the enclosing physics interface is migrated too
            String interfaceOperation =  ((IDesignOperation)physicsInterface.getOperation()).getIdentifier(physicsInterface);
            migrateLinks(physicsInterface, interfaceOperation, savedModel.getFeature(),
                savedModel.getSavedModel().physicsInterface());
        }
    }

    private void migrateListChange(PropFeature feature,  String oldValue, String newValue, OperationID changeID, PropFeatureList featuresNew, PropFeatureList savedModel) {
        PropFeature[] orderedFeatureChain = MigrationSearch.getOperationChain(feature);
        DesignMigrationEntity[] migrationInfo = migrateFeatureLists(feature, oldValue, featuresNew, savedModel,  MigrationSearch.ALWAYS_MATCH);
        if (migrationInfo == null) {
            return;
        }

        recordEntityChange(migrationInfo[migrationInfo.length - 1], oldValue, newValue, changeID);
        // With a one-element chain the feature is its own root and is found by its old value;
        // otherwise the first chain element is another feature whose current identifier still
        // holds.
        String belowFeatureText = (orderedFeatureChain.length == 1) ? oldValue : ((IDesignOperation) orderedFeatureChain[0].getOperation()).getIdentifier(orderedFeatureChain[0]);
        migrateLinks(orderedFeatureChain[0], belowFeatureText, featuresNew, savedModel);
    }

     /**
      * Keeps at most one entry per change ID in an entity. Example: changing A to B records
      * OLDTYPE A and NEWTYPE B; a later B to C only sets NEWTYPE to C; a change from C back to A
      * removes the entry, because A equals the recorded OLDTYPE.
      */
     private void recordEntityChange(DesignMigrationEntity migrationInfo, String oldValue, String newValue, OperationID changeID) {
         for(PropFeature propFeature : migrationInfo.getFeature()) {
            if (changeID.matches(propFeature)) {
                //Check if this change was done before
                if (propFeature.getString(PropertyID.OLDTYPE.getName()).equals(newValue)) {
                    //undo of a previous entity type change
                    migrationInfo.getFeature().remove(propFeature.tag());
                } else {
                    //update new type within recorded entity change
                    propFeature.set(PropertyID.NEWTYPE.getName(), newValue);
                }
                // Only the first matching entry is handled, which also stops the loop right after
                // an entry was removed from the list being iterated.
                return;
            }
        }

        //Create new entity change entry
        PropFeature migrationEntity = migrationInfo.getFeature().create(migrationInfo.getFeature().uniquetag(changeID.getShortName()), changeID.getId());
        migrationEntity.set(PropertyID.OLDTYPE.getName(), oldValue);
        migrationEntity.set(PropertyID.NEWTYPE.getName(), newValue);
    }
}
