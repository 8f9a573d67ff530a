/*
 * Sets up mass transport of one species quantity on domains of the maximum space dimension.
 * makeFeatures supplies the species equation together with the variables, transport properties,
 * storage and flux contributors. makeVariableMakers and getRegistrars repeat much of that set and
 * add diffusion, convection and reaction; the variable makers also add source and defaults.
 * defineVariables adds one retardation factor for each component of the quantity, and solving goes
 * through a MassTransportSolverFeature built for the same quantity.
 */
package com.zentaria.ssf.feature;

import com.zentaria.applapi.Appl2Model;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.AssociatedFeature;
import com.zentaria.applapi.EquationContributor;
import com.zentaria.applapi.ResourceRegistrar;
import com.zentaria.applapi.QuantityNames;
import com.zentaria.applapi.SolverFeature;
import com.zentaria.applapi.VariableDefiner;
import com.zentaria.applapi.util.QuantityValueSetting;
import com.zentaria.applapi.util.ResourceSetting;
import com.zentaria.applapi.variables.Expression;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.VariableInfo;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.transport.common.mass.ConvectionFeature;
import com.zentaria.transport.common.mass.DiffusionFeature;
import com.zentaria.transport.common.mass.MassTransportDefaults;
import com.zentaria.transport.common.mass.ReactionFeature;
import com.zentaria.transport.common.mass.SourceFeature;
import com.zentaria.transport.common.mass.SpeciesEquation;
import com.zentaria.transport.common.mass.SpeciesFluxFeature;
import com.zentaria.transport.common.mass.SpeciesPropertyFeature;
import com.zentaria.transport.common.mass.SpeciesStorageFeature;
import com.zentaria.transport.common.mass.SpeciesVariables;
import com.zentaria.transport.common.mass.TransportPropertiesFeature;
import com.zentaria.transport.features.mass.MassTransportFeatureBase;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.transport.util.SsfDB;

public class MassTransportFeature
  extends MassTransportFeatureBase
  implements VariableDefiner
{
  public MassTransportFeature(ApplMode applEnv, PhysicalQuantityID quantId)
  {
    // The quantity ID goes to the base class, and the later methods read it as this.quantityId.
    super(MassTransportDB.Res.MASS_TRANSPORT, applEnv, quantId);
  }
  
  public EquationContributor[] makeFeatures(PhysicsFeature physicsFeature, ApplMode applEnv) {
    // The transport properties are tied to the diffusion coefficient, porosity and velocity
    // variables; new instances are built on each call.
    return new EquationContributor[] { 
      new SpeciesEquation(this.quantityId, applEnv), 
      new SpeciesVariables(this.quantityId), new TransportPropertiesFeature(MassTransportDB.Var.DIFFUSION_COEFFICIENT, 
      
      MassTransportDB.Var.POROSITY, 
      MassTransportDB.Var.VELOCITY, this.quantityId), 
      new SpeciesStorageFeature(this.quantityId), 
      new SpeciesFluxFeature(this.quantityId) };
  }
  
  public VariableDefiner[] makeVariableMakers(PhysicsFeature physicsFeature, ApplMode applEnv)
  {
    // This object is included so that its defineVariables adds the retardation factors.
    return new VariableDefiner[] { 
      new TransportPropertiesFeature(MassTransportDB.Var.DIFFUSION_COEFFICIENT, 
      
      MassTransportDB.Var.POROSITY, 
      MassTransportDB.Var.VELOCITY, this.quantityId), 
      new SpeciesVariables(this.quantityId), 
      new DiffusionFeature(MassTransportDB.Var.DIFFUSION_COEFFICIENT, this.quantityId, 
      
      MassTransportDB.Res.DIFFUSION
      .name()), 
      new ConvectionFeature(MassTransportDB.Var.VELOCITY, this.quantityId), 
      new SpeciesStorageFeature(this.quantityId), 
      new ReactionFeature(this.quantityId, MassTransportDB.Var.REACTION_RATE), 
      new SpeciesFluxFeature(this.quantityId), 
      new MassTransportDefaults(), 
      new SourceFeature(MassTransportDB.Var.SOURCE, this.quantityId), this };
  }
  

  public int[] getSupportedDims(ApplMode applEnv, int domselIndex)
  {
    return new int[] { applEnv.getSDimMax() };
  }
  
  protected AssociatedFeature[] getAssociatedFeatures()
  {
    // The storage feature is attached as an associated feature.
    return new AssociatedFeature[] { new SpeciesStorageFeature(this.quantityId) };
  }
  
  protected ResourceRegistrar[] getRegistrars()
  {
    // Unlike the variable makers, this list has no storage, source or defaults entries. It adds a
    // time-change-in-pressure-head value of "0", property settings for porosity and solid density,
    // and model-input resource settings for both.
    return new ResourceRegistrar[] { 
      new TransportPropertiesFeature(MassTransportDB.Var.DIFFUSION_COEFFICIENT, 
      
      MassTransportDB.Var.POROSITY, 
      MassTransportDB.Var.VELOCITY, this.quantityId), 
      new SpeciesVariables(this.quantityId), 
      new DiffusionFeature(MassTransportDB.Var.DIFFUSION_COEFFICIENT, this.quantityId, 
      
      MassTransportDB.Res.DIFFUSION
      .name()), 
      new ConvectionFeature(MassTransportDB.Var.VELOCITY, this.quantityId), 
      new ReactionFeature(this.quantityId, MassTransportDB.Var.REACTION_RATE), 
      new QuantityValueSetting(PhysicalQuantityID.TIMECHANGEINPRESSUREHEAD, 
      
      new String[][] { { "0" } }), 
      new SpeciesFluxFeature(this.quantityId), 
      new SpeciesPropertyFeature(MassTransportDB.Var.POROSITY, this.quantityId, 
      
      MassTransportDB.Res.POROSITY), 
      new SpeciesPropertyFeature(MassTransportDB.Var.SOLID_DENSITY, this.quantityId, 
      
      MassTransportDB.Res.SOLID_DENSITY), 
      new ResourceSetting(MassTransportDB.Res.POROSITY)
      .withApiRes(VariableDB.ApiRes.MODEL_INPUT), 
      new ResourceSetting(MassTransportDB.Res.SOLID_DENSITY)
      .withApiRes(VariableDB.ApiRes.MODEL_INPUT) };
  }
  
  public void defineVariables(Appl2Model model, ApplMode applEnv, PhysicsFeature physicsFeature)
  {
    // These three fields are read once and shared by every component in the loop.
    Expression liquidFraction = model.variable(MassTransportDB.Var.LIQUID_FRACTION, physicsFeature
      .selection());
    Expression gasFraction = model.variable(MassTransportDB.Var.GAS_FRACTION, physicsFeature
      .selection());
    Expression bulkDensity = model.variable(MassTransportDB.Var.BULK_DENSITY, physicsFeature
      .selection());
    

    Expression[] pQuants = model.fields(this.quantityId);
    // pSuffixes is indexed with the same pI as pQuants, so it needs at least as many entries.
    String[] pSuffixes = QuantityNames.componentSuffixes(applEnv, this.quantityId);
    
    // One factor per component: (bulk * sorption + gas * partition) / liquid + 1
    for (int pI = 0; pI < pQuants.length; pI++) {
      // Each coefficient is looked up with "_" plus that component's suffix, so each component has
      // its own gas partition and sorption coefficient.
      Expression gasPartition = model.suffixedVariable(MassTransportDB.Var.GAS_PARTITION_COEFFICIENT, 
        "_" + pSuffixes[pI], physicsFeature.selection());
      Expression sorptionCoefficient = model.suffixedVariable(MassTransportDB.Var.SORPTION_COEFFICIENT, "_" + pSuffixes[pI], 
        physicsFeature.selection());
      // R = bulk*sorption/liquid + gas*partition/liquid + 1. For example, bulk 1500, sorption
      // 0.001, liquid 0.3, gas 0.1 and partition 0.5 give 5 + 0.167 + 1 ≈ 6.17. The liquid
      // fraction divides both terms.
      Expression varExpr = bulkDensity.times(sorptionCoefficient).divide(liquidFraction).plus(gasFraction.times(gasPartition).divide(liquidFraction))
        .plus("1");
      // The factor is stored under RETARDATION_FACTOR with the same "_" suffix, one variable per
      // component.
      model.addVariable(SsfDB.Var.RETARDATION_FACTOR, "_" + pSuffixes[pI], varExpr, physicsFeature
        .selection(), new VariableInfo[0]);
    }
  }
  
  public SolverFeature createSolverFeature(StudyFeature studyFeature, PhysicsFeature physicsFeature, ApplMode applEnv)
  {
    // The solver receives the physics feature and the quantity ID, unlike the transport solvers in
    // the other features.
    return new com.zentaria.transport.solver.MassTransportSolverFeature(studyFeature, physicsFeature, applEnv, this.quantityId);
  }
  
  public boolean includeCoordinateSystemSetting()
  {
    return true;
  }
}
