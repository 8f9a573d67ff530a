/*
 * One save point entry. It links a main-model geometry to the tag of its counterpart in the save
 * point model, with a cached reference to that counterpart and lazily created selection and view
 * lists. The public selection, view and wrapped-geometry accessors delegate through
 * package-private helpers to the lazy getters. findContainingModel resolves the counterpart on
 * first use by walking up to the owning SavePointData and looking up the stored tag, then caches
 * it. Clearing that cache, as SavePointDataImpl.postLoadRecursive does, forces a fresh lookup on
 * the next call.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointSelection;
import com.zentaria.model.internal.SavePointSelectionList;
import com.zentaria.model.internal.SavePointView;
import com.zentaria.model.internal.SavePointViewList;

import org.eclipse.emf.ecore.EClass;

public class SavePointGeomImpl extends ModelEntityImpl implements SavePointGeom {

    protected SavePointGeomImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_GEOM;
    }

    public SavePointSelectionList getSelection() {
        // Lazy creation: the new list gets the model and is stored in the feature before
        // initialize runs, so later calls find it and skip this block.
        if (getSelectionGen() == null) {
            SavePointSelectionList selectionList = ModelFactory.eINSTANCE.createSavePointSelectionList();
            selectionList.setModel(getModel());
            setSelection(selectionList);
            ((SavePointSelectionListImpl) selectionList).initialize();
        }

        return getSelectionGen();
    }

    /**
     * Raw value, which is null until getSelection has created the list.
     */
    public SavePointSelectionList getSelectionGen() {
        return (SavePointSelectionList) eGet(ModelPackage.Literals.SAVE_POINT_GEOM__SELECTION, true);
    }

    public void setSelection(SavePointSelectionList value) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM__SELECTION, value);
    }

    public SavePointViewList getView() {
        // Same lazy pattern as getSelection, applied to the view list.
        if (getViewGen() == null) {
            SavePointViewList viewList = ModelFactory.eINSTANCE.createSavePointViewList();
            viewList.setModel(getModel());
            setView(viewList);
            ((SavePointViewListImpl) viewList).initialize();
        }

        return getViewGen();
    }

    public SavePointViewList getViewGen() {
        return (SavePointViewList) eGet(ModelPackage.Literals.SAVE_POINT_GEOM__VIEW, true);
    }

    public void setView(SavePointViewList value) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM__VIEW, value);
    }

    public GeomSequence getGeom() {
        return (GeomSequence) eGet(ModelPackage.Literals.SAVE_POINT_GEOM__GEOM, true);
    }

    public void setGeom(GeomSequence value) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM__GEOM, value);
    }

    /**
     * Tag of the counterpart geometry in the save point model. It is set when the entry is
     * created, refreshed after load, and returned by getReferenceTag.
     */
    public String getGeomTagInSavePointModel() {
        return (String) eGet(ModelPackage.Literals.SAVE_POINT_GEOM__GEOM_TAG_IN_SAVE_POINT_MODEL, true);
    }

    public void setGeomTagInSavePointModel(String value) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM__GEOM_TAG_IN_SAVE_POINT_MODEL, value);
    }

    /**
     * Cached counterpart in the save point model; null means it has not been resolved yet.
     */
    public GeomSequence getSavePointGeom() {
        return (GeomSequence) eGet(ModelPackage.Literals.SAVE_POINT_GEOM__SAVE_POINT_GEOM, true);
    }

    public void setSavePointGeom(GeomSequence value) {
        eSet(ModelPackage.Literals.SAVE_POINT_GEOM__SAVE_POINT_GEOM, value);
    }

    public SavePointSelectionList selection() {
        return getModifiedBy();
    }

    public SavePointSelection selection(String selectionTag) {
        return applyVersion(selectionTag);
    }

    public SavePointViewList view() {
        return currentTag();
    }

    public SavePointView view(String viewTag) {
        return findAttribute(viewTag);
    }

    public GeomSequence getWrappedGeomSequence() {
        return findContainingModel();
    }

    SavePointSelectionList getModifiedBy() {
        return getSelection();
    }

    SavePointSelection applyVersion(String tag) {
        // Looks a selection up by tag in the lazily created selection list, passing "selection" as
        // the kind label.
        return (SavePointSelection) getEntityByTag(getSelection(), tag, "selection");
    }

    GeomSequence findContainingModel() {
        GeomSequence theGeom = getSavePointGeom();
        // Cache hit: no lookup is needed.
        if (theGeom != null) {
            return theGeom;
        }

        // The entry's container is the save point geometry list, and that list's container is the
        // SavePointData, whose tag names the save point model.
        SavePointData spData = (SavePointData) getContainer().getContainer();
        // Assumes a save point model exists for that tag. A null lookup result is cached as null,
        // so the next call searches again.
        theGeom = getModel().getSavePointModel(spData.tag()).geom(getGeomTagInSavePointModel());
        setSavePointGeom(theGeom);
        return theGeom;
    }

    SavePointViewList currentTag() {
        return getView();
    }

    SavePointView findAttribute(String tag) {
        // Looks a view up by tag in the lazily created view list, passing "view" as the kind
        // label.
        return (SavePointView) getEntityByTag(getView(), tag, "view");
    }

    @Override
    public ModelNode deduceScope() {
        // Scope comes from the linked main-model geometry's parent model; unlinked entries fall
        // back to the inherited rule.
        final GeomSequence geom = getGeom();
        if (geom != null) {
            return geom.getParentModel();
        }
        return super.deduceScope();
    }

    @Override
    public String getReferenceTag() {
        // Reports the save point tag, not the entry key. For example, an entry keyed geom3 through
        // uniquetag still reports geom1.
        return getGeomTagInSavePointModel();
    }
    
    protected String getOwnModel() {
        return "SavePointGeom";
    }

    @Override
    protected String doGetDefaultName() {
        return "#Save Point Geometry";
    }

}
