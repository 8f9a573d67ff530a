/*
 * Design entity list whose only change is the DESIGNMIGRATIONHELPER operation type. It extends
 * DesignEntityListDb rather than DesignMigrationListDb, so it keeps no pending original.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignMigrationHelperList;
import com.zentaria.model.operations.OperationType;

public class DesignMigrationHelperListDb extends DesignEntityListDb implements DesignMigrationHelperList<PropFeature> {

    public DesignMigrationHelperListDb(final Node nd) {
        super(nd);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNMIGRATIONHELPER;
    }

}
