/*
 * Lets a save point view be removed unless it carries the NOREMOVE flag, and moves a view onto
 * save point data. updateSavePointView swaps a geometry that still belongs to a model that is not
 * a save point for the named save point's matching geometry. It then updates the save point
 * selection of each hidden-geometry entry.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointView;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/** Method to handle SavePointView instances.
 */
public class SavePointViewMethod extends ViewMethod {
    public SavePointViewMethod(PrimitiveModelEntity me) {super(me);}

    @Override public SavePointView getMe() {return (SavePointView)getEntity();}

    @Override public boolean isRemovable() { return !getMe().hasFlag(ModelEntity.Flags.NOREMOVE); }

    @Override protected boolean isApplicationModel() { return false; }

    /**
     * If the view has no geometry, or its geometry's model is already a save point, the geometry
     * is kept and only the hide entities are updated. savePointTag is passed as both tag
     * arguments.
     */
    public void updateSavePointView(String savePointTag) {
        GeomSequenceWrapper geom = this.getMe().getGeom();
        IGeomSequence geometry = (geom != null)?geom.getWrappedGeomSequence():null;
        if (geometry != null && !geometry.getModel().isSavePoint()) {
            this.getMe().setGeom(this.getModel().savePoint(savePointTag).geom().getSavePointGeom(geometry));
        }

        for (HideGeom hiddenGeom : this.getMe().hideEntities()) {
            ((ISelectionSynchInternal)hiddenGeom).updateSavePointSelection(false, savePointTag, savePointTag);
        }
    }
}
