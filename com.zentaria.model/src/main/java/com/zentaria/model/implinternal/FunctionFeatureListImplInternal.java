/*
 * Wraps a dbimodel function feature list and adds creation, reordering and bulk insertion to the
 * list handling inherited from PropFeatureListImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class FunctionFeatureListImplInternal extends PropFeatureListImplInternal<FunctionFeature, com.zentaria.model.dbimodel.FunctionFeature> implements FunctionFeatureList {

  private com.zentaria.model.dbimodel.FunctionFeatureList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FunctionFeatureListImplInternal(com.zentaria.model.dbimodel.FunctionFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public FunctionFeature create(java.lang.String tag, java.lang.String type) {
    // The tag and type go to the internal create call, whose result is wrapped by
    // ExternalUtil.returnObject and cast to FunctionFeature.
    return (FunctionFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

  /**
   * Forwards the reorder request; tag and sorder are not checked here.
   */
  public void move(java.lang.String tag, int sorder) {
		this.internal.move(tag, sorder);
	}

  /**
   * The varargs fl arrive as an array, which is empty when none are given, and are passed on with
   * feattype and ftags. Unlike create, the two-dimensional String array from the internal insert
   * is returned without wrapping.
   */
  public java.lang.String[][] insert (java.lang.String feattype, java.lang.String[] ftags, java.lang.String... fl){
    return this.internal.insert(feattype, ftags, fl);
  }

}
