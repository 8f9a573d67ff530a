package com.zentaria.model.util;

import com.zentaria.model.dbimodel.ResultFeature;

/**
 * Shows the plot window for a result feature.
 */
public interface IDesktopPlotWindowContributor {
  /**
   * Opens or brings forward the plot window for the given feature.
   */
  void showWindow(ResultFeature aFeature);
}
