/*
 * Choice list whose allowed values and descriptions can be narrowed to the current feature state.
 * Filtering is off until enableFiltering is called. After that, getAllowedValues drops entries
 * that do not apply, and getDescriptions realigns the descriptions to the shorter list.
 * getAllPossibleAllowedValues always returns the unfiltered superclass list.
 */
package com.zentaria.post.props;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SOL_ANALYSIS_TYPES;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.post.dataset.DatasetUtil;
import com.zentaria.util.classes.FlStringList;

public class FilteredValuesProp extends ChoiceOptions {
  private PropFeature feature;
  boolean filtering = false;

  public FilteredValuesProp(PropFeature feature, String[] values,
      String[] descriptions) {
    super(values, descriptions);
    this.feature = feature;
  }

  public String[] getAllPossibleAllowedValues() {
    return super.getAllowedValues();
  }

  @Override
  public String[] getAllowedValues() {
    String[] valueAllowed = super.getAllowedValues();

    if (!this.filtering) {
      return valueAllowed;
    }

    FlStringList newValueAllowed = new FlStringList();

    boolean isTimeAnalysis = SOL_ANALYSIS_TYPES.TIME.equals(DatasetUtil
        .getAnalysisType(this.feature));

    for (String value : valueAllowed) {
      // The manual solution choices are removed when the feature's outer type is "solnum", and
      // "interp" is removed for any analysis type other than TIME.
      boolean outerSol = (("manualindices".equals(value)) || ("manual"
          .equals(value)))
          && ("solnum".equals(this.feature.getString("outertype")));

      boolean interp = ("interp".equals(value)) && !isTimeAnalysis;

      if ((!outerSol) && (!interp))
        newValueAllowed.append(value);
    }
    return newValueAllowed.toStringArray();
  }

  @Override
  public String[] getDescriptions() {
    if (!this.filtering) {
      return super.getDescriptions();
    }
    String[] allowedValues = getAllowedValues();
    String[] descr = new String[allowedValues.length];
    String[] choices = super.getAllowedValues();
    // Each kept value takes the description at its position in the full list; e.g. full values {a,
    // interp, b} with interp filtered out give the descriptions at indexes 0 and 2.
    for (int i = 0; i < allowedValues.length; i++) {
      for (int j = 0; j < choices.length; j++) {
        if (choices[j].equals(allowedValues[i])) {
          descr[i] = this.descriptions[j];
        }
      }
    }
    return descr;
  }

  public String[] allowedValuesDependProps() {
    return new String[] { "data" };
  }

  public void enableFiltering() {
    this.filtering = true;
  }
}
