/*
 * Defines an exclusive feature on exterior boundaries, one dimension below the maximum space
 * dimension. It contributes a BoundaryEquation and, as its own variable definer, sets the normal
 * flux to zero on its selection.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.stdfeatures.DefaultFeatureSetting;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.applapi.IApplFeature;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.common.BoundaryEquation;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.license.LicenseType;

public class ExclusiveTransportFeature
  extends ApplFeature
  implements VariableDefiner
{
  public ExclusiveTransportFeature(ApplMode applEnv)
  {
    // Uses the EXCLUSIVE_TRANSPORT resource by default; the second constructor accepts any other
    // resource ID.
    this(TransportDB.Res.EXCLUSIVE_TRANSPORT, applEnv);
  }
  
  public ExclusiveTransportFeature(TransportDB.Res resID, ApplMode applEnv)
  {
    super(resID.name(), resID.descr(), resID.shortName(), applEnv);
  }
  
  public EquationContributor[] makeFeatures(PhysicsFeature physicsFeature, ApplMode applEnv) {
    return new EquationContributor[] { new BoundaryEquation() };
  }
  
  public VariableDefiner[] makeVariableMakers(PhysicsFeature physicsFeature, ApplMode applEnv) {
    return new VariableDefiner[] { this };
  }
  

  public int[] getSupportedDims(ApplMode applEnv, int domselIndex) {
    // For example, an SDimMax of 3 gives 2.
    return new int[] { applEnv.getSDimMax() - 1 };
  }
  
  public IApplFeature.Type getType() {
    return IApplFeature.Type.EXCLUSIVE;
  }
  
  protected ResourceRegistrar[] getRegistrars()
  {
    return new ResourceRegistrar[] { new DefaultFeatureSetting() };
  }
  
  public void defineVariables(Appl2Model model, ApplMode applEnv, PhysicsFeature physicsFeature)
  {
    // The normal flux is the constant "0" over the feature's selection, with no extra assignments.
    model.defineVariable(TransportDB.Var.NORMAL_FLUX, new Expression("0"), physicsFeature
      .selection(), new Appl2Model.VarAssign[0]);
  }
  
  public LicenseType[] licenseRequirements()
  {
    return new LicenseType[] { LicenseType.SUBSURFACE_FLOW };
  }
  
  public DomainType[] getDomainTypes(int domselIndex, ApplMode applEnv)
  {
    // The feature may only be applied to exterior domains.
    return new DomainType[] { DomainType.EXTERIOR };
  }
}
