/*
 * Holds constants as one flat var list alternating names and values, with each value passed
 * through ExpressionUtil.formatNumber first.
 */
package com.zentaria.model.element;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.FlNumberException;
import com.zentaria.util.methods.ExpressionUtil;

public class ElConst extends Element
{
   private ElemArrayField varList = new ElemArrayField();
   
   public ElConst()
   {
      super("elconst");
      set("var", varList);
   }
   
   public void addConst(String[] name, String[] value, String[] desc) throws FlException
   {
      if (name.length != value.length) {
         throw new RuntimeException("Internal_error_in_elconst_creation.");
      }
      for (int i = 0; i < name.length; i++) {
         try {
            // A value for which formatNumber throws FlNumberException is kept as given. The result
            // is also written back into the caller's value array.
            value[i] = ExpressionUtil.formatNumber(value[i]);
         }
         catch (FlNumberException e) {
         }
         varList.add(new ElemStringField(name[i]));
         varList.add(new ElemStringField(value[i]));
      }
   }
}
