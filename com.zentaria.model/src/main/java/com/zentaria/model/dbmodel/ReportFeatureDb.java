/*
 * Implements a report feature stored on a node, which holds nested report features in a child
 * "feature" list. Running and generating are handed to its report operation. That operation is
 * built from the REPORT operation type and this feature's operation ID, stored on the feature, and
 * then initialised with this feature and its parent feature. Re-initialisation only refreshes the
 * report template source.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.method.ReportFeatureMethod;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.results.ReportTemplateManager;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.util.api.IApiMigrator;

/**
 * 
 * Database implementation of class {@link ReportFeature}
 * 
 */
public class ReportFeatureDb extends ResultBaseFeatureDb implements ReportFeature {
    
    public ReportFeatureDb(Node parent) {
        super(parent);
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.D;
    }

    @Override
    public ReportFeatureMethod method() {
        return (ReportFeatureMethod) resolveMethod();
    }

    @Override
    public ReportFeatureList<? extends PropFeature> feature() {
        return (ReportFeatureList<? extends PropFeature>) getFeature();
    }

    @Override
    public ReportFeature feature(String s) {
        return (ReportFeature) findFeature(s, "report_feature");
    }

    @Override
    public void run() {
        // completeLog is reached only when the operation's run returns without throwing.
        try (ModelDbUtil.MethodHandle monitor = ModelDbUtil.beginHistoryLogNoQueueEvents(this)) {
            ((IReportOperation) getOperation()).run();
            monitor.completeLog();
        }
    }

    @Override
    public int getSectionLevel() {
        return method().getSectionLevel();
    }

    @Override 
    protected IOperation createOperation() {
        IOperation op = OperationManager.create(OperationType.REPORT, getOperationID());
        setOperation(op);
        ((IReportOperation) op).initialize(this, OperationIDUtil.getParentFeature(this, null), -1);
        return op;
    }

    @Override
    protected PropFeatureListDb getFeatureListDb() {
        // The nested list lives in the child node "feature" and is obtained through
        // getOrCreateChild as a "ReportFeatureList".
        return (PropFeatureListDb) getOrCreateChild("feature", "ReportFeatureList");
    }

    @Override
    protected String docMarkerText() {
        // For example, an operation ID "X" gives the marker "report_X".
        return "report_" + getOperationID();
    }

    @Override
    public ReportFeature create(String s, String s2) {
        try (ModelDbUtil.MethodHandle monitor = ModelDbUtil.beginHistoryLog(this, s, s2)) {
            // Creation is delegated to the nested list, and the new feature is returned through
            // the history log.
            return monitor.completeLog(feature().create(s, s2));
        }
    }

    /**
     * Unlike run, generate calls the operation directly, without a history log handle.
     */
    @Override
    public void generate() {
        ((IReportOperation) getOperation()).generate();
    }

    @Override
    protected void onReInitialize(ReInitInfo info) {
        ReportTemplateManager.initializeTemplateSource(this);
    }

}
