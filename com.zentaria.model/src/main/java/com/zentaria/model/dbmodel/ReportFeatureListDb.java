/*
 * Maintains a list of report features. It creates each one as a "ReportFeature" child node, and
 * plain report entries get a default level. Each feature's operation decides where a new feature
 * is inserted. The allowed operations depend on the container: a list under Results uses the
 * sequence rules of the REPORT type, while a list nested in a report takes the sub-operations
 * allowed by that report's operation.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ReportFeatureList;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.operations.IReportOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.model.results.ReportLevel;
import com.zentaria.util.api.IApiMigrator;

/**
 * 
 * Database class implementing ReportFeatureList
 * 
 */
public class ReportFeatureListDb extends PropFeatureListDb<ReportFeatureDb> implements ReportFeatureList<ReportFeatureDb> {
    
    protected ReportFeatureListDb(Node node1){
        super(node1);
    }


    @Override
    public ReportFeatureDb createPropFeatureInstance(String s, String s2) {
        ReportFeatureDb feature = (ReportFeatureDb) node.createNode(s, "ReportFeature", s2).getObjectEntity();
        // Only the REPORT operation ID gets a "level" value, set to the default ReportLevel's ID
        // and written with setWithoutLogging.
        if ( ReportOperationID.REPORT.id().equals(s2) ) {
           feature.setWithoutLogging("level", ReportLevel.getDefaultLevel().getID());
        }
        return feature;
    }

    @Override
    public void move(String s, int i) {
        try (ModelDbUtil.MethodHandle monitor = ModelDbUtil.beginHistoryLog(this, s, i)) {
            // The type string "report_feature" matches the one ReportFeatureDb uses when looking
            // up nested features.
            moveTo(s, i, "report_feature");
            monitor.completeLog();
        }
    }

    @Override
    protected int getInsertIndex(PropFeature feature) {
        // A fresh operation instance is created only to ask for the insert position; it is not
        // attached to the feature.
        return ((IReportOperation) OperationManager
                .create(OperationType.REPORT, feature.getOperationID()))
                .getInsertPosition(this);
    }

    @Override
    protected OperationType getListOperationType() {
        return OperationType.REPORT;
    }

    @Override
    public String[] getAllowedOperations() {
        String[] someOps = null;
        if (getContainer() instanceof Results) {
            someOps = OperationManager.getAllowedSequenceOperations(OperationType.REPORT, this);
        } else {
            // Any container that is not Results is cast to ReportFeature, so the list must sit
            // directly under a report feature.
            someOps = ((ReportFeature) getContainer()).getOperation().getAllowedSubOperations();
        }
        return someOps;
    }

    @Override
    protected String docMarkerText() {
        return "ReportList";
    }

    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.D;
    }

    @Override
    protected String doGetDefaultName() {
        return "Reports";
    }
    
}
