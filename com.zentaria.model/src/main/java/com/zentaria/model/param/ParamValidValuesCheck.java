package com.zentaria.model.param;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Map;

/**
 * This class implements a {@link com.zentaria.nativeutil.properties.PropCheck} determining
 * the valid values and descriptions for a given {@link com.zentaria.model.param.ParamSpec}
 * instance.
 */
public class ParamValidValuesCheck extends PropCheck {

  private final ParamSpec spec;

  private final ParameterContainer container;

  /**
   * Constructor.
   *
   * @param paramSpec The param spec for which this check will determine valid
   *                  values/descriptions.
   * @param parameterContainer Required for param spec valid value providers.
   */
  ParamValidValuesCheck(ParamSpec paramSpec, ParameterContainer parameterContainer) {
    spec = paramSpec;
    container = parameterContainer;
  }

  /**
   * Returns the valid values as described by the underlying {@link com.zentaria.model.param.ParamSpec}.
   *
   * @see com.zentaria.nativeutil.properties.PropCheck
   * @see ParamSpec#collectValidValues(com.zentaria.model.dbimodel.ParameterContainer, boolean, boolean)
   */
  @Override
  public String[] getAllowedValues() {

    // No valid-value providers means no restriction, so null is returned and isValid(String[][])
    // accepts everything.
    if (!spec.hasValidValueProviders()) {
      return null;
    } else {
      // Values are recollected from the container on every call, so the result follows the current
      // container state rather than a cached list.
      Map<String, String> values = spec.collectValidValues(container, true, true);
      return values.keySet().toArray(new String[values.size()]);
    }
  }

  /**
   * Returns the descriptions as described by the underlying {@link com.zentaria.model.param.ParamSpec}.
   *
   * @see com.zentaria.nativeutil.properties.PropCheck
   * @see ParamSpec#collectValidValues(com.zentaria.model.dbimodel.ParameterContainer, boolean, boolean)
   */
  @Override
  public String[] getDescriptions() {

    if (!spec.hasValidValueProviders()) {
      return null;
    } else {
      // Descriptions come from a separate collection call with different flags. Pairing them with
      // getAllowedValues by index relies on both maps iterating in the same order.
      Map<String, String> valuesDescrs = spec.collectValidValues(container, false, true);
      return valuesDescrs.values().toArray(new String[valuesDescrs.size()]);
    }
  }

  /**
   * Returns the valid values as described by {@link #getAllowedValues()}.
   *
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  @Override
  public String[] describeValid() {
    // The allowed values are joined with "\", \"" and quoted after a leading '#'. For example, a
    // and b give #"a", "b".
    return new String[]{"#\"" + FlStringUtil.delimitedString(this.getAllowedValues(), "\", \"") + "\""};
  }

  /**
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  @Override
  public boolean isValid(String[][] pValues) {
    // A single lookup is shared by every element, so the values are collected once per call rather
    // than once per element.
    String[] allowedValues = this.getAllowedValues();
    if (allowedValues == null) {
      return true;
    }
    for (int i = 0; i < pValues.length; ++i) {
      for (int j = 0; j < pValues[i].length; ++j) {
        // This returns on the first value not in the list. An empty outer or inner array counts as
        // valid.
        if (!FlStringUtil.contains(allowedValues, pValues[i][j])) {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * @see com.zentaria.nativeutil.properties.PropCheck
   */
  @Override
  public boolean isValid(String value) {
    String[] allowedValues = this.getAllowedValues();
    return allowedValues == null || FlStringUtil.contains(allowedValues, value);
  }

}
// END ParamValidValuesCheck.java
