/*
 * Method object for image entities: getMe returns the entity cast to ModelEntityImage, and
 * appendToBatchKey adds nothing to the batch key.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;

public class ModelEntityImageMethod extends PropFeatureMethod
{
  public ModelEntityImageMethod(PrimitiveModelEntity me)
  {
    super(me);
  }

  @Override
  public ModelEntityImage getMe() {
    return (ModelEntityImage)super.getEntity();
  }

  @Override
  public void appendToBatchKey(StringBuilder key)
  {
  }
}
