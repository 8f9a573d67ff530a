/*
 * Builds and serves the view list inside a save point's geometry. initializeViewListForSavePoint
 * copies each ModelView view of one geometry sequence from the live model, with its current flags
 * and hide status, and then initializes the view's hide list. The static ViewMethod.synchronizing
 * flag stays on during the copy and is cleared in a finally block. The overrides turn off syncing
 * of all lists, register no event handlers, add nothing to the batch key seed and return no other
 * view lists. getGeometry resolves only the geometry's tag in the save point model.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointView;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.method.internal.ISavePointHideGeomListInternal;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.util.exceptions.FlException;

import java.util.Collections;
import java.util.List;

/**
 * Methods for SavePointViewList objects.
 */
public class SavePointViewListMethod<T extends SavePointView> extends ViewListMethod<T> {

    public SavePointViewListMethod(PrimitiveModelEntity me) { super(me); }

    // *** Basic methods ***

    @Override protected boolean shouldSyncAllLists() { return false; }

    /**
     * The container is the SavePointGeom. Any other tag raises Unknown_geometry, with the tag
     * added as a parameter.
     */
    @Override protected GeomSequenceWrapper getGeometry(String tag) {
        SavePointGeom gs = (SavePointGeom)getMe().getContainer(); // ViewList / SavePointGeom
        if (!gs.getGeomTagInSavePointModel().equals(tag)) {
            FlException ex = new FlException("Unknown_geometry");
            ex.addParameterPair("Tag", tag);
            throw ex;
        }
        return gs;
    }

    @Override protected void registerEventHandlers(Model model, EventManagerWrapper em) {}

    /**
     * No other view lists are returned.
     */
    @Override protected List<ViewList<? extends View>> getViewLists() {
        return Collections.emptyList();
    }

    @Override public void batchKeySeed(StringBuilder seed) { /* Nothing to do */ }

    public void initializeViewListForSavePoint(GeomSequence saveGeomSeq) {
        // The flag is static state, so the finally block turns it off even when a copy throws.
        ViewMethod.synchronizing = true;
        try {
            for (View serialView : getModel().view()) {
                // Copy only ModelView views of the given geometry sequence
                if ( serialView.getOperationID().startsWith("ModelView") &&
                     ((Object)saveGeomSeq).equals(serialView.getGeomSequence())) {
                    // The new view takes the source's tag and the tag of the source's geometry
                    // sequence.
                    View view = getMe().create(serialView.tag(), serialView.getGeomSequence().tag());
                    view.setCurrent(serialView.isCurrent());
                    view.setGlobalcurrent(serialView.isGlobalcurrent());
                    view.set("hidestatus", serialView.getString("hidestatus"));

                    // And synchronize the hide list explicitly
                    ((ISavePointHideGeomListInternal)view.hideEntities()).initializeHideListForSavePoint();
                }
            }
        } finally {
            ViewMethod.synchronizing = false;
        }
    }
}
