/*
 * Wraps a dbimodel constraint as the public Constr. Feature creation and lookup are forwarded and
 * converted through ExternalUtil.returnObject. The global and shape getters return the wrapped
 * values directly. Their setters return this wrapper when the wrapped call returns itself, so
 * fluent chains stay on one object.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Constr;
import com.zentaria.model.ConstrFeature;
import com.zentaria.model.ConstrFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class ConstrImplInternal
  extends ModelEntityImplInternal implements Constr {


  private com.zentaria.model.dbimodel.Constr internal;

  protected ConstrImplInternal(com.zentaria.model.dbimodel.Constr internal) {
    super(internal);
    this.internal = internal;
  }

  public ConstrFeature create(String cTag) {
    return (ConstrFeature) ExternalUtil.returnObject(internal.create(cTag),true);
  }

  public ConstrFeatureList feature() {
    return (ConstrFeatureList) ExternalUtil.returnObject(internal.feature(),true);
  }

  public ConstrFeature feature(String cTag) {
    return (ConstrFeature) ExternalUtil.returnObject(internal.feature(cTag),true);
  }

  /**
   * Returns the wrapped integer as is, with no conversion.
   */
  public int global() {
    return  internal.global();


  }

  public Constr global(int iVal) {
    // If the wrapped setter returns the wrapped constraint, as in a fluent chain, this wrapper is
    // reused; any other object goes through ExternalUtil.returnObject.
    com.zentaria.model.dbimodel.Constr b = internal.global(iVal);
    if (b == internal) {
      return this;
    }
    return (Constr) ExternalUtil.returnObject(b,true);

  }

      public String[] shape() {
        // Returns the wrapped array directly rather than through ExternalUtil.
        return internal.shape();
      }

  public Constr shape(String[] sShape) {
    // Uses the same identity rule as global(int): when the wrapped object returns itself, the
    // caller gets this wrapper back.
    com.zentaria.model.dbimodel.Constr b = internal.shape(sShape);
    if (b == internal) {
      return this;
    }
    return (Constr) ExternalUtil.returnObject(b,true);

  }



}
