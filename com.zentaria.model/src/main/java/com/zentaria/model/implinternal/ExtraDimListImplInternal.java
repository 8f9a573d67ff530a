/*
 * Wraps a dbimodel extra-dimension list and adds creation and reordering to the list handling
 * inherited from PropFeatureListImplInternal. The superclass type arguments pair the public
 * feature type with its dbimodel counterpart.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.ExtraDimFeature;
import com.zentaria.model.ExtraDimList;
import com.zentaria.model.util.ExternalUtil;

public class ExtraDimListImplInternal extends PropFeatureListImplInternal<ExtraDimFeature, com.zentaria.model.dbimodel.ExtraDimFeature> implements ExtraDimList {

  private com.zentaria.model.dbimodel.ExtraDimList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected ExtraDimListImplInternal(com.zentaria.model.dbimodel.ExtraDimList internal) {
    super(internal);
    this.internal = internal;
  }

  @Override
  public ExtraDimFeature create(java.lang.String tag, java.lang.String dim) {
    // The new dbimodel feature is passed through ExternalUtil.returnObject and cast, so callers
    // receive an ExtraDimFeature rather than the internal object.
    return (ExtraDimFeature)ExternalUtil.returnObject(this.internal.create(tag, dim), true);
	}

  /**
   * Returns nothing. The tag and target sorder go to the internal list unchanged, and no range or
   * existence check happens here.
   */
  public void move(java.lang.String tag, int sorder) {
		this.internal.move(tag, sorder);
	}


}
