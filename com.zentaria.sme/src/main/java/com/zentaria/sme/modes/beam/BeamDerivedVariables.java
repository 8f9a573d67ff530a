/*
 * Publishes section quantities for the beam interface on the feature's selection, working in the
 * material frame's space dimension until the reset at the end. aq is bound to the area expression.
 * The inertia expression is split by component: component 2 always becomes hQ, while components 0
 * and 1 become hO and hP only in three dimensions. BeamStressVariables reads all four of these
 * variables.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.SectionProperties;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

public class BeamDerivedVariables
  implements VariableMaker
{

  public BeamDerivedVariables() { }
 
  public void defineVariables( Appl2Model a2mod, ApplMode env, PhysicsFeature pf)
  {
    a2mod.setSDim(env.getSDim(FrameType.material));
    
    
    VariableInfo vInfo = a2mod.variableInfo().doPlot(false).add(true).setHide(false);
    
    

    Expression aterms = SectionProperties.area(a2mod);
    a2mod.defineVariable(SolidDB.Var.aq, aterms, pf.selection(), vInfo.copy());
    
    
    Expression vterms = SectionProperties.inertia(a2mod);
    
    // Index 2 is taken outside the 3D check, so hQ is defined in both two and three dimensions. hO
    // and hP below exist only when getNSDims returns 3.
    Expression iterms = ExpressionUtil.components(vterms)[2];
    a2mod.defineVariable(SolidDB.Var.hQ, iterms, pf.selection(), vInfo.copy());
    
    if (env.getNSDims() == 3)
    {
      Expression jtermsx = ExpressionUtil.components(vterms)[0];
      a2mod.defineVariable(SolidDB.Var.hO, jtermsx, pf.selection(), vInfo.copy());
      
      Expression jtermsy = ExpressionUtil.components(vterms)[1];
      a2mod.defineVariable(SolidDB.Var.hP, jtermsy, pf.selection(), vInfo.copy());
    }
    
    a2mod.setSDim( (SpaceDim)null );
  }
}
