/*
 * Boolean scalar spec whose valid values are fixed to 1 and 0, labelled with the description and
 * an empty string.
 */
package com.zentaria.model.param;

import com.zentaria.model.dbimodel.ParameterContainer;

public class BooleanSpec extends ScalarSpec {


  public BooleanSpec(String name) {
    super(name);
  }


  /**
   * Always returns null and ignores the provider. A null description becomes an empty label.
   */
  @Override
  public ParamSpec resetValidValues(ParameterContainer provider) {
    // resetValidValues always return null
    super.resetValidValues(null);
    String completeName = getDescr();
    if (completeName == null)
      completeName = "";
    setValidValues(null, new String[][] {{"1", "0"}, {completeName, ""}});
    return null; // Update only once for boolean.
  }

  /**
   * Valid values never change, so they do not need recomputing.
   */
  @Override
  protected boolean hasChangingValidValues() {
    return false;
  }

  @Override
  public boolean isBoolean() {
    return true;
  }

}
