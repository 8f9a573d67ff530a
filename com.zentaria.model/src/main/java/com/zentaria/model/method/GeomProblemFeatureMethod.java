package com.zentaria.model.method;

import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomProblemFeatureList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.method.internal.IGeomProblemFeatureInternal;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

/** Interface class for GeomProblemFeature */
public class GeomProblemFeatureMethod extends GeomFeatureMethod {

	/** Constructor */
	public GeomProblemFeatureMethod(PrimitiveModelEntity modelEntity) {
		super(modelEntity);
	}

	@Override
	public IGeomProblemFeatureInternal getMe() {
		return (IGeomProblemFeatureInternal) getEntity();
	}

	/** Returns the depth of the wrapping sequence */
	public int depth() {
		// Counts how many levels of single-child lists nest below this feature; a list with zero
		// or several entries stops the count.
		GeomProblemFeatureList feature = (GeomProblemFeatureList)getMe().getFeature();
		int depth = 1;
		// while the feature list has a size of 1, dig deeper
		while(feature.size() == 1){
			feature = (GeomProblemFeatureList)((GeomProblemFeature)feature.get(0)).feature();
			++depth;
		}
		return depth;
	}

	/**
	 * Returns the nested subfeature on the specified level. The first level (level 0) corresponds to this feature.
	 * The second level (level 1) is the first nested subfeature, and so on.
	 */
	public GeomProblemFeature get(final int level){
		// Level 0 returns this feature; each further level requires a list with exactly one entry,
		// otherwise it throws.
		if (level < 0) {
			throw new FlException("Feature_not_found");
		}
		GeomProblemFeature subFeature = getMe();
		for (int i = 0; i < level; i++) {
			final GeomProblemFeatureList feature = (GeomProblemFeatureList)subFeature.getFeature();
			// There are no features deeper in the tree
			if (feature.size() != 1) {
				throw new FlException("Feature_not_found");
			}
			subFeature = (GeomProblemFeature)feature.get(0);
		}
		return subFeature;
	}

	/**
	 * Returns a reference to the mesh sequence for which the supplied geometry error feature should show the problem
	 * areas in the mesh sequence geometry.
	 *
	 * @return  Reference to mesh sequence or {@code null} if the supplied problem feature is not an error feature in
	 *          a mesh sequence geometry.
	 */
	public MeshSequence getShowMeshContext() {
		GeomFeature feat = (GeomFeature) getMe();
		// Climbs out of nested problem features to the first enclosing non-problem feature; null
		// if any step has no feature container.
		while (feat instanceof GeomProblemFeature) {
			PrimitiveModelEntity cont = feat.getContainer();
			if (cont != null && (cont.getContainer() instanceof GeomFeature)) {
					feat = (GeomFeature) cont.getContainer();
			} else {
				feat = null;
				break;
			}
		}
		// Only a mesh-type Import feature has a mesh sequence to show problems in.
		if (feat != null && "Import".equals(feat.getOperationID())
				&& "mesh".equals(feat.getString("type"))) {
			return (MeshSequence) feat.getPropertyReference("mesh");
		}
		return null;
	}

	/** Return the error or warning message */
	@Override
	public String message() {
		return FlLocale.getErrorString(getMe().getString("message"));
	}

	/** Appends entity-specific strings to the batch key */
	@Override
	public void appendToBatchKey(StringBuilder key) {
		// Problem features add nothing to the batch key.
	}
}
