/*
 * Links a selection to its counterparts in model savepoints and updates its geometry reference
 * when a savepoint is updated. The selection comes either from the constructor or, lazily, from
 * the container of a primitive set through setSelectionPrim. When that primitive is set, it also
 * serves as the internal selection whose geometry reference is updated. Every synchronize flag
 * here returns false, so copying selection content from a savepoint only happens in subclasses
 * that override synchronizeWithSavePoints or synchronizeWithSavePointsOnUpdate. Such subclasses
 * can use the beginSynchronizing and endSynchronizing hooks around that copy.
 */
package com.zentaria.model.method;

import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.model.util.SelectionModelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class SelectionSynchMethod implements ISelectionSynchInternal {
   
    private Selection selection;
    private AbstractSelectionPrim selectionPrim;
    
    public SelectionSynchMethod(Selection selection) {
        this.selection = selection;
    }
    
    public void setSelectionPrim(AbstractSelectionPrim selectionPrim) {
        this.selectionPrim = selectionPrim;
    }
    
    /**
     * Resolves the selection lazily: if none was given, the primitive's container is used when it
     * is a Selection, and the result is cached in the field. Throws IllegalStateException when
     * neither source yields one, so the model and geometry helpers below never see null.
     */
    protected Selection getSelection() {
        if (selection == null && selectionPrim != null && selectionPrim.getContainer() instanceof Selection) {
            selection = (Selection) selectionPrim.getContainer();
        }
        if (selection == null) {
            throw new IllegalStateException("Could not find selection");
        }
        return selection;
    }
            
    @Override
    public boolean synchronizeWithSavePoints() {
        // Base flag read by the geometry and on-update variants below; returning false turns off
        // copying from savepoints unless a subclass overrides it.
        return false;
    }
    
    @Override
    public boolean synchronizeNameAndTagWithSavePoints() {
        return false;
    }

    @Override
    public boolean synchronizeGeometryWithSavePoints() {
        return synchronizeWithSavePoints();
    }
    
    @Override
    public boolean synchronizeWithSavePointsOnUpdate() {
        return synchronizeWithSavePoints();
    }
    
    @Override
    public List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize() {
        // Without a geometry sequence there is nothing to match, so an empty list is returned
        // instead of querying the model.
        IGeomSequence gSeq = getSelectionGeomSequence();
        if (gSeq == null) {
            return Collections.emptyList();
        }
        Set<SelectionList> liste = SelectionModelUtil.getAllSelectionLists(getSelectionModel(), gSeq, true);
        // Copies the set into a list of the wider element type the interface requires.
        List<ModelEntityList<? extends ModelEntity>> ret = new ArrayList<ModelEntityList<? extends ModelEntity>>();
        for (SelectionList list : liste) {
            ret.add(list);
        }
        return ret;
    }
    
    @Override
    public void updateSavePointSelection(boolean current, String myTag, String referenceTag) {
        ISelectionInternal selInt;
        // A set primitive is used directly and must implement ISelectionInternal; otherwise the
        // internal selection is the selection itself or the one wrapped by a SelectionFeature or
        // HideGeom.
        if (selectionPrim != null) {
            selInt = (ISelectionInternal) selectionPrim;
        } else {
            Selection selection = getSelection();
            if (selection instanceof ISelectionInternal) {
                selInt = (ISelectionInternal) selection;
            } else if (selection instanceof SelectionFeature) {
                selInt = (ISelectionInternal) ((SelectionFeature)selection).getInternalSelection();
            } else if (selection instanceof HideGeom) {
                selInt = (ISelectionInternal) ((HideGeom) selection).getInternalSelection();
            } else {
                throw new IllegalStateException("Failed to find internal selection.");
            }
        }
        GeomSequenceWrapper seqWrap = selInt.getGeomWrapper();
        // A missing wrapper leaves seq null, which skips every geometry update below.
        IGeomSequence seq = seqWrap != null ? seqWrap.getWrappedGeomSequence() : null;
        // With current set, the reference moves to the current geometry, but only when the
        // sequence belongs to the savepoint tagged referenceTag.
        if (current) {
            // Match the current geometry in savepoint.
            if (seq != null && seq.getModel().isSavePoint() && seq.getModel().tag().equals(referenceTag)) {
                selInt.updateGeometryReference(getSelectionModel().savePoint(referenceTag).geom().getCurrentGeom(seq));
            }
        }
        else if (!myTag.equals(referenceTag)) {
            if (seq != null && seq.getModel().isSavePoint() && seq.getModel().tag().equals(myTag)) {
                selInt.updateGeometryReference(getSelectionModel().savePoint(referenceTag).geom().getSavePointGeom(seq));
            }
        }
        else if (seq != null) { // MyTag.equals(referenceTag). Single point synch.
            // With equal tags the reference is updated without checking which model owns the
            // sequence.
            selInt.updateGeometryReference(getSelectionModel().savePoint(referenceTag).geom().getSavePointGeom(seq));
            if (synchronizeWithSavePointsOnUpdate()) {
                // Synchronize from savepoint.
                SelectionMethod.synchronizing(true);
                try {
                    beginSynchronizing();
                    Selection savePointSelection = getSavePointSelection();
                    Selection selection = getSelection();
                    selection.copy(savePointSelection, false);
                    // After the content copy, a savepoint selection covering all geometry makes
                    // this selection select all as well.
                    if (savePointSelection.isAllgeom()) {
                        selection.all();
                    }
                } finally {
                    endSynchronizing();
                    SelectionMethod.synchronizing(false);
                }
            }
        }

    }
    
    /**
     * Looks up, in the selection's model, the selection with this selection's tag; the selection
     * must be a ModelEntity for the cast.
     */
    protected Selection getSavePointSelection() {
        return getSelectionModel().selection(((ModelEntity)getSelection()).tag());
    }
    
    /**
     * Empty hooks run just inside the synchronizing flag around the savepoint copy; subclasses can
     * override them.
     */
    protected void beginSynchronizing() {
    }
    
    protected void endSynchronizing() {
    }
    
    /**
     * Returns the whole selection list of the given savepoint geometry, while getSPGSelection
     * looks up one member by tag.
     */
    public ModelEntityList<?> getSPGSelectionList(SavePointGeom savePointGeom) {
        return savePointGeom.selection();
    }
    
    /**
     * Returns the corresponding savepoint selection within the specified
     * SavePointGeom.
     * 
     * @param savePointGeom The SavePointGeom.
     * @return The savepoint selection with the same tag.
     */
    public Selection getSPGSelection(SavePointGeom savePointGeom) {
        return savePointGeom.selection(((ModelEntity)getSelection()).tag());
    }
    
    /**
     * Creates a corresponding selection within the specified SavePointGeom.
     * Subclasses must override this method.
     * 
     * @param spg The SavePointGeom.
     * @return Returns the created savepoint selection
     */
    public Selection createSPGSelection(SavePointGeom spg) {
        throw new UnsupportedOperationException("createSPGSelection must be overridden.");
    }
    
    /**
     * Both helpers go through getSelection, so they throw IllegalStateException when no selection
     * can be found.
     */
    protected Model getSelectionModel() {
        return getSelection().getModel();
    }
    
    protected IGeomSequence getSelectionGeomSequence() {
        return getSelection().getGeomSequence();
    }
}
