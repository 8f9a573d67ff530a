package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IOptOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;

public class OptFeatureDb extends PropFeatureDb implements OptFeature {

    public OptFeatureDb(Node node) {
        super(node);
    }

    protected String doGetDefaultName() {
        return null;
    }

    public void constr(String s) {
        // The try-with-resources block closes the handle even when setString throws; completeLog
        // records what setString returned.
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, s)) {
            h.completeLog(this.setString("constr", s));
        }

    }

    public void lbound(String s) {
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, s)) {
            h.completeLog(this.setString("lbound", s));
        }

    }

    public void ubound(String s) {
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, s)) {
            h.completeLog(this.setString("ubound", s));
        }

    }

    /**
     * Shares the "comp" key, so field("x") followed by comp() returns "x".
     */
    public void field(String s) {
        this.comp(s);
    }

    public void comp(String s) {
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, s)) {
            h.completeLog(this.setString("comp", s));
        }

    }

    public void scale(String s) {
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, s)) {
            h.completeLog(this.setString("scale", s));
        }

    }

    public String constr() {
        return this.getString("constr");
    }

    public String lbound() {
        return this.getString("lbound");
    }

    public String ubound() {
        return this.getString("ubound");
    }

    public String field() {
        return this.comp();
    }

    public String comp() {
        return this.getString("comp");
    }

    public String scale() {
        return this.getString("scale");
    }

    /**
     * The new operation is stored on this feature before initialize receives the feature, and the
     * same instance is returned.
     */
    protected IOperation createOperation() {
        IOperation op = OperationManager.create(OperationType.OPT, this.getOperationID());
        this.setOperation(op);
        ((IOptOperation)op).initialize(this);
        return op;
    }

    /**
     * The feature list is the "optList" child node, typed OptFeatureList, under this feature's
     * node.
     */
    protected PropFeatureListDb getFeatureListDb() {
        return (OptFeatureListDb)this.node.createNode("optList", "OptFeatureList").getObjectEntity();
    }

    /**
     * The cast to IOptOperation holds only while getOperation returns the OPT operation built by
     * createOperation.
     */
    protected void afterInitialize() {
        ((IOptOperation)this.getOperation()).addEventHandlers(new EventManagerWrapper(this.getModel()), this);
    }

    protected void postInitialize2() {
        ((IOptOperation)this.getOperation()).postCreateInit(this);
    }

    protected String docMarkerText() {
        return "OptFeature";
    }
}
