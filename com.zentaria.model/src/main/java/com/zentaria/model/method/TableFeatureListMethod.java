/*
 * Resolves the feature to copy for table features by looking up the model's result tables.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.util.exceptions.FlException;

public class TableFeatureListMethod<T extends TableFeature> extends PropFeatureListMethod<T>
{
  public TableFeatureListMethod(PrimitiveModelEntity entity)
  {
    super(entity);
  }

  @Override
  public PropFeature resolveFeatureToCopy(String[] tags, Model model)
  {
    // Exactly one tag must name the table; zero or several tags are rejected.
    if (tags.length != 1) {
      throw new FlException("Found_no_feature_to_copy");
    }
    return model.result().table(tags[0]);
  }
}
