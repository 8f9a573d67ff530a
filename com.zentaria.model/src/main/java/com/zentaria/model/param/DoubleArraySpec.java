/*
 * Scalar spec that answers true to isDoubleArray, with constructors passing straight through to
 * ScalarSpec.
 */
package com.zentaria.model.param;

import com.zentaria.model.applapi.IPhysicalQuantity;

public class DoubleArraySpec extends ScalarSpec {


  public DoubleArraySpec(String name) {
    super(name);
  }


  public DoubleArraySpec(String name, String description) {
    super(name, description);
  }


  public DoubleArraySpec(IPhysicalQuantity reference) {
    super(reference);
  }

  @Override
  public boolean isDoubleArray() {
    return true;
  }


}
