/*
 * Wraps a dbimodel frame and exposes it through the Frame interface. Coordinate and geometry
 * accessors, the four frame-kind tests and the identifier are read straight from the internal
 * object. Methods that yield a frame, including geometryFrame, materialFrame, meshFrame,
 * spatialFrame and their deprecated lowercase forms, compare the result by reference with the
 * wrapped object. On a match they return this wrapper, so returnObject is not called for the
 * object already held here. Feature lists, single features and feature info always go through
 * ExternalUtil.returnObject and are cast to their public types.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.Frame;
import com.zentaria.model.FrameFeature;
import com.zentaria.model.FrameFeatureList;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;

public class FrameImplInternal extends ModelEntityImplInternal implements Frame {

  /**
   * The superclass constructor receives the same object; this field keeps its Frame type.
   */
  private com.zentaria.model.dbimodel.Frame internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FrameImplInternal(com.zentaria.model.dbimodel.Frame internal) {
    super(internal);
    this.internal = internal;
  }

  public String[] coord() {
		return this.internal.coord();
	}

	/**
	 * Replaces the whole coordinate array; the indexed overload below changes one entry.
	 */
	public Frame coord(java.lang.String[] coord) {
    com.zentaria.model.dbimodel.Frame res = this.internal.coord(coord);
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	/**
	 * idx is not range-checked here, so out-of-range handling is left to the internal object.
	 */
	public Frame coord(int idx, java.lang.String coord) {
    com.zentaria.model.dbimodel.Frame res = this.internal.coord(idx, coord);
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	public String geom() {
		return this.internal.geom();
	}

	public Frame geom(java.lang.String geom) {
    com.zentaria.model.dbimodel.Frame res = this.internal.geom(geom);
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	/**
	 * This returns a Frame rather than a boolean; isGeometryFrame below only tests.
	 */
	public Frame geometryFrame() {
		com.zentaria.model.dbimodel.Frame res = this.internal.geometryFrame();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	public String identifier() {
		return this.internal.identifier();
	}

	public String[] inPlaneCoord() {
		return this.internal.inPlaneCoord();
	}

	public boolean isGeometryFrame() {
		return this.internal.isGeometryFrame();
	}

	public boolean isMaterialFrame() {
		return this.internal.isMaterialFrame();
	}

	public boolean isMeshFrame() {
		return this.internal.isMeshFrame();
	}

	public boolean isSpatialFrame() {
		return this.internal.isSpatialFrame();
	}

	/**
	 * This deprecated lowercase form calls the internal ismaterialframe method, not
	 * isMaterialFrame.
	 */
	@Deprecated
	public boolean ismaterialframe() {
		return this.internal.ismaterialframe();
	}

	@Deprecated
	public boolean ismeshframe() {
		return this.internal.ismeshframe();
	}

	@Deprecated
	public boolean isspatialframe() {
		return this.internal.isspatialframe();
	}

	public Frame materialFrame() {
		com.zentaria.model.dbimodel.Frame res = this.internal.materialFrame();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	/**
	 * This deprecated form calls the internal materialframe method and applies the same identity
	 * check as materialFrame.
	 */
	@Deprecated
	public Frame materialframe() {
		com.zentaria.model.dbimodel.Frame res = this.internal.materialframe();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	public Frame meshFrame() {
		com.zentaria.model.dbimodel.Frame res = this.internal.meshFrame();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	@Deprecated
	public Frame meshframe() {
		com.zentaria.model.dbimodel.Frame res = this.internal.meshframe();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	public int sorder() {
		return this.internal.sorder();
	}

	/**
	 * Only the setter of sorder is deprecated; the getter above is not.
	 */
	@Deprecated
	public Frame sorder(int sorder) {
		com.zentaria.model.dbimodel.Frame res = this.internal.sorder(sorder);
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	public Frame spatialFrame() {
		com.zentaria.model.dbimodel.Frame res = this.internal.spatialFrame();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	@Deprecated
	public Frame spatialframe() {
		com.zentaria.model.dbimodel.Frame res = this.internal.spatialframe();
    if (res == internal) {
      return this;
    } else {
      return (Frame)ExternalUtil.returnObject(res, true);
    }
	}

	/**
	 * The result is a feature list, never this frame, so there is no identity check and it always
	 * goes through returnObject.
	 */
	public FrameFeatureList sshape() {
		return (FrameFeatureList)ExternalUtil.returnObject(this.internal.sshape(), true);
	}

	/**
	 * Looks up one feature by tag in the internal frame, and the result is wrapped and cast to
	 * FrameFeature.
	 */
	public FrameFeature sshape(java.lang.String tag) {
		return (FrameFeature)ExternalUtil.returnObject(this.internal.sshape(tag), true);
	}

	public String varNameSuffix() {
		return this.internal.varNameSuffix();
	}

	/**
	 * The featureInfo pair follows the same always-wrap pattern as sshape, cast to the FeatureInfo
	 * types from the physics package.
	 */
	public FeatureInfoList featureInfo() {
		return (FeatureInfoList)ExternalUtil.returnObject(this.internal.featureInfo(), true);
	}

	public FeatureInfo featureInfo(java.lang.String featureTag) {
		return (FeatureInfo)ExternalUtil.returnObject(this.internal.featureInfo(featureTag), true);
	}

}
