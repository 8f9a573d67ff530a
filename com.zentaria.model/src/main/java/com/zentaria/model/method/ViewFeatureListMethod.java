/*
 * Resolves which feature to copy for a list of view features. The tag path must hold exactly two
 * tags: the first names a view in the model and the second names a light within it. Any other path
 * length throws.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.util.exceptions.FlException;

public class ViewFeatureListMethod<T extends ViewFeature> extends PropFeatureListMethod<T>
{
	public ViewFeatureListMethod(PrimitiveModelEntity entity)
	{
		super(entity);
	}

	@Override
	public PropFeature resolveFeatureToCopy(String[] tagPath, Model model)
	{
		if (tagPath.length != 2)
			throw new FlException("Found_no_feature_to_copy", new Object[0]);
		return model.view(tagPath[0]).light(tagPath[1]);
	}
}
