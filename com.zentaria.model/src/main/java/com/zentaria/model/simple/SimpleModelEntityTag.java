/*
 * Holds a tag and an array of string values. match, set, add and remove delegate to a
 * ModelEntityTagMethod bound to this instance, while get and getValues return the stored array
 * directly. all() is defined as set(null).
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.ModelEntityTag;
import com.zentaria.model.method.ModelEntityTagMethod;

public class SimpleModelEntityTag extends SimplePrimitiveModelEntity implements ModelEntityTag {
   private String[] values;
   /**
    * Built with this during field initialisation, so it exists before the constructor body stores
    * the values.
    */
   private ModelEntityTagMethod tagMethod = new ModelEntityTagMethod(this);

   public SimpleModelEntityTag(String tag, String[] values) {
      super(tag);
      this.values = values;
   }

   public String[] getValues(){
      return values;
   }

   public void setValues(String[] values){
      this.values = values;
   }

   @Override
   public boolean match(ModelEntityTag tag) {
      return tagMethod.match(tag);
   }

   @Override
   public ModelEntityTag set(String[] s) {
      tagMethod.set(s);
      return this;
   }

   @Override
   public ModelEntityTag add(String s) {
      tagMethod.add(s);
      return this;
   }

   @Override
   public String[] get() {
      return getValues();
   }

   @Override
   public ModelEntityTag remove(String s) {
      tagMethod.remove(s);
      return this;
   }

   @Override
   public ModelEntityTag all() {
      this.set(null);
      return this;
   }
}
