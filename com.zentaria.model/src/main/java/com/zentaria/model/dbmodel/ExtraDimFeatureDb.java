/*
 * Backs one extra-dimension feature node and hands most of its behaviour to an extra-dimension
 * operation created through OperationManager and to the feature's resolved method object. After
 * initialization the feature registers a removal handler tagged "remove_attach" and lets the
 * operation add its own handlers. Every event then reaches doHandleEvent, which resets the
 * operation's extra-dimension selections on that tag before forwarding the event. Property
 * selections are created on first request, while selection filters and multiphysics license
 * requirements come from the operation.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.method.ExtraDimFeatureMethod;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IExtraDimOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.MetaModelUtil;

public class ExtraDimFeatureDb
extends PropFeatureDb
implements ExtraDimFeature, MultiphysicsContributorInternal {
    /**
     * Contribution list held on this object and returned unchanged by getContributionInternal; it
     * stays null until setContributionInternal is called.
     */
    private IContributionList contributionList;

    public ExtraDimFeatureDb(Node node) {
        super(node);
    }

    @Override
    public LocalSelection selection(String propertyName) {
        // Returns the property's existing selection or creates one on first request.
        PropValuePrim propValuePrim = this.getPropValue(propertyName);
        LocalSelectionPrim localSelectionPrim = (LocalSelectionPrim)propValuePrim.getSelection();
        if (localSelectionPrim == null) {
            // History is disabled so that attaching the new selection is not recorded, and the
            // finally block turns it back on even if setSelection or initializeSelection throws.
            this.getModel().hist().disable();
            try {
                localSelectionPrim = new LocalSelectionPrim();
                propValuePrim.setSelection(localSelectionPrim);
                localSelectionPrim.initializeSelection();
            }
            finally {
                this.getModel().hist().enable();
            }
        }
        return localSelectionPrim;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // Obtains through createNode the "feature" child of type "ExtraDimList" and returns its
        // entity as the list this feature belongs to.
        return (PropFeatureListDb)this.node.createNode("feature", "ExtraDimList").getObjectEntity();
    }

    @Override
    public ExtraDimFeatureMethod method() {
        return (ExtraDimFeatureMethod)this.resolveMethod();
    }

    @Override
    protected String docMarkerText() {
        return this.method().docMarker();
    }

    @Override
    protected void afterInitialize() {
        // Registers this feature for REMOVE events under the tag "remove_attach", which
        // doHandleEvent checks for.
        new EventManagerWrapper(this).addEntityEventHandler(this, "remove_attach", this, NODE_EVENT_TYPES.REMOVE, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT);
        this.getOperation().addEventHandlers(this);
    }

    @Override
    public void doHandleEvent(NodeEvent event) {
        if (event.tag().equals("remove_attach")) {
            // Selections are reset before the event is forwarded, so the operation's own handling
            // already sees them cleared.
            this.getOperation().resetXDSelections(this);
        }
        // Every event reaches the operation, whatever its tag.
        this.getOperation().doHandleEvent(event, this);
    }

    @Override
    protected void postInitialize2() {
        this.method().postCreateInit();
    }

    @Override
    public IExtraDimOperation getOperation() {
        return (IExtraDimOperation)super.getOperation();
    }

    @Override
    protected IOperation createOperation() {
        IExtraDimOperation operation = (IExtraDimOperation)OperationManager.create(OperationType.EXTRADIMENSION, this.getOperationID());
        // The operation is stored on this feature before initialize runs, so it is already
        // attached when it initializes against this feature.
        this.setOperation(operation);
        operation.initialize(this);
        return operation;
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
        // The selection argument is not consulted; the filter depends only on this feature's
        // operation.
        return this.getOperation().getSelectionFilter(this);
    }

    @Override
    public LicenseRequirement[] multiphysics(StudyFeature studyFeature, EVAL eval) {
        return this.getOperation().multiphysics(studyFeature, this, eval);
    }

    @Override
    public void setContributionInternal(IContributionList contributionList) {
        this.contributionList = contributionList;
    }

    @Override
    public IContributionList getContributionInternal() {
        return this.contributionList;
    }
}
