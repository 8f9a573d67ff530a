/*
 * Keeps a hide-geometry selection inside a model node and forwards almost all Selection calls to a
 * LocalSelectionPrim stored under the node's "selection" attribute. Changing calls open a
 * history-log handle, apply the change to the primitive, then complete the log. set, add and
 * remove first expand the given numbers with method().expandToMeshGeom, while the MeshControl
 * variants store them unchanged. A lazily created HideGeomSynchMethod serves save-point
 * synchronization and is also handed to the method object's constructor. The inner selection
 * method counts entities on the mesh and filters through method().transformSelection, reading two
 * fields that entity queries set only while they run.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.SelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionContainer;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.HideGeomMethod;
import com.zentaria.model.method.HideGeomSynchMethod;
import com.zentaria.model.method.ISelectionMethodProvider;
import com.zentaria.model.method.PrimitiveModelEntityMethod;
import com.zentaria.model.method.SelectionSynchMethod;
import com.zentaria.model.method.internal.IHideGeomInternal;
import com.zentaria.model.method.internal.ILocalSelectionInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternalCreator;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.AbstractSelectionMethod;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.LocalSelectionMethod;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.exceptions.FlException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

/**
 * Selection data is kept in the node, not in fields; the instance fields below hold only the
 * cached synch method and short-lived state for entity queries.
 */
public class HideGeomDb extends ModelEntityDb implements HideGeom,
        SelectionContainer, ISelectionMethodProvider, IHideGeomInternal,
        ISelectionSynchInternalCreator
{
    /**
     * Null until selectionSynchMethod() is first called.
     */
    private HideGeomSynchMethod synchMethod;
    /**
     * Static and shared by every instance; -1 means the attribute index has not yet been looked
     * up. It is filled from the first node seen, so all instances use that same index.
     */
    private static int selectionIndex = -1;

    /**
     * True only while an entity query runs; MeshSelectionMethod2.filterDomains passes it to
     * transformSelection.
     */
    private boolean meshControlActive = false;
    /**
     * Row of construction entities for one dimension; non-null only while
     * meshControlEntities(String, int) runs, and then passed to transformSelection.
     */
    private int[] constructionEntities = null;

    protected HideGeomDb(Node g)
    {
        super(g);
        // Must run before getSelectionPrim is used, since that method indexes the node with
        // selectionIndex.
        initSelectionIndex(g);
    }

    /**
     * Synchronized so that two first-time constructions cannot both look up and write the static
     * index at the same moment.
     */
    static synchronized void initSelectionIndex(Node g)
    {
        if (selectionIndex == -1)
            selectionIndex = g.getAttribIx("selection");
    }

    protected final int getSelectionIndex()
    {
        return selectionIndex;
    }

    /**
     * Never returns null: on a node with no selection yet, it stores a new empty primitive, so
     * even a read-only call can write to the node.
     */
    protected LocalSelectionPrim getSelectionPrim()
    {
        LocalSelectionPrim sel = (LocalSelectionPrim) (node.dGet(selectionIndex));
        if (sel == null)
        {
            sel = new LocalSelectionPrim();
            node.dSet(selectionIndex, sel);
        }

        return sel;
    }

    public Selection getInternalSelection()
    {
        return getSelectionPrim();
    }

    public HideGeomMethod method()
    {
        return (HideGeomMethod) resolveMethod();
    }

    /**
     * The method class must offer a public constructor taking (PrimitiveModelEntity,
     * ISelectionSynchInternal), which matches the two arguments passed in instantiateMethod.
     */
    @Override
    protected Constructor<?> lookupConstructor(Class<?> topClazz)
            throws NoSuchMethodException
    {
        return topClazz.getConstructor(new Class[] { PrimitiveModelEntity.class,
                ISelectionSynchInternal.class });
    }

    @Override
    protected PrimitiveModelEntityMethod instantiateMethod(Constructor<?> con)
            throws InstantiationException, IllegalAccessException,
            InvocationTargetException
    {
        // Calling selectionSynchMethod() here means that building the method object also creates
        // the synch method if it does not exist yet.
        return (PrimitiveModelEntityMethod) (con.newInstance(this,
                selectionSynchMethod()));
    }

    @Override
    public void doInitialize()
    {
        getSelectionPrim().initializeSelection();
    }

    public PrimitiveModelEntity getParentEntity()
    {
        return getContainer();
    }

    public SelectionFeature getNamedSelection()
    {
        return (getSelectionPrim().getNamedSelection());
    }

    public LocalSelection named(String sel)
    {
        // Pattern used by every logged mutator: log the call with its arguments, change the
        // primitive, and return what completeLog gives back. Try-with-resources closes the handle
        // even if the primitive throws.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, sel))
        {
            getSelectionPrim().named(sel);
            return handle.completeLog(this);
        }
    }

    public String named()
    {
        return getSelectionPrim().named();
    }

    public LocalSelectionMethod selectionMethod()
    {
        return getSelectionPrim().selectionMethod();
    }

    public boolean isAllgeom()
    {
        return getSelectionPrim().isAllgeom();
    }

    public boolean isAllvoids()
    {
        return getSelectionPrim().isAllvoids();
    }

    public List<HL_TYPES> getTypeList()
    {
        return getSelectionPrim().getTypeList();
    }

    public boolean isIncludeMeshInterior()
    {
        return getSelectionPrim().isIncludeMeshInterior();
    }

    public Selection global()
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this))
        {
            getSelectionPrim().global();
            return handle.completeLog(this);
        }
    }

    public Selection geom(String t)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, t))
        {
            getSelectionPrim().geom(t);
            return handle.completeLog(this);
        }
    }

    public Selection geom(String t, int dim)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, t, dim))
        {
            getSelectionPrim().geom(t, dim);
            return handle.completeLog(this);
        }
    }

    public Selection geom(String t, int dim, int parts, String[] entities)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, t, dim,
                parts, entities))
        {
            getSelectionPrim().geom(t, dim, parts, entities);
            return handle.completeLog(this);
        }
    }

    public Selection geom(int dim)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, dim))
        {
            getSelectionPrim().geom(dim);
            return handle.completeLog(this);
        }
    }

    public Selection allGeom()
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this))
        {
            getSelectionPrim().allGeom();
            return handle.completeLog(this);
        }
    }

    public Selection all()
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this))
        {
            getSelectionPrim().all();
            return handle.completeLog(this);
        }
    }

    public Selection allVoids()
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this))
        {
            getSelectionPrim().allVoids();
            return handle.completeLog(this);
        }
    }

    public Selection set(int... geomdomain)
    {
        // The int array is wrapped in an Object[] so that it is logged as one argument;
        // setUseVarArgs then marks it to be written back as varargs.
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,
                new Object[] { geomdomain }))
        {
            handle.setUseVarArgs(true);
            setExpanded(geomdomain);
            return handle.completeLog(this);
        }
    }

    protected void setExpanded(int... geomdomain)
    {
        // The stored set can hold more numbers than were passed, because expandToMeshGeom runs
        // before storage.
        getSelectionPrim().set(method().expandToMeshGeom(geomdomain));
    }
    
    /**
     * Same logging as set, but the numbers reach the primitive without expandToMeshGeom.
     */
    public HideGeom setMeshControl(int... geomdomain) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,
                new Object[] { geomdomain }))
        {
            handle.setUseVarArgs(true);
            getSelectionPrim().set(geomdomain);
            return handle.completeLog(this);
        }
    }

    public Selection add(int... geomdomain)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,
                new Object[] { geomdomain }))
        {
            handle.setUseVarArgs(true);
            addExpanded(geomdomain);
            return handle.completeLog(this);
        }
    }

    /**
     * Expands before adding, as setExpanded does.
     */
    protected void addExpanded(int... geomdomain)
    {
        getSelectionPrim().add(method().expandToMeshGeom(geomdomain));
    }

    public HideGeom addMeshControl(int... geomdomain) {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,
                new Object[] { geomdomain }))
        {
            handle.setUseVarArgs(true);
            getSelectionPrim().add(geomdomain);
            return handle.completeLog(this);
        }
    }

    public Selection remove(int... geomdomain)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,
                new Object[] { geomdomain }))
        {
            handle.setUseVarArgs(true);
            removeExpanded(geomdomain);
            return handle.completeLog(this);
        }
    }

    /**
     * Expands before removing, so the removed numbers are the expanded ones.
     */
    protected void removeExpanded(int... geomdomain)
    {
        getSelectionPrim().remove(method().expandToMeshGeom(geomdomain));
    }

    public HideGeom removeMeshControl(int... geomdomain)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this,
                new Object[] { geomdomain }))
        {
            handle.setUseVarArgs(true);
            getSelectionPrim().remove(geomdomain);
            return handle.completeLog(this);
        }
    }

    public Selection inherit(boolean flag)
    {
        try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, flag))
        {
            getSelectionPrim().inherit(flag);
            return handle.completeLog(this);
        }
    }

    /**
     * Unlike the mutators, the set operations union, intersection and difference run without a
     * history log.
     */
    public Selection intersection(Selection sel2)
    {
        return getSelectionPrim().intersection(sel2);
    }

    public Selection union(Selection sel2)
    {
        return getSelectionPrim().union(sel2);
    }

    public Selection difference(Selection sel2)
    {
        return getSelectionPrim().difference(sel2);
    }

    public int inputDimension()
    {
        return getSelectionPrim().inputDimension();
    }

    public int[] inputEntities()
    {
        return getSelectionPrim().inputEntities();
    }

    public boolean isGlobal()
    {
        return getSelectionPrim().isGlobal();
    }

    public boolean isGeom()
    {
        return getSelectionPrim().isGeom();
    }

    public int[] entities(int dim)
    {
        return getSelectionPrim().entities(dim);
    }
    
    /**
     * Sets the flag so that filterDomains passes true to transformSelection during this query;
     * finally clears it even if the query throws. The assert rejects nested calls when assertions
     * are enabled.
     */
    public int[] meshControlEntities(int dim)
    {
        assert !meshControlActive;
        meshControlActive = true;
        try {
            return getSelectionPrim().entities(dim);
        } finally {
            meshControlActive = false;
        }
    }
    
    public int[] meshControlEntities(String meshTag, int dim) {
        
        // Resolve the mesh's geometry; a deformed geometry is replaced by its undeformed one so
        // the check compares base geometries.
        MeshSequence meshSeq = getModel().mesh(meshTag);
        GeomSequence meshGeomSeq = meshSeq.getGeom();
        if (meshGeomSeq.isDeformed())
            meshGeomSeq = meshGeomSeq.getUndefGeom();
        // Reference comparison: unless it is the very same sequence object that the selection
        // uses, FlException is thrown before any state is touched.
        if (meshGeomSeq != getGeomSequence()) {
            // Not the same geometry.
            throw new FlException("Unsupported_geometry");
        }
        // Only the row for dim is kept, and finally resets it to null so later queries are not
        // filtered with it.
        constructionEntities = meshSeq.getConstructionEntitiesToKeep()[dim];
        try {
            return getSelectionPrim().entities(dim);
        } finally {
            constructionEntities = null;
        }
    }
    
    /**
     * Sets the same flag as meshControlEntities but asks the primitive for unfiltered entities.
     * The flag is set inside try, so finally clears it even when the assert fails.
     */
    public int[] unfilteredEntities(int dim)
    {
        try
        {
            assert !meshControlActive;
            meshControlActive = true;
            return getSelectionPrim().unfilteredEntities(dim);
        }
        finally
        {
            meshControlActive = false;
        }
    }

    public boolean inputIsEmpty()
    {
        return getSelectionPrim().inputIsEmpty();
    }

    public int[] interiorEntities(int dim)
    {
        return getSelectionPrim().interiorEntities(dim);
    }  

    public boolean isInheriting()
    {
        return getSelectionPrim().isInheriting();
    }

    public Selection useSelectionCache(boolean b)
    {
        return getSelectionPrim().useSelectionCache(b);
    }

    public IGeomSequence getGeomSequence()
    {
        return getSelectionPrim().getGeomSequence();
    }

    public void copy(Selection sel, boolean defaultSel)
    {
        getSelectionPrim().copy(sel, defaultSel);
    }

    public int getNEntities(int dim)
    {
        return getSelectionPrim().getNEntities(dim);
    }

    public int[] getAssocUpdatedSelection(int[][] modifiedEnt, int planeNr, int dim, 
            int gKnownDim, int gUpdateDim, int surrDim, final int[] relKnownDimEnt)
    {
        return getSelectionPrim().getAssocUpdatedSelection(modifiedEnt, planeNr, dim, 
                gKnownDim, gUpdateDim, surrDim, relKnownDimEnt);
    }

    public void createReset(AbstractSelection gsCopy, boolean isInput)
    {
        // Common entity reset runs before the primitive's reset, so the selection data is reset
        // last.
        createResetCommon((ModelEntity) gsCopy, isInput);        
        getSelectionPrim().createReset(gsCopy, isInput);        
    }

    public SEL_TYPES getSelType()
    {
        return getSelectionPrim().getSelType();
    }

    public int getDim()
    {
        return getSelectionPrim().getDim();
    }

    public int getHDim()
    {
        return getSelectionPrim().getHDim();
    }

    public SavePointGeom getSavePointGeom()
    {
        return getSelectionPrim().getSavePointGeom();
    }

    /**
     * Alias that goes through allGeom, so it is logged in the history too.
     */
    public Selection allgeom()
    {
        return allGeom();
    }

    public ISelectionFilter getSelectionFilter()
    {
        return getSelectionPrim().getSelectionFilter();
    }

    public void setSelectionFilter(ISelectionFilter s)
    {
        getSelectionPrim().setSelectionFilter(s);
    }

    public boolean isLocked()
    {
        return getSelectionPrim().isLocked();
    }

    public void setLocked(boolean b)
    {
        getSelectionPrim().setLocked(b);
    }

    public boolean isFrozen()
    {
        return getSelectionPrim().isFrozen();
    }

    public void setFrozen(boolean b)
    {
        getSelectionPrim().setFrozen(b);
    }

    public String geom()
    {
        return getSelectionPrim().geom();
    }

    public int[] dimension()
    {
        return getSelectionPrim().dimension();
    }

    public boolean isEmpty()
    {
        return getSelectionPrim().isEmpty();
    }

    public void clear()
    {
        getSelectionPrim().clear();
    }

    public String getSelectionKey()
    {
        return getSelectionPrim().getSelectionKey();
    }

    public String getSelectionStringKey()
    {
        return getSelectionPrim().getSelectionStringKey();
    }

    public AbstractSelection copySelection()
    {
        return getSelectionPrim().copySelection();
    }

    /**
     * Filter lookup is handed to the container, which must implement SelectionContainer; any other
     * container makes the cast throw ClassCastException.
     */
    public ISelectionFilter getSelectionFilter(AbstractSelection selection)
    {
        return ((SelectionContainer) getContainer())
                .getSelectionFilter(selection);
    }

    public boolean synchronizeWithSavePoints()
    {
        return selectionSynchMethod().synchronizeWithSavePoints();
    }

    public boolean synchronizeGeometryWithSavePoints()
    {
        return selectionSynchMethod().synchronizeGeometryWithSavePoints();
    }

    public boolean synchronizeNameAndTagWithSavePoints()
    {
        return selectionSynchMethod().synchronizeNameAndTagWithSavePoints();
    }

    public boolean synchronizeWithSavePointsOnUpdate()
    {
        return selectionSynchMethod().synchronizeWithSavePointsOnUpdate();
    }

    public List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize()
    {
        return selectionSynchMethod().getListsToSynchronize();
    }

    public void updateSavePointSelection(boolean hasBeenRemoved, String label,
            String newLabel)
    {
        selectionSynchMethod().updateSavePointSelection(hasBeenRemoved, label,
                newLabel);
    }

    /**
     * Moves the selection at index from fromSPG's list to toSPG's list. Both lists' tags are
     * updated for the moved tag first, while the entity still sits in fromList; then its node is
     * moved under the target list's node.
     */
    public void addToSPGSelections(SavePointGeom toSPG,
            SavePointGeom fromSPG, int index)
    {
        final ModelEntityListDb fromList = (ModelEntityListDb) (selectionSynchMethod()
                .getSPGSelectionList(fromSPG));
        final ModelEntity movedSel = fromList.get(index);
        final String movedSelTag = movedSel.tag();
        fromList.updateAllTagsOnRemove(movedSelTag);
        final ModelEntityListDb toList = (ModelEntityListDb) (selectionSynchMethod()
                .getSPGSelectionList(toSPG));
        toList.updateAllTags(movedSelTag);
        toList.getNode().transferChild(movedSel.getNode());
    }

    /**
     * Lazy creation with no locking; the first caller fixes the instance that all later calls
     * share.
     */
    public HideGeomSynchMethod selectionSynchMethod()
    {
        if (synchMethod == null)
            synchMethod = createSynchMethod();
        return synchMethod;
    }

    /**
     * Subclasses can override this to supply another synch method; it is called only once per
     * instance.
     */
    protected HideGeomSynchMethod createSynchMethod()
    {
        return new HideGeomSynchMethod(this);
    }

    @Override
    protected String docMarkerText()
    {
        return "view_hidegeom";
    }

    @Override
    protected String doGetDefaultName()
    {
        return "Hide_for_physics";
    }

    /**
     * True only when a geometry sequence exists and is not defined by a mesh; with no sequence the
     * answer is false.
     */
    public boolean selectOnMeshGeom()
    {
        IGeomSequence gs = getGeomSequence();
        if (gs!=null) {
            return (!gs.isDefinedByMesh());
        }
        return false;
    }

    /**
     * Each call builds a new inner selection method tied to this instance, so its filtering reads
     * this object's meshControlActive and constructionEntities.
     */
    public AbstractSelectionMethod createSelectionMethod(LocalSelection local,
            SelectionSynchMethod sMethod)
    {
        return new MeshSelectionMethod2(
                (ILocalSelectionInternal) local, sMethod, this);
    }

    /**
     * The new SelectionPrim gets the model as a temporary container and is not stored in the node.
     */
    public Selection newInstance()
    {
        SelectionPrim sel = new SelectionPrim();
        sel.setTmpContainer(getModel());
        return sel;
    }

    public ILocalSelectionInternal selectionObject()
    {
        return getSelectionPrim();
    }

    public ModelEntityImage image()
    {
        // Gets the "image" child, creating it with this entity's image operation ID if it does not
        // exist.
        return (ModelEntityImage) getOrCreateChildWithOperation(
                "image", "ModelEntityImage", getEntityImageOperationID());
    }

    @Override
    public String getEntityImageOperationID()
    {
        return "HideGeom";
    }

    /**
     * Non-static inner class, so filterDomains and entitiesOf read and write the outer instance's
     * query fields directly.
     */
    private class MeshSelectionMethod2 extends LocalSelectionMethod
    {

        public MeshSelectionMethod2(ILocalSelectionInternal selection,
                SelectionSynchMethod selectionSynchMethod, PrimitiveModelEntity selectionContainer)
        {
            super(selection, selectionSynchMethod, selectionContainer);
        }

        @Override
        protected int getEntityCount(IGeomSequence gs, int dim)
        {
            // Counts come from the mesh entity counts, indexed by dimension: for dim 2 the result
            // is getNEntitiesMesh()[2].
            return (gs.getNEntitiesMesh())[dim];
        }

        @Override
        public int getNEntities(int dim)
        {
            // Uses the same mesh count array as getEntityCount, read from this method's own
            // geometry sequence.
            return (super.getGeomSequence()).getNEntitiesMesh()[dim];
        }

        @Override
        protected CsBitSet filterDomains(int dim, CsBitSet selected)
        {
            // All filtering goes through the outer method object with the current flag and
            // construction row; outside the queries that set them, these are false and null.
            return HideGeomDb.this.method().transformSelection(dim, selected, meshControlActive,
                    constructionEntities);
        }
        
        @Override
        public boolean selectOnMeshGeom()
        {
            // Same rule as the outer selectOnMeshGeom, applied to this method's own geometry
            // sequence.
            IGeomSequence gs = super.getGeomSequence();
            if (gs!=null) {
                return (!gs.isDefinedByMesh());
            }
            return false;
        }
        
        protected int[] entitiesOf(int dim)
        {
            // Saves and later restores the previous value instead of clearing it, so a call made
            // while a mesh-control query is running leaves that query's flag set.
            boolean oldVal = meshControlActive;
            meshControlActive = true;
            try {
                return super.entities(dim);
            } finally {
                meshControlActive = oldVal;
            }
        }

        @Override
        public void createReset(AbstractSelection sel, boolean isInput)
        {
            final HideGeom hg = (HideGeom)sel;
            // The outer method's createReset is tried first; only when it returns false does the
            // default LocalSelectionMethod reset run.
            if (!HideGeomDb.this.method().createReset(HideGeomDb.this, hg, isInput))
                super.createReset(hg, isInput);
        }
    }

}
