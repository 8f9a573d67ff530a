/*
 * Ties a feature view to one show/expand setting of the desktop's GUI model. The view's refresh
 * listener for that setting is added when the feature changes and removed when the feature is
 * removed. The feature counts as visible when ShowExpandUtil reports the setting shown. All three
 * methods cast the desktop to MphDesktopWindow.
 */
package com.zentaria.guiappl.view;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.util.ShowExpandUtil;
import com.zentaria.model.edit.util.ShowExpandType;

/**
 * Registers the refresh listener of a feature view for a show/expand setting.
 */
public class ShowExpandBinding implements FeatureViewListener {
  /**
   * Fixed at construction and used as the key for both the listener lookup and the visibility
   * check.
   */
  private ShowExpandType showExpandType;

  public ShowExpandBinding(ShowExpandType showExpandType) {
    this.showExpandType = showExpandType;
  }

  @Override
  public void onFeatureChange(ApplFeatureViewInfo info, FeatureViewBase featureView) {
    ((MphDesktopWindow)info.getDesktop()).getGuiModel().addShowExpandListener(featureView.getRefreshListener(showExpandType));
  }

  @Override
  public void onFeatureRemove(ApplFeatureViewInfo info, FeatureViewBase featureView) {
    ((MphDesktopWindow)info.getDesktop()).getGuiModel().removeShowExpandListener(featureView.getRefreshListener(showExpandType));
  }

  @Override
  public boolean isFeatureVisible(ApplFeatureViewInfo info) {
    return ShowExpandUtil.isShown(((MphDesktopWindow)info.getDesktop()).getGuiModel(), showExpandType);
  }
}
