package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplEnvironment;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.PhysicsInterface;
import com.zentaria.applapi.PlotDefaults;
import com.zentaria.applapi.ScalarField;
import com.zentaria.applapi.VariableDefinitions;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class DarcysLawApplModeFactory extends ApplModeFactory {
  /**
   * Create the physics interface.
   */
  @Override
  protected PhysicsInterface createInterface(final ApplEnvironment env) {
    // This factory creates FlowPhysicsInterface, tagged "dl", which matches that class's physics
    // mode.
    return new FlowPhysicsInterface();
  }

  /**
   * Create the variable definitions for the physics interface.
   */
  @Override
  protected VariableDefinitions createVariableDefs(final ApplEnvironment env) {
    return new GravityVariables();
  }

  @Override
  protected String getModeTag() {
    return "dl";
  }

  /**
   * Create the pressure field of the mode.
   */
  @Override
  protected IApplField[] createFields(final ApplEnvironment env) {
    // The mode has one scalar pressure field, named by TransportDB.Var.er.
    return new ScalarField[] {new ScalarField(
        env.getModelApplMode(), TransportDB.Var.er.name(), PhysicalQuantityID.PRESSURE)};
  }

  /**
   * Create the default plot settings for the mode.
   */
  @Override
  protected PlotDefaults createSolver(final ApplEnvironment env) {
    return new PressureResults();
  }

  /**
   * Get the spatial dimension for the mode.
   * 
   * @param env Populated Environment object.
   * @return The spatial dimension.
   */
  @Override
  protected int getSDim(final ApplEnvironment env) {
    // This mode uses the full geometry dimension.
    return env.getNSDims();
  }
}
