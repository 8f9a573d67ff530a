/*
 * Holds an ordered list of solver features on a node and creates each new feature as a
 * SolverFeature child node. Reordering runs through listMethod inside a history-log scope. Allowed
 * operations are chosen by what kind of list this is and what contains it, and removal first
 * clears the child lists of the feature being removed.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.SolverFeature;
import com.zentaria.model.dbimodel.SolverFeatureList;
import com.zentaria.model.dbimodel.SolverProblemFeatureList;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.method.SolverFeatureListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.util.api.IApiMigrator;
import lombok.SneakyThrows;

public class SolverFeatureListDb<T extends SolverFeature>
extends PropFeatureListDb<T>
implements SolverFeatureList<T>
{
    protected SolverFeatureListDb(final Node rootNode) {
        super(rootNode);
    }
    
    @Override
    public IApiMigrator.ModelFeature getFeatureType() {
        return IApiMigrator.ModelFeature.G;
    }
    
    @Override
    public SolverFeatureListMethod<SolverFeature> listMethod() {
        // The intermediate raw cast lets the method object be viewed with a different generic
        // argument than method() provides.
        return (SolverFeatureListMethod<SolverFeature>)(SolverFeatureListMethod)this.method();
    }
    
    @Override
    public T createPropFeatureInstance(final String tag, final String name) {
        return (T)this.node.createNode(tag, "SolverFeature", name).getObjectEntity();
    }
    
    @Override
    @SneakyThrows
    public void move(final String featureTag, final int newIndex) {
        // completeLog runs only after doMove returns, so a throwing move closes the handle without
        // marking the log complete.
        try (final ModelDbUtil.MethodHandle mh = ModelDbUtil.beginHistoryLog(this, featureTag, newIndex)) {
            this.listMethod().doMove(featureTag, newIndex);
            mh.completeLog();
        }
    }
    
    @Override
    public SolverSequence getSequence() {
        return (SolverSequence)this.getReference("sequence");
    }
    
    @Override
    protected OperationType getListOperationType() {
        return OperationType.SOLUTION;
    }
    
    @Override
    public String[] getAllowedOperations() {
        String[] allowedOperations = null;
        // The checks run in order: a problem feature list always gets the error and warning pair,
        // whatever its container. If no branch matches, the method returns null.
        if (this instanceof SolverProblemFeatureList) {
            allowedOperations = new String[] { "SolverError", "SolverWarning" };
        }
        else if (this.getContainer() instanceof SolverSequence) {
            allowedOperations = OperationManager.getAllowedSequenceOperations(OperationType.SOLUTION, this);
        }
        else if (this.getContainer() instanceof SolverFeature) {
            allowedOperations = ((SolverFeature)this.getContainer()).getOperation().getAllowedSubOperations();
        }
        return allowedOperations;
    }
    
    @Override
    protected String docMarkerText() {
        return "SolverFeatureList";
    }
    
    @Override
    public String[] problemNames() {
        return this.listMethod().problemNames();
    }
    
    @Override
    protected void beforeRemove(final String tag) {
        // An unknown tag is ignored here, and only an existing feature has its child lists cleared
        // before removal.
        if (this.hasTag(tag)) {
            this.listMethod().clearAllChildrenLists(this.get(tag));
        }
    }
}
