/*
 * A ParamActivator whose constructors pass their arguments straight through and which only changes
 * checkValues. That override runs the parent check for auto strings and returns true for any other
 * value, whatever the dimension index.
 */
package com.zentaria.model.param;

public class ActiveParamActivator extends ParamActivator {

  public ActiveParamActivator(final String groupName, final String[] statusStrings ) {
    super(groupName, statusStrings);
  }
  
  public ActiveParamActivator(final String groupName, final String[] statusStrings, final String description) {
    super(groupName, statusStrings, description);
  }
  
  @Override
  protected boolean checkValues(final String rawStrings[][], final boolean isAutoString, final int dimensionIndex) {
    // Values are only validated for auto strings; otherwise they are always accepted.
    if( isAutoString && !super.checkValues(rawStrings, isAutoString, dimensionIndex) ) {
      return false;
    }
    return true;
  }
  
}
