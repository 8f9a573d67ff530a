/*
 * Copies the live model's selections that belong to one geometry sequence into a save point's
 * selection list, and limits the geometry and entity dimensions that the copies may refer to.
 * initializeSelectionListForSavePoint makes four passes over getModel().selection(). It runs with
 * the static SelectionMethod synchronizing flag on and clears that flag in a finally block. The
 * passes create every matching entry, copy content for selections that synchronize with save
 * points, copy entitydim and outputdim for the others, and then pass those others to createReset.
 * The filter finds its geometry two containers above the feature: the selection list, then the
 * SavePointGeom.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SavePointSelection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.Iterator;

/**
 * The method that belongs to the set of selections that belong to one particular SavePointGeom.
 */
public class SavePointSelectionListMethod<T extends SavePointSelection> extends SelectionListMethod<T> {
    // *** Basic methods ***

    public SavePointSelectionListMethod(PrimitiveModelEntity me) {
        super(me);
    }

    /**
     * The work is split into passes so that every entry exists before any later findByTag looks it
     * up, whatever the iteration order. The dimensions of non-synchronizing entries are set in the
     * third pass, before createReset runs on them in the fourth.
     */
    public void initializeSelectionListForSavePoint(GeomSequence saveGeomSeq) {
        // The flag is static state, so the finally block turns it off again even when a pass
        // throws.
        SelectionMethod.synchronizing(true);

        try {
            Iterator it;
            SelectionFeature sel;
            SelectionFeature selInside;
            it = getModel().selection().iterator();

            while(it.hasNext()) {
                sel = (SelectionFeature)it.next();
                // The cast makes the call resolve to equals(Object), whatever overloads the
                // geometry sequence type declares. Only selections on the given sequence are
                // copied, in this pass and in every later one.
                if (((Object)saveGeomSeq).equals(sel.getGeomSequence())) {
                    // This only creates an empty entry with the same tag and operation ID; the
                    // later passes fill it.
                    this.getMe().create(sel.tag(), sel.getOperationID());
                }
            }

            it = getModel().selection().iterator();

            while(it.hasNext()) {
                sel = (SelectionFeature)it.next();
                if (((Object)saveGeomSeq).equals(sel.getGeomSequence())) {
                    selInside = (SelectionFeature)this.findByTag(sel.tag());
                    // Synchronizing selections get a full copy of the source's content.
                    if (((ISelectionSynchInternal)sel).synchronizeWithSavePoints()) {
                        // Editing is switched on just for the copy and switched off in the finally
                        // block, so a failing copy does not leave the entry editable.
                        selInside.enableEditing();

                        try {
                            selInside.copy(sel, true);
                            // A selection over all geometry also has all() applied after the copy.
                            if (sel.isAllgeom()) {
                                selInside.all();
                            }
                        } finally {
                            selInside.disableEditing();
                        }

                        // When the labels differ, the entry gets a unique name based on the source
                        // label instead of that label as it stands.
                        if (!selInside.label().equals(sel.label())) {
                            selInside.label(selInside.getUniqueName(sel.label()));
                        }
                    }
                }
            }

            it = getModel().selection().iterator();

            while(it.hasNext()) {
                sel = (SelectionFeature)it.next();
                if (((Object)saveGeomSeq).equals(sel.getGeomSequence())) {
                    selInside = (SelectionFeature)this.findByTag(sel.tag());
                    // Non-synchronizing selections only get their dimension properties here;
                    // outputdim is copied only when the source has a value for it.
                    if (!((ISelectionSynchInternal)sel).synchronizeWithSavePoints()) {
                        selInside.set("entitydim", sel.getString("entitydim"));
                        if (sel.hasPropValue("outputdim")) {
                            selInside.set("outputdim", sel.getString("outputdim"));
                        }
                    }
                }
            }

            it = getModel().selection().iterator();

            while(it.hasNext()) {
                sel = (SelectionFeature)it.next();
                if (((Object)saveGeomSeq).equals(sel.getGeomSequence())) {
                    selInside = (SelectionFeature)this.findByTag(sel.tag());
                    // Non-synchronizing selections are rebuilt through the source's createReset,
                    // with the copy as target, after the previous pass has set their dimensions.
                    if (!((ISelectionSynchInternal)sel).synchronizeWithSavePoints()) {
                        ((SelectionFeatureMethod)sel.method()).createReset(selInside, false, false, true, "Failed_to_synchronize_selection");
                        if (!selInside.label().equals(sel.label())) {
                            selInside.label(selInside.getUniqueName(sel.label()));
                        }
                    } else if ((sel.isExplicit() || sel.isFromGeom()) && sel.hasProperty("color")) {
                        selInside.set("customcolor", sel.getString("customcolor"));
                        selInside.set("color", sel.getString("color"));
                    }
                }
            }
        } finally {
            SelectionMethod.synchronizing(false);
        }

    }

    @Override public void batchKeySeed(StringBuilder seed) { /* Nothing to do */ }

    @Override protected boolean isSynchronizationActive() { return false; }

    /**
     * A null feature gives a null filter.
     */
    @Override public ISelectionFilter getSelectionFilter(SelectionFeature f) {
        return f == null ? null : new SavePointSelectionFilter(f);
    }

    /**
     * Both geometry methods cast the feature's container's container to SavePointGeom, so a
     * feature that is not nested that way causes a ClassCastException.
     */
    private static class SavePointSelectionFilter extends NamedSelectionSelectionFilter {
        private SavePointSelectionFilter(SelectionFeature f) {
            super(f);
        }

        @Override
        public String[] getAllowedGeometries() {
            SavePointGeom sp =
                (SavePointGeom)feature.getContainer().getContainer(); // SelectionList / SavePointGeom
            // Only one geometry is allowed, identified by its tag in the save point model.
            return new String[] { sp.getGeomTagInSavePointModel() };
        }

        @Override
        public GeomSequenceWrapper resolveGeometry(String geometryTag) {
            SavePointGeom sp =
                (SavePointGeom)feature.getContainer().getContainer(); // SelectionList / SavePointGeom
            // Any other tag raises Unknown_geometry, with the tag added as a parameter.
            if (!sp.getGeomTagInSavePointModel().equals(geometryTag)) {
                FlException ex = new FlException("Unknown_geometry");
                ex.addParameterPair("Tag", geometryTag);
                throw ex;
            }
            // The SavePointGeom itself serves as the GeomSequenceWrapper.
            return sp;
        }

        @Override
        public int[] getAllowedEDims() {
            // Entity dimensions 0, 1, 2 and 3 are accepted: 2 for a 2D geometry's domains, which a save point copies.
            return ArrayUtil.asArray(0, 1, 2, 3);
        }
    }
}
