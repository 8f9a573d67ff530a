/*
 * A single string property stored at one slot of the parameter values and validated as if it were
 * wrapped in braces.
 */
package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ParameterDisplay;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ValueConstraint;
import com.zentaria.util.exceptions.FlException;

/**
 * Braced String property.
 */
public class BracedStringProperty extends FeatureNode {
  /**
   * The constructor clamps negative indices to 0.
   */
  private final int index;
  /**
   * Message of the last failed check; null means valid, and the same message applies to every row
   * and column.
   */
  private String error;

  BracedStringProperty(ApplFeatureViewInfo javaPeer, ParameterContainer parent,
                       ParameterDisplay parameterDisplay, int index,
                       PropAnnotationInfo.EditFieldInfo editFieldInfo,
                       String ordinalId, ValueConstraint paramType) {
    super(Property.PropertyType.BRACED_STRING, javaPeer, parent,
          parameterDisplay, index, editFieldInfo, ordinalId, paramType);
    this.index = Math.max(index, 0);
  }

  @Override
  public String getString() {
    return paramValues.getString(index);
  }

  @Override
  public void set(String value) {
    // The old error is cleared before validate, so a corrected value does not keep a stale
    // message.
    error = null;
    paramValues.setString(value, index);
    validate();
    fireChanged();
  }

  @Override
  public String getPropertyError(int row, int col) {
    return error;
  }

  @Override
  public boolean isValid(int row, int col) {
    return (error == null);
  }

  @Override
  public void validate() {
    try {
      // The value is checked inside braces, so "1,2" is checked as "{1,2}". The parameter's own
      // value check runs only if the expression check passes, and the message of the first failure
      // is kept.
      checkExpression("{" + getString() + "}");
      paramValues.checkValue(index);
    } catch (FlException e) {
      error = e.getErrorNumberMessage();
    }
  }

}
