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

/**
 * This factory creates a DarcysLawPhysicsInterface, tagged "esff", which matches that class's
 * physics mode.
 */
public class FractureFlowApplModeFactory extends ApplModeFactory {
  /**
   * Create the physics interface.
   */
  @Override
  protected FeatureFactory createInterface(final ApplMode env) {
    return new DarcysLawPhysicsInterface();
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
    // The mode tag has to match the physics mode named on DarcysLawPhysicsInterface.
    return "esff";
  }

  /**
   * Create the pressure field of the mode.
   */
  @Override
  protected IApplField[] createFields(final ApplMode env) {
    return new ApplField[] {new ApplField(
        env.getModelApplMode(), TransportDB.Var.er.name(), PhysicalQuantityID.PRESSURE)};
  }

  /**
   * Create the default plot settings for the mode.
   */
  @Override
  protected PostInfoMaker createSolver(final ApplMode env) {
    // The plot defaults used here are the axisymmetric ones, AxisymmetricPressureResults.
    return new AxisymmetricPressureResults();
  }

  /**
   * Get the spatial dimension for the mode.
   * 
   * @param env Populated Environment object.
   * @return The spatial dimension.
   */
  @Override
  protected int getSDim(final ApplMode env) {
    // This mode runs one dimension below the geometry, for example 2 in a 3D geometry, which fits
    // a fracture treated as a lower-dimensional entity.
    return env.getNSDims() - 1;
  }
}
