/*
 * Resolves the report feature named by a tag path for copying. Design models use a generic lookup;
 * other models need two or more tags, try the report list when the path starts with results, fall
 * back to the generic lookup, and then walk the remaining tags down through sub-features.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.util.exceptions.FlException;

public class ReportFeatureListMethod<T extends ReportFeature> extends PropFeatureListMethod<T>
{

  public ReportFeatureListMethod(PrimitiveModelEntity container)
  {
    super(container);
  }

  @Override
  public PropFeature resolveFeatureToCopy(String[] tagList, Model model)
  {
    if (model.getModelType() == ModelType.DESIGN)
    {
      ModelEntity  ent = ModelEntityUtil.findEntity(null, model, tagList, 1);
      if (ent instanceof PropFeature)
      {
        return (PropFeature) ent;
      }
      else
      {
        throw new FlException("Found_no_feature_to_copy");
      }
    }

    PropFeature feature = null;
    if (tagList.length < 2)
    {
      throw new FlException("Found_no_feature_to_copy");
    }

    if ("results".equals(tagList[0]))
    {
      feature = model.result().report(tagList[1]);
    }

    if (feature == null)
    {
      ModelEntity ent = ModelEntityUtil.findEntity(null, model, tagList, 1);
      // A generic hit that is not a PropFeature falls through to the throw below.
      if (ent instanceof PropFeature)
      {
        return (PropFeature) ent;
      }
    }
    if (feature == null)
    {
        throw new FlException("Found_no_feature_to_copy");
    }

    // Tags from index 2 on select nested sub-features: results, rep1, sec1 returns sec1 inside
    // report rep1. Once a level yields null, the walk stops and null is returned.
    for (int i = 2; i < tagList.length && feature != null; ++i)
    {
      feature = (PropFeature) feature.getFeature().get(tagList[i]);
    }
    return feature;
  }

}
