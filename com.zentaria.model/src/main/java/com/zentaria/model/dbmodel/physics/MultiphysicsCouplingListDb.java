/*
 * Container for coupling entities. Public create calls are recorded in the history log and
 * delegated to the method, while internalCreate builds the child node directly with type
 * "MultiphysicsCoupling". Move, copy, duplicate, removal and the per-key selection-filter domain
 * cache are all forwarded to the method.
 */
package com.zentaria.model.dbmodel.physics;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.ModelEntityListDb;
import com.zentaria.model.method.MultiphysicsCouplingListMethod;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.ModelInternalUtil;

public class MultiphysicsCouplingListDb extends ModelEntityListDb<MultiphysicsCouplingDb> implements MultiphysicsCouplingList<MultiphysicsCouplingDb> {
    public MultiphysicsCouplingListDb(final Node node) {
        super(node);
    }
    
    @Override
    public MultiphysicsCouplingListMethod<MultiphysicsCouplingDb> method() {
        return (MultiphysicsCouplingListMethod)this.resolveMethod();
    }
    
    /**
     * Every argument is passed to the history log so the creation is recorded; the four-argument
     * form also logs the index.
     */
    @Override
    public MultiphysicsCouplingDb create(final String s, final String s2, final String s3) {
        try (ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2, s3)) {
            return beginHistoryLog.completeLog(this.method().create(s, s2, s3));
        }
    }
    
    @Override
    public MultiphysicsCouplingDb create(final String s, final String s2, final String s3, final int n) {
        try (ModelDbUtil.MethodHandle beginHistoryLog = ModelDbUtil.beginHistoryLog(this, s, s2, s3, Integer.valueOf(n))) {
            return beginHistoryLog.completeLog(this.method().create(s, s2, s3, n));
        }
    }
    
    @Override
    public MultiphysicsCouplingDb internalCreate(final String forcedTag, final String s) {
        // Creates the node directly with the forced tag, with no history logging, and returns the
        // entity bound to that node.
        return (MultiphysicsCouplingDb)this.node.createNode(forcedTag, "MultiphysicsCoupling", s).getObjectEntity();
    }
    
    @Override
    public void createReset(final MultiphysicsCouplingList list, final ModelInternalUtil.ResetPass resetPass) {
        this.method().createReset(list, resetPass);
    }
    
    @Override
    public void initializeSelectionFilterCache(final String s) {
        // The selection-filter cache calls are keyed by a string and forwarded unchanged to the
        // method.
        this.method().initializeSelectionFilterCache(s);
    }
    
    @Override
    public void clearSelectionFilterCache(final String s) {
        this.method().clearSelectionFilterCache(s);
    }
    
    @Override
    public void cacheFilteredDomains(final String s, final ISelectionFilter.DomainStatusInfo domainStatusInfo) {
        this.method().cacheFilteredDomains(s, domainStatusInfo);
    }
    
    @Override
    public ISelectionFilter.DomainStatusInfo getFilteredDomains(final String s) {
        return this.method().getFilteredDomains(s);
    }
    
    @Override
    public void move(final String s, final int n) {
        this.method().move(s, n);
    }
    
    protected MultiphysicsCouplingDb copyItem(final String s, final String s2) {
        return this.method().copy(s, s2);
    }
    
    protected MultiphysicsCouplingDb duplicateItem(final String s, final String s2) {
        return this.method().duplicate(s, s2);
    }
    
    @Override
    protected String docMarkerText() {
        return "MultiphysicsCouplingList";
    }
    
    @Override
    protected void beforeRemove(final String s) {
        // Runs before the base list removes the entry, so the method can still reach the coupling
        // while it handles the removal.
        this.method().handleRemove(s);
    }
    
    @Override
    protected ModelEntity doDuplicate(final String s, final String s2) {
        // Duplicate and copy from the base list are routed through duplicateItem and copyItem,
        // which both delegate to the method.
        return this.duplicateItem(s, s2);
    }
    
    @Override
    protected ModelEntity doCopy2(final String s, final String s2) {
        return this.copyItem(s, s2);
    }
}
