package com.zentaria.model.dbimodel;

import static com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType.WRITE;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;

/**
 * List of boundary element features, whose create returns a BEMFeature.
 */
@TypeDoc("List of boundary elements")
public interface BEMFeatureList<T extends BEMFeature> extends PropFeatureList<T> {
	/**
	 * Create a boundary element feature.
	 * @param  tag  Tag of feature.
	 * @param  oper Type of feature.
	 * @return Return the created boundary element feature.
	 */
	@Override
	@MethodDoc(doc = "Creates a boundary element feature", ret = "Created boundary element feature", type = WRITE)
	BEMFeature create(
			@ParamDoc(name = "tag", doc = "Tag of feature") String tag,
			@ParamDoc(name = "type", doc = "Type of feature") String oper);
}
