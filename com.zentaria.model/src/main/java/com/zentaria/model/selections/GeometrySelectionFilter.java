/*
 * Describes which parts of one geometry sequence may be selected, backed either by a db-layer
 * sequence or by an EMF-layer one, with exactly one of the two set by the chosen constructor.
 * Setters toggle the whole-geometry, mesh-remaining, inheritance, mesh-interior and
 * single-selection flags, which the getters then report. A deformed geometry also makes its
 * undeformed geometry selectable, and wrappers of the undeformed geometry are mapped back to the
 * deformed one.
 */
package com.zentaria.model.selections;

import com.zentaria.model.dbimodel.GeomSequenceWrapper;
import com.zentaria.model.dbimodel.ModelEntityTag;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.simple.SimpleModelEntityTag;

public class GeometrySelectionFilter extends SelectionFilterAdapter {
    
    private final IGeomSequence geomSequence;
    /** The EMF layer's sequence, set instead of geomSequence by the EMF constructor. */
    private final com.zentaria.model.internal.GeomSequence emfSequence;
    /**
     * Kept as passed in and returned by getAllowedEDims without copying, so callers share the
     * array.
     */
    private final int[] allowedEDims; 
    private boolean entireGeometry = false;
    private boolean meshRemaining = false;
    private boolean singleSelect = false;
    private boolean inheritance = false;
    private boolean meshInterior = false;
    
    /**
     * Creates a new GeometrySelectionFilter object.
     * @param geometry Geometry.
     * @param edims Allowed entity dimensions.
     */
    public GeometrySelectionFilter(IGeomSequence geometry, int[] edims) {
        this.geomSequence = geometry;
        this.emfSequence = null;
        this.allowedEDims = edims;
    }

    /**
     * Creates a new GeometrySelectionFilter object for a geometry of the EMF layer.
     * @param geometry Geometry.
     * @param edims Allowed entity dimensions.
     */
    public GeometrySelectionFilter(com.zentaria.model.internal.GeomSequence geometry, int[] edims) {
        this.geomSequence = null;
        this.emfSequence = geometry;
        this.allowedEDims = edims;
    }

    @Override
    public ISelectionFilter.SelectionType[] getAllowedTypes() {
        // GEOMDIM is always allowed. GEOM needs setAllowEntireGeometry(true), and MESHREMAINING
        // needs both entire geometry and mesh remaining enabled, so setAllowMeshRemaining alone
        // changes nothing here.
        if (this.entireGeometry) {
            if (this.meshRemaining)
                return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GEOM, ISelectionFilter.SelectionType.GEOMDIM, ISelectionFilter.SelectionType.MESHREMAINING };
            return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GEOM, ISelectionFilter.SelectionType.GEOMDIM };
        }
        return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GEOMDIM };
    }

    /**
     * Returns null for a filter built on an EMF-layer sequence.
     */
    protected IGeomSequence getGeomSequence() {
        return this.geomSequence;
    }

    public final void setAllowEntireGeometry(boolean value) {
        this.entireGeometry = value;
    }
    
    public final void setAllowMeshRemaining(boolean value) {
        this.meshRemaining = value;
    }

    public final void setAllowInheritance(boolean value) {
        this.inheritance = value;
    }

    public final void setAllowMeshInterior(boolean value) {
        this.meshInterior = value;
    }

    public final void setSingleSelection(boolean value) {
        this.singleSelect = value;
    }
    
    @Override
    public final String[] getAllowedGeometries() {
    	// For a deformed sequence that has an undeformed geometry, the tags of both are listed
    	// with the deformed one first; otherwise only the sequence's own tag is listed.
    	if (this.emfSequence != null) {
    		com.zentaria.model.internal.GeomSequence undefGeom = this.emfSequence.isDeformed() ? this.emfSequence.getUndefGeom() : null;
    		return undefGeom != null ? new String[] { this.emfSequence.tag(), undefGeom.tag() } : new String[] { this.emfSequence.tag() };
    	}
    	if (this.geomSequence.isDeformed()) {
    		IGeomSequence undefGeom = this.geomSequence.getUndefGeom();
    		if (undefGeom != null) 
    			return new String[] { this.geomSequence.tag(), undefGeom.tag() };
    	}
        return new String[] { this.geomSequence.tag() };
    }

    @Override
    public GeomSequenceWrapper resolveDeformedGeometry(GeomSequenceWrapper wrapper) {
        // An EMF sequence is no db wrapper, so its wrappers are returned unchanged.
        if (this.geomSequence != null && this.geomSequence.isDeformed()) {
            IGeomSequence undefGeom = this.geomSequence.getUndefGeom();
            // A wrapper around the undeformed geometry is swapped for this deformed sequence, but
            // only when the sequence is itself a GeomSequenceWrapper; every other wrapper is
            // passed back as given.
            if (undefGeom != null &&
                undefGeom.tag().equals(wrapper.getWrappedGeomSequence().tag()) &&
                this.geomSequence instanceof GeomSequenceWrapper)
                return (GeomSequenceWrapper)this.geomSequence;
        }
        return wrapper;
    }
    
    @Override
    public String getPrincipalGeometry() {
        // The principal geometry is the sequence's own tag, never the tag of its undeformed
        // geometry.
        return this.emfSequence != null ? this.emfSequence.tag() : this.geomSequence.tag();
    }
    
    @Override
    public final int[] getAllowedEDims() {
        return this.allowedEDims;
    }
    
    @Override
    public final boolean allowInherit() {
        return this.inheritance;
    }
    
    @Override
    public final boolean allowMeshInterior() {
        return this.meshInterior;
    }
    
    @Override
    public final boolean singleSelection() {
        return this.singleSelect;
    }
    
    /**
     * Returns a specialized tag with additional information.
     * @param tagValue Tag for this entity.
     * @param geomTags Tags for geometries.
     */
    public static ModelEntityTag getTag(String tagValue, String[] geomTags) {
        // Wraps the entity tag together with the geometry tags in a SimpleModelEntityTag.
        return new SimpleModelEntityTag(tagValue, geomTags);
    }

}
