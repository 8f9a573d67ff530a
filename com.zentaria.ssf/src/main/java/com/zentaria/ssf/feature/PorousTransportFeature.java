/*
 * Sets up porous-medium pressure transport on domains of the maximum space dimension. Its
 * equations come from a pressure QuantityEquation and a PressureEquation. The sub features,
 * variable makers and registrars each include sorption, compressibility on the specific storage
 * and a density material property maker. defineVariables defines conductivity and permeability
 * inputs and multiplies both by one scale factor to produce hydraulic conductivity and
 * permeability.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.AssociatedFeature;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.SolverFeature;
import com.zentaria.applapi.SubFeature;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.base.DomainFeatureBase;
import com.zentaria.applapi.physics.QuantityEquation;
import com.zentaria.applapi.util.ParamNames;
import com.zentaria.applapi.util.ResourceSetting;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.physics.makers.MaterialPropertyMaker;
import com.zentaria.physics.util.PhysicsDB;
import com.zentaria.ssf.shared.CompressibilityFeature;
import com.zentaria.ssf.shared.SorptionFeature;
import com.zentaria.transport.common.VariableFeature;
import com.zentaria.transport.solver.TransportSolverFeature;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

public class PorousTransportFeature
  extends DomainFeatureBase
  implements VariableDefiner
{
  public PorousTransportFeature(ApplMode applEnv)
    throws FlException
  {
    super(TransportDB.Res.POROUS_TRANSPORT.name(), TransportDB.Res.POROUS_TRANSPORT.descr(), TransportDB.Res.POROUS_TRANSPORT.shortName(), applEnv);
  }
  
  public SubFeature[] makeSubFeatures() {
    // Density is made as a material property under the BASIC resource name, with the flag set to
    // true.
    return new SubFeature[] {
      new SorptionFeature(), 
      new MaterialPropertyMaker(TransportDB.Var.DENSITY.matName(), PhysicsDB.Res.BASIC.name(), true), 
      new CompressibilityFeature(TransportDB.Var.SPECIFIC_STORAGE)
    };
  }
  
  
  public EquationContributor[] makeFeatures(PhysicsFeature physicsFeature, ApplMode applEnv) {
    return new EquationContributor[] { 
      new QuantityEquation(PhysicalQuantityID.PRESSURE, applEnv), 
      new com.zentaria.ssf.shared.PressureEquation() };
  }
  
  
  public VariableDefiner[] makeVariableMakers(PhysicsFeature physicsFeature, ApplMode applEnv) {
    // This object is among the makers, so its defineVariables supplies the scaled conductivity and
    // permeability.
    return new VariableDefiner[] { 
      new VariableFeature(TransportDB.Var.PERMEABILITY), 
      new CompressibilityFeature(TransportDB.Var.SPECIFIC_STORAGE), 
      new SorptionFeature(), this, new MaterialPropertyMaker(TransportDB.Var.DENSITY
        .matName(), PhysicsDB.Res.BASIC
        .name(), true) };
  }
  
  public ResourceRegistrar[] getRegistrars() {
    // Model inputs and discretization are registered here as well, like in the dimension-specific
    // transport feature.
    return new ResourceRegistrar[] {
      new SorptionFeature(), 
      new CompressibilityFeature(TransportDB.Var.SPECIFIC_STORAGE), 
      new MaterialPropertyMaker(TransportDB.Var.DENSITY.matName(), PhysicsDB.Res.BASIC
      .name(), true), 
      new ResourceSetting(TransportDB.Res.MODEL_INPUTS), 
      new ResourceSetting(TransportDB.Res.DISCRETIZATION)
    };
  }
  
  public int[] getSupportedDims(ApplMode applEnv, int domselIndex) {
    // Only the maximum space dimension is supported.
    return new int[] { applEnv.getSDimMax() };
  }
  
  public void defineVariables(Appl2Model model, ApplMode applEnv, PhysicsFeature physicsFeature)
  {
    // The conductivity input is defined under the variable's plain name, while the permeability
    // input's name comes from ParamNames.featureParam.
    Expression conductivityInput = model.defineVariable(TransportDB.Var.CONDUCTIVITY_INPUT
      .name(), physicsFeature, model.variableInfo());
    Expression permeabilityInput = model.defineVariable(ParamNames.featureParam(physicsFeature, TransportDB.Var.PERMEABILITY_INPUT), physicsFeature, model.variableInfo());
    
    // Both inputs are scaled by the same factor.
    Expression scaleFactor = model.variable(TransportDB.Var.SCALE_FACTOR, physicsFeature.selection());
    // For example, a conductivity input of 1e-5 with a scale factor of 2 gives a hydraulic
    // conductivity of 2e-5; permeability is scaled the same way.
    model.defineVariable(TransportDB.Var.HYDRAULIC_CONDUCTIVITY, conductivityInput.times(scaleFactor), physicsFeature.selection(), new Appl2Model.VarAssign[0]);
    model.defineVariable(TransportDB.Var.PERMEABILITY, permeabilityInput.times(scaleFactor), physicsFeature.selection(), new Appl2Model.VarAssign[0]);
  }
  
  
  public LicenseType[] licenseRequirements()
  {
    return new LicenseType[] { LicenseType.SUBSURFACE_FLOW };
  }
  
  protected AssociatedFeature[] getAssociatedFeatures()
  {
    // The density maker is attached as an associated feature with the same arguments as in the sub
    // features.
    return new AssociatedFeature[] { new MaterialPropertyMaker(TransportDB.Var.DENSITY.matName(), PhysicsDB.Res.BASIC
      .name(), true) };
  }
  
  public boolean includeCoordinateSystemSetting()
  {
    return true;
  }
  
  public SolverFeature createSolverFeature(StudyFeature studyFeature, PhysicsFeature physicsFeature, ApplMode applEnv)
  {
    // The solver is keyed by the POROUS_TRANSPORT name and, unlike the mass transport solver, is
    // not given the physics feature.
    TransportSolverFeature solFeat = new TransportSolverFeature(studyFeature, applEnv, 
      TransportDB.Res.POROUS_TRANSPORT
      .name());
    return solFeat;
  }
}
