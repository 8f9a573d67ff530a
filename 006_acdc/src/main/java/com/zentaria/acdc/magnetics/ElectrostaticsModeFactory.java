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
 * This factory builds an interface with a single electric potential field. It uses the tag "es"
 * and FieldResultSetup for results.
 */
public class ElectrostaticsModeFactory extends ApplModeFactory {
  protected ApplFeatureSet createFeatureSet(ApplMode modeInterface) {
    return new FieldsModeSetBase();
  }

  protected ApplVariables createVariables(ApplMode modeInterface) {
    return new ElectrostaticsVariables();
  }

  protected String getDefaultTag() {
    return "es";
  }

  protected IApplField[] createFields(ApplMode modeInterface) {
    return new ApplField[] { new ApplField(modeInterface.getModelApplMode(), PhysicalQuantityID.ELECTRICPOTENTIAL) };
  }

  protected ResultDefaults createResultDefaults(ApplMode modeInterface) {
    return new FieldResultSetup();
  }

  /**
   * The interface runs on the full geometry dimension, unlike the shell factory.
   */
  protected int getDimension(ApplMode mi) {
    return mi.getNSDims();
  }
}
