/*
 * Wraps a dbimodel frame feature that carries coordinate degrees of freedom, coordinate
 * expressions, a reference frame, a sort order and a type. Each property has a getter that returns
 * the internal value, plus setters that forward the value. Each setter then compares the result by
 * reference with the wrapped object, returning this wrapper on a match and otherwise the result of
 * ExternalUtil.returnObject. Selection behaviour is inherited from SelectionEntityImplInternal.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FrameFeature;
import com.zentaria.model.util.ExternalUtil;

public class FrameFeatureImplInternal extends SelectionEntityImplInternal implements FrameFeature {

  /**
   * This is the same object the superclass constructor receives, held here as a FrameFeature for
   * the property calls.
   */
  private com.zentaria.model.dbimodel.FrameFeature internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FrameFeatureImplInternal(com.zentaria.model.dbimodel.FrameFeature internal) {
    super(internal);
    this.internal = internal;
  }

  public String[] coorddof() {
		return this.internal.coorddof();
	}

	/**
	 * Replaces the whole array; the indexed overload below changes a single entry.
	 */
	public FrameFeature coorddof(java.lang.String[] coorddof) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.coorddof(coorddof);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

	/**
	 * The index i goes to the internal object unchecked, so any out-of-range handling is done
	 * there.
	 */
	public FrameFeature coorddof(int i, java.lang.String coorddof) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.coorddof(i, coorddof);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public String[] coordexpr() {
		return this.internal.coordexpr();
	}

	public FrameFeature coordexpr(java.lang.String[] coordexpr) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.coordexpr(coordexpr);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

	/**
	 * Like the indexed coorddof, this forwards i without a bounds check.
	 */
	public FrameFeature coordexpr(int i, java.lang.String coordexpr) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.coordexpr(i, coordexpr);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public String refframe() {
		return this.internal.refframe();
	}

	/**
	 * The argument is a frame tag, and it is passed as a plain string.
	 */
	public FrameFeature refframe(java.lang.String frametag) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.refframe(frametag);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public int sorder() {
		return this.internal.sorder();
	}

	/**
	 * The int is forwarded as given; negative values are not rejected here.
	 */
	public FrameFeature sorder(int sorder) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.sorder(sorder);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public String type() {
		return this.internal.type();
	}

	/**
	 * The new type string goes to the internal setter, and the result is handled like the other
	 * setters.
	 */
	public FrameFeature type(java.lang.String frametype) {
    com.zentaria.model.dbimodel.FrameFeature res = this.internal.type(frametype);
    if (res == internal) {
      return this;
    } else {
      return (FrameFeature)ExternalUtil.returnObject(res, true);
    }
	}

}
