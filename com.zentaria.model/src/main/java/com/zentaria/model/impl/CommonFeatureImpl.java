/*
 * Presents a database-model common feature through the public CommonFeature interface, building on
 * PropFeatureImpl. The create, feature lookup, feature info and image calls run the MODEL_ACCESS
 * check, forward to the wrapped feature inside doPrivileged and convert their results with
 * ExternalUtil.returnObject. The selection methods narrow the inherited results to local selection
 * types. The problem, data import and export, discard and refresh operations throw FlException
 * instead of acting.
 */
package com.zentaria.model.impl;

import com.zentaria.util.exceptions.FlException;
import com.zentaria.model.ProblemList;
import com.zentaria.model.ProblemFeature;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.CommonFeature;
import com.zentaria.model.CommonList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.util.classes.CsPermission;

import java.security.AccessController;

public class CommonFeatureImpl extends PropFeatureImpl implements CommonFeature {

	/**
	 * Typed as the dbimodel CommonFeature so the forwarding calls can reach its create, feature,
	 * featureInfo and image methods; the superclass receives the same reference.
	 */
	private com.zentaria.model.dbimodel.CommonFeature internal;
	
	protected CommonFeatureImpl(com.zentaria.model.dbimodel.CommonFeature internal) {
		super(internal);
		this.internal = internal;
	}
	
	/**
	 * Returns this wrapper when the wrapped feature returns itself from create; any other result
	 * comes back as a converted wrapper for the returned feature.
	 */
	public CommonFeature create(final String tagValue, final String typeIDValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CommonFeature>() {
				public CommonFeature run() {
					com.zentaria.model.dbimodel.CommonFeature toReturn = internal.create(tagValue, typeIDValue);
					if (toReturn == internal)
						return CommonFeatureImpl.this;
					else
						return (CommonFeature)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	public CommonList feature() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CommonList>() {
				public CommonList run() {
					return 
							(CommonList)ExternalUtil.returnObject(
										internal.feature(), false);	
				}
			});
	}

	/**
	 * Looks up a feature by tag using the same identity rule as create, so a result that is the
	 * same reference as internal comes back as this.
	 */
	public CommonFeature feature(final String tagValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<CommonFeature>() {
				public CommonFeature run() {
					com.zentaria.model.dbimodel.CommonFeature toReturn = internal.feature(tagValue);
					if (toReturn == internal)
						return CommonFeatureImpl.this;
					else
						return (CommonFeature)ExternalUtil.returnObject(toReturn, false);
				}
			});
	}

	/**
	 * Returns the wrapped feature's info list after conversion and a cast to FeatureInfoList; the
	 * tag overload below does the same for a single entry.
	 */
	public FeatureInfoList featureInfo() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<FeatureInfoList>() {
				public FeatureInfoList run() {
					return 
							(FeatureInfoList)ExternalUtil.returnObject(
										internal.featureInfo(), false);	
				}
			});
	}

	public FeatureInfo featureInfo(final String tagValue) {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<FeatureInfo>() {
				public FeatureInfo run() {
					return 
							(FeatureInfo)ExternalUtil.returnObject(
										internal.featureInfo(tagValue), false);	
				}
			});
	}

	/**
	 * Converts the wrapped feature's image with ExternalUtil.returnObject and casts it to
	 * ModelEntityImage.
	 */
	public ModelEntityImage image() {
		
		CsPermission.check(CsPermission.MODEL_ACCESS);
			
		return AccessController.doPrivileged
			(new java.security.PrivilegedAction<ModelEntityImage>() {
				public ModelEntityImage run() {
					return 
							(ModelEntityImage)ExternalUtil.returnObject(
										internal.image(), false);	
				}
			});
	}

  /**
   * Named selections of a common feature are local selections.
   */
  public LocalSelection selection(final String tag) {
    // The cast lets null pass through, while a non-null result that is not a LocalSelection raises
    // ClassCastException.
    return (LocalSelection) super.selection(tag);
  }

  /**
   * Only an extra-dimension selection can be returned here.
   */
  public XDLocalSelection selection() {
    LocalSelection sel = super.selection();
    // Null and extra-dimension selections are returned as they are; any other LocalSelection is
    // refused with FlException rather than by a failed cast.
    if (sel == null || sel instanceof XDLocalSelection)
      return (XDLocalSelection) sel;
    throw new FlException("X_is_not_available#CommonFeature.selection");
  }

  /**
   * Problem lists are not offered on a common feature: both problem overloads throw FlException
   * with a key naming CommonFeature.problem.
   */
  public ProblemList problem() {
    throw new FlException("X_is_not_available#CommonFeature.problem");
  }

  public ProblemFeature problem(final String tag) {
    throw new FlException("X_is_not_available#CommonFeature.problem");
  }

  /**
   * The data operations and refresh below also throw FlException, each with a key naming its own
   * method, so callers cannot use them on common features.
   */
  public void discardData() {
    throw new FlException("X_is_not_available#CommonFeature.discardData");
  }

  public void exportData(final String type) {
    throw new FlException("X_is_not_available#CommonFeature.exportData");
  }

  public void importData() {
    throw new FlException("X_is_not_available#CommonFeature.importData");
  }

  public void importData(final String type) {
    throw new FlException("X_is_not_available#CommonFeature.importData");
  }

  public void refresh() {
    throw new FlException("X_is_not_available#CommonFeature.refresh");
  }
}
