package com.zentaria.geommesh.mesh;

import com.zentaria.core.EntityListCheck;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.PropFeature;

/**
 * Check of a property that refers to one meshing sequence of the model, with an optional keyword
 * (e.g. "all"); the sequence with the excluded tag, if given, may not be chosen. With geomOnly only
 * meshes of a geometry may be chosen, with withoutGeomOnly only meshes of none (e.g. imported).
 */
public class MeshSequenceCheck extends EntityListCheck {

	private final String excludedTag;
	private final boolean geomOnly;
	private final boolean withoutGeomOnly;

	public MeshSequenceCheck(PropFeature owner, MeshList meshes, String excludedTag, String keyword, boolean geomOnly, boolean withoutGeomOnly) {
		super(owner, meshes, keyword);
		this.excludedTag = excludedTag;
		this.geomOnly = geomOnly;
		this.withoutGeomOnly = withoutGeomOnly;
	}

	@Override
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		if (excludedTag != null && excludedTag.equals(entity.tag())) {
			return false;
		}
		boolean hasGeom = ((MeshSequence)entity).getGeom() != null;
		return (!geomOnly || hasGeom) && (!withoutGeomOnly || !hasGeom);
	}
}
