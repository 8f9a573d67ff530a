/*
 * A single string property at one slot of the parameter values, checked as an expression and
 * reporting one error for all rows and columns.
 */
package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ParameterDisplay;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.nativeutil.properties.ConstraintFactory;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ValueConstraint;
import com.zentaria.util.exceptions.FlException;

class PlainStringProperty extends FeatureNode {

  private final int index;
  private String error;

  /**
   * This constructor uses the default value constraint.
   */
  PlainStringProperty(ApplFeatureViewInfo javaPeer, ParameterContainer parent,
                      ParameterDisplay parameterDisplay, int index,
                      PropAnnotationInfo.EditFieldInfo editFieldInfo,
                      String ordinalId) {
    this(javaPeer, parent, parameterDisplay, index, editFieldInfo, ordinalId, ConstraintFactory.createDefault());
  }

  PlainStringProperty(ApplFeatureViewInfo javaPeer, ParameterContainer parent,
                      ParameterDisplay parameterDisplay, int index,
                      PropAnnotationInfo.EditFieldInfo editFieldInfo,
                      String ordinalId, ValueConstraint paramType) {
    super(Property.PropertyType.STRING, javaPeer, parent,
          parameterDisplay, index, editFieldInfo, ordinalId, paramType);
    // Negative indices are clamped to 0.
    this.index = Math.max(index,0);
  }

  @Override
  public String getString() {
    return paramValues.getString(index);
  }

  @Override
  public void set(String value) {
    // Clearing first means an error from an earlier value does not outlive a new one.
    error = null;
    paramValues.setString(value, index);
    // The value is stored before it is checked, so the parameter holds the new text whatever the
    // check finds.
    checkExpression(value);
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
    // Re-reads the stored value and records the message of a failing check in error.
    String value = getString();
    try {
      checkExpression(value);
    } catch (FlException e) {
      error = e.getErrorNumberMessage();
    }
  }

}
