/*
 * Holds migration makers under the DESIGNMIGRATIONMAKER type. Like the migration feature list, it
 * creates every child as a "DesignMigrationEntity" node so that DesignMigrationListDb can attach
 * the pending original to it.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationMakerList;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;

public class DesignMigrationMakerListDb extends DesignMigrationListDb implements DesignMigrationMakerList<PropFeature> {


    public DesignMigrationMakerListDb(final Node nd) {
        super(nd);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNMIGRATIONMAKER;    
    }

    @Override
    protected PropFeature createFeatureNode(String tag, String cmd) {
        
        // The command is passed to the node but does not choose the identifier.
        DesignEntityDb hit = (DesignEntityDb) this.node.createNode(tag, "DesignMigrationEntity", cmd).getObjectEntity();
        return hit;
    }

    @Override
    protected String doGetDefaultName() {
        return "Components[Physics_Builder]";
    }

    @Override
    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
    }
}
