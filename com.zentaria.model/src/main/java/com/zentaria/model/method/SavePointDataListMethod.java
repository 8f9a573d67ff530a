/*
 * Generic list method for lists of save point data entities; it changes only how the batch key
 * seed is built.
 */
package com.zentaria.model.method;

import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SavePointData;

public class SavePointDataListMethod < T extends SavePointData> extends ModelEntityListMethod<T>
{

   public SavePointDataListMethod(PrimitiveModelEntity me)
   {
      super(me);
   }

   /**
    * Appends nothing, so these lists leave the seed builder unchanged.
    */
   @Override
   public void batchKeySeed(StringBuilder sb)
   {
   }

}
