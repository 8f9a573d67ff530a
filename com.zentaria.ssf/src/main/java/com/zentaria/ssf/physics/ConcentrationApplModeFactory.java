package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.MultiApplField;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.species.SpeciesPlotDefaults;

public class ConcentrationApplModeFactory extends ApplModeFactory {
  /**
   * Create the physics interface.
   */
  @Override
  protected FeatureFactory createInterface(final ApplMode env) {
    return new ConcentrationPhysicsInterface();
  }

  /**
   * Create the variable definitions for the physics interface.
   */
  @Override
  protected PropertyMaker createVariableDefs(final ApplMode env) {
    return new ConcentrationVariables();
  }

  /**
   * The mode tag "esst" has to match the physics mode named on ConcentrationPhysicsInterface.
   */
  @Override
  protected String getModeTag() {
    return "esst";
  }

  /**
   * Create the fields of the mode.
   */
  @Override
  protected IApplField[] createFields(final ApplMode env) {
    // The field starts with one component, and the component count is exposed under the name set
    // on the next line.
    MultiApplField w = new MultiApplField(env.getModelApplMode(),
        PhysicalQuantityID.MASSCONCENTRATION, 1);
    w.setCountParameter("Number_of_species");
    return new IApplField[] {w};
  }

  /**
   * Create the default plot settings for the mode.
   */ 
  @Override
  protected PostInfoMaker createSolver(final ApplMode env) {
    return new SpeciesPlotDefaults();
  }

  /**
   * Get the spatial dimension for the mode.
   * 
   * @param env Populated Environment object.
   * @return The spatial dimension.
   */
  @Override
  protected int getSDim(final ApplMode env) {
    // This mode uses the full geometry dimension, unlike the fracture-flow factory, which uses one
    // dimension less.
    return env.getNSDims();
  }
}
