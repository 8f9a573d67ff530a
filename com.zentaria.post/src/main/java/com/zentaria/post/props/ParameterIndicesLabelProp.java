/*
 * Builds the parameter indices label. When the accessor has a dataset with solution numbers, the
 * label becomes "#" plus the localized label plus the range, e.g. three solution numbers give
 * "(1-3)"; otherwise the plain "Parameter_indices" key is returned.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.DatasetFeature;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.util.methods.FlLocale;

public class ParameterIndicesLabelProp implements PropAnnotationInfo.LabelProvider {
  private DatasetSolutionAccessor context;

  public ParameterIndicesLabelProp(DatasetSolutionAccessor dsAcc) {
    this.context = dsAcc;
  }

  public String getLabel() {
    String label = "Parameter_indices";

    DatasetFeature ds = this.context.getDataset();
    if (ds != null) {
      int[] solNums = DatasetUtil.getSolnums(ds);
      if (solNums != null) {
        label = "#" + FlLocale.getString(label) + " (1-" + solNums.length + ")";
      }
    }

    return label;
  }
}
