/*
 * Wraps a data node as the design-builder list of extra-dimension components; the shared design
 * entity list base does the list work, and these overrides only supply the operation type,
 * documentation marker and default display name.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignXDimList;
import com.zentaria.model.operations.OperationType;

public class DesignXDimListDb extends DesignEntityListDb implements DesignXDimList<PropFeature> {
    public DesignXDimListDb(final Node node) {
        super(node);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNXDIM;
    }

    @Override
    protected String docMarkerText() {
        return "builder_xdim_components";
    }

    @Override
    protected String doGetDefaultName() {
        return "Extra_dimensions";
    }
}
