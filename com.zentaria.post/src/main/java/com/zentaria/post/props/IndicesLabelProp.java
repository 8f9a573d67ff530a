/*
 * Produces the label for the solution indices property from the dataset's analysis type, falling
 * back to "Solution_indices" when the type is null or not listed. When solution number
 * descriptions exist, it turns the label into a localized, #-prefixed label with the index range.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.post.events.DatasetSolutionAccessor;
import com.zentaria.util.methods.FlLocale;

public class IndicesLabelProp implements PropAnnotationInfo.LabelProvider {
  private DatasetSolutionAccessor context;

  public IndicesLabelProp(DatasetSolutionAccessor dsAcc) {
    this.context = dsAcc;
  }

  public String getLabel() {
    String label = "Solution_indices";
    SOL_ANALYSIS_TYPES analysisType = this.context.getAnalysisType();
    if (analysisType != null) {
      switch (analysisType) {
        case TIME:
          label = this.context.getTimeDescr() + "_indices";
          break;
        case EIGENFREQUENCY:
          label = "X_indices#" + FlLocale.getString(this.context.getEigenfreqDescr());
          break;
        case EIGENVALUE:
          label = "Eigenvalue_indices";
          break;
        case PARAMETRIC:
          label = "Parameter_indices";
          break;
        default:
          label = "Solution_indices";
      }
    }

    String[] descrs = this.context.getSolnumDescriptions();
    if (descrs != null) {
      // The range counts the descriptions, so five solutions give "#<localized label> (1-5)".
      label = "#" + FlLocale.getString(label) + " (1-" + descrs.length + ")";
    }

    return label;
  }
}
