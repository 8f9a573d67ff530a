/*
 * Defines the beam feature of the solid interface. It is exclusive, requires the SME license, and
 * acts as its own only variable maker and child registrar. It offers a choice bX between cu and
 * dP: with cu the user supplies hS, and with dP the user supplies hT and hM. defineVariables turns
 * either input into the unit vector hR, kept perpendicular to gv, which BeamModeSetup uses as the
 * second direction of hN in 3D.
 */
package com.zentaria.sme.modes.beam;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.handlers.FeatureHandler;
import com.zentaria.applapi.FeatureSetup;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableMaker;
import com.zentaria.applapi.util.ExpressionUtil;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.FrameType;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.solid.features.handlers.SolidHandler;
import com.zentaria.solid.util.SolidDB;
import com.zentaria.util.license.LicenseType;

public class BeamPhysicsFeature extends ApplFeature
  implements ResourceRegistrar, VariableMaker  {
  public BeamPhysicsFeature(ApplMode env) {
    super(SolidDB.Res.u.name(), SolidDB.Res.u.descr(), SolidDB.Res.u.shortName(), env);
  }
  
  /**
   * Returns component index 1 for every interface and derivative count.
   */
  protected int[] getComponentIndices(ApplMode a2mod, int derivatives) {
    return new int[] { 1 };
  }
  
  public IApplFeature.Type getType() {
    return IApplFeature.Type.EXCLUSIVE;
  }
  
  public LicenseType[] licenseRequirements() {
    LicenseType[] licenses = { LicenseType.SME };

    return licenses;
  }
  
  public VariableMaker[] makeVariableMakers( PhysicsFeature pf, ApplMode a2mod)
  {
    // Hands itself over as the single variable maker, so defineVariables below is the code that
    // runs.
    VariableMaker[] intf = { this };

    return intf;
  }
  
  protected FeatureHandler[] getHandlers( ApplMode env, PhysicsFeature f)
  {
    FeatureHandler[] handlers = { new SolidHandler() };

    return handlers;
  }
  
  protected ResourceRegistrar[] getChildFeatures()
  {
    ResourceRegistrar[] childFeatures = { this };

    return childFeatures;
  }
  
  public void defineDependencies( FeatureSetup vspec, ApplMode a2mod)
  {
    // Each dependency ties a variable to a value of bX: hS to cu, and hT and hM to dP.
    // defineVariables checks whether hS is active to choose its branch.
    vspec.addDependency(SolidDB.Var.hS.name(), SolidDB.Res.bX.name(), 
      new String[] { SolidDB.Res.cu.name() }, false);
    
    vspec.addDependency(SolidDB.Var.hT.name(), SolidDB.Res.bX.name(), 
      new String[] { SolidDB.Res.dP.name() }, false);
    
    vspec.addDependency( SolidDB.Var.hM.name(), SolidDB.Res.bX.name(), 
      new String[] { SolidDB.Res.dP.name() }, false);
  }
  
  public void setDefaults( FeatureSetup varDescr, ApplMode a2mod)
  {
    // cu is the default choice of bX, so a new feature starts on the hS branch with (1000, 1000,
    // 1000). hT defaults to (1, 1, 1), and hM gets no default here.
    varDescr.setDefault(SolidDB.Res.bX.name(), SolidDB.Res.cu.name());
    varDescr.setDefault(SolidDB.Var.hS.name(), new String[] { 
      "1000", "1000", "1000" } );
    
    varDescr.setDefault(SolidDB.Var.hT.name(), new String[] { 
      "1", "1", "1" } );
  }
  
  public void defineExtra( FeatureSetup parent, ApplMode env)
  {
  }
  
  public void setResourceDescriptions(FeatureSetup varspec, ApplMode a2mod)
  {
    varspec.setDescription(SolidDB.Res.bX.name(), SolidDB.Res.bX.descr());
    varspec.describe(SolidDB.Var.hS);
    varspec.describe(SolidDB.Var.hT);
    
    varspec.describe(SolidDB.Var.hM);
  }
  
  public void setDescriptionTable(FeatureSetup varspec, ApplMode a2mod)
  {
    // The first row holds the choice keys and the second their descriptions, in the same order.
    varspec.setChoices(SolidDB.Res.bX.name(), 
      new String[][] { { SolidDB.Res.cu.name(), SolidDB.Res.dP.name() }, { SolidDB.Res.cu.descr(), SolidDB.Res.dP.descr() } });
  }
  
  public void defineVariables( Appl2Model a2Model, ApplMode a2mod, PhysicsFeature pf)
  {
    if (pf.isActive(SolidDB.Var.hS.name()))
    {
      VariableInfo vInf = a2Model.variableInfo().doPlot(false).descriptions(ExpressionUtil.descriptions(a2Model.getVar(SolidDB.Var.hS), SolidDB.Var.hS.descr()));

      Expression radProp = a2Model.defineVariable(SolidDB.Var.hS.name(), pf, vInf);
      
      Expression zeta = ExpressionUtil.coordinates( a2mod.getSDim(FrameType.material), true );
      
      
      Expression zEta = a2Model.getVar(SolidDB.Var.gv);
      
      // direction towards the point, made perpendicular to the tangent and normalized
      Expression r0prime = radProp.subtract(zeta);
      
      // Worked case: with gv = (1,0,0) and hS minus the point equal to (3,4,0), the dot is 3, the
      // remainder is (0,4,0) and hR is (0,1,0). If hS lies on the line through the point along gv,
      // the remainder is zero before it is divided by its norm.
      Expression lrYeta = r0prime.dot(zEta);
      
      Expression r02prime = r0prime.subtract(lrYeta.multiply(zEta));
      
      Expression dr02prime = r02prime.divide(r02prime.norm());
      
      
      a2Model.defineVariable(SolidDB.Var.hR, dr02prime, pf.selection(), 
        new Appl2Model.VarAssign[] { Appl2Model.VarAssign.FULL });
    }
    else {
      Expression radProp = a2Model.defineVariable(SolidDB.Var.hT.name(), pf, a2Model.variableInfo().doPlot(false));
      
      Expression clikLbyEta = a2Model.getVar(SolidDB.Var.gv);
      // hT is projected onto the plane normal to gv and normalized, as in the hS branch but
      // without subtracting the point.
      Expression r02prime = radProp.subtract(radProp.dot(clikLbyEta).multiply(clikLbyEta));
      
      Expression dr02prime = r02prime.divide(r02prime.norm());
      
      
      Expression curve = a2Model.defineVariable(SolidDB.Var.hM.name(), pf, a2Model.variableInfo().doPlot(false));
      
      Expression kappa1 = curve.wrap("sin");
      Expression cosKappa1 = curve.wrap("cos");
      
      // rotate the normalized direction about the tangent by the given angle
      Expression part1 = clikLbyEta.dot(dr02prime).multiply(clikLbyEta);
      
      // part2 is 1 − cos(hM). With hM = 0, part2 is 0, sin is 0 and cos is 1, so hR equals the
      // projected hT unchanged. part1 scales gv by its dot with a vector already made
      // perpendicular to it.
      Expression part2 = cosKappa1.minus("1").negate();
      
      Expression part3 = clikLbyEta.cross(dr02prime).multiply(kappa1);
      Expression part4 = dr02prime.multiply(cosKappa1);
      
      Expression rterms = part1.multiply(part2).add(part3).add(part4);
      
      
      a2Model.defineVariable(SolidDB.Var.hR, rterms, pf.selection(), 
        new Appl2Model.VarAssign[] { Appl2Model.VarAssign.FULL });
    }
  }
}
