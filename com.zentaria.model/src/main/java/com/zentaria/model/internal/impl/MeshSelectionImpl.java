/*
 * Adds a remaining mode to a local mesh selection. In that mode the selected entities per
 * dimension come from a stored table or, when none is stored, from the bounds of the containing
 * mesh feature. remaining() switches the selection into that mode, either directly or through the
 * client manager's transactional modify with history logging. Each selection-changing override
 * first captures the current type, dimension, entities and named selection tag in the state field,
 * then clears it in a finally block once the inherited call returns. Duplication and reset carry
 * the remaining mode over to the copy or to the source.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.LocalSelection;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshSelection;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.SEL_TYPES;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.selections.ISelectionFilter;

import org.eclipse.emf.ecore.EClass;

public class MeshSelectionImpl extends LocalSelectionImpl implements
        MeshSelection {
    /**
     * Snapshot taken by prepareState. selectionTag stays null unless a named selection is set.
     */
    class SelectionState {
        public SelectionState(final SEL_TYPES type, final int d, final int[] geometries) {
            selType = type;
            dim = d;
            this.entities = geometries;
        }

        String selectionTag;
        SEL_TYPES selType;
        int dim;
        int[] entities;
    }

    /**
     * Set by prepareState before each wrapped operation and reset to null in a finally block
     * afterwards.
     */
    SelectionState state = null;

    protected MeshSelectionImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return ModelPackage.Literals.MESH_SELECTION;
    }

    public int[][] getRemainingEntities() {
        return (int[][]) eGet(ModelPackage.Literals.MESH_SELECTION__REMAINING_ENTITIES, true);
    }

    public void setRemainingEntities(int[][] newRemainingEntities) {
        eSet(ModelPackage.Literals.MESH_SELECTION__REMAINING_ENTITIES, newRemainingEntities);
    }

    public void remaining() {
        ClientManager cm = ClientServerUtil.getClientManager();
        // Without a client manager, or when this object can be written locally, the mode switch
        // happens in place and records no history entry.
        if (cm == null || cm.isWritable(this)) {
            isCacheActive();
        } else {
            cm.modify(this, new ClientManager.TransactionalOperation<MeshSelectionImpl>() {
                public Object execute(MeshSelectionImpl ref) {
                    final History h = ref.getModel().hist();
                    MethodCall call = null;
                    // The call object is built before the change and logged after it, so history
                    // records it only if isCacheActive returns normally.
                    if (h.shouldLog()) {
                        call = new MethodCall(MeshSelectionImpl.this, "remaining");
                    }
                    ref.isCacheActive();
                    if (h.shouldLog()) {
                        ((HistoryImpl) h).log(call);
                    }
                    return null;
                }
            });
        }
    }

    public boolean isRemaining() {
        return resetCache();
    }

    @Override
    int[] selectEntities(final int d, final boolean all) {
        if (getSelType() != SEL_TYPES.MESHREMAINING) {
            return super.selectEntities(d, all);
        } else {
            // Valid dimensions run from 0 to the sequence's space dimension inclusive. With SDim
            // 3, d values 0 to 3 pass and 4 throws.
            final int maxdim = ((MeshFeatureImpl) getContainer()).getSequence().getSDim();
            if (d < 0 || d > maxdim) {
                throw new IllegalArgumentException("Illegal_input_argument");
            }
            final int[][] remainingEntities = getRemainingOrDefault();
            // A clone is returned so callers cannot change the stored or default table.
            return remainingEntities[d].clone();
        }
    }

    @Override
    int[] getModifiedBy() {
        if (getSelType() != SEL_TYPES.MESHREMAINING) {
            return super.getModifiedBy();
        } else {
            final int[][] remainingEntities = getRemainingOrDefault();
            // Two passes: the first counts the non-empty dimensions and the second fills the
            // result. With row lengths {0,5,0,2} the count is 2 and the result is [1,3].
            int dims = 0;
            for (int i = 0; i < remainingEntities.length; i++) {
                if (remainingEntities[i].length > 0) {
                    dims++;
                }
            }
            final int[] result = new int[dims];
            int index = 0;
            for (int i = 0; i < remainingEntities.length; i++) {
                if (remainingEntities[i].length > 0) {
                    result[index++] = i;
                }
            }
            return result;
        }
    }

    @Override
    String geomTag() {
        if (getSelType() != SEL_TYPES.MESHREMAINING) {
            return super.geomTag();
        } else {
            // In remaining mode the tag comes from the geometry of the containing mesh feature's
            // sequence.
            return ((MeshFeature) getContainer()).getSequence().getGeom().tag();
        }
    }

    void isCacheActive() {
        checkEditable();
        prepareState();
        try {
            checkTypeAllowed(ISelectionFilter.SelectionType.MESHREMAINING);
            // The key is read before defaults() changes the selection, so touchOnKeyChange can
            // compare against the old key.
            final String selectionKey = getSelectionKey();
            defaults();
            // Clearing the stored table makes later reads fall back to the container's bounds.
            setRemainingEntities(null);
            setSelType(SEL_TYPES.MESHREMAINING);
            touchOnKeyChange(selectionKey);
        } finally {
            state = null;
        }
    }

    boolean resetCache() {
        if (getSelType() == SEL_TYPES.MESHREMAINING) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void updateAssociations(GeomSequence geomSeq, int[][] assoc) {
        super.updateAssociations(geomSeq, assoc);
        // After the associations change, the stored remaining table is dropped, so later reads use
        // the container's bounds again.
        setRemainingEntities(null);
    }

    private void prepareState() {
        if (getSelType() == SEL_TYPES.GEOMDIM) {
            final int dim = getDim();
            // Entities are captured only for dimensions 0 to 3, and any other dimension stores
            // null. Types other than GEOMDIM record dimension -1 and no entities.
            final int[] entities = (dim < 0 || dim > 3) ? null
                    : geomEntities(getDim());
            state = new SelectionState(getSelType(), getDim(), entities);
        } else {
            state = new SelectionState(getSelType(), -1, null);
        }

        final Selection namedSel = getNamedSelection();
        if (namedSel != null) {
            state.selectionTag = namedSel.tag();
        }
    }

    @Override
    Selection setEntities(final int[] e) {
        prepareState();
        try {
            return super.setEntities(e);
        } finally {
            state = null;
        }
    }

    @Override
    LocalSelection applyVersion(final String newVersion) {
        prepareState();
        try {
            return super.applyVersion(newVersion);
        } finally {
            state = null;
        }
    }

    @Override
    Selection addEntities(final int[] e) {
        prepareState();
        try {
            return super.addEntities(e);
        } finally {
            state = null;
        }
    }

    @Override
    Selection removeEntities(final int[] e) {
        prepareState();
        try {
            return super.removeEntities(e);
        } finally {
            state = null;
        }
    }

    @Override
    Selection selectGeomDim(final String geomTag, final int selObjDim) {
        prepareState();
        try {
            return super.selectGeomDim(geomTag, selObjDim);
        } finally {
            state = null;
        }
    }

    @Override
    Selection selectDimension(final int filterSDim) {
        prepareState();
        try {
            return super.selectDimension(filterSDim);
        } finally {
            state = null;
        }
    }

    @Override
    Selection selectDefaultGeom() {
        prepareState();
        try {
            return super.selectDefaultGeom();
        } finally {
            state = null;
        }
    }

    @Override
    Selection findAttribute(final String geomTag) {
        prepareState();
        try {
            return super.findAttribute(geomTag);
        } finally {
            state = null;
        }
    }

    @Override
    public void doCreateDuplicate(final ModelEntity fd) {
        // The duplicate is switched to remaining mode before the inherited copy runs, and only
        // when this selection is unlocked.
        if (isRemaining() && !isLocked()) {
            ((MeshSelectionImpl) fd).isCacheActive();
        }
        super.doCreateDuplicate(fd);
    }

    @Override
    public void createReset(final AbstractSelection from, final boolean reset) {
        // There are three cases. A locked selection gets only the common reset. A non-reset call,
        // or a selection not in remaining mode, uses the inherited behavior. Otherwise the common
        // reset runs and the source is put into remaining mode.
        if (isLocked()) {
            // The selection is locked, so only the common reset is done.
            createResetCommon(this, reset);
        } else if (!reset || !isRemaining()) {
            super.createReset(from, reset);
        } else {
            createResetCommon(this, reset);

            // Leave remaining selection:
            final boolean locked = from.isLocked();
            // The source is unlocked only for the switch, and its previous lock flag is restored
            // in finally even if remaining() throws.
            from.setLocked(false);
            try {
                if (((MeshSelectionImpl) from).getSelType() != SEL_TYPES.MESHREMAINING) {
                    ((MeshSelection) from).remaining();
                }
            } finally {
                from.setLocked(locked);
            }
        }
    }

    int[][] getRemainingOrDefault() {
        // A null stored table means no explicit remaining entities. The container's bounds are
        // then returned without being stored.
        int[][] entities = getRemainingEntities();
        if (entities == null) {
            final MeshFeatureImpl feat = (MeshFeatureImpl) getContainer();
            entities = feat.getBoundsFromContainer();
        }
        return entities;
    }

    void clearRemainingEntities() {
        setRemainingEntities(null);
    }

    void applyRemainingEntities(final int[][] numb) {
        setRemainingEntities(numb);
    }
}
