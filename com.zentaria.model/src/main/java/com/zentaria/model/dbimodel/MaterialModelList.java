/*
 * Declares a typed list of material property groups: groups are created from a tag and
 * description, added from an existing group, or rebuilt from another list.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.method.MaterialModelListMethod;

@PrimitiveModelEntity.TypeDoc("List of material property groups")
public interface MaterialModelList<T extends MaterialModel> extends ModelEntityList<T> {

	@Override
	public MaterialModelListMethod<? extends T> method();

	@PrimitiveModelEntity.MethodDoc(doc = "Creates material property group", ret = "Created material property group", type = PrimitiveModelEntity.MethodType.WRITE)
	MaterialModel create(@PrimitiveModelEntity.ParamDoc(name = "tag", doc = "Material property group tag") String name, @PrimitiveModelEntity.ParamDoc(name = "descr", doc = "Material property group description") String descr);

	/**
	 * Takes an existing group and returns a MaterialModel rather than this list, so calls on it
	 * cannot be chained.
	 */
	MaterialModel add(MaterialModel other);

	String[] allInputs();

	void createReset(MaterialModelList other, boolean copyNow);

}
