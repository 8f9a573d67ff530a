/*
 * Spec for a single value: all four dimensions passed to ParamSpec are 1, with a description, unit
 * and quantity, or physical quantity.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class ScalarSpec extends ParamSpec {



  public ScalarSpec(final String descr) {
    super(
        1,
        1,
        1,
        1,
        descr);
  }

  public ScalarSpec(final String unit, final String quant) {
    super(1,1,1,1, unit, quant);
  }


  public ScalarSpec(IPhysicalQuantity quant) {
    super(1,1,1,1, quant);

  }

  /**
   * All three error messages share one key because a scalar has only one position to report.
   */
  @Override
  protected String sizeErrorMessage() {
	  return "A_scalar_value_expected";
  }

  @Override
  protected String valueErrorMessage(final int pos) {
	  return "A_scalar_value_expected";
  }

  @Override
  protected String elementErrorMessage(final int pos) {
	  return "A_scalar_value_expected";
  }

}
