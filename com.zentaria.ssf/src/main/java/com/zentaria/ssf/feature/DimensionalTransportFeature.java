/*
 * Sets up transport confined to one fixed dimension, spaceDim, which may be lower than the model's
 * space dimension. When spaceDim is below getNSDims, the sub features, registrars and variable
 * makers use the fracture permeability and fracture storage coefficient; otherwise they use
 * ordinary permeability and storage coefficient with a compressibility feature. makeFeatures pairs
 * a pressure QuantityEquation with this object, and defineEquations then adds a weak term built
 * from density, mobility, pressure and a velocity vector, scaled by thickness when that parameter
 * exists.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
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
import com.zentaria.applapi.variables.QuantityVariable;
import com.zentaria.applapi.variables.VectorVariable;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.ssf.shared.CompressibilityFeature;
import com.zentaria.ssf.shared.DefaultVariables;
import com.zentaria.transport.common.VariableFeature;
import com.zentaria.transport.solver.TransportSolverFeature;
import com.zentaria.transport.util.TransportDB;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;

import java.util.Vector;

public class DimensionalTransportFeature
  extends DomainFeatureBase
  implements EquationContributor, VariableDefiner
{
  /**
   * The single dimension this feature works in; getSupportedDims returns only this value, and it
   * is compared with getNSDims to choose between the fracture and the regular variables.
   */
  private int spaceDim;
  
  /**
   * ApplMode kept from construction; makeSubFeatures and getRegistrars read the dimension count
   * from it, while makeVariableMakers and defineVariables use the applEnv passed to them.
   */
  private ApplMode context;
  
  public DimensionalTransportFeature(ApplMode applEnv, int spaceDim)
    throws FlException
  {
    super(TransportDB.Res.DIMENSIONAL_TRANSPORT.name(), TransportDB.Res.DIMENSIONAL_TRANSPORT.descr(), TransportDB.Res.DIMENSIONAL_TRANSPORT.shortName(), applEnv);
    
    this.context = applEnv;
    this.spaceDim = spaceDim;
  }
  
  public EquationContributor[] makeFeatures(PhysicsFeature physicsFeature, ApplMode applEnv) {
    // The pressure QuantityEquation comes first, and this object follows so that its
    // defineEquations and defineConstraints take part.
    return new EquationContributor[] { new QuantityEquation(PhysicalQuantityID.PRESSURE, applEnv), this };
  }
  
  public SubFeature[] makeSubFeatures() {
    // For example, spaceDim 2 with getNSDims 3 gives the fracture pair; spaceDim 3 with getNSDims
    // 3 gives the regular pair plus compressibility on the storage coefficient.
    if (this.spaceDim < this.context.getNSDims()) {
      return new SubFeature[] { new VariableFeature(TransportDB.Var.FRACTURE_PERMEABILITY, TransportDB.Var.FRACTURE_STORAGE_COEFFICIENT) };
    }
    
    return new SubFeature[] { new VariableFeature(TransportDB.Var.PERMEABILITY, TransportDB.Var.STORAGE_COEFFICIENT), 
      new CompressibilityFeature(TransportDB.Var.STORAGE_COEFFICIENT) };
  }
  
  public ResourceRegistrar[] getRegistrars()
  {
    Vector settings = new Vector();
    // The hydraulic conductivity setting is registered first and in both cases.
    settings.add(new com.zentaria.ssf.shared.HydraulicConductivityFeature());
    // This branch must agree with makeSubFeatures and makeVariableMakers, or settings will not match
    // the variables that are defined.
    if (this.spaceDim < this.context.getNSDims()) {
      settings.add(new DefaultVariables());
    } else {
      settings.add(new CompressibilityFeature(TransportDB.Var.STORAGE_COEFFICIENT));
    }
    settings.add(new ResourceSetting(TransportDB.Res.MODEL_INPUTS));
    settings.add(new ResourceSetting(TransportDB.Res.DISCRETIZATION));
    return (ResourceRegistrar[])settings.toArray(new ResourceRegistrar[0]);
  }
  
  public VariableDefiner[] makeVariableMakers(PhysicsFeature physicsFeature, ApplMode applEnv)
  {
    // This is the same test as in makeSubFeatures; only the fracture list adds DefaultVariables,
    // which matches the DefaultVariables registered by getRegistrars.
    if (this.spaceDim < applEnv.getNSDims()) {
      return new VariableDefiner[] { 
        new VariableFeature(TransportDB.Var.FRACTURE_PERMEABILITY), 
        new CompressibilityFeature(TransportDB.Var.FRACTURE_STORAGE_COEFFICIENT), 
        new com.zentaria.ssf.shared.HydraulicConductivityFeature(), this, 
        new DefaultVariables() };
    }
    return new VariableDefiner[] { new VariableFeature(TransportDB.Var.PERMEABILITY), 
      new CompressibilityFeature(TransportDB.Var.STORAGE_COEFFICIENT), 
      new com.zentaria.ssf.shared.HydraulicConductivityFeature(), this };
  }
  
  public int[] getSupportedDims(ApplMode s, int domselIndex) {
    return new int[] { this.spaceDim };
  }
  
  public void defineEquations(Appl2Model model, ApplMode applEnv, PhysicsFeature physicsFeature)
    throws FlException
  {
    QuantityVariable pVar = model.quantity(PhysicalQuantityID.PRESSURE);
    Expression rhoVar = model.variable(TransportDB.Var.DENSITY, physicsFeature.selection());
    // The velocity vector has model.getSDim components and takes its name and size from the
    // VELOCITY entry, scoped to this model.
    VectorVariable veloVar = new VectorVariable(model.getSDim(), new com.zentaria.applapi.VariableScope(model), TransportDB.Var.VELOCITY
      
      .name(), TransportDB.Var.VELOCITY
      .size());
    Expression KVar = model.variable(TransportDB.Var.MOBILITY, physicsFeature.selection());
    Expression sVar;
    Expression pressTerm;
    // With the optional parameter the tangential gradient is used; otherwise the factor is one.
    if (physicsFeature.hasParam(TransportDB.Var.THICKNESS.name())) {
      sVar = model.variable(TransportDB.Var.THICKNESS, physicsFeature.selection());
      pressTerm = pVar.value().tangentialGradient(model.getSDim());
    }
    else {
      sVar = new Expression("1");
      pressTerm = pVar.value().gradient(model.getSDim());
    }
    // The weak term is s times the sum of two parts: minus K times rho times pVar's gradient times
    // pVar's value, and rho times velocity dotted with pressTerm, where s is the thickness or 1.
    // forDimension then maps it from the model dimension to spaceDim.
    model.addWeakContribution(
      sVar.times(KVar.times(
      rhoVar).times(pVar.gradient(model.getSDim())).times(
      pVar.value()).negate().plus(
      rhoVar.times(veloVar).dot(pressTerm))).forDimension(model.getSDim(), this.spaceDim), 
      
      physicsFeature.selection(), new boolean[0]);
  }
  

  /**
   * There are no constraints of its own; pressure constraints come from the QuantityEquation
   * returned by makeFeatures.
   */
  public void defineConstraints(Appl2Model model, ApplMode applEnv, PhysicsFeature physicsFeature)
    throws FlException
  {}
  
  

  public void defineVariables(Appl2Model model, ApplMode applEnv, PhysicsFeature physicsFeature)
  {
    // This test uses equality rather than less-than, so the regular pair is defined only when
    // spaceDim equals getNSDims, and every other value defines the fracture pair.
    // ParamNames.featureParam builds each name from the physics feature.
    if (this.spaceDim == applEnv.getNSDims()) {
      model.defineVariable(ParamNames.featureParam(physicsFeature, TransportDB.Var.PERMEABILITY), physicsFeature, model.variableInfo());
      model.defineVariable(ParamNames.featureParam(physicsFeature, TransportDB.Var.STORAGE_COEFFICIENT), physicsFeature, model.variableInfo());
      
      return;
    }
    model.defineVariable(ParamNames.featureParam(physicsFeature, TransportDB.Var.FRACTURE_PERMEABILITY), physicsFeature, model.variableInfo());
    model.defineVariable(ParamNames.featureParam(physicsFeature, TransportDB.Var.FRACTURE_STORAGE_COEFFICIENT), physicsFeature, model.variableInfo());
  }
  

  public LicenseType[] licenseRequirements()
  {
    // Using this feature requires the subsurface flow license.
    return new LicenseType[] { LicenseType.SUBSURFACE_FLOW };
  }
  
  public boolean includeCoordinateSystemSetting()
  {
    return true;
  }
  
  public SolverFeature createSolverFeature(StudyFeature studyFeature, PhysicsFeature physicsFeature, ApplMode applEnv)
  {
    // The solver feature is keyed by the DIMENSIONAL_TRANSPORT resource name.
    return new TransportSolverFeature(studyFeature, applEnv, 
      TransportDB.Res.DIMENSIONAL_TRANSPORT
      .name());
  }
}
