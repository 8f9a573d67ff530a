/*
 * Restricts selections to the geometry of the data set behind a property feature. getGeomSequence2
 * finds that geometry: it uses the feature itself when it is a base data set and otherwise looks
 * the data set up. The allowed geometries, the default entity dimensions, and the resolving of
 * geometries and named selections all go through that geometry. When the geometry belongs to a
 * save point, the save point's copy is used. The remaining options are constructor flags that are
 * returned as they are.
 */
package com.zentaria.post;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.GeomSequenceWrapper;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.model.internal.util.EmfView;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionFilterAdapter;
import com.zentaria.post.dataset.AbstractDataSetOperation;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.exceptions.FlException;

public class GeomSelectionFilter extends SelectionFilterAdapter {
	/**
	 * Null means the allowed dimensions are worked out from the geometry's space dimension.
	 */
	private int[]              allowedEDims;
	private boolean            includeGeomTypes;
	private boolean            singleSelection;
	private PropFeature        feature;
	private boolean            allowAll;
	private boolean            inheritAllowed;
	
	public GeomSelectionFilter(final PropFeature feature, int[] allowedEDims,
	                           boolean includeGeomTypes, boolean singleSelection,
	                           boolean allowAll, boolean inheritAllowed) {
		this.feature = feature;
		this.allowedEDims = allowedEDims;
		this.includeGeomTypes = includeGeomTypes;
		this.singleSelection = singleSelection;
		this.allowAll = allowAll;
		this.inheritAllowed = inheritAllowed;
	}
	
	@Override
	public boolean allowInherit() {
		return inheritAllowed;
	}
	
	/**
	 * One flag controls both whether inherit is allowed and whether it is the default.
	 */
	@Override
	public boolean inheritIsDefault() {
		return inheritAllowed;
	}
	
	@Override
	public int[] getAllowedEDims() {
		// Without explicit dimensions, allow all dimensions up to the
		// space dimension of the geometry.
		if (allowedEDims == null) {
			IntList outvar = new IntList();
			GeomSequence sequence = getGeomSequence2();
			if (sequence != null) {
				// Includes every dimension from 0 up to the space dimension. An SDim of 3 gives
				// {0, 1, 2, 3}.
				for (int i = 0; i <= sequence.getSDim(); i++)
					outvar.add(i);
				return outvar.toArray();
			}
		}
		// Returns the explicit dimensions, or null when there are none and no geometry was found.
		return allowedEDims;
	}
	
	@Override
	public String[] getAllowedGeometries() {
		GeomSequence sequence = getGeomSequence2();
		if (sequence != null)
			return new String[] { sequence.tag() };
		// With no data set geometry, an empty array is returned, so no geometry is allowed.
		return new String[] {};
	}
	
	@Override
	public ISelectionFilter.SelectionType[] getAllowedTypes() {
		if (includeGeomTypes)
			return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GEOM, ISelectionFilter.SelectionType.GEOMDIM };
		else
			return new ISelectionFilter.SelectionType[] { ISelectionFilter.SelectionType.GEOMDIM };
	}
	
	@Override
	public boolean singleSelection() {
		return singleSelection;
	}
	
	@Override
	public boolean doesNotAllowAll() {
		// Inverts allowAll.
		return !allowAll;
	}
	
	@Override
	public GeomSequenceWrapper resolveEMFGeometry(String tag) {
		GeomSequence sequence = getGeomSequence2();
		// Accepts only the tag of the data set's own geometry. Any other tag, or having no
		// geometry at all, raises "Unsupported_geometry" with the tag as a parameter.
		if (sequence == null || !sequence.tag().equals(tag)) {
			FlException error = new FlException("Unsupported_geometry");
			error.addParameterPair("Geometry", tag);
			throw error;
		}
		// //
		// // Handle the case of a savepoint.
		// //
		if (sequence.getModel().isSavePoint()) {
			// For a save-point model, the geometry is looked up through the feature's model, which
			// gives the save point's copy of the sequence.
			return feature.getModel().savePoint(sequence.getModel().tag()).geom().getSavePointGeom(sequence);
		}
		return sequence;
	}

	/**
	 * The db layer's form: the same geometry of the data set (a save point's copy of it once solved), for a
	 * feature of that layer; with no data set geometry null, which the caller reads as the model's geometry.
	 */
	@Override
	public com.zentaria.model.dbimodel.GeomSequenceWrapper resolveGeometry(String tag) {
		// Checking for a missing geometry first makes this return null where resolveEMFGeometry
		// would throw.
		return getGeomSequence2() == null ? null : EmfView.entity(resolveEMFGeometry(tag), com.zentaria.model.dbimodel.GeomSequenceWrapper.class);
	}
	
	@Override
	public SelectionFeature resolveEMFNamedSelection(String tag) {
		final GeomSequence sequence = getGeomSequence2();
		if (sequence != null) {
			//
			// Handle the case of a savepoint.
			//
			if (sequence.getModel().isSavePoint()) {
				// Named selections of a save point are taken from the save point's geometry copy,
				// not from the model.
				return feature.getModel().savePoint(sequence.getModel().tag()).geom().getSavePointGeom(sequence).selection(tag);
			}
			return feature.getModel().selection(tag);
		}
		// Without a data set geometry, every tag is reported as unknown.
		FlException error = new FlException("Unknown_selection");
		error.addParameterPair("Tag", tag);
		throw error;
	}
	
	public GeomSequence getGeomSequence2() {
		// Use the feature itself if it is a base data set, otherwise look
		// up its data set.
		DatasetFeature dataset;
		// A DatasetFeature whose operation is not a base data set still goes through the
		// DatasetUtil lookup.
		if (feature instanceof DatasetFeature &&
		    ((AbstractDataSetOperation) feature.getOperation()).isBaseDataSet()) {
			dataset = (DatasetFeature) feature;
		} else
			dataset = DatasetUtil.getDataset(feature);
		GeomSequence refgeom = null;
		// Stays null when no data set is found, which the callers treat as having no geometry.
		if (dataset != null)
			refgeom = ((AbstractDataSetOperation) dataset.getOperation())
			                                              .getEMFGeomSequence();
		return refgeom;
	}
}
