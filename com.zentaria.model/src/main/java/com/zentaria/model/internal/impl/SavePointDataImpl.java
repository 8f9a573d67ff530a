/*
 * Builds and keeps up to date, for one save point, a keyed list of entries that each link a
 * geometry of the main model to the geometry with the same tag in the save point's own model.
 * doInitialize fills the list at first setup. postLoadRecursive reconciles it after loading: it
 * either prunes entries whose link is gone and refreshes their stored tags, or adds missing
 * entries and restores the selections and views of existing ones. The list itself is created
 * lazily by getGeom, and every other accessor reaches it through that method.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointGeomList;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.View;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class SavePointDataImpl extends ModelEntityImpl implements SavePointData {

    protected SavePointDataImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_DATA;
    }

    @Override
    public void doInitialize() {
        // gather geoms
        Model savePointModel = getModel().getSavePointModel(tag());
        // When the model has no save point model for this tag, nothing is gathered and getGeom is
        // not called, so the list is not created here.
        if (savePointModel != null) {
            for (GeomSequence geom : getModel().geom()) {
                // Only geometries whose tag also exists in the save point model get an entry; for
                // example, main geometries geom1 and geom2 against a save point model holding only
                // geom1 give a single entry.
                if (savePointModel.geom().hasTag(geom.tag())) {
                    addSavePointGeom(geom);
                }
            }
        }
    }

    /**
     * Creates the entry under the geometry's own tag, or under a fresh uniquetag("geom") key when
     * that tag is already taken. The save point tag is stored separately, so lookups do not rely
     * on the entry key. The entry is linked to the geometry and its tag before its selections are
     * copied and a feature listener is registered on its view list.
     */
    private void addSavePointGeom(GeomSequence geom) {
        SavePointGeomList spgList = getGeom();
        SavePointGeom spGeom = spgList.create(spgList.hasTag(geom.tag()) ?
                spgList.uniquetag("geom") : geom.tag());
        
        ((SavePointGeomImpl) spGeom).setGeom(geom);
        ((SavePointGeomImpl) spGeom).setGeomTagInSavePointModel(geom.tag());
        ((SavePointSelectionListImpl) spGeom.selection()).copySelectionsFor(geom);
        ((SavePointViewListImpl) spGeom.view()).registerFeatureListener(geom);
    }

    void postLoadRecursive(boolean preserve_links) {
        if (preserve_links) {
            // Copies the values into a new list first, so removing entries inside the loop does
            // not alter the collection being walked.
            List<SavePointGeom> savePointGeoms = new ArrayList<SavePointGeom>(geom().getObjects().values());
            for (SavePointGeom spGeom : savePointGeoms) {
                GeomSequence geom = ((SavePointGeomImpl) spGeom).getGeom();
                // A null link means the main-model geometry no longer resolves, so the entry is
                // dropped by its own tag.
                if (geom == null) {
                    geom().remove(spGeom.tag());
                } else {
                    ((SavePointGeomImpl) spGeom).setGeomTagInSavePointModel(
                            ((SavePointGeomImpl) spGeom).getGeom().tag());
                    ((SavePointGeomImpl) spGeom).setSavePointGeom(null);
                }
            }
        } else {
            // In this branch, every main-model geometry without an entry gets one, without the
            // save-point-model tag check that doInitialize applies.
            for (GeomSequence geom : getModel().geom()) {
                SavePointGeom spGeom = geom().getSavePointGeom(geom);
                if (spGeom == null) {
                    addSavePointGeom(geom);
                } else {
                    // Existing entries keep their objects; each selection is restored with false
                    // and this save point's tag, and each view is converted using the same tag.
                    for (Selection spSel : spGeom.selection()) {
                        ((SelectionImpl) spSel).restoreFromSavePoint(false, tag());
                    }

                    for (View spView : spGeom.view()) {
                        ((SavePointViewImpl) spView).convertToSavePoint(tag());
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the list, gives it the model, stores it in the feature and only then
     * initializes it; later calls return the stored list.
     */
    public SavePointGeomList getGeom() {
        if (getGeomGen() == null) {
            SavePointGeomList geomList = ModelFactory.eINSTANCE.createSavePointGeomList();
            geomList.setModel(getModel());
            setGeom(geomList);
            ((SavePointGeomListImpl) geomList).initialize();
        }

        return getGeomGen();
    }

    /**
     * Raw feature value, which is null until getGeom has created the list.
     */
    public SavePointGeomList getGeomGen() {
        return (SavePointGeomList) eGet(ModelPackage.Literals.SAVE_POINT_DATA__GEOM, true);
    }

    public void setGeom(SavePointGeomList value) {
        eSet(ModelPackage.Literals.SAVE_POINT_DATA__GEOM, value);
    }

    public SavePointGeomList geom() {
        return geomList();
    }

    /**
     * Resolves an entry by tag through getEntityByTag on the lazily created list, passing
     * "geometry" as the kind label.
     */
    public SavePointGeom geom(String geomTag) {
        return applyVersion(geomTag);
    }
    
    SavePointGeomList geomList() {
        return getGeom();
    }

    SavePointGeom applyVersion(String tag) {
        return (SavePointGeom) getEntityByTag(getGeom(), tag, "geometry");
    }

    protected String getOwnModel() {
        return "SavePoint";
    }

    @Override
    protected String doGetDefaultName() {
        return "#Save Point";
    }

}
