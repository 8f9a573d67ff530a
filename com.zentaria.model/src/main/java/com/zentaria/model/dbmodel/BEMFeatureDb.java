/*
 * Boundary-element feature stored on a model node. Its operation object is created through
 * OperationManager for the feature's operation ID. Named selections live inside property values
 * and are created on first access without being recorded in history. The feature list is created
 * as a child node typed BEMFeatureList.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.BEMFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.operations.IBEMOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;

public class BEMFeatureDb extends PropFeatureDb implements BEMFeature {
    public BEMFeatureDb(Node nodeInit) {
        super(nodeInit);
    }

    @Override
    protected String docMarkerText() {
        return "bem_" + this.getOperationID();
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        return (PropFeatureListDb)this.node.createNode("feature", "BEMFeatureList").getObjectEntity();
    }

    public IBEMOperation createOperation() {
        // The operation is attached with setOperation before initialize receives this feature, and
        // that same object is returned to the caller.
        IBEMOperation bemOp = (IBEMOperation)OperationManager.create(OperationType.BEM, this.getOperationID());
        this.setOperation(bemOp);
        bemOp.initialize(this);
        return bemOp;
    }

    public LocalSelection selection(String selName) {
        PropValuePrim propValuePrim = this.getPropValue(selName);
        LocalSelectionPrim selPrim = (LocalSelectionPrim)propValuePrim.getSelection();
        // On first access for this property, an empty local selection is created, attached to the
        // property value and initialized. History is disabled so the creation is not logged. The
        // finally block re-enables history even if any step throws.
        if (selPrim == null) {
            this.getModel().hist().disable();

            try {
                selPrim = new LocalSelectionPrim();
                propValuePrim.setSelection(selPrim);
                selPrim.initializeSelection();
            } finally {
                this.getModel().hist().enable();
            }
        }

        return selPrim;
    }

    public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
        return super.getSelectionFilter(selection);
    }

    @Override
    protected void postInitialize2() {
    }

    @Override
    protected void afterInitialize() {
    }
}
