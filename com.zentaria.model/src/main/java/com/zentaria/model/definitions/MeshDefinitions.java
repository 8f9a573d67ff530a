/*
 * Defines a root-level, always grouped branch for mesh sequences held in a MeshList. The filter
 * admits a sequence only when isMeshPart reports true, whatever the context or model node. The
 * branch is labelled with the list's default name.
 */
package com.zentaria.model.definitions;

import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;

import java.util.function.Predicate;

public class MeshDefinitions implements IDefinitionsInfo<MeshSequence> {

	public MeshDefinitions(MeshList<? extends MeshSequence> list){
		meshList = list;
	}
	
	@Override
	public Predicate<MeshSequence> getEntityFilter(DefinitionsContext context, ModelNode mn){
		return(MeshSequence ms) -> {
			return ms.isMeshPart();
		};
	}
	
	@Override
	public String getListType() {
		return MeshDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public boolean isAlwaysGrouped() {
		return true;
	}

	@Override
	public String getBranchType() {
		return MeshDefinitions.NODE_GROUP_TYPE;
	}

	@Override
	public String getBranchDescription() {
		return meshList.getDefaultName();
	}

	@Override
	public SubListTypeDescr[] getAllBranchTypesAndDescriptions(Model model, ModelNode mn) {
		// The branch appears only at the root; for any model node the result is an empty array,
		// not null.
		if (mn == null) {
			return new SubListTypeDescr[] { new SubListTypeDescr(null, NODE_GROUP_TYPE, meshList.getDefaultName()) };
		}
		return new SubListTypeDescr[] {};
	}
	
	private static final String NODE_GROUP_TYPE = "meshpart";

	private MeshList<? extends MeshSequence> meshList;
}
