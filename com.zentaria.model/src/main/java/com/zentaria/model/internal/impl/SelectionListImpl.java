/*
 * Keyed list of selection features owned by a model node. It listens for geometries being removed
 * from the model and drops every selection on such a geometry. The public create and move calls
 * run directly when there is no client manager or the list is writable; otherwise they run inside
 * the manager's transactional modify, where a history MethodCall is logged if the history asks for
 * it. While the list is in the model and the model is not at a save point, creating or removing a
 * selection is mirrored into the other selection lists on the same geometry, and clearing clears
 * every other selection list.
 */
package com.zentaria.model.internal.impl;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.AbstractSelection;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntityFlags;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.ModelPackage;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Selection;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.SelectionList;
import com.zentaria.model.internal.events.LIST_EVENT_TYPES;
import com.zentaria.model.internal.events.ModelEntityListEvent;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrayUtil;
import com.zentaria.util.methods.StringArrayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;

public class SelectionListImpl extends ModelEntityListImpl<SelectionFeature> implements SelectionList {
    protected SelectionListImpl() {
    }

    protected EClass eStaticClass() {
        return ModelPackage.Literals.SELECTION_LIST;
    }

    public EMap<String, SelectionFeature> getSelections() {
        return (EMap) this.eGet(ModelPackage.Literals.SELECTION_LIST__SELECTIONS, true);
    }

    /**
     * Registers the geometry-removal listener; reInitializeThis does the same only when
     * createReInit is true.
     */
    public void doInitialize() {
        this.getShortXmeshScopeDot();
    }

    public void reInitializeThis(boolean createReInit) {
        if (createReInit) {
            this.getShortXmeshScopeDot();
        }

    }

    private void getShortXmeshScopeDot() {
        Model model = this.getModel();
        // The "geom_removed" tag given here is the one handleEvent checks for.
        model.getModelEventManager().addListEventHandler(model.geom(), LIST_EVENT_TYPES.REMOVE, this, "geom_removed", false);
    }

    /**
     * Only "geom_removed" events are handled. Matching selections are gathered in a first pass and
     * removed in a second, so the list is not changed while its own iterator walks it.
     */
    public void handleEvent(ModelEntityListEvent event) {
        String what = event.getTag();
        if (what.equals("geom_removed")) {
            GeomSequence geomSeq = (GeomSequence) event.getObject();
            List<Selection> selInList = new ArrayList();
            Iterator iter = this.iterator();

            while (iter.hasNext()) {
                Selection sel = (Selection) iter.next();
                if (geomSeq.equals(sel.getGeomSequence())) {
                    selInList.add(sel);
                }
            }

            iter = selInList.iterator();

            while (iter.hasNext()) {
                Selection sel = (Selection) iter.next();
                this.remove(sel.tag());
            }
        }

    }

    public void createReset(SelectionList selList, boolean checkAll) {
        // After the common reset, each selection that is neither derived nor tied to an original
        // geometry selection is reset from the selection with the same tag in selList. The nested
        // loops only skip the other selections until the iterator runs out.
        this.createResetCommon(selList, checkAll);
        Iterator iter = this.iterator();

        while (true) {
            while (true) {
                SelectionFeature thisSel;
                do {
                    do {
                        if (!iter.hasNext()) {
                            return;
                        }

                        thisSel = (SelectionFeature) iter.next();
                    } while (thisSel.getDerivedFrom() != null);
                } while (thisSel.getOrigGeomSelection() != null);

                SelectionFeature fromSel = selList.hasTag(thisSel.tag()) ? selList.get(thisSel.tag()) : null;
                if (fromSel == null) {
                    // A missing counterpart is created in selList with the same tag and operation
                    // ID, and moved to this selection's model if the models differ, before this
                    // selection is reset from it.
                    fromSel = selList.create(thisSel.tag(), thisSel.getOperationID());
                    if (!fromSel.model().equals(thisSel.model())) {
                        ((Selection) fromSel).model(thisSel.model());
                    }
                }

                thisSel.createReset((PropFeature) fromSel, checkAll);
            }
        }
    }

    public SelectionFeature create(String tag) {
        // The tag is copied into an effectively final local so the anonymous operation can use it.
        String tagCopy = tag;
        SelectionFeature selectionFeature = null;
        ClientManager clientMgr = ClientServerUtil.getClientManager();
        if (clientMgr == null || clientMgr.isWritable(this)) {
            selectionFeature = this.applyVersion(tag);
        } else {
            // When the list is not writable, the work happens on modelObj inside the manager's
            // transaction. The MethodCall is built before the change and logged after it with its
            // return value, so a call that throws is never logged.
            selectionFeature = (SelectionFeature) clientMgr.modify(this, new ClientManager.TransactionalOperation<SelectionListImpl>() {
                public Object execute(SelectionListImpl modelObj) {
                    History hist = modelObj.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(SelectionListImpl.this, "create", tagCopy);
                    }

                    SelectionFeature selectionFeature = modelObj.applyVersion(tagCopy);
                    if (hist.shouldLog()) {
                        call.setReturn(selectionFeature);
                        ((HistoryImpl) hist).log(call);
                    }

                    return selectionFeature;
                }
            });
        }

        return selectionFeature;
    }

    /**
     * Same flow as create(tag), but with an explicit selection type that createSelectionOfType
     * checks.
     */
    public SelectionFeature create(String tag, String sType) {
        String tagCopy = tag;
        final String sTypeCopy = sType;
        SelectionFeature selectionFeature = null;
        ClientManager clientMgr = ClientServerUtil.getClientManager();
        if (clientMgr == null || clientMgr.isWritable(this)) {
            selectionFeature = this.createSelectionOfType(tag, sType);
        } else {
            selectionFeature = (SelectionFeature) clientMgr.modify(this, new ClientManager.TransactionalOperation<SelectionListImpl>() {
                public Object execute(SelectionListImpl modelObj) {
                    History hist = modelObj.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(SelectionListImpl.this, "create", tagCopy, sTypeCopy);
                    }

                    SelectionFeature selectionFeature = modelObj.createSelectionOfType(tagCopy, sTypeCopy);
                    if (hist.shouldLog()) {
                        call.setReturn(selectionFeature);
                        ((HistoryImpl) hist).log(call);
                    }

                    return selectionFeature;
                }
            });
        }

        return selectionFeature;
    }

    /**
     * Same writable-or-transaction split as create; the logged call carries no return value.
     */
    public void move(String tag, int pos) {
        ClientManager clientMgr = ClientServerUtil.getClientManager();
        if (clientMgr == null || clientMgr.isWritable(this)) {
            this.moveSelection(tag, pos);
        } else {
            final String tagCopy = tag;
            final int posCopy = pos;
            clientMgr.modify(this, new ClientManager.TransactionalOperation<SelectionListImpl>() {
                public Object execute(SelectionListImpl modelObj) {
                    History hist = modelObj.getModel().hist();
                    MethodCall call = null;
                    if (hist.shouldLog()) {
                        call = new MethodCall(SelectionListImpl.this, "move", tagCopy, posCopy);
                    }

                    modelObj.moveSelection(tagCopy, posCopy);
                    if (hist.shouldLog()) {
                        ((HistoryImpl) hist).log(call);
                    }

                    return null;
                }
            });
        }

    }

    void moveSelection(String tag, int pos) {
        this.moveEntity(tag, pos, "selection");
    }

    /**
     * A selection created without a type gets the "Explicit" type.
     */
    SelectionFeature applyVersion(String sTag) {
        return this.createSelectionOfType(sTag, "Explicit");
    }

    SelectionFeature createSelectionOfType(String sTag, String sType) {
        // The tag is checked as free first. An unknown type, one not among the allowed selection
        // sequence operations, throws FlException with the type as its Type parameter before
        // anything is created.
        this.checkTagIsFree(sTag);
        if (!StringArrayUtil.contains(OperationManager.getAllowedSequenceOperations(OperationType.SELECTION, null), sType)) {
            FlException e = new FlException("Unknown_selection_type");
            e.addParameterPair("Type", sType);
            throw e;
        } else {
            SelectionFeature sf = this.getModifiedBy();
            // The new feature is set up under its lock. The tag goes on the inner prop feature and
            // the wrapper, then come parent, filter, tag bookkeeping and the map entry under the
            // internal tag. Only once it is in the map do both initializers run and the
            // NODEACTIVATE flag get added.
            synchronized (sf) {
                PropFeatureImpl pfi = (PropFeatureImpl) ((SelectionFeatureImpl) sf).getImpl();
                pfi.tag(sTag);
                pfi.setOperationID(sType);
                sf.tag(sTag);
                ((ModelEntityImpl) sf).setStoredParent(this.getParentModel());
                sf.setSelectionFilter(this.createNamedFilter(sf));
                this.updateAllTags(sTag);
                this.getList().put(this.makeInternalTag(sTag), sf);
                ((SelectionImpl) sf).initializeSelection();
                ((SelectionImpl) sf).initialize();
                sf.getEntityFlags().add(ModelEntityFlags.NODEACTIVATE.getLiteral());
            }

            // recreate the selection in the other selection lists on the same geometry
            if (this.currentTag() && sf.getGeomSequence() != null) {
                Iterator iter = SelectionModelUtil.getAllSelectionLists(this.getModel(), sf.getGeomSequence()).iterator();

                while (iter.hasNext()) {
                    SelectionList selList = (SelectionList) iter.next();
                    if (selList != this) {
                        // A selection with the same tag already in the other list is removed
                        // first, then recreated there with the same type.
                        if (selList.hasTag(sTag)) {
                            selList.remove(sTag);
                        }

                        selList.create(sTag, sType);
                    }
                }

                return sf;
            } else {
                return sf;
            }
        }
    }

    /**
     * Each call gives a fresh SelectionFeature whose impl is a fresh selection prop feature;
     * createSelectionOfType casts that impl to PropFeatureImpl.
     */
    protected SelectionFeature getModifiedBy() {
        SelectionFeature sf = ModelFactory.eINSTANCE.createSelectionFeature();
        ((SelectionFeatureImpl) sf).setImpl(ModelFactory.eINSTANCE.createSelectionPropFeature());
        return sf;
    }

    @Override
    protected void removeByTag(String tag) {
        // The geometry is read before removal because the selection is gone from this list
        // afterwards. An unknown tag leaves it null, and nothing is mirrored.
        GeomSequence geomSeq = null;
        if (this.hasTag(tag)) {
            geomSeq = this.get(tag).getGeomSequence();
        }

        super.removeByTag(tag);
        if (this.currentTag() && geomSeq != null) {
            Iterator iter = SelectionModelUtil.getAllSelectionLists(this.getModel(), geomSeq).iterator();

            while (iter.hasNext()) {
                SelectionList selList = (SelectionList) iter.next();
                // Other lists on the same geometry lose the tag only where their selection reports
                // itself removable.
                if (selList != this && selList.hasTag(tag) && selList.get(tag).isRemovable()) {
                    selList.remove(tag);
                }
            }
        }

    }

    public void doClear() {
        super.doClear();
        // Unlike create and remove, clearing reaches every selection list of the model, not only
        // those on the same geometry.
        if (this.currentTag()) {
            Iterator iter = SelectionModelUtil.getAllSelectionLists(this.getModel()).iterator();

            while (iter.hasNext()) {
                SelectionList selList = (SelectionList) iter.next();
                if (selList != this) {
                    selList.clear();
                }
            }
        }

    }

    public ISelectionFilter getSelectionFilter(AbstractSelection sel) {
        // A selection with no geometry gets no filter; otherwise it gets a named filter wrapped
        // around it.
        if (sel.geom() == null) {
            return null;
        } else {
            Selection sSel = (Selection) sel;
            return this.createNamedFilter(sSel);
        }
    }

    protected ISelectionFilter createNamedFilter(Selection sSel) {
        // A null selection gives a null filter.
        return sSel == null ? null : new SelectionListImpl.NamedSelectionSelectionFilter(sSel);
    }

    public EMap<String, SelectionFeature> getList() {
        return this.getSelections();
    }

    protected boolean currentTag() {
        // Gates all mirroring into other lists: false for a list outside a model and while the
        // model is at a save point.
        return this.isInModel() && !this.getModel().isSavePoint();
    }

    @Override
    protected String getOwnModel() {
        return "SelectionList";
    }

    protected SelectionFeature doDuplicate(String tag, String sFrom) {
        // Creates a selection of the source's type under the new tag and copies the source's model
        // when their parent nodes differ. It then copies the content through the feature itself
        // for an explicit source, otherwise through its inner prop feature.
        SelectionFeatureImpl sFromSel = (SelectionFeatureImpl) this.get(sFrom);
        SelectionFeatureImpl sThisSel = (SelectionFeatureImpl) this.createSelectionOfType(tag, sFromSel.getOperationID());
        if (sFromSel.getParentModel() != sThisSel.getParentModel()) {
            sThisSel.model(sFromSel.model());
        }

        try {
            if (sFromSel.isExplicit()) {
                sFromSel.doCreateDuplicate(sThisSel);
            } else {
                ((PropFeatureImpl) sFromSel.getImpl()).doCreateDuplicate(sThisSel);
            }
        } catch (RuntimeException e) {
            // A failed copy removes the half-built selection before the exception propagates, so
            // the tag is free again.
            this.remove(tag);
            throw e;
        }

        return sThisSel;
    }

    /**
     * Filter around one named selection: only geometry-dimension picks are allowed, and
     * inheritance and mesh-interior entities are permitted.
     */
    protected static class NamedSelectionSelectionFilter extends SelectionFilterAdapter {
        protected Selection selection;

        protected NamedSelectionSelectionFilter(Selection sel) {
            this.selection = sel;
        }

        public ISelectionFilter.SelectionType[] getAllowedTypes() {
            return new ISelectionFilter.SelectionType[]{ISelectionFilter.SelectionType.GEOMDIM};
        }

        public boolean allowInherit() {
            return true;
        }

        public boolean allowMeshInterior() {
            return true;
        }

        /**
         * A named selection in use is limited to its highest dimension. Otherwise dimensions 0 to 3
         * are allowed if any geometry tag is left, else none.
         */
        public int[] getAllowedEDims() {
            if (SelectionModelUtil.isUsedNamedSelection(this.selection)) {
                // For example, a used selection of dimensions {1, 2} allows only 2.
                return new int[]{IntArrayUtil.max(this.selection.dimension())};
            } else {
                return this.getNonMainGeometries().length > 0 ? IntArrayUtil.range(0, 1, 3) : new int[0];
            }
        }

        /**
         * Starts from every geometry tag of the selection's parent node, or none without a parent,
         * and keeps only tags whose geometry is a main geometry.
         */
        private String[] getNonMainGeometries() {
            ModelNode selMn = this.selection.getParentModel();
            FlStringList nonMainGeomTags = new FlStringList();
            nonMainGeomTags.addAll(selMn == null ? new String[0] : selMn.getAllGeom());

            // drop the tags of geometries that are not main geometries
            for (int i = 0; i < nonMainGeomTags.size(); ++i) {
                if (!this.selection.getModel().geom(nonMainGeomTags.get(i)).isMainGeometry()) {
                    // Decrementing i keeps the loop on the element that shifted into the removed
                    // slot; for example, in [a, b, c] with b removed at index 1, c is checked next
                    // at index 1.
                    nonMainGeomTags.remove(i--);
                }
            }

            return nonMainGeomTags.toArray();
        }

        public String[] getAllowedGeometries() {
            // A used named selection with a geometry sequence is limited to its own geometry;
            // anything else may use the tags from getNonMainGeometries.
            return SelectionModelUtil.isUsedNamedSelection(this.selection) && this.selection.getGeomSequence() != null ? new String[]{this.selection.geom()} : this.getNonMainGeometries();
        }
    }
}
