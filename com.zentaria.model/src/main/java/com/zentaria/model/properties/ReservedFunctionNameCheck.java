package com.zentaria.model.properties;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.properties.FunctionNameCheck;
import com.zentaria.util.methods.FlStringUtil;

/**
 * Checks that a value is a valid function name. When name checks are relaxed,
 * only the 'isVariableName' check is applied.
 */
public class ReservedFunctionNameCheck extends FunctionNameCheck {

  private final PropFeature feature;

  public ReservedFunctionNameCheck(PropFeature feature) {
    this.feature = feature;
  }

  public boolean isValid(String[] values) {
    // A null or empty array passes; only the first element is checked, the rest are ignored.
    if ((values == null) || (values.length <= 0)) {
      return true;
    }

    return isValid(values[0]);
  }

  /**
   * Uses the inherited function name check, or only FlStringUtil.isVariableName when
   * name checks are relaxed, the cluster is reinitializing or the feature is derived.
   */
  @Override
  public boolean isValid(String arg) {
    if (feature == null) {
      return true;
    }

    // The relaxnamecheck property, when present, overrides the default mode.
    boolean noReservedName = feature.getModel().isClusterReinitializing();

    // The property is ignored while the feature is initializing, so the default mode applies then.
    if (feature.hasPropValue("relaxnamecheck") && !feature.isInitializing()) {
      noReservedName = feature.getBoolean("relaxnamecheck"); 
    }

    // Derived features always get the relaxed check.
    if (noReservedName || feature.getDerivedFrom() != null) {
      return FlStringUtil.isVariableName(arg);
    }

    // Usual reserved function name check
    return super.isValid(arg);
  }

  public boolean isValid(String[][] varnames) {
    for (String[] varname : varnames) {
      // Every row must pass, and each row is judged only by its first name.
      if (!isValid(varname)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Describe the valid values.
   * @return  The error message key for the error message.
   */
  public String[] describeValid() {
    return new String[] {"A_valid_function_name"};
  }
}
