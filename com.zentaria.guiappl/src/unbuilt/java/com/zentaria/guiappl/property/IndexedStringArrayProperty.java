/*
 * Exposes selected rows of a one-column string matrix parameter as a flat string array, with an
 * expression error for each entry. The indices array maps each array position to a matrix row. On
 * set, length gives the number of rows written back.
 */
package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ParameterDisplay;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.nativeutil.ExpressionChecker;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ValueConstraint;
import com.zentaria.util.exceptions.FlException;

class IndexedStringArrayProperty extends FeatureNode {
  private final int index;
  /**
   * Position i of the edited array corresponds to matrix row indices[i].
   */
  private final int[] indices;
  private final int length;
  /**
   * Messages for each position, parallel to indices; null means no errors are recorded.
   */
  private String[] errors;

  IndexedStringArrayProperty(ApplFeatureViewInfo info, ParameterContainer container, ParameterDisplay display,
                             int index, PropAnnotationInfo.EditFieldInfo editFieldInfo, String ordinalId,
                             int length, int[] indices, ValueConstraint paramType) {
    super(Property.PropertyType.STRING_ARRAY , info, container, display, index, editFieldInfo, ordinalId,
          paramType);
    this.length = length;
    this.indices = indices;
    this.index = index;
  }

  @Override
  public String[] getStringArray() {
    // Reads column 0 of each selected row.
    String[][] values = paramValues.getStringMatrix(index, null);
    String[] result = new String[indices.length];
    for (int i = 0; i < indices.length; i++) {
      result[i] = values[indices[i]][0];
    }
    return result;
  }

  @Override
  public void set(String[] value) {
    errors = null;
    // Rows not listed in indices are written as "0", so setting {"a","b"} with length 3 and
    // indices {0,2} stores the rows {"a","0","b"}. value must have at least indices.length
    // entries.
    String[][] values = com.zentaria.util.methods.ArrayMethods.fill(new String[length][1], "0");
    for (int i = 0; i < indices.length; i++) {
      values[indices[i]][0] = value[i];
    }
    paramValues.setStringMatrix(values, index);
    checkExpressions(value);
    fireChanged();
  }

  @Override
  public String getPropertyError(int row, int col) {
    // row is a position in the edited array, not a matrix row.
    return errors != null? errors[row] : null;
  }

  @Override
  public boolean isValid(int row, int col) {
    return (errors == null || errors[row] == null);
  }

  public void validate() {
    String[] value = getStringArray();
    try {
      checkExpressions(value);
    } catch (FlException e) {
      // Validate all expressions so that error(s) can be shown
      errors = new String[value.length];
      for (int i = 0; i < value.length; i++) {
        try {
          ExpressionChecker.check(value[i]);
        } catch (FlException fle) {
          errors[i] = fle.getErrorNumberMessage();
        }
      }
    }
  }
}
