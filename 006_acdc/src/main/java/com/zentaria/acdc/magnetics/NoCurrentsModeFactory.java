package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplFeatureSet;
import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.ApplVariables;
import com.zentaria.applapi.ResultDefaults;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

/**
 * This factory builds the no-currents interface with a magnetic scalar potential field and the tag
 * "mfnc".
 */
public class NoCurrentsModeFactory extends ApplModeFactory {
  protected ApplFeatureSet createFeatureSet(ApplMode modeInterface) {
    return new ScalarPotentialFeatures();
  }

  protected ApplVariables createVariables(ApplMode modeInterface) {
    return new VariableSetup();
  }

  protected String getDefaultTag() {
    return "mfnc";
  }

  protected IApplField[] createFields(ApplMode modeInterface) {
    return new ApplField[] { new ApplField(modeInterface.getModelApplMode(), PhysicalQuantityID.MAGNETICSCALARPOTENTIAL) };
  }

  protected ResultDefaults createResultDefaults(ApplMode modeInterface) {
    return new MagneticFieldsMode();
  }

  /**
   * The interface runs on the full geometry dimension.
   */
  protected int getDimension(ApplMode mi) {
    return mi.getNSDims();
  }
}
