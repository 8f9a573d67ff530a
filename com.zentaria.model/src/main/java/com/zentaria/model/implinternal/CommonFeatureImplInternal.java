/*
 * Adapts a dbimodel common feature to the public CommonFeature type. Creation and lookups go to
 * the wrapped feature, and their results pass through ExternalUtil.returnObject. When the wrapped
 * call hands back the wrapped feature itself, this wrapper is returned instead, so chained calls
 * keep using one object. Selections are narrowed to local or extra-dimension kinds. The problem,
 * import, export, discard and refresh operations each throw FlException on every call.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.CommonFeature;
import com.zentaria.model.CommonList;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.physics.FeatureInfo;
import com.zentaria.model.physics.FeatureInfoList;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.LocalSelection;
import com.zentaria.model.ProblemFeature;
import com.zentaria.model.ProblemList;
import com.zentaria.model.XDLocalSelection;
import com.zentaria.util.exceptions.FlException;

public class CommonFeatureImplInternal extends PropFeatureImplInternal implements CommonFeature {

  /**
   * Holds the same object given to the superclass, under its specific type, so
   * dbimodel.CommonFeature methods can be called without casts.
   */
  private com.zentaria.model.dbimodel.CommonFeature internal;

  protected CommonFeatureImplInternal(com.zentaria.model.dbimodel.CommonFeature internal) {

    super(internal);
    this.internal = internal;
  }

  public CommonFeature create(String tag,String type) {
    com.zentaria.model.dbimodel.CommonFeature b = internal.create(tag,type);
    // This identity check keeps a chain such as create(a,b).create(c,d) on this wrapper instead of
    // producing a second wrapper for the same feature.
    if (b == internal) {
      return this;
    }
    return (CommonFeature) ExternalUtil.returnObject(b,true);
  }

  public CommonList feature(){
    return (CommonList) ExternalUtil.returnObject(internal.feature(),true);
  }

  public CommonFeature feature(String tag) {
    com.zentaria.model.dbimodel.CommonFeature b = internal.feature(tag);
    if (b == internal) {
      return this;
    }
    return (CommonFeature) ExternalUtil.returnObject(b,true);

  }

  public FeatureInfoList featureInfo() {
    return (FeatureInfoList) ExternalUtil.returnObject(internal.featureInfo(),true);
  }

  public FeatureInfo featureInfo(String s) {
    return (FeatureInfo) ExternalUtil.returnObject(internal.featureInfo(s),true);
  }

  public ModelEntityImage image() {
    return (ModelEntityImage) ExternalUtil.returnObject(internal.image(),true);
  }

  /**
   * Named selections of a common feature are local selections.
   */
  public LocalSelection selection(String tag) {
    // Throws ClassCastException if the superclass yields a selection that is not a LocalSelection.
    return (LocalSelection) super.selection(tag);
  }

  /**
   * Only an extra-dimension selection can be returned here.
   */
  public XDLocalSelection selection() {
    LocalSelection sel = super.selection();
    // A null result passes through as null; any other selection that is not extra-dimensional is
    // rejected with FlException instead of failing in the cast.
    if (sel == null || sel instanceof XDLocalSelection)
      return (XDLocalSelection) sel;
    throw new FlException("X_is_not_available#CommonFeature.selection");
  }

  public ProblemList problem() {
    // Always throws, so callers cannot reach a problem list through a common feature.
    throw new FlException("X_is_not_available#CommonFeature.problem");
  }

  public ProblemFeature problem(String tag) {
    throw new FlException("X_is_not_available#CommonFeature.problem");
  }

  public void discardData() {
    throw new FlException("X_is_not_available#CommonFeature.discardData");
  }

  public void exportData(String type) {
    throw new FlException("X_is_not_available#CommonFeature.exportData");
  }

  public void importData() {
    throw new FlException("X_is_not_available#CommonFeature.importData");
  }

  public void importData(String type) {
    throw new FlException("X_is_not_available#CommonFeature.importData");
  }

  public void refresh() {
    throw new FlException("X_is_not_available#CommonFeature.refresh");
  }
}
