/*
 * Holds the list of boundary-element features under a node. Each entry is created as a child node
 * of type BEMFeature, and allowed operations come from the BEM sequence set in OperationManager. A
 * geometry-removal cleanup handler is registered whenever the list is initialized or
 * reinitialized.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.BEMFeatureList;
import com.zentaria.model.impl.events.CleanUpListOnGeomRemoveEventHandler;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.ReInitInfo;

public class BEMFeatureListDb extends PropFeatureListDb<BEMFeatureDb> implements BEMFeatureList<BEMFeatureDb> {
    protected BEMFeatureListDb(Node node) {
        super(node);
    }

    @Override
    protected String docMarkerText() {
        return "BEMFeatureList";
    }

    public BEMFeatureDb createPropFeatureInstance(String tag, String operationID) {
        return (BEMFeatureDb)this.node.createNode(tag, "BEMFeature", operationID).getObjectEntity();
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.BEM;
    }

    protected String doGetDefaultName() {
        return "Boundary_element_PDE_list";
    }

    public String[] getAllowedOperations() {
        return OperationManager.getAllowedSequenceOperations(OperationType.BEM, this);
    }

    public void doInitialize() {
        // The cleanup handler is added after the superclass initialization. reInitializeThis
        // repeats the same call so that a reinitialized list gets the handler too.
        super.doInitialize();
        this.addListEventHandler();
    }

    public void reInitializeThis(ReInitInfo info) {
        super.reInitializeThis(info);
        this.addListEventHandler();
    }

    private void addListEventHandler() {
        CleanUpListOnGeomRemoveEventHandler.addEventHandlerDBI(this);
    }
}
