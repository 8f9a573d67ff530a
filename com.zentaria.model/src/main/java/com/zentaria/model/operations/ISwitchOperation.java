/*
 * Reads a switch parameter name and its case names from a property feature.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.PropFeature;

public abstract interface ISwitchOperation
{
  public abstract String getSwitchParameter(PropFeature feature);

  public abstract String[] getCaseNames(PropFeature feature);
}
