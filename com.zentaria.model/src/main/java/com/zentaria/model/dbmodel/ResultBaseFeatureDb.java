/*
 * Forms the base for result features stored on a node. Status is kept in the "status" data entry,
 * and the touch methods send named events through the root's event manager. Most lifecycle steps
 * are forwarded to the operation cast to IPostBaseOperation: event handlers after initialise,
 * incoming events, post-create initialisation, load migration and disposal. Problems live in a
 * child "problem" list created on demand. resetProblems removes the whole child and sends
 * MODIFIED_PROBLEM.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultProblemFeature;
import com.zentaria.model.method.ResultBaseFeatureMethod;
import com.zentaria.model.operations.ICopyPasteOperation;
import com.zentaria.model.operations.IPostBaseOperation;
import com.zentaria.model.operations.operationID.ResultProblemOperationID;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;

import java.util.Optional;

/**
 *
 * Database class for common results classes
 * 
 */
public abstract class ResultBaseFeatureDb extends PropFeatureDb implements ResultBaseFeature {

    @Override
    public ResultBaseFeatureMethod method() {
        return (ResultBaseFeatureMethod) resolveMethod();
    }

    /**
     * Constructor
     * @param parent parent node
     **/
    public ResultBaseFeatureDb(Node parent) {
        super(parent);
    }

    @Override
    public void touch() {
        node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.TOUCHED);
    }

    @Override
    public void touchSolution() {
        node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.SOLUTION_TOUCHED);
    }

    @Override
    public void touchUnit() {
        node.getRoot().getEventManager().sendNamedEvent(node, NAMED_EVENT.UNIT_TOUCHED);
    }

    @Override
    public void touchResultParameters() {
        ((IPostBaseOperation) getOperation()).touchResultParameters();
    }

    @Override
    public FEATURE_STATUS getStatus() {
        return (FEATURE_STATUS)node.dGet("status");
    }

    @Override
    public void setStatus(FEATURE_STATUS status) {
        node.dSet("status", status);
    }

    @Override
    public void updateEditStatus(boolean edit) {
        try{
            // History is disabled while the operation updates the edit status, and it is
            // re-enabled in finally even when the operation throws.
            getModel().hist().disable();
            ((IPostBaseOperation) getOperation()).updateEditStatus(edit);
        }finally{
            getModel().hist().enable();
        }
    }
    @Override
    public boolean isEdited() {
        // Only the EDITED status counts as edited; a null status returns false.
        if (FEATURE_STATUS.EDITED == getStatus())
            return true;
        return false;
    }

    @Override
    public boolean hasError() {
        if (getStatus() == FEATURE_STATUS.ERROR)
            return true;
        return false;
    }

    @Override
    protected void afterInitialize(){
        ((IPostBaseOperation) getOperation()).addEventHandlers(new EventManagerWrapper(getModel()), this);
    }

    @Override
    public final void doHandleEvent(NodeEvent ev) {
        ((IPostBaseOperation)getOperation()).handleEvent(new EventWrapper(ev));
    }

    @Override
    protected void postInitialize2() {
        ((IPostBaseOperation)getOperation()).postCreateInit(this);
    }

    @Override
    public void disposeThis() {
        super.disposeThis();
        // getOperationNoCreate is used so that dispose is called only when an operation already
        // exists.
        Optional.ofNullable(getOperationNoCreate())
                .ifPresent(op -> ((IPostBaseOperation)op).dispose(this));
    }

    @Override
    public void setResetStringProp(PropFeature prop, String p) {
        method().setResetStringProp(prop, p);
    }

    @Override
    protected void postLoadMigrateThis(int fromVersion, int toVersion) {
        ((IPostBaseOperation) getOperation()).postLoadMigration(fromVersion);
    }
    
    @Override
    public ResultProblemFeatureListDb problem() {
        return (ResultProblemFeatureListDb) getOrCreateChild("problem", "ResultProblemFeatureList");
    }

    @Override
    public ResultProblemFeature problem(String name) {
        return method().findProblem(name);
    }

    @Override
    public final void resetProblems() {
        // The event is sent only when a problem child existed and was removed.
        if (node.indexOf("problem") >= 0) {
            node.removeChild("problem");
            getModel().metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.MODIFIED_PROBLEM);
        }
    }

    @Override
    public final boolean hasProblemFeature() {
        // getChild is checked first, so a feature without a problem child reports false without
        // calling problem().
        if (node.getChild("problem") != null)
            return (problem().size() > 0);
        return false;
    }


    @Override
    public final boolean hasWarning() {
        if (hasProblemFeature()) {
            for (ResultProblemFeature problemEntry : problem()) {
                // The method returns true at the first problem of WARNING type, and false when
                // there are no problems.
                if (ResultProblemOperationID.WARNING.isOfType(problemEntry))
                    return true;
            }
        }
        return false;
    }

    @Override
    public ResultBaseFeature getParent() {
        return null;
    }

    @Override
    public boolean allowPasteConflictMessages(CopyPasteInfo pasteInfo) {
        // Whether paste conflict messages are allowed is decided by the operation, cast to
        // ICopyPasteOperation.
        return ((ICopyPasteOperation)getOperation()).allowPasteConflictMessages(pasteInfo);
    }

}
