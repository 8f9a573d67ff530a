/*
 * Holds migration features under the DESIGNMIGRATIONFEATURE type, with "Features" as the default
 * name. Because the node identifier is fixed, the inherited createPropFeatureInstance can record
 * the pending original on each new entity.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationFeatureList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DesignMigrationFeatureListDb extends DesignMigrationListDb implements DesignMigrationFeatureList<PropFeature> {

    public DesignMigrationFeatureListDb(final Node nd) {
        super(nd);
    }

    @Override
    protected PropFeature createFeatureNode(String tag, String cmd) {

        // No operation is consulted here; every command produces a "DesignMigrationEntity" node.
        DesignEntityDb hit = (DesignEntityDb) this.node.createNode(tag, "DesignMigrationEntity", cmd).getObjectEntity();
        return hit;
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNMIGRATIONFEATURE;
    }

    @Override
    protected String doGetDefaultName() {
        return "Features";
    }

    /**
     * This ignores a DesignEntity container and always uses the sequence operations of this list's
     * type.
     */
    @Override
    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
    }
}
