/*
 * Model entity backed by an entity-image operation, which it creates through OperationManager and
 * to which it delegates plotting, exporting, geometry and selection lookup. plot and export each
 * run inside a history handle, so a call is logged under its method name while events stay queued
 * until the handle closes. Initialization runs with history disabled, and selections are fetched
 * anew from the operation on every access.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.operations.IEntityImageOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;

public class ModelEntityImageDb extends PropFeatureDb implements ModelEntityImage {

    public ModelEntityImageDb(Node node) {
        super(node);
    }

    @Override
    public void doInitialize() {
        // Disable history while initialize is running
        this.getModel().hist().disable();
        // The finally block turns history back on even if initialization throws.
        try {
            super.doInitialize();
        } finally {
            this.getModel().hist().enable();
        }
    }

    @Override
    protected IOperation createOperation() {
        // The operation is stored on this entity before it is initialized with it.
        IEntityImageOperation operation = (IEntityImageOperation) OperationManager.create(OperationType.ENTITYIMAGE, this.getOperationID());
        this.setOperation(operation);
        operation.initialize(this);
        return operation;
    }

    @Override
    public void plot() {
        // Uses the one-argument overload, so the entry is logged under the name plot taken from
        // the stack.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            ((IEntityImageOperation) this.getOperation()).plot(this);
            // Reached only when plot returns normally; if it throws, the handle still closes but
            // no entry is logged.
            handle.completeLog();
        }
    }

    @Override
    public void export() {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            ((IEntityImageOperation) this.getOperation()).export(this);
            handle.completeLog();
        }
    }

    @Override
    protected void afterInitialize() {
    }

    @Override
    protected void postInitialize2() {
    }

    @Override
    public GeomSequence geometry() {
        return ((IEntityImageOperation) this.getOperation()).getGeometry(this);
    }

    @Override
    public int getNSelections() {
        // Builds the whole selection array just to take its length.
        return ((IEntityImageOperation) this.getOperation()).getSelections(this).length;
    }

    @Override
    public Selection getSelection(int i) {
        // i must be between 0 and getNSelections() - 1, or the array access throws.
        return ((IEntityImageOperation) this.getOperation()).getSelections(this)[i];
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // Returns null because this entity has no feature list.
        return null;
    }

    @Override
    protected String docMarkerText() {
        return "entityImage";
    }
    
    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.ENTITY_IMAGE;
    }
    
}
