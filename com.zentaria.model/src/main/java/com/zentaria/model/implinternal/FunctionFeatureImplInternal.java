/*
 * Wraps a dbimodel function feature. It forwards data operations such as discard, export, import
 * and refresh, and wraps any model objects returned. Methods that return a FunctionFeature compare
 * the result by reference with the wrapped object and return this wrapper on a match. Results of
 * other types, such as the feature list, plot and image, always go through
 * ExternalUtil.returnObject and are cast.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.FunctionFeature;
import com.zentaria.model.FunctionFeatureList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.ResultFeature;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.impl.UnavailableApiMembers;

public class FunctionFeatureImplInternal extends PropFeatureImplInternal implements FunctionFeature, UnavailableApiMembers.FunctionFeatureUnavailable {

  /**
   * The superclass constructor receives the same object; this field keeps its FunctionFeature type
   * for the calls below.
   */
  private com.zentaria.model.dbimodel.FunctionFeature internal;

  /**
   * Initializes the internal instance.
   *
   * @param internal the internal instance
   */
  protected FunctionFeatureImplInternal(com.zentaria.model.dbimodel.FunctionFeature internal) {
    super(internal);
    this.internal = internal;
  }

  public void discardData() {
		this.internal.discardData();
	}

	/**
	 * filename goes to the internal export unchanged, and no path check happens here.
	 */
	public void exportData(java.lang.String filename) {
		this.internal.exportData(filename);
	}

	public FunctionFeatureList feature() {
		return (FunctionFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
	}

	/**
	 * Returns this wrapper when the internal lookup yields the wrapped feature itself; otherwise
	 * it returns a wrapper for the feature found under tag.
	 */
	public FunctionFeature feature(java.lang.String tag) {
    com.zentaria.model.dbimodel.FunctionFeature res = this.internal.feature(tag);
    if (res == internal) {
      return this;
    } else {
      return (FunctionFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public String[] functionNames() {
		return this.internal.functionNames();
	}

	public void importData() {
		this.internal.importData();
	}

  @Override
	public FunctionFeature model(java.lang.String tag) {
    // This override returns this wrapper when the internal model call hands back the wrapped
    // object, so chaining stays on the same wrapper.
    com.zentaria.model.dbimodel.FunctionFeature res = this.internal.model(tag);
    if (res == internal) {
      return this;
    } else {
      return (FunctionFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public void refresh() {
		this.internal.refresh();
	}

	public FunctionFeature create(java.lang.String tag, java.lang.String type) {
    // Creating on a single feature also uses the identity check, so the result is this wrapper
    // whenever the internal call returns the same object.
    com.zentaria.model.dbimodel.FunctionFeature res = this.internal.create(tag, type);
    if (res == internal) {
      return this;
    } else {
      return (FunctionFeature)ExternalUtil.returnObject(res, true);
    }
	}

	public ResultFeature createPlot(java.lang.String tag) {
		// A plot is a ResultFeature, so its result always goes through returnObject with no
		// identity check.
		return (ResultFeature)ExternalUtil.returnObject(this.internal.createPlot(tag), true);
	}

	public ModelEntityImage image() {
		return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
	}

}
