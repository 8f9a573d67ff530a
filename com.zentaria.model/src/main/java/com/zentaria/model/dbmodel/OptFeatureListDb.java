package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.OPTLIST_TYPE;
import com.zentaria.model.dbimodel.OptFeature;
import com.zentaria.model.dbimodel.OptFeatureList;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.method.OptFeatureListMethod;
import com.zentaria.model.operations.OperationType;

public class OptFeatureListDb extends PropFeatureListDb<OptFeature> implements OptFeatureList<OptFeature> {

    protected OptFeatureListDb(Node node) {
        super(node);
    }

    public OptFeatureListMethod method() {
        return (OptFeatureListMethod)super.method();
    }

    /**
     * Each member is an "OptFeature" node with the given tag and name, and the node's entity is
     * returned.
     */
    public OptFeature createPropFeatureInstance(String tag, String name) {
        return (OptFeature)this.node.createNode(tag, "OptFeature", name).getObjectEntity();
    }

    /**
     * Matches the OPT type that OptFeatureDb uses when it creates its own operation.
     */
    protected OperationType getListOperationType() {
        return OperationType.OPT;
    }

    public String[] getAllowedOperations() {
        return this.method().getAllowedOperations();
    }

    protected String docMarkerText() {
        return "OptList";
    }

    public OptSequence getSequence() {
        return (OptSequence)this.getReference("sequence");
    }

    public void setSequence(OptSequence seq) {
        this.setReference("sequence", seq);
    }

    /**
     * Reads the value that setOptListType stored under the "optListType" data key.
     */
    public OPTLIST_TYPE getOptListType() {
        return (OPTLIST_TYPE)this.node.dGet("optListType");
    }

    public void setOptListType(OPTLIST_TYPE type) {
        this.node.dSet("optListType", type);
    }

    /**
     * The method object builds the feature, then the initialized event fires on its node, and only
     * after that is the result passed to completeLog, which returns the value handed back.
     */
    public OptFeature create(String tag) {
        OptFeature ret;
        try (ModelDbUtil.MethodHandle h = ModelDbUtil.beginHistoryLog(this, tag)) {
            ret = this.method().doCreate(tag);
            ret.getNode().sendInitializedEvent();
            ret = h.completeLog(ret);
        }

        return ret;
    }

    public String[] files() {
        return this.method().doFiles();
    }
}
