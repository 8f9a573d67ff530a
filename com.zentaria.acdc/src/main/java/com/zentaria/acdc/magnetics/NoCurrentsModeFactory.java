/*
 * Supplies the parts of an interface tagged "mfnc": StaticFieldsModeBase features, VariableSetup
 * properties, MagneticFieldsMode result defaults and the full geometry dimension.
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

public class NoCurrentsModeFactory extends ApplModeFactory {
  protected FeatureFactory createFeatureSet(ApplMode modeInterface) {
    return new StaticFieldsModeBase();
  }

  protected PropertyMaker createVariables(ApplMode modeInterface) {
    return new VariableSetup();
  }

  protected String getDefaultTag() {
    return "mfnc";
  }

  protected IApplField[] createFields(ApplMode modeInterface) {
    // The only dependent field is the magnetic scalar potential, tied to the model-side mode of
    // the given interface.
    return new ApplField[] { new ApplField(modeInterface.getModelApplMode(), PhysicalQuantityID.MAGNETICSCALARPOTENTIAL) };
  }

  protected PostInfoMaker createResultDefaults(ApplMode modeInterface) {
    return new MagneticFieldsMode();
  }

  protected int getDimension(ApplMode mi) {
    // The same dimension rule as the other non-shell factories: the mode's own space dimension
    // count.
    return mi.getNSDims();
  }
}
