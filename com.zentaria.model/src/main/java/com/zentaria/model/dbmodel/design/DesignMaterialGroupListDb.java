package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMaterialGroupList;
import com.zentaria.model.operations.OperationType;

/**
 * Design list for auxiliary definitions, whose entities are created with the node activation flag
 * set.
 */
public class DesignMaterialGroupListDb extends DesignEntityListDb implements DesignMaterialGroupList<PropFeature> {

    public DesignMaterialGroupListDb(final Node node) {
        super(node);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGN_DEFINITIONS_LIBRARY;
    }

    @Override
    protected String doGetDefaultName() {
        return "Auxiliary_definitions";
    }

    /**
     * Creates an entity and marks it with the node activation flag.
     *
     * @param id the tag of the new entity.
     * @param commandName operation name.
     * @return created entity.
     */
    @Override
    protected PropFeature createFeature(final String id, final String commandName) {
        final PropFeature feature = super.createFeature(id, commandName);

        // The flag is added after the base creation has finished, so each new entity leaves this
        // method already marked.
        feature.addFlag(ModelEntity.Flags.NODEACTIVATE);

        return feature;
    }

    @Override
    protected String docMarkerText() {
        return "builder_materialgroups";
    }
}
