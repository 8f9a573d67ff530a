/*
 * A minimal primitive entity that stores only a mutable tag. It provides no method object:
 * method() always throws UnsupportedOperationException.
 */
package com.zentaria.model.simple;

import com.zentaria.model.external.ExternalPrimitiveModelEntity;
import com.zentaria.model.method.PrimitiveModelEntityMethod;

public class SimplePrimitiveModelEntity implements ExternalPrimitiveModelEntity {
   private String tag;

   public SimplePrimitiveModelEntity(String tag){
      this.tag = tag;
   }

   @Override
   public String getTag(){
      return tag;
   }

   @Override
   public void setTag(String tag){
      this.tag = tag;
   }

   @Override
   public PrimitiveModelEntityMethod method(){
      throw new UnsupportedOperationException();
   }

}
