/*
 * Holds what mesh operations share. initialize stores the sequence and feature. getPropSet then
 * registers the subclass's properties once, for the space dimension of the sequence's geometry.
 * insertMesh keeps the mesh and cache tag that a build reached. Most other hooks, in both the
 * model-type and EMF-type forms, return an empty array, false, null or zero, or do nothing, so a
 * subclass overrides only what it needs; only registerProps and the model-type build are left
 * abstract.
 */
package com.zentaria.geommesh.mesh;

import com.zentaria.model.dbimodel.MeshFeature;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.AbstractOperation;
import com.zentaria.model.operations.IMeshOperation;
import com.zentaria.model.operations.MeshBuildData;
import com.zentaria.model.selections.GeometrySelectionFilter;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.mesh.MeshErrorInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.IntArrays;
import com.zentaria.util.interfaces.IUnitConverter;

/**
 * Base of the mesh operations: the feature and sequence it builds in, its properties, and the mesh
 * it built last. What concerns imported meshes, references and problem nodes does nothing here.
 */
public abstract class MeshOperation extends AbstractOperation implements IMeshOperation {

    /**
     * Set once in the constructor and only handed out by getShortName.
     */
    protected final String shortName;
    /**
     * Set by the model-type initialize; the EMF-type initialize leaves this and feature null.
     */
    protected MeshSequence sequence;
    protected MeshFeature feature;
    /**
     * Built on the first getPropSet call and then reused, so it reflects the dimension seen at
     * that first call.
     */
    private PropertySet propSet;
    /**
     * These two hold the values from the last insertMesh; until then they are null and 0.
     */
    private Mesh mesh;
    private long cacheTag;

    protected MeshOperation(String id, String description, String shortName) {
        super(id, description);
        this.shortName = shortName;
    }

    /** Registers the operation's properties for a geometry of space dimension sdim. */
    protected abstract void registerProps(PropertySet ps, int sdim);

    /** Builds the feature into the mesh of mB. */
    public abstract void build(MeshBuildData mB, MeshSequence parent, MeshFeature owner, boolean noError, boolean setActive);

    public PropertySet getPropSet() {
        // If this runs before initialize, sequence is null, the dimension passed is 0, and that
        // property set is the one that stays cached.
        if (propSet == null)
            propSet = createPropSet(feature, null, getOperationDimension());
        return propSet;
    }

    public boolean isError() {
        return false;
    }

    public boolean isWarning() {
        return false;
    }

    public IMeshProblem[] extractProblems(MeshFeature owner) {
        return new IMeshProblem[0];
    }

    /**
     * Must precede getPropSet and getOperationDimension, which read sequence to find the space
     * dimension.
     */
    public void initialize(MeshSequence mesh, MeshFeature owner) {
        this.sequence = mesh;
        this.feature = owner;
    }

    /** The operation's properties; the last argument is the geometry's space dimension. */
    public PropertySet createPropSet(MeshFeature parent, IUnitConverter UConv, int separatorPriority) {
        // parent and UConv are not used here; separatorPriority only reaches registerProps as
        // sdim, so getPropSet on a 3D geometry ends in registerProps(ps, 3).
        PropertySet ps = new PropertySet(id, description);
        registerProps(ps, separatorPriority);
        return ps;
    }

    /** The mesh's geometry, whole, at each level or where the mesh is not yet made (in a model of several geometries a feature's selection is of the mesh's). */
    public ISelectionFilter getSelectionFilter(MeshSequence ms, MeshFeature parent) {
        // Covers the geometry's entity levels by its space dimension, from getSDim in this
        // model-type form.
        return wholeGeometry(new GeometrySelectionFilter(ms.getGeom(), IntArrays.range(0, 1, ms.getGeom().getSDim())));
    }

    /** The filter, which also takes the entire geometry and the entities that the mesh has not yet meshed. */
    private static ISelectionFilter wholeGeometry(GeometrySelectionFilter filter) {
        // Lets a selection take the whole geometry, or the entities the mesh has not yet meshed,
        // besides single entities.
        filter.setAllowEntireGeometry(true);
        filter.setAllowMeshRemaining(true);
        return filter;
    }

    /** The feature acts on the geometry's entities, which it may select: its geometry is fine. */
    public boolean filterGeometry(boolean recreate) {
        // Always true here; a subclass overrides it to reject its geometry.
        return true;
    }

    public boolean hasImportSelection() {
        return false;
    }

    public void addEventHandlers(EventManagerWrapper evtMgr, MeshSequence parent, MeshFeature owner) {
        
    }

    public void notifyGeometryChanged(MeshSequence parent, MeshFeature owner) {
        
    }

    /**
     * An empty array rather than null, so callers can loop over it without a check.
     */
    public Property[] getUnitProps(MeshFeature owner) {
        return new Property[0];
    }

    public Mesh getMesh() {
        return mesh;
    }

    public long getCacheTag() {
        return cacheTag;
    }

    public String getShortName() {
        return shortName;
    }

    public boolean isProblem() {
        return false;
    }

    public void importData(MeshSequence parent, MeshFeature owner) {
        
    }

    public void postCreateInit(MeshFeature owner) {
        
    }

    public MeshSequence getReferredSequence(MeshFeature owner) {
        // Null means the feature refers to no other mesh sequence; a subclass that does refer to
        // one overrides this.
        return null;
    }

    public void clearReferredSequence(MeshFeature owner) {
        
    }

    public void addError(MeshFeature owner, FlException err) {
        
    }

    public void addWarning(MeshFeature owner, String message, String shortMsg) {
        
    }

    public void addWarning(MeshFeature owner, String message, String shortMsg, int dim, int[] tags) {
        
    }

    public void addError(MeshFeature owner, MeshErrorInfo err, MeshBuildData.ISourceFeatureLookup lookup) {
        
    }

    /** Keeps the mesh that the sequence built up to this feature. */
    public void insertMesh(MeshBuildData mB) {
        // Both fields are overwritten on each call, so getMesh and getCacheTag give the latest
        // build's mesh and tag.
        mesh = mB.mesh;
        cacheTag = mB.cacheTag;
    }

    public int[][] getChangedDomains() {
        return new int[0][];
    }

    public void scale(MeshFeature owner, MeshBuildData mB) {
        
    }

    public double getWorkEstimate() {
        // Each operation counts as one unit of work unless a subclass gives a larger estimate.
        return 1;
    }

    public int getOperationDimension() {
        // For example, 3 in a sequence on a 3D geometry, 2 on a 2D one, and 0 before initialize
        // has set the sequence.
        return sequence != null ? sequence.getGeom().getSDim() : 0;
    }

    public void handleEvent(EventWrapper eventWrapper) {
        
    }

    public void updateHashKey() {
        
    }

    public long calcHashKey() {
        // Both hash keys are 0 for every operation that does not override them, so these alone
        // tell no two inputs apart.
        return 0;
    }

    public long calcExtraInputHash() {
        return 0;
    }

    public boolean requestsZoomExtents() {
        return false;
    }

    public void clearOutputSelections(boolean build) {
        
    }

    /**
     * Stores nothing: on the EMF path sequence and feature remain null, and getOperationDimension
     * returns 0.
     */
    public void initialize(com.zentaria.model.internal.MeshSequence mesh, com.zentaria.model.internal.MeshFeature owner) {
        
    }

    public void addEventHandlers(com.zentaria.model.internal.events.ModelEventManager eventManager, com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner) {
        
    }

    public IMeshProblem[] extractProblems(com.zentaria.model.internal.MeshFeature mesh) {
        return new IMeshProblem[0];
    }

    /** The EMF layer's form. */
    public ISelectionFilter getSelectionFilter(com.zentaria.model.internal.MeshSequence ms, com.zentaria.model.internal.MeshFeature parent) {
        // Same filter as the model-type form, with the dimension read through the EMF geometry's
        // getSdim.
        return wholeGeometry(new GeometrySelectionFilter(ms.getGeom(), IntArrays.range(0, 1, ms.getGeom().getSdim())));
    }

    /**
     * Does nothing here; the model-type build is abstract, so only that one must be supplied by
     * each subclass.
     */
    public void build(MeshBuildData mB, com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner, boolean referenced) {
        
    }

    public void notifyGeometryChanged(com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner) {
        
    }

    public Property[] getUnitProps(com.zentaria.model.internal.MeshFeature owner) {
        return new Property[0];
    }

    public void notifySelectionChanged(com.zentaria.model.internal.MeshFeature owner, com.zentaria.model.internal.SEL_TYPES selType, int dim, int[] entities) {
        
    }

    public void importData(com.zentaria.model.internal.MeshSequence parent, com.zentaria.model.internal.MeshFeature owner) {
        
    }

    public void postCreateInit(com.zentaria.model.internal.MeshFeature owner) {
        
    }

    public com.zentaria.model.internal.MeshSequence getReferredSequence(com.zentaria.model.internal.MeshFeature owner) {
        // Same as the model-type form: no referred sequence unless a subclass overrides it.
        return null;
    }

    public void addError(com.zentaria.model.internal.MeshFeature owner, FlException err) {
        
    }

    public void addError(com.zentaria.model.internal.MeshFeature owner, com.zentaria.nativemph.mesh.MeshErrorLog errorLog) {
        
    }

    public void addWarning(com.zentaria.model.internal.MeshFeature owner, String message, int dim, int[] entities) {
        
    }

    public void scale(com.zentaria.model.internal.MeshFeature owner, MeshBuildData mB) {
        
    }
}
