package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.post.dataset.DatasetUtil;

public class PlotGroupDatasetProp extends DatasetSolverLink {
  public PlotGroupDatasetProp(PropFeature prop) {
    super(prop, "");
  }

  /**
   * A plot group tag of "none" yields no dataset instead of a lookup.
   */
  @Override
  protected DatasetFeature findDataset() {
    String pgTag = this.feature.getString("plotgroup");
    if ("none".equals(pgTag)) {
      return null;
    }

    return DatasetUtil.getDataset(this.feature.getModel().result(
        pgTag));
  }
}
