package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.post.dataset.DatasetUtil;

public class PlotGroupDatasetProp extends DatasetSolverLink {
  public PlotGroupDatasetProp(PropFeature prop) {
    super(prop, "");
  }

  /**
   * A plot group tag of "none" yields no dataset instead of a lookup, as does a feature still being
   * created, which has no plot group value yet.
   */
  @Override
  protected DatasetFeature findDataset() {
    String pgTag = this.feature.hasPropValue("plotgroup") ? this.feature.getString("plotgroup") : "none";
    if ("none".equals(pgTag)) {
      return null;
    }

    return DatasetUtil.getDataset(this.feature.getModel().result(
        pgTag));
  }
}
