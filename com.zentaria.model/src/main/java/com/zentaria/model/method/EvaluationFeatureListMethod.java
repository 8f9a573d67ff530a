/*
 * Finds the feature in another model's results that a tag path points to, so it can be copied into
 * this list of evaluation features.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.EvaluationFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.util.exceptions.FlException;

@SuppressWarnings(value = { "unchecked" })
public class EvaluationFeatureListMethod<T extends EvaluationFeature> extends PropFeatureListMethod<T>
{

	public EvaluationFeatureListMethod(PrimitiveModelEntity pme)
	{
		super(pme);
	}

	@Override
	public PropFeature resolveFeatureToCopy(String[] fromPathTags, Model fromModel)
	{
		PropFeature retFeature;
		switch (fromPathTags.length)
		{
		// An empty path throws. A single tag names a numerical result feature. Longer paths start
		// at an evaluation group and descend one child feature per further tag.
		case 0:
			throw new FlException("Found_no_feature_to_copy");
		case 1:
			retFeature = fromModel.result().numerical(fromPathTags[0]);
			
			break;
		default:
			retFeature = fromModel.result().evaluationGroup(fromPathTags[0]);
			for (int k=1; k < fromPathTags.length; k++)
			{
				retFeature = retFeature.getFeature().get(fromPathTags[k]);
			}
		}
		return retFeature;
    }
}
