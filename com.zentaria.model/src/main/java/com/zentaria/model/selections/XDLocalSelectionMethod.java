/*
 * Manages a local selection that can be attached to an extra dimension: it keeps the attached
 * dimension feature and a list of hosted selections, one for each geometry that the dimension's
 * operation reports, in the same order as those geometry tags. extraDim(tag) rebuilds that list
 * and reuses the state of hosted selections whose geometry appears in both the old and the new
 * dimension. Duplication, reset and copy first run the base-class work and then walk the hosted
 * list in step with the other selection's list. Set operations first try the early checks in
 * SelectionModelUtil and otherwise use its extra-dimension operators.
 */
package com.zentaria.model.selections;

import com.zentaria.model.data.primitive.XDLocalSelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.IXDSelection;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.XDLocalSelection;
import com.zentaria.model.method.SelectionSynchMethod;
import com.zentaria.model.method.internal.IAbstractSelectionInternal;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.ISelectionInternal;
import com.zentaria.model.method.internal.IXDLocalSelectionInternal;
import com.zentaria.model.operations.operationID.ExtraDimOperationID;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class XDLocalSelectionMethod extends LocalSelectionMethod {
    public XDLocalSelectionMethod(IXDLocalSelectionInternal selection, SelectionSynchMethod synch, PrimitiveModelEntity tmpParent) {
        super(selection, synch, tmpParent);
    }

    @Override
    public IXDLocalSelectionInternal getSel() {
        return (IXDLocalSelectionInternal) this.selection;
    }

    /**
     * Null when no dimension is attached; every caller below tests for that before using the
     * feature.
     */
    private ExtraDimFeature getSelHDim() {
        return getSel().getAttachDim();
    }

    @Override
    public void createDuplicate(Selection copy) {
        // The copy is attached first because attaching builds its hosted list, and the duplication
        // loop below indexes that list by position, so both lists must have the same length and
        // order.
        super.createDuplicate(copy);
        IXDLocalSelectionInternal xdselCopy = (IXDLocalSelectionInternal) copy;
        ExtraDimFeature sHDim = getSelHDim();
        if (sHDim != null) {
            if (!sHDim.isClipboardCopy()) {
                xdselCopy.extraDim(sHDim.tag());
                int cnt = 0;
                for (Selection selection : getSel().getXdSelection()) {
                    ((IAbstractSelectionInternal) selection).createDuplicate((AbstractSelection) xdselCopy.getXdSelection().get(cnt++));
                }
            } else {
                // When pasting, attach to the pasted counterpart of the extra dimension if there is one
                CopyPasteInfo pasteInfo = sHDim.getPasteInfo();
                // The copied path of the dimension is mapped to the path it received when pasted;
                // null means the dimension itself was not pasted, and the original tag is used
                // instead.
                String copiedPath = pasteInfo.getCopiedPath(sHDim);
                String pastedPath = pasteInfo.getPastedPath(copiedPath);
                try {
                    if (pastedPath != null) {
                        // Keeps only the text after the last character with code 47; if that
                        // character does not occur, lastIndexOf returns -1 and the whole path is
                        // kept.
                        xdselCopy.extraDim(pastedPath.substring(pastedPath.lastIndexOf(47) + 1));
                    } else {
                        xdselCopy.extraDim(sHDim.tag());
                    }
                    int cnt = 0;
                    // An empty hosted list after attaching leaves nothing to duplicate, so the
                    // copy is detached again with the empty tag.
                    if (!xdselCopy.getXdSelection().isEmpty()) {
                        for (Selection selection : getSel().getXdSelection()) {
                            ((IAbstractSelectionInternal) selection).createDuplicate((AbstractSelection) xdselCopy.getXdSelection().get(cnt++));
                        }
                    } else {
                        xdselCopy.extraDim("");
                    }
                } catch (FlException ex) {
                    // An FlException thrown while attaching or duplicating is recorded in the
                    // paste info against this selection instead of being thrown further.
                    pasteInfo.addErrorMessage(ex, getSel());
                }
            }
        }
    }

    public String extraDim() {
        ExtraDimFeature h = getSelHDim();
        // The empty string stands for no attached dimension, the same value that extraDim(String)
        // accepts to detach.
        return h == null ? "" : h.tag();
    }

    /**
     * Returns tags whose index i matches index i of getXdSelection; returns an empty array when
     * nothing is attached.
     */
    public String[] extraDimSel() {
        ExtraDimFeature h = getSelHDim();
        if (h != null) {
            return h.getOperation().getExtraGeometries(h);
        }
        return new String[0];
    }

    public ILocalSelectionInternal extraDimSel(String geomName) {
        ExtraDimFeature h = getSelHDim();
        if (h == null) {
            // Throws when no dimension is attached.
            throw new FlException("No_extra_dimension_specified");
        }
        this.selection.getModel().geom(geomName);
        String[] geomTags = h.getOperation().getExtraGeometries(h);
        List xdSel = getSel().getXdSelection();
        // The search is linear, and the first equal tag decides which hosted selection is
        // returned.
        for (int i = 0; i < geomTags.length; i++) {
            if (geomTags[i].equals(geomName)) {
                return (ILocalSelectionInternal) xdSel.get(i);
            }
        }
        // Thrown when the geometry is not one of the attached dimension's geometries.
        throw new FlException("X_is_not_a_geometry_in_attached_dimension_Y#" + geomName + "#" + FlLocale.encode(h.getDisplayString()));
    }

    public void extraDim(String tag) {
        IXDLocalSelectionInternal java2mAdapter = this.getSel();
        // Throws before any change if the selection is locked. A tag equal to the current one then
        // does nothing.
        this.checkIsLocked();
        if (!this.extraDim().equals(tag)) {
            ArrayList finalSelections = new ArrayList();
            ArrayList toCreateReset = new ArrayList();
            // The empty tag detaches the dimension and installs an empty hosted list.
            if ("".equals(tag)) {
                java2mAdapter.setAttachDim(null);
                java2mAdapter.setXdSelection(finalSelections);
            } else {
                ISelectionFilter filter = java2mAdapter.getSelectionFilter();
                if (filter != null && !filter.allowExtraDimensions()) {
                    throw new FlException("Extra_dimensions_not_supported");
                } else {
                    ExtraDimFeature extraDimFeature = java2mAdapter.getModel().extraDim(tag);
                    // Only features created by the attach-dimensions operation can be attached;
                    // any other extra dimension is rejected.
                    if (!extraDimFeature.getOperationID().equals(ExtraDimOperationID.ATTACH_DIMENSIONS.getName())) {
                        throw new FlException("X_is_not_an_attached_dimension#" + FlLocale.encode(extraDimFeature.getDisplayString()));
                    } else {
                        // The old tags are read before setAttachDim and the new tags after it,
                        // because extraDimSel reads whichever dimension is currently attached.
                        String[] oldGeomTags = this.extraDimSel();
                        java2mAdapter.setAttachDim(extraDimFeature);
                        String[] newGeomTags = this.extraDimSel();
                        List oldSelections = java2mAdapter.getXdSelection();
                        // Existing hosted selections are reused for geometries present in both dimensions
                        Map map = new HashMap();

                        // Example: old tags [g1, g2] and new tags [g2, g3]. The new hosted
                        // selection for g2 is duplicated from the old g2 selection, g3 is queued
                        // for initialization, and the old g1 selection is dropped.
                        for (int i = 0; i < oldGeomTags.length; ++i) {
                            map.put(oldGeomTags[i], oldSelections.get(i));
                        }

                        String[] tags = newGeomTags;
                        int count = newGeomTags.length;

                        for (int i = 0; i < count; ++i) {
                            String geom = tags[i];
                            // Each new geometry gets a fresh hosted selection; a reused selection
                            // only supplies its state by duplication into that fresh one.
                            ILocalSelectionInternal hosted = java2mAdapter.createLocalSelection();
                            hosted.setTmpContainer(this.getParent());
                            GeomSequence g = java2mAdapter.getModel().geom(geom);
                            // With a parent filter, the hosted filter is derived from it for this
                            // geometry. Without one, a geometry filter is used that allows
                            // inheritance, the entire geometry and the mesh interior.
                            if (java2mAdapter.getSelectionFilter() != null) {
                                hosted.setSelectionFilter(java2mAdapter.getSelectionFilter().getExtraDimensionFilter(g));
                            } else {
                                int[] dims = ArrayUtil.range(0, 1, g.getSDim());
                                GeometrySelectionFilter filter2 = new GeometrySelectionFilter(g, dims);
                                filter2.setAllowInheritance(true);
                                filter2.setAllowEntireGeometry(true);
                                filter2.setAllowMeshInterior(true);
                                hosted.setSelectionFilter(filter2);
                            }

                            finalSelections.add(hosted);
                            if (map.containsKey(geom)) {
                                ((Selection) map.get(geom)).selectionMethod().createDuplicate(hosted);
                            } else {
                                toCreateReset.add(hosted);
                            }
                        }

                        // Hosted selections that had no predecessor are initialized only after the
                        // whole new list is installed.
                        java2mAdapter.setXdSelection(finalSelections);
                        Iterator iterator = toCreateReset.iterator();

                        while (iterator.hasNext()) {
                            LocalSelection createdButNotCloned = (LocalSelection) iterator.next();
                            ((ISelectionInternal) createdButNotCloned).initializeSelection();
                        }

                    }
                }
            }
        }
    }

    /**
     * Returns the parent filter's filter for the hosted selection's geometry, or null when the
     * parent has no filter.
     */
    public ISelectionFilter deduceSelectionFilter(AbstractSelection hostedSel) {
        String tmpGeomTag = hostedSel.geom();
        GeomSequence tmpGeom = hostedSel.getModel().geom(tmpGeomTag);
        ISelectionFilter tmpGeomFilterParent = this.selection.getSelectionFilter();
        return tmpGeomFilterParent != null ? tmpGeomFilterParent.getExtraDimensionFilter(tmpGeom) : null;
    }

    @Override
    public void createReset(AbstractSelection copy, boolean skipOnCopyPrep) {
        super.createReset(copy, skipOnCopyPrep);
        // Nothing past the base reset happens while this selection is locked. The copy is unlocked
        // for the duration, and its lock flag is restored in finally, also on the early return
        // when no dimension is attached.
        if (!this.selection.isLocked()) {
            boolean anywLock = copy.isLocked();
            copy.setLocked(false);

            try {
                ExtraDimFeature h = this.getSelHDim();
                if (h == null) {
                    return;
                }

                XDLocalSelection xd = (XDLocalSelection) copy;
                if (skipOnCopyPrep) {
                    // The model's extra-dimension createReset runs twice, first with true and then
                    // with false, before the copy is attached to the same tag.
                    this.getModel4().extraDim().createReset(copy.getModel().extraDim(), null, true);
                    this.getModel4().extraDim().createReset(copy.getModel().extraDim(), null, false);
                    // The copy is reattached only when its tag differs, so a matching copy keeps
                    // its hosted list.
                    if (!xd.extraDim().equals(this.extraDim())) {
                        xd.extraDim(h.tag());
                    }
                }

                String[] geomTags;
                int count = (geomTags = this.extraDimSel()).length;

                // Hosted selections are reset in pairs by geometry tag. If skipOnCopyPrep is
                // false, the copy must already be attached to a dimension with the same
                // geometries, or xd.extraDimSel throws.
                for (int i = 0; i < count; ++i) {
                    String geom = geomTags[i];
                    this.extraDimSel(geom).createReset(xd.extraDimSel(geom), skipOnCopyPrep);
                }
            } finally {
                copy.setLocked(anywLock);
            }
        }
    }

    @Override
    public void clear() {
        // Detaches the dimension and empties the hosted list before the base clear runs.
        this.getSel().setAttachDim(null);
        this.getSel().setXdSelection(new ArrayList());
        super.clear();
    }

    @Override
    public void copy(Selection src, boolean prepareForDuplicate) {
        super.copy(src, prepareForDuplicate);
        if (src instanceof IXDSelection) {
            IXDSelection srcSel = (IXDSelection) src;
            // Attaching this selection to the source's dimension rebuilds the hosted list. The
            // copy then goes by index, so the source list must have at least as many entries, in
            // the same geometry order.
            this.getSel().extraDim(srcSel.extraDim());
            List XDSel = this.getSel().getXdSelection();
            List otherSel = srcSel.getXdSelection();

            for (int n = 0; n < XDSel.size(); ++n) {
                ((Selection) XDSel.get(n)).copy((Selection) otherSel.get(n), prepareForDuplicate);
            }
        }

    }

    @Override
    public StringBuilder appendStringRep(StringBuilder b, boolean shortForm) {
        // Output looks like "Name n: <base>; Extra dimension t: <hosted1>, <hosted2>", where
        // "Name" is localized and each part is left out when its value is null.
        Optional.ofNullable(this.getSel().getName()).ifPresent((name) -> {
            b.append(FlLocale.getString("Name")).append(' ').append(name).append(": ");
        });
        super.appendStringRep(b, shortForm);
        Optional.ofNullable(this.getSelHDim()).ifPresent((hDim) -> {
            b.append("; Extra dimension " + hDim.tag()).append(": ");
            boolean first = true;
            Iterator iterator = this.getSel().getXdSelection().iterator();

            while (iterator.hasNext()) {
                LocalSelection hostedSel = (LocalSelection) iterator.next();
                if (!first) {
                    b.append(", ");
                } else {
                    first = false;
                }

                hostedSel.selectionMethod().appendStringRep(b, shortForm);
            }

        });
        return b;
    }

    @Override
    protected Selection geomIntersectCopy() {
        Selection s = super.geomIntersectCopy();
        // An intersection copy of the base geometry does not keep the extra-dimension attachment.
        if (s instanceof XDLocalSelectionPrim) {
            XDLocalSelectionPrim p = (XDLocalSelectionPrim) s;
            p.extraDim("");
            return p;
        } else {
            return s;
        }
    }

    @Override
    public Selection intersection(Selection otherSel) {
        IXDLocalSelectionInternal tmpSel = this.getSel();
        // A non-null result from the check is final, for example a geometry-only copy or a copy of
        // the other selection. Null means the extra-dimension operator must combine the selections
        // and apply intersectWithSelection.
        Selection assertedReturn = SelectionModelUtil.intersectionCheckOrThrow(tmpSel, otherSel, () -> {
            return this.geomIntersectCopy();
        }, (varSel) -> {
            return (Selection) varSel.copySelection();
        });
        if (assertedReturn != null) {
            return assertedReturn;
        } else {
            IXDSelection tmpSelXD = (IXDSelection) tmpSel;
            return SelectionModelUtil.doXDIntersectionOperator(tmpSelXD, otherSel, (varSel) -> {
                return this.intersectWithSelection(varSel);
            });
        }
    }

    @Override
    public Selection difference(Selection otherSel) {
        IXDLocalSelectionInternal tmpSel = this.getSel();
        // Works the same way as intersection: the check may return an empty or a geometry
        // difference copy, and otherwise the extra-dimension difference operator runs.
        Selection assertedReturn = SelectionModelUtil.differenceCheckOrThrow(tmpSel, otherSel, () -> {
            return this.emptyDifferenceCopy();
        }, () -> {
            return this.geomDifferenceCopy();
        });
        if (assertedReturn != null) {
            return assertedReturn;
        } else {
            IXDSelection tmpSelXD = (IXDSelection) tmpSel;
            return SelectionModelUtil.doXDDifferenceOperator(tmpSelXD, otherSel, (varSel) -> {
                return this.differenceWithSelection(varSel);
            });
        }
    }

    @Override
    public Selection union(Selection otherSel) {
        IXDLocalSelectionInternal tmpSel = this.getSel();
        // A non-null result from the check is a copy of one selection; otherwise the
        // extra-dimension union operator runs with unionWithSelection.
        Selection assertedReturn = SelectionModelUtil.unionCheckOrThrow(tmpSel, otherSel, (varSel) -> {
            return (Selection) varSel.copySelection();
        });
        if (assertedReturn != null) {
            return assertedReturn;
        } else {
            IXDSelection tmpSelXD = (IXDSelection) tmpSel;
            return SelectionModelUtil.doXDUnionOperator(tmpSelXD, otherSel, (varSel) -> {
                return this.unionWithSelection(varSel);
            });
        }
    }
}
