/*
 * Keeps an ordered, tagged list of selection features on a model node and hands most selection
 * logic to the SelectionListMethod returned by resolveMethod. An added feature goes to the index
 * that getInsertIndex computes for it. Removing a feature or clearing the list is followed by a
 * call that brings the method's save-point state into line. Moves run inside a history log handle
 * that is completed on success and closed in a finally block.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.definitions.IDefinitionsInfo;
import com.zentaria.model.definitions.SelectionDefinitions;
import com.zentaria.model.method.SelectionListMethod;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;

public class SelectionListDb extends PropFeatureListDb<SelectionFeature> implements SelectionList<SelectionFeature>
{
    protected SelectionListDb(final Node ne) {
        super(ne);
    }
    
    @Override
    public SelectionListMethod<SelectionFeature> method() {
        // The resolved method must be a SelectionListMethod, or this cast throws
        // ClassCastException.
        return (SelectionListMethod<SelectionFeature>)this.resolveMethod();
    }
    
    @Override
    public void internalAddFeature(final SelectionFeature feature, final String tagName, final String afterTagName) {
        // Tags are updated before the insert, and afterTagName does not affect position: the index
        // comes only from getInsertIndex(feature).
        this.updateAllTags(tagName);
        this.internalAdd(this.getInsertIndex(feature), feature);
    }
    
    @Override
    public ISelectionFilter getSelectionFilter(final AbstractSelection selection) {
        // A null selection returns null without reaching the method object.
        if (selection == null) {
            return null;
        }
        // The selection must be a SelectionFeature at runtime for this cast to succeed.
        return this.method().getSelectionFilter((SelectionFeature)selection);
    }
    
    @Override
    public void move(final String tagName, final int newRow) {
        // The log opens before the move, and completeLog runs only if moveTo returns normally; the
        // finally block closes the handle on both paths.
        final ModelDbUtil.MethodHandle h2 = ModelDbUtil.beginHistoryLog(this, tagName, newRow);
        try {
            this.moveTo(tagName, newRow, "selection");
            h2.completeLog();
        }
        finally {
            if (h2 != null) {
                h2.close();
            }
        }
    }
    
    @Override
    public SelectionFeature doDuplicate(final String newTag, final String srcTag) {
        // The source feature is looked up by srcTag and is passed to the method together with its
        // own model, which produces the copy under newTag.
        return this.method().duplicate(newTag, this.get(srcTag), this.get(srcTag).model());
    }
    
    @Override
    public SelectionFeature createPropFeatureInstance(final String tag, final String operName) {
        return (SelectionFeature)this.node.createNode(tag, "SelectionFeature", operName).getObjectEntity();
    }
    
    @Override
    public SelectionFeature create(final String tag) {
        // Creating by tag alone uses the "Explicit" operation.
        return this.create(tag, "Explicit");
    }
    
    @Override
    protected void doClear() {
        // The inherited clear runs first, so the save point is synchronized with the list already
        // emptied.
        super.doClear();
        this.method().synchronizeSavePointOnClear();
    }
    
    @Override
    public void internalRemove(final String tag) {
        // The geometry sequence must be read before removal, because the feature can no longer be
        // looked up afterwards; an unknown tag leaves it null.
        IGeomSequence seq = null;
        if (this.hasTag(tag)) {
            seq = this.get(tag).getGeomSequence();
        }
        super.internalRemove(tag);
        // The tag and the sequence captured before removal, possibly null, are handed over so the
        // method can update its save-point state.
        this.method().synchronizeOnRemove(tag, seq);
    }
    
    @Override
    protected OperationType getListOperationType() {
        return OperationType.SELECTION;
    }
    
    @Override
    public String[] getAllowedOperations() {
        // Allowed operations depend on both the SELECTION type and this particular list instance.
        return OperationManager.getAllowedSequenceOperations(this.getListOperationType(), this);
    }
    
    @Override
    protected String docMarkerText() {
        return "SelectionList";
    }
    
    @Override
    public void moveLastToCorrectPosition() {
        this.method().moveLastToCorrectPosition();
    }
    
    @Override
    public IDefinitionsInfo<SelectionFeature> getDefinitionsInfo() {
        // Each call builds a new SelectionDefinitions object.
        return new SelectionDefinitions();
    }
}
