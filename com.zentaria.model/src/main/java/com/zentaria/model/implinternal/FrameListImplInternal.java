/*
 * Wraps a dbimodel frame list so that frames created through it come back as public Frame objects.
 * List handling is inherited from ModelEntityListImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Frame;
import com.zentaria.model.FrameList;
import com.zentaria.model.util.ExternalUtil;

public class FrameListImplInternal extends ModelEntityListImplInternal<Frame, com.zentaria.model.dbimodel.Frame> implements FrameList {

  private com.zentaria.model.dbimodel.FrameList internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FrameListImplInternal(com.zentaria.model.dbimodel.FrameList internal) {
    super(internal);
    this.internal = internal;
  }

  /**
   * The tag and geom strings go to the internal create call, whose result is wrapped by
   * ExternalUtil.returnObject and cast to Frame.
   */
  public Frame create(java.lang.String tag, java.lang.String geom) {
    return (Frame)ExternalUtil.returnObject(this.internal.create(tag, geom), true);
	}

}
