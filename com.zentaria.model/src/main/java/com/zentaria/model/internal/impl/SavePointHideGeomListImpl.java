/*
 * Hide-geometry list held by a save point view. getShortXmeshScopeDot fills it with a copy of each
 * hide selection from the main model's view with the same tag. Copied entries keep their source
 * tags, which is what SavePointHideGeomImpl.findCurrentSelection relies on to find them again.
 * getSelectionFilter builds a filter bound to the view's geometry and to the owning save point's
 * tag. That filter accepts only the entry's stored save point geometry tag and named selections
 * found among that save point's linked entries; any other tag throws FlException.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.internal.HideGeom;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SavePointGeom;
import com.zentaria.model.internal.SavePointHideGeomList;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.internal.View;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrayUtil;

import org.eclipse.emf.ecore.EClass;

public class SavePointHideGeomListImpl extends HideGeomListImpl implements SavePointHideGeomList {

    protected SavePointHideGeomListImpl() {
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.SAVE_POINT_HIDE_GEOM_LIST;
    }

    void getShortXmeshScopeDot() {
        // The flag is static, so it is shared by all instances. The finally block clears it even
        // when a copy throws.
        SelectionImpl.propagating = true;
        try {
            View currentView = getModel().view(((View) getContainer()).tag());
            for (HideGeom hide : currentView.hideEntities()) {
                // Each copy keeps the source tag.
                HideGeom copy = create(hide.tag());
                // A hide bound to a named selection is re-bound by that selection's tag. Otherwise
                // its contents are copied through SelectionModelUtil.
                if (hide.getNamedSelection() != null) {
                    copy.named(hide.getNamedSelection().tag());
                } else {
                    SelectionModelUtil.copySelectionSafe(hide, copy);
                }
            }
        } finally {
            SelectionImpl.propagating = false;
        }
    }

    @Override
    protected HideGeom getModifiedBy() {
        return ModelFactory.eINSTANCE.createSavePointHideGeom();
    }

    protected boolean currentTag() {
        return false;
    }

    @Override
    public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
        GeomSequence geom = ((View) getContainer()).getGeomSequence();
        // Climbs five levels: view, view list, save point geometry, geometry list, and finally the
        // save point data whose tag the filter keeps.
        ModelEntity savePointData = (ModelEntity) getContainer().getContainer().getContainer().getContainer().getContainer();
        return new SavePointHideGeomFilter((HideGeom) selection, geom, savePointData.tag());
    }

    private static class SavePointHideGeomFilter extends GeometrySelectionFilter {

        private SavePointHideGeomFilter(HideGeom hg, GeomSequence geom, String savePointTag) {
            // The base filter receives the view's geometry and an integer array from
            // IntArrayUtil.range built with its getSDim value.
            super(geom, IntArrayUtil.range(0, 1, geom.getSDim()));

            this.hideGeom = hg;
            this.savePointTag = savePointTag;
        }

        public GeomSequenceWrapper resolveGeometry(String tag) {
            // the way that the existing hide selection are set up, the tag should 
            // be the geom tag in the save point model 
            SavePointGeom spGeom = (SavePointGeom) hideGeom.getContainer().getContainer().getContainer().getContainer();
            // The entry is four containers above the hide: hide list, view, view list, save point
            // geometry. A tag other than its stored save point tag throws; for example, an entry
            // storing geom1 asked for geom2 raises Unknown_geometry with a Tag parameter.
            if (!spGeom.getGeomTagInSavePointModel().equals(tag)) {
                FlException ftlExc = new FlException("Unknown_geometry");
                ftlExc.addParameterPair("Tag", tag);
                throw ftlExc;
            }

            return DbLayerOnly.service("ISelectionFilter.resolveGeometry");
        }

        public SelectionFeature resolveNamedSelection(String tag) {
            // Walks every entry of the save point named by savePointTag and skips unlinked ones.
            // The first entry whose selection list has the tag ends the search; when none matches,
            // Unknown_selection is thrown with the tag.
            for (SavePointGeom spGeom : hideGeom.getModel().savePoint(savePointTag).geom()) {
                if (spGeom.getGeom() != null) {
                    if (spGeom.selection().hasTag(tag)) {
                        return DbLayerOnly.service("ISelectionFilter.resolveNamedSelection");
                    }
                }
            }

            FlException ftlExc = new FlException("Unknown_selection");
            ftlExc.addParameterPair("Tag", tag);
            throw ftlExc;
        }

        /**
         * Both fields are set once in the constructor and used only by the resolve methods.
         */
        private final HideGeom hideGeom;
        private final String savePointTag;
    }

}
