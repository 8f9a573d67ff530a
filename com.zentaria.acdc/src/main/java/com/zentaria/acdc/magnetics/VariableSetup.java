/*
 * Adds the property definitions for a mode: an optional constant C, and an expression aw defined
 * from Res.bY and evaluated with a MaxwellEvaluator.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.maxwell.makers.MaxwellEvaluator;
import com.zentaria.maxwell.util.MaxwellDB;
import com.zentaria.physics.base.ExpressionDefinition;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class VariableSetup extends PropertyMaker
{
  protected void addVariables(ArrayList<ApplProp> makers, ApplMode modeInterface) throws FlException
  {
    // Planar 2D models get a constant out-of-plane thickness
    if ((!modeInterface.getSDimType().isAxi()) && (modeInterface.getNSDims() == 2)) {
      // Axisymmetric 2D and all 3D modes skip C; the value is given as the expression string "1".
      makers.add(new ValueProperty(MaxwellDB.Var.C, "1", modeInterface));
    }
    makers.add(new ExpressionDefinition(MaxwellDB.Var.aw, MaxwellDB.Res.bY.name(), modeInterface) {
      // The anonymous subclass only swaps in MaxwellEvaluator, creating a new one on each call.
      protected ExpressionDefinition.Evaluator createEvaluator() {
        return new MaxwellEvaluator();
      }
    });
  }
}
