/*
 * Supplies the building blocks of one physics interface to the ApplModeFactory base: a feature
 * factory, a property maker, result defaults, the default tag "es", a single electric-potential
 * field and a working dimension. Each create method returns a new object on every call.
 */
package com.zentaria.acdc.magnetics;

import com.zentaria.applapi.ApplField;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplModeFactory;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.applapi.PostInfoMaker;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.physics.PhysicalQuantityID;

public class ElectrostaticsModeFactory extends ApplModeFactory {
  protected FeatureFactory createFeatureSet(ApplMode modeInterface) {
    return new FieldsModeSetBase();
  }

  protected PropertyMaker createVariables(ApplMode modeInterface) {
    return new ElectrostaticsFeatures();
  }

  protected String getDefaultTag() {
    return "es";
  }

  protected IApplField[] createFields(ApplMode modeInterface) {
    // Exactly one dependent field, the electric potential, tied to the model-side mode of the
    // given interface.
    return new ApplField[] { new ApplField(modeInterface.getModelApplMode(), PhysicalQuantityID.ELECTRICPOTENTIAL) };
  }

  protected PostInfoMaker createResultDefaults(ApplMode modeInterface) {
    return new FieldResultSetup();
  }

  protected int getDimension(ApplMode mi) {
    // The full geometry dimension is used here, whereas ShellCurrentsModeFactory subtracts one.
    return mi.getNSDims();
  }
}
