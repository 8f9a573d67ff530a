/*
 * A variable copied from another under a new name, with its shape functions all set to a basic one
 * and no model registration of its own.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.stdfeatures.StdShapeFunctions;
import com.zentaria.applapi.variables.Variable;
import com.zentaria.model.applapi.VariableInfo;

import java.util.Arrays;

public class FunctionArrayVariable extends Variable {
   public FunctionArrayVariable(Variable source, String name) {
      super(source, name);
      // every slot shares one shape function instance
      if(shapeFunctions != null) {
         Arrays.fill(shapeFunctions, new StdShapeFunctions.Basic());
      }

   }

   // registers nothing
   public void register(Appl2Model context, VariableInfo info) {
   }
}
