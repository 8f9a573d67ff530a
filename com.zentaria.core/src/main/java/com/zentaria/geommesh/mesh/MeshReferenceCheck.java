package com.zentaria.geommesh.mesh;

import com.zentaria.core.EntityListCheck;
import com.zentaria.model.internal.MeshList;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.util.methods.ArrayUtil;

/**
 * Check of a property that refers to one meshing sequence of the model, with an optional keyword
 * (e.g. "none"); only meshes of the given space dimensions may be chosen (any, for null). The
 * reference may follow renames of the mesh and the changes of the mesh list.
 */
public class MeshReferenceCheck extends EntityListCheck {

	private final int[] meshDims;

	public MeshReferenceCheck(PropFeature owner, MeshList meshes, int[] meshDims, String keyword, boolean autoUpdateKey, boolean addListEvents) {
		super(owner, meshes, keyword);
		this.meshDims = meshDims;
		follow(autoUpdateKey, addListEvents);
	}

	@Override
	protected boolean accepts(com.zentaria.model.internal.ModelEntity entity) {
		return meshDims == null || ArrayUtil.contains(meshDims, ((MeshSequence)entity).getSDim());
	}
}
