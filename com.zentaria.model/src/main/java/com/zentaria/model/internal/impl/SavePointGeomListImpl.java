/*
 * Keyed list of save point geometry entries that finds the entry for a geometry from either side
 * of the link. A geometry in a save point model is matched by the stored tag, and a main-model
 * geometry by equality with the linked geometry. resolveCurrentGeom maps a geometry of the owning
 * save point's model back to its main-model geometry after checking which model it belongs to.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointData;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointGeomList;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class SavePointGeomListImpl extends GenericModelEntityListImpl<SavePointGeom> implements SavePointGeomList {

    protected SavePointGeomListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_GEOM_LIST;
    }

    @Override
    public EMap<String, SavePointGeom> getObjects() {
        return (EMap<String, SavePointGeom>) eGet(ModelPackage.Literals.SAVE_POINT_GEOM_LIST__OBJECTS, true);
    }

    public SavePointGeom getSavePointGeom(GeomSequence geom) {
        return findSavePointGeom(geom);
    }

    SavePointGeom findSavePointGeom(GeomSequence targetGeom) {
        // The branch is chosen by the geometry's model. A save point geometry tagged geom1 matches
        // the entry storing geom1, while a main-model geometry must equal the entry's linked
        // geometry.
        if (targetGeom.getModel().isSavePoint()) {
            for (SavePointGeom spGeom : getObjects().values()) {
                if (targetGeom.tag().equals(((SavePointGeomImpl) spGeom).getGeomTagInSavePointModel())) {
                    return spGeom;
                }
            }
        } else {
            for (SavePointGeom spGeom : getObjects().values()) {
                // Entries whose link is null never match here.
                if (targetGeom.equals(((SavePointGeomImpl) spGeom).getGeom())) {
                    return spGeom;
                }
            }
        }
        
        // Returns the first match in map order, or null when no entry matches.
        return null;
    }

    public GeomSequence getCurrentGeom(GeomSequence spGeom) {
        return resolveCurrentGeom(spGeom);
    }

    GeomSequence resolveCurrentGeom(GeomSequence spGeom) {
        // Rejects geometries outside a save point model, and then those from another save point,
        // with IllegalArgumentException.
        if (!spGeom.getModel().isSavePoint()) {
            throw new IllegalArgumentException("The geometry must be a geometry in a save point model.");
        } else if (!spGeom.getModel().tag().equals(((SavePointData) getContainer()).tag())) {
            throw new IllegalArgumentException("The geometry must be a geometry in the save point holding this list.");
        }

        for (SavePointGeom geom : getObjects().values()) {
            if (spGeom.tag().equals(((SavePointGeomImpl) geom).getGeomTagInSavePointModel())) {
                // May return null when the matching entry has lost its link; null is also returned
                // when no entry matches.
                return ((SavePointGeomImpl) geom).getGeom();
            }
        }
        
        return null;
    }

    @Override
    public EClass getListType() {
        return ModelPackage.eINSTANCE.getSavePointGeom();
    }

    protected String getOwnModel() {
        return "SavePointGeomList";
    }

}
