/*
 * Base for model entities that own one local selection and three boolean flags, all read and
 * written through EMF's reflective eGet and eSet. getSelection creates the selection on first
 * access. getSelectionGen reads it without creating it, so deduceScope and doCreateDuplicate never
 * create one. Scope comes first from the entity this one is derived from, then from the parent
 * node. getDomainInfo turns the selection's entities for each dimension into DomainInfo records,
 * numbering mesh-interior entities after the geometry's boundaries.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionEntity;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.DomainInfo;
import com.zentaria.util.exceptions.FlException;

import java.util.Vector;

import org.eclipse.emf.ecore.EClass;

public abstract class SelectionEntityImpl extends ModelEntityImpl implements SelectionEntity {
    protected SelectionEntityImpl() {
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.SELECTION_ENTITY;
    }

    /**
     * Creates the selection only while the stored value is null, with history turned off so that
     * creating, storing and initializing it is not recorded. The finally block turns history back
     * on even if a step throws. The selection is stored before initialize runs, so it is already
     * set on this entity at that point.
     */
    public LocalSelection getSelection() {
        if (this.getSelectionGen() == null) {
            this.getModel().hist().disable();

            try {
                LocalSelection sel = this.createSelection();
                this.setSelection(sel);
                ((LocalSelectionImpl) sel).initialize();
            } finally {
                this.getModel().hist().enable();
            }
        }

        return this.getSelectionGen();
    }

    /**
     * Raw read of the stored selection; returns null until getSelection has created one.
     */
    public LocalSelection getSelectionGen() {
        return (LocalSelection) this.eGet(ModelPackage.Literals.SELECTION_ENTITY__SELECTION, true);
    }

    protected LocalSelection createSelection() {
        return ModelFactory.eINSTANCE.createLocalSelection();
    }

    public void setSelection(LocalSelection newSelection) {
        this.eSet(ModelPackage.Literals.SELECTION_ENTITY__SELECTION, newSelection);
    }

    public boolean isOverrides() {
        return ((Boolean) this.eGet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDES, true)).booleanValue();
    }

    public void setOverrides(boolean newOverrides) {
        this.eSet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDES, newOverrides);
    }

    public boolean isOverridden() {
        return ((Boolean) this.eGet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDDEN, true)).booleanValue();
    }

    public void setOverridden(boolean newOverridden) {
        this.eSet(ModelPackage.Literals.SELECTION_ENTITY__OVERRIDDEN, newOverridden);
    }

    public boolean isContributes() {
        return ((Boolean) this.eGet(ModelPackage.Literals.SELECTION_ENTITY__CONTRIBUTES, true)).booleanValue();
    }

    public void setContributes(boolean newContributes) {
        this.eSet(ModelPackage.Literals.SELECTION_ENTITY__CONTRIBUTES, newContributes);
    }

    public LocalSelection selection() {
        return this.getSelectionLocal();
    }

    /**
     * Both selections are reached through selection(), so either one is created if it did not
     * exist yet.
     */
    public void createResetSel(SelectionEntity from, boolean checkAll) {
        this.selection().createReset(from.selection(), checkAll);
    }

    /**
     * This base version offers no filter and ignores sel.
     */
    public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
        return null;
    }

    LocalSelection getSelectionLocal() {
        return this.getSelection();
    }

    @Override
    protected String getScope() {
        // The derived-from entity's scope wins and is resolved recursively. Without one, the
        // parent node decides, and an entity with neither gets "root".
        ModelEntityImpl from = (ModelEntityImpl) this.getDerivedFrom();
        if (from != null) {
            return from.getScope();
        } else {
            ModelNodeImpl from2 = (ModelNodeImpl) this.getParentModel();
            return from2 != null ? from2.getScope() : "root";
        }
    }

    /**
     * With no selection yet, or a global one, the scope comes from the superclass. Otherwise the
     * geometry named by the selection decides, if that geometry exists in the model.
     */
    public ModelNode deduceScope() {
        Selection sel = this.getSelectionGen();
        if (sel == null) {
            return super.deduceScope();
        } else {
            if (sel.isGlobal()) {
                return super.deduceScope();
            }

            // A null or empty geometry tag falls back to the superclass answer.
            String geomTag = sel.geom();
            if (geomTag != null && geomTag.length() != 0) {
                ModelNode geom = null;
                // The index check keeps geom(geomTag) from being called for a tag that is not in
                // the geometry list. If the geometry's own scope comes back null, the superclass
                // answer is used.
                if (this.getModel().geom().index(geomTag) >= 0) {
                    geom = ((ModelEntityImpl) this.getModel().geom(geomTag)).deduceScope();
                }

                return geom == null ? super.deduceScope() : geom;
            } else {
                return super.deduceScope();
            }
        }
    }

    /**
     * Goes through selection(), so it creates the selection if none exists yet.
     */
    public boolean hasMeshInterior() {
        LocalSelectionImpl sel = (LocalSelectionImpl) this.selection();
        return sel.isMeshInterior();
    }

    protected DomainInfo[] getDomainInfo(SelectionEntityImpl.OUTDOMS outdoms) throws FlException {
        // Defaults allSelected to false, so dimensions with no entities are left out.
        return this.getDomainInfo(outdoms, false);
    }

    protected DomainInfo[] getDomainInfo(SelectionEntityImpl.OUTDOMS outdoms, boolean allSelected) throws FlException {
        return getDomainInfo((ModelImpl) this.getModel(), (LocalSelectionImpl) this.getSelection(), outdoms, allSelected);
    }

    /**
     * Produces at most one record per entry of sel.dimension(), in that order, and an empty array
     * when the selection has no geometry sequence. A dimension gets no record when the sequence's
     * xmesh index is negative.
     */
    protected static DomainInfo[] getDomainInfo(ModelImpl model, LocalSelectionImpl sel, SelectionEntityImpl.OUTDOMS outdoms, boolean allSelected) throws FlException {
        Vector ret_val = new Vector();
        GeomSequence s = sel.getGeomSequence();
        if (s == null) {
            return new DomainInfo[0];
        } else {
            int nBnd = s.getNBoundaries();
            int[] dims = sel.dimension();
            int nDims = dims.length;

            for (int d = 0; d < nDims; ++d) {
                int dim = dims[d];
                DomainInfo dsel = new DomainInfo();
                dsel.geom = s.getXmeshIndex();
                if (dsel.geom >= 0) {
                    dsel.edim = dim;
                    int[] ent = (int[]) null;
                    switch (outdoms) {
                        case MI_DOM:
                            // Mesh-interior entities are taken one dimension up and shifted past
                            // the boundary count; for example, with nBnd 6, interior entities 1
                            // and 2 become 7 and 8.
                            ent = sel.interiorEntities(dim + 1);

                            for (int i = 0; i < ent.length; ++i) {
                                ent[i] += nBnd;
                            }

                            dsel.meshint = true;
                            break;
                        case DOM:
                            // Plain entities of this dimension, with no shift.
                            ent = sel.entities(dim);
                            dsel.meshint = false;
                            break;
                        case BOTH:
                            int[] dom = sel.entities(dim);
                            int[] mi = sel.interiorEntities(dim + 1);

                            // mesh-interior entities are numbered after the boundaries
                            for (int i = 0; i < mi.length; ++i) {
                                mi[i] += nBnd;
                            }

                            // Plain entities come first and shifted interior ones after. For
                            // example, dom {1, 3}, mi {2} and nBnd 4 give {1, 3, 6} with meshint
                            // true; meshint is false when there is no interior entity.
                            ent = new int[dom.length + mi.length];
                            System.arraycopy(dom, 0, ent, 0, dom.length);
                            System.arraycopy(mi, 0, ent, dom.length, mi.length);
                            dsel.meshint = mi.length > 0;
                    }

                    // An empty or null result drops the dimension unless allSelected is set, in
                    // which case the record is kept with an empty domains array.
                    if (ent != null && ent.length != 0) {
                        dsel.domains = ent;
                    } else {
                        if (!allSelected) {
                            continue;
                        }

                        dsel.domains = new int[0];
                    }

                    ret_val.add(dsel);
                }
            }

            return (DomainInfo[]) ret_val.toArray(new DomainInfo[0]);
        }
    }

    public void doCreateDuplicate(ModelEntity toEnt) {
        // Superclass state is copied first, then the selection goes into the target's
        // getSelection(), which creates the target's selection if needed. When this entity has no
        // selection, nothing is copied and none is created here.
        super.doCreateDuplicate(toEnt);
        SelectionEntity toEntSel = (SelectionEntity) toEnt;
        if (this.getSelectionGen() != null) {
            ((LocalSelectionImpl) this.getSelectionGen()).doCreateDuplicate(toEntSel.getSelection());
        }

    }

    /**
     * Chooses which entity sets getDomainInfo reports: mesh-interior only, plain only, or both.
     */
    protected enum OUTDOMS {
        MI_DOM,
        DOM,
        BOTH;
    }
}
