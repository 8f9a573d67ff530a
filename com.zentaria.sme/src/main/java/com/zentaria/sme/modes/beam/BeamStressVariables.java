/*
 * Turns the section variables from BeamDerivedVariables into result variables in the ep group on
 * the feature's selection. Each result is a product of a factor built from aT, a further variable
 * and a section quantity. ec and dO are defined in any dimension; dL and dI only when the space
 * has three dimensions.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.SpaceDim;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.util.SolidDB;

public class BeamStressVariables implements VariableMaker
{

  public BeamStressVariables() { }
  
  public void defineVariables(Appl2Model a2mod, ApplMode env, PhysicsFeature pf) {
    // Works in the material frame's dimension and sets it back to null at the end.
    a2mod.setSDim(env.getSDim(FrameType.material));
    
    
    VariableInfo vInfo = a2mod.variableInfo().group(SolidDB.Res.ep.name()).add( true );
    
    Expression aExpr = a2mod.getVar(SolidDB.Var.aT);
    Expression eExpr = a2mod.getVar(SolidDB.Var.eg);
    Expression iExpr = a2mod.getVar(SolidDB.Var.i);
    Expression aqExpr = a2mod.getVar(SolidDB.Var.aq);
    
    // axial force
    Expression ecExpr = aExpr.multiply(iExpr).multiply(aqExpr);
    
    
    a2mod.defineVariable(SolidDB.Var.ec, ecExpr, pf.selection(), vInfo);
    
    Expression cyExpr = a2mod.getVar(SolidDB.Var.cy);
    Expression hqExpr = a2mod.getVar(SolidDB.Var.hQ);
    
    // bending moment
    Expression dOExpr = aExpr.multiply(cyExpr).multiply(hqExpr);
    
    a2mod.defineVariable(SolidDB.Var.dO, dOExpr, pf.selection(), vInfo);
    
    int spaceDim = env.getNSDims();
    
    if (spaceDim == 3)
    {
      Expression cxExpr = a2mod.getVar(SolidDB.Var.cx);
      Expression hpExpr = a2mod.getVar(SolidDB.Var.hP);
      
      // bending moment about the other axis
      Expression dLExpr = aExpr.multiply(cxExpr).multiply(hpExpr);
      
      a2mod.defineVariable(SolidDB.Var.dL, dLExpr, pf.selection(), vInfo);
      
      

      Expression cbExpr = a2mod.getVar( SolidDB.Var.cB );

      // gexpr is aT / (2·(eg + 1)). For example, aT = 200 and eg = 0.25 give 200 / 2.5 = 80, which
      // then scales cB and hO.
      Expression gexpr = aExpr.divide(eExpr.plus("1").times("2"));
      Expression hoExpr = a2mod.getVar( SolidDB.Var.hO );

      // torsion moment
      Expression dExpr = gexpr.multiply(cbExpr).multiply(hoExpr);

      a2mod.defineVariable(SolidDB.Var.dI, dExpr, pf.selection(), vInfo);
    }
    
    a2mod.setSDim((SpaceDim)null);
  }
}
