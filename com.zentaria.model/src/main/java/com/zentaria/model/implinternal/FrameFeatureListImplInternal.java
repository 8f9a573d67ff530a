/*
 * Wraps a dbimodel frame feature list so that features created through it come back as public
 * FrameFeature objects. List handling is inherited from ModelEntityListImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FrameFeature;
import com.zentaria.model.FrameFeatureList;
import com.zentaria.model.util.ExternalUtil;

public class FrameFeatureListImplInternal extends ModelEntityListImplInternal<FrameFeature, com.zentaria.model.dbimodel.FrameFeature> implements FrameFeatureList {

  private com.zentaria.model.dbimodel.FrameFeatureList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FrameFeatureListImplInternal(com.zentaria.model.dbimodel.FrameFeatureList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * The tag and type go to the internal create call, whose result is wrapped by
   * ExternalUtil.returnObject and cast to FrameFeature.
   */
  public FrameFeature create(java.lang.String tag, java.lang.String type) {
    return (FrameFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
	}

}
