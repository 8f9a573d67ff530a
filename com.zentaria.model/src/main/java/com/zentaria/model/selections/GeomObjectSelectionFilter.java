package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSequenceWrapper;

/**
 * Filter tied to one geometry sequence that selects whole objects and/or object domains; the
 * allowed types are fixed by the constructor used.
 */
public class GeomObjectSelectionFilter extends SelectionFilterAdapter {
    
    protected final GeomSequence geomSequence;
    /** The EMF layer's sequence, set instead of geomSequence by the EMF constructors. */
    private com.zentaria.model.internal.GeomSequence emfSequence;
    protected GeomFeature feature;
    private ISelectionFilter.SelectionType[] allowedTypes;
    /**
     * When true, the geometry's current feature is the last selectable state; otherwise the
     * feature preceding `feature` is.
     */
    private final boolean useCurrentFeature;
    private int[] allowedEDims;
    private String allowedFeature = null;
    private boolean singleSelect = false;
    
    /**
     * Creates a selection filter which only selects whole objects.
     * @param geometry Geometry
     * @param feature Feature which will be used as source for the last selectable state.
     */
    public GeomObjectSelectionFilter(GeomSequence geometry, GeomFeature feature) {
        this.geomSequence = geometry;
        this.feature = feature;
        this.useCurrentFeature = false;
        this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECT };
    }
    
    /**
     * Creates a selection filter which only selects whole objects.
     * 
     * The last selectable state is the current feature of the geometry sequence.
     * 
     * @param geometry Geometry
     */
    public GeomObjectSelectionFilter(GeomSequence geometry) {
        // `feature` stays null here; it is never read because useCurrentFeature is true.
        this.geomSequence = geometry;
        this.useCurrentFeature = true;
        this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECT };
    }
    
    /**
     * Creates a selection filter which only selects whole objects of a geometry of the EMF layer;
     * the last selectable state is its current feature.
     */
    public GeomObjectSelectionFilter(com.zentaria.model.internal.GeomSequence geometry) {
        this.geomSequence = null;
        this.emfSequence = geometry;
        this.useCurrentFeature = true;
        this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECT };
    }

    /** Creates a selection filter for selecting domains of a geometry of the EMF layer. */
    public GeomObjectSelectionFilter(com.zentaria.model.internal.GeomSequence geomSequence, int[] dims, boolean allowWholeObjects) {
        this((GeomSequence) null, dims, allowWholeObjects);
        this.emfSequence = geomSequence;
    }

    /** Creates a selection filter which can be used for selecting domains.
     * @param geomSequence geometry sequence / source
     * @param dims allowed dimensions
     * @param allowWholeObjects if true, selection of whole object possible 
     */
    public GeomObjectSelectionFilter(GeomSequence geomSequence, int[] dims, boolean allowWholeObjects) {
        this.geomSequence = geomSequence;
        // The dims array is kept without copying, so later changes by the caller show through;
        // getAllowedEDims hands out copies.
        this.allowedEDims = dims;
        this.useCurrentFeature = true;
        if (allowWholeObjects) 
            this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECT, ISelectionFilter.SelectionType.OBJECTDIM };
        else
            this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECTDIM };
        
    }
    
    /** Creates a selection filter which can be used for selecting domains.    
     * @param geomSequence geometry sequence / source
     * @param feature specified feature acts as last allowed feature
     * @param dims allowed dimensions
     * @param type can be ENTITIESONLY, ALLOWGEOMOBJECT or VIRTUALGEOMETRY
     */
    public GeomObjectSelectionFilter(GeomSequence geomSequence, GeomFeature feature, int[] dims, Type type) {
        this.geomSequence = geomSequence;
        this.feature = feature;
        this.allowedEDims = dims;
        this.useCurrentFeature = false;
        // ENTITIESONLY, and also a null type, fall through to OBJECTDIM only.
        if (type == Type.VIRTUALGEOMETRY) {
            this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.VIRTUALOBJECTDIM };
        } else
        if (type == Type.ALLOWGEOMOBJECT) {
            this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECT, ISelectionFilter.SelectionType.OBJECTDIM };
        } else
            this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECTDIM };
    }
    
    /** Creates a selection filter which can be used for selecting domains. 
     *
     * The last allowed state is given by the specified feature.
     * 
     * @param geomSequence geometry sequence / source
     * @param feature specified feature acts as last allowed feature
     * @param dims allowed dimensions
     */
    public GeomObjectSelectionFilter(GeomSequence geomSequence, GeomFeature feature, int[] dims) {
        this.geomSequence = geomSequence;
        this.feature = feature;
        this.allowedEDims = dims;
        this.useCurrentFeature = false;
        this.allowedTypes = new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.OBJECTDIM };
    }
    
    public final void setSingleSelection(boolean value) {
        this.singleSelect = value;
    }
    
    public enum Type {
        /** No objects selectable */
        ENTITIESONLY,
        /** Objects and entities are selectable */
        ALLOWGEOMOBJECT,
        /** Virtual geometry */
        VIRTUALGEOMETRY
    }

    @Override
    public final SelectionType[] getAllowedTypes() {
        return this.allowedTypes;
    }

    @Override
    public final String[] getAllowedGeometries() {
        return new String[] { this.emfSequence != null ? this.emfSequence.tag() : this.geomSequence.tag() };
    }

    @Override
    public final String getLastAllowedFeature() {
        // Once an allowed feature is set, no last allowed feature is reported; the two limits are
        // never returned together.
        if (this.allowedFeature != null) return null;
        String preceding;
        if (this.useCurrentFeature)
            preceding = this.emfSequence != null ? this.emfSequence.current() : this.geomSequence.current();
        else
            preceding = this.feature != null ? geomSequence.getPreceding(this.feature.buildTag()) : "";
        // An empty tag means no limit and is returned as null.
        return preceding.equals("") ? null : preceding;
    }
    
    public void setAllowedFeature(String feature) {
        this.allowedFeature = feature;
    }
    
    @Override
    public String getAllowedFeature() {
        return this.allowedFeature;
    }
    
    @Override
    public final boolean singleSelection() {
        return this.singleSelect;
    }

    /**
     * If this filter was initialized with allowed entity dimensions this method returns a copy of this array,
     * otherwise null is returned.
     */
    @Override
    public int[] getAllowedEDims() {
        if (this.allowedEDims == null)
            return null;
        
        // The copy keeps callers from changing the filter's allowed dimensions.
        int[] newEDims = new int[this.allowedEDims.length];
        System.arraycopy(allowedEDims, 0, newEDims, 0, newEDims.length);
        return newEDims;
    }

    @Override
    public GeomSequenceWrapper resolveGeometry(String geometryTag) {
        return this.geomSequence;
    }

    @Override
    public com.zentaria.model.internal.GeomSequenceWrapper resolveEMFGeometry(String geometryTag) {
        return this.emfSequence;
    }
}
