/*
 * Records feature renames into the design's latest migration version, so that a saved model can
 * later be matched to the renamed items. handlePropertyChange picks one of three paths from the
 * changed feature's ancestors: a maker-level rename when neither a feature nor a property ancestor
 * matches, an interface rename when an interface ancestor exists, and otherwise a rename inside
 * the property or feature lists. Each path gets migration entities from the inherited
 * FeatureMigrator helpers, matched on the old name. It then adds the rename to the last entity
 * through recordRename and rebuilds dependency links. Nothing is recorded while the design has no
 * migrations.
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

import java.util.Iterator;

public class RenameMigration extends FeatureMigrator {
    /**
     * Record given feature rename to migration
     *
     * @param e rename name event
     * @param p changed property
     **/
    public void handlePropertyChange(PropertyEvent e, PropFeature p) {
        Design m = (Design) p.getModel();
        //no migration -> discard
        if (m.migration().size() == 0) return;

        // toRenameOperation throws IllegalArgumentException for any id other than its four input
        // kinds. Because this runs after the size check, a design without migrations never reaches
        // that throw.
        OperationID id = toRenameOperation(OperationID.idOf(p));

        String oldName = (String) e.getOldValue();
        String newName = (String) e.getNewValue();

        DesignMigrationVersion lastVersion = MigrationSearch.getLatestVersion(p);

        // These current and saved lists start as the feature lists and are swapped for the
        // property lists below. Only migrateRenameInProperties uses them.
        PropFeatureList physics = lastVersion.physicsFeature();
        PropFeatureList oldPhysics = lastVersion.getSavedModel().physicsFeature();

        PropFeature parent = PropFeatureUtil.findMatchingFeature(p, OperationID.featureIds);
        // With no feature ancestor, the search retries against property ancestors and switches
        // both lists to the property pair.
        if (parent == null) {
            parent = PropFeatureUtil.findMatchingFeature(p, OperationID.propertyIds);
            physics = lastVersion.physicsProperty();
            oldPhysics = lastVersion.getSavedModel().physicsProperty();

        }
        // Neither a feature nor a property ancestor was found, so the rename is treated as one on
        // the maker feature itself.
        if (parent == null) {
            migrateFeatureRename(p, oldName, newName, id);
        } else {
            PropFeature target = PropFeatureUtil.findMatchingFeature(p, OperationID.interfaceIds);
            if (target != null) {
                migrateRenameInInterface(p, oldName, newName, parent, target, id);
            } else {
                migrateRenameInProperties(p, oldName, newName, parent, id, physics, oldPhysics);
            }
        }
    }

    private void migrateFeatureRename(PropFeature p, String oldName, String newName, OperationID id) {
        //migrate name change
        PropFeature making = PropFeatureUtil.findMatchingFeature(p, OperationID.makerIds);

        DesignMigrationVersion version = MigrationSearch.getLatestVersion(p);

        DesignMigrationEntity[] entities = migrateFeatureLists(making,
                ((IDesignOperation) making.getOperation()).getIdentifier(making),
                version.physicsMaker(),
                version.getSavedModel().physicsMaker(),
                new NameMatcher(oldName));
        // A null result means no entities were produced for this rename, so nothing is recorded.
        if (entities == null) return;

        PropFeature[] origin = MigrationSearch.getOperationChain(making);

        // The rename entry is stored on the last entity returned by the helper.
        PropFeature entity = entities[entities.length - 1];

        recordRename(entity, oldName, newName, id);

        // Links are rebuilt from the first element of the maker's operation chain, first for the
        // property lists and then for the feature lists.
        migrateLinks(origin[0],
                ((IDesignOperation) origin[0].getOperation()).getIdentifier(origin[0]),
                version.physicsProperty(),
                version.getSavedModel().physicsProperty()
        );

        migrateLinks(origin[0],
                ((IDesignOperation) origin[0].getOperation()).getIdentifier(origin[0]),
                version.physicsFeature(),
                version.getSavedModel().physicsFeature()
        );
    }

    private void migrateRenameInInterface(PropFeature p, String oldName, String newName, PropFeature parent, PropFeature target, OperationID id) {
        //migrate name change

        DesignMigrationEntity[] entities = migrateFeature(parent,
                ((IDesignOperation) parent.getOperation()).getIdentifier(parent),
                target,
                new NameMatcher(oldName));
        // A null result ends the method before any rename entry or link is written.
        if (entities == null) return;

        DesignMigrationEntity entity = entities[entities.length - 1];


        recordRename(entity, oldName, newName, id);

        DesignMigrationVersion version = MigrationSearch.getLatestVersion(p);

        // Links are migrated only for physics interface targets, pairing the version's feature
        // list with the saved model's physics interface list.
        if (OperationID.PHYSICS_INTERFACE.matches(target)) {

            migrateLinks(target, ((IDesignOperation) target.getOperation()).getIdentifier(target),
                    version.getFeature(), version.getSavedModel().physicsInterface());
        }
    }

    private void migrateRenameInProperties(PropFeature p, String oldName, String newName, PropFeature parent, OperationID id, PropFeatureList l, PropFeatureList old) {
        //migrate name change


        DesignMigrationEntity[] entities = migrateFeatureLists(parent,
                ((IDesignOperation) parent.getOperation()).getIdentifier(parent),
                l,
                old,
                new NameMatcher(oldName));
        if (entities == null) return;

        // link to dependencies

        PropFeature[] origin = MigrationSearch.getOperationChain(parent);

        // As in the maker path, the last entity receives the entry and links start from the head
        // of the operation chain.
        PropFeature entity = entities[entities.length - 1];

        recordRename(entity, oldName, newName, id);

        migrateLinks(origin[0], ((IDesignOperation) origin[0].getOperation()).getIdentifier(origin[0]), l, old);
    }

    /**
     * Only the first entry of the same rename kind that matches either test is reused. For
     * example, with an entry A→B, renaming B→C turns it into A→C, while renaming B→A removes it
     * because the rename has been undone.
     */
    private void recordRename(PropFeature source, String oldName, String newName, OperationID id) {
        //reuse existing rename entries if possible
        for (Iterator it = source.getFeature().iterator(); it.hasNext(); ) {
            PropFeature item = (PropFeature) it.next();
            if (id.matches(item)) {
                if (newName.equals(item.getString(PropertyID.OLDNAME.getName()))) {
                    source.getFeature().remove(item.tag());
                    return;
                } else if (oldName.equals(item.getString(PropertyID.NEWNAME.getName()))) {
                    item.set(PropertyID.NEWNAME.getName(), newName);
                    return;
                }
            }
        }

        // When no entry can be reused, a new child is created under a tag derived from the
        // operation's short name, holding both names.
        PropFeature rename = source.getFeature().create(
                source.getFeature().uniquetag(id.getShortName()),
                id.getId()
        );
        rename.set(PropertyID.OLDNAME.getName(), oldName);
        rename.set(PropertyID.NEWNAME.getName(), newName);
    }

    // maps an input operation to the matching rename migration operation
    private OperationID toRenameOperation(OperationID id) {
        // Every other id throws IllegalArgumentException.
        switch (id) {
            case FEATURE_INPUT:
                return OperationID.MIGRATION_RENAME_FEATURE_INPUT;
            case MATERIAL_LIST:
                return OperationID.MIGRATION_RENAME_MATERIAL_LIST;
            case MATERIAL_PARAMETER:
                return OperationID.MIGRATION_RENAME_MATERIAL_PARAMETER;
            case USER_INPUT:
                return OperationID.MIGRATION_RENAME_USER_INPUT;
            default:
                throw new IllegalArgumentException("Can't convert ID.");
        }
    }
}
