/*
 * Turns the design entity list into a feature list by switching to the DESIGNFEATURE operation
 * type. Feature creation and top-level allowed operations then resolve against feature operations,
 * with "Features" as the default name.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignFeatureList;
import com.zentaria.model.operations.OperationType;

public class DesignFeatureListDb extends DesignEntityListDb
    implements DesignFeatureList<PropFeature> {

    public DesignFeatureListDb(final Node nd) {
        super(nd);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNFEATURE;
    }

    @Override
    protected String docMarkerText() {
        return "builder_features";
    }

    @Override
    protected String doGetDefaultName() {
        return "Features";
    }
}
