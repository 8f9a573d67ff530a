/*
 * Wraps a dbimodel form feature list and adds creation and reordering to the list handling
 * inherited from PropFeatureListImplInternal. Created features are returned as public FormFeature
 * objects.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FormFeature;
import com.zentaria.model.FormFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class FormFeatureListImplInternal extends PropFeatureListImplInternal<FormFeature, com.zentaria.model.dbimodel.FormFeature> implements FormFeatureList {

  private com.zentaria.model.dbimodel.FormFeatureList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FormFeatureListImplInternal(com.zentaria.model.dbimodel.FormFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public FormFeature create(java.lang.String tag, java.lang.String type) {
    // type selects the kind of feature to create. The internal result is wrapped by
    // ExternalUtil.returnObject and cast to FormFeature.
    return (FormFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

  /**
   * Forwards the reorder request unchanged; tag and sorder are not validated here.
   */
  public void move(java.lang.String tag, int sorder) {
		this.internal.move(tag, sorder);
	}

}
