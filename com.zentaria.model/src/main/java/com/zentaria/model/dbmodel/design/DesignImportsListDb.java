/*
 * Turns the design entity list into a list of external resources. Only the operation type, marker
 * text and default name change, and creation and allowed operations follow the inherited logic.
 */
package com.zentaria.model.dbmodel.design;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.design.DesignImportsList;
import com.zentaria.model.operations.OperationType;

public class DesignImportsListDb extends DesignEntityListDb implements DesignImportsList<PropFeature> {

    public DesignImportsListDb(final Node nd) {
        super(nd);
    }

    @Override
    protected OperationType getListOperationType() {
        // DESIGNIMPORT drives which operation, and so which node identifier, each created import
        // gets.
        return OperationType.DESIGNIMPORT;
    }

    @Override
    protected String docMarkerText() {
        return "builder_externalresources";
    }

    @Override
    protected String doGetDefaultName() {
        return "External_resources";
    }
}
