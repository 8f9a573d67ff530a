/*
 * Exposes a dbimodel GeomFeature as the public GeomFeature interface, on top of the mesh-feature
 * and prop-feature wrappers it extends. Every call forwards to the wrapped object; results that
 * are model entities go through ExternalUtil.returnObject and a cast, while ints, arrays and
 * strings pass back unchanged. The constructor hands the same object to the superclass and keeps
 * it here under the narrower type, so all levels of the hierarchy act on one dbimodel feature.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomFeature;
import com.zentaria.model.GeomFeatureList;
import com.zentaria.model.GeomObjectGroupSelection;
import com.zentaria.model.GeomObjectSelection;
import com.zentaria.model.GeomProblemFeature;
import com.zentaria.model.GeomProblemFeatureList;
import com.zentaria.model.GeomSequence;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class GeomFeatureImplInternal extends GeomMeshFeatureImplInternal implements GeomFeature, UnavailableApiMembers.GeomFeatureUnavailable {

	private com.zentaria.model.dbimodel.GeomFeature internal;
	protected GeomFeatureImplInternal(com.zentaria.model.dbimodel.GeomFeature parameter) { super(parameter); internal = parameter; }
	/**
	 * When the dbimodel call returns the very object this wrapper holds, this wrapper is returned
	 * instead of a new one, so a call on feature f gives back f itself and identity comparisons on
	 * the public side hold. Any other result is passed through ExternalUtil.returnObject and cast.
	 */
	public GeomFeature create(String arg0, String arg1) { com.zentaria.model.dbimodel.GeomFeature retval = internal.create(arg0, arg1); if (retval == internal) { return this; } else { return (GeomFeature) ExternalUtil.returnObject(retval, true); } }
	public GeomObjectGroupSelection detail() { return (GeomObjectGroupSelection) ExternalUtil.returnObject(internal.detail(), true); }
	/**
	 * Edges and vertices are addressed by int indices; the new-index methods return the index the
	 * dbimodel object assigns, and the delete, disconnect and snap calls take such an index
	 * without range checks here.
	 */
	public void edgeDelete(int arg0) { internal.edgeDelete(arg0); }
	public int edgeNew() { return internal.edgeNew(); }
	public void endVertexDisconnect(int arg0) { internal.endVertexDisconnect(arg0); }
	/**
	 * The no-argument overload returns the feature list, while feature(String) below returns one
	 * feature and applies the same identity check as create.
	 */
	public GeomFeatureList feature() { return (GeomFeatureList) ExternalUtil.returnObject(internal.feature(), true); }
	public GeomFeature feature(String arg0) { com.zentaria.model.dbimodel.GeomFeature retval = internal.feature(arg0); if (retval == internal) { return this; } else { return (GeomFeature) ExternalUtil.returnObject(retval, true); } }
	public GeomFeature find() { com.zentaria.model.dbimodel.GeomFeature retval = internal.find(); if (retval == internal) { return this; } else { return (GeomFeature) ExternalUtil.returnObject(retval, true); } }
	public GeomSequence geom() { return (GeomSequence) ExternalUtil.returnObject(internal.geom(), true); }
	/**
	 * importData and outputSelection re-implement the inherited methods through this class's
	 * field; since it is the same object typed as a subtype, virtual dispatch reaches the same
	 * dbimodel method either way.
	 */
	public void importData() { internal.importData(); }
	public void importToTable() { internal.importToTable(); }
	public String[] objectNames() { return internal.objectNames(); }
	public String[] outputSelection() { return internal.outputSelection(); }
	public GeomProblemFeatureList problem() { return (GeomProblemFeatureList) ExternalUtil.returnObject(internal.problem(), true); }
	public GeomProblemFeature problem(String arg0) { return (GeomProblemFeature) ExternalUtil.returnObject(internal.problem(arg0), true); }
	public GeomObjectSelection selection(String arg0) { return (GeomObjectSelection) ExternalUtil.returnObject(internal.selection(arg0), true); }
	public void startVertexDisconnect(int arg0) { internal.startVertexDisconnect(arg0); }
	public void updateCadParamTable(boolean arg0, boolean arg1) { internal.updateCadParamTable(arg0, arg1); }
	public void vertexDelete(int arg0) { internal.vertexDelete(arg0); }
	public int vertexNew() { return internal.vertexNew(); }
	public void vertexSnap(int arg0) { internal.vertexSnap(arg0); }
	/**
	 * The image entity is passed through ExternalUtil.returnObject and cast to ModelEntityImage
	 * like the other entity results.
	 */
	public ModelEntityImage image() { return (ModelEntityImage) ExternalUtil.returnObject(internal.image(), true); }

}
