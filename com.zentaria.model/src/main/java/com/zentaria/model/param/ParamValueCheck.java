package com.zentaria.model.param;

import com.zentaria.nativeutil.properties.PropCheck;

/**
 * Base class of checks for the values of global parameter.
 *
 * <p>Values of global parameters come in the form of string
 * expressions.  This class assists in restricting those
 * expressions.</p>
 *
 */
public abstract class ParamValueCheck extends PropCheck {

  /**
   * Returns whether a given value is a valid parameter value.
   *
   * <p>If {@code pValue} is a valid parameter value, then this
   * method returns {@code true}; otherwise {@code false}.</p>
   *
   * @param pValue the prospective value to check.
   * @return whether a given value is a valid parameter value.
   * @see #isValid(String[])
   * @see #isValid(String[][])
   */
  @Override
  public abstract boolean isValid(String pValue);

  /**
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  @Override
  public boolean isValid(String[] pValues) {
    // Any failing element stops the loop. An empty array is valid because nothing fails.
    for (String cValue : pValues) {
      if (!this.isValid(cValue)) {
        return false;
      }
    }
    return true;
  }

  /**
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  @Override
  public boolean isValid(String[][] pValues) {
    // Each element goes through the subclass's isValid(String), so only that method decides
    // validity. Empty rows are valid.
    for (String[] cValues : pValues) {
      for (String cValue : cValues) {
        if (!this.isValid(cValue)) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * <p>Returns a generic description of the valid values.</p>
   *
   * @return the single element array {@code "Illegal_parameter_value"}.
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  @Override
  public String[] describeValid() {
    // This is the generic fallback. Subclasses override it to give a specific reason.
    return new String[]{"Illegal_parameter_value"};
  }

}
// END ParamValueCheck.java
