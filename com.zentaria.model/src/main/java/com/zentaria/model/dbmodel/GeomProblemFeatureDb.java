/*
 * Represents a problem feature node whose child features live in a "feature" child of type
 * GeomProblemFeatureList, created on demand. It reports itself as a status feature and starts out
 * with status BUILT. It also rewrites its reference string so that the path reads "/problem/" past
 * the last problem segment.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomProblemFeatureList;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.method.GeomProblemFeatureMethod;
import com.zentaria.model.method.internal.IGeomProblemFeatureInternal;

/**
 * DB presentation of a Problem Feature node
 */
public class GeomProblemFeatureDb extends GeomFeatureDb implements IGeomProblemFeatureInternal {

	public GeomProblemFeatureDb(Node node) {
		super(node);
	}
	
	@Override
	public GeomProblemFeatureMethod method() {
		return (GeomProblemFeatureMethod)resolveMethod();
	}

	@Override
	public int depth() {
		return method().depth();
	}

	@Override
	public GeomProblemFeature get(int index) {
		return method().get(index);
	}
	
	@Override
	public GeomProblemFeatureListDb problem() {
		// Returns the same child list as feature(), cast to the concrete list class.
		return (GeomProblemFeatureListDb)getFeature();
	}

	
	@Override
	public GeomProblemFeature problem(String tag) {
		// Looks up a child feature by tag, restricted to the "geom_problem" type.
		return (GeomProblemFeature)findFeature(tag, "geom_problem");
	}
	
	
	protected GeomProblemFeatureListDb getProblemFeatureList() {
		// Gets the child tagged "feature" of type GeomProblemFeatureList, creating it if it is
		// absent; getFeatureListDb uses it for the base class.
		return (GeomProblemFeatureListDb)getOrCreateChild("feature", "GeomProblemFeatureList");
	}

	@Override
	public boolean isStatusFeature() {
		return true;
	}


	@Override
	protected PropFeatureListDb getFeatureListDb() {
		return getProblemFeatureList();
	}

	@Override
	public GeomProblemFeatureList feature() {
		return (GeomProblemFeatureList)getFeature();
	}


	@Override
	public void doInitialize() {
		// The status is set only after the base initialization, so BUILT is the value the feature
		// starts with.
		super.doInitialize();
		
		// initial status
		setStatus(FEATURE_STATUS.BUILT);

	}
	

	@Override
	public GeomSequence getShowGeomContext() {
		return getSequence();
	}
	
	@Override
	public MeshSequence getShowMeshContext() {
		// The geometry context is this feature's own sequence, while the mesh context is chosen by
		// the method.
		return method().getShowMeshContext();
	}

	@Override
	public String getEntityReferenceString() {
		String ret = super.getEntityReferenceString();
		
		// Worked example: "g1/problem/p1/feature/f2" has its last "/problem/" at index 2. The tail
		// "/problem/p1/feature/f2" becomes "/problem/p1/problem/f2", giving
		// "g1/problem/p1/problem/f2". When there is no match (-1), or the match is at index 0, the
		// string is left unchanged.
		int idx = ret.lastIndexOf("/problem/");		
		if (idx > 0) { // from the last /problem/ segment on, /feature/ becomes /problem/
			ret = ret.substring(0, idx) + ret.substring(idx).replace("/feature/", "/problem/");
		}
		return ret;
	}
	
	
}
