package com.zentaria.guiapplication.util;

import com.zentaria.guidesign.actions.EquationAction;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * Specialization of {@link EquationAction} that reads the "equation" property of a feature.
 */
public class EquationTextAction extends EquationAction {

  @Override
  protected String getEquation(PropFeature feature) {
    // The equation comes straight from the feature's "equation" string property.
    return feature.getString("equation");
  }
}
