package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.util.TransportDB;

public class DarcysLawApplModeFactory extends ApplModeFactory {
  /**
   * Create the physics interface.
   */
  @Override
  protected FeatureFactory createInterface(final ApplMode env) {
    // This factory creates FlowPhysicsInterface, tagged "dl", which matches that class's physics
    // mode.
    return new FlowPhysicsInterface();
  }

  /**
   * Create the variable definitions for the physics interface.
   */
  @Override
  protected PropertyMaker createVariableDefs(final ApplMode env) {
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
  protected IApplField[] createFields(final ApplMode env) {
    // The mode has one scalar pressure field, named by TransportDB.Var.er.
    return new ApplField[] {new ApplField(
        env.getModelApplMode(), TransportDB.Var.er.name(), PhysicalQuantityID.PRESSURE)};
  }

  /**
   * Create the default plot settings for the mode.
   */
  @Override
  protected PostInfoMaker createSolver(final ApplMode env) {
    return new PressureResults();
  }

  /**
   * Get the spatial dimension for the mode.
   * 
   * @param env Populated Environment object.
   * @return The spatial dimension.
   */
  @Override
  protected int getSDim(final ApplMode env) {
    // This mode uses the full geometry dimension.
    return env.getNSDims();
  }
}
