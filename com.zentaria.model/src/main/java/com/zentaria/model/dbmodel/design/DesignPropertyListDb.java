/*
 * Wraps a data node as the design-builder list of properties; the shared design entity list base
 * does the list work, and these overrides only supply the operation type, documentation marker and
 * default display name.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignPropertyList;
import com.zentaria.model.operations.OperationType;

public class DesignPropertyListDb extends DesignEntityListDb implements DesignPropertyList<PropFeature> {
    public DesignPropertyListDb(final Node node) {
        super(node);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.DESIGNPROPERTY;
    }

    @Override
    protected String docMarkerText() {
        return "builder_properties";
    }

    @Override
    protected String doGetDefaultName() {
        return "Properties";
    }
}
