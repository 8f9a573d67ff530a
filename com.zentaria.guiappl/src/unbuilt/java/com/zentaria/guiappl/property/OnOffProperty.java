/*
 * Presents a parameter stored as "1" or "0" as an on/off choice and does no validation.
 */
package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ParameterDisplay;
import com.zentaria.model.internal.ParameterContainer;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.ConstraintFactory;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;

class OnOffProperty extends FeatureNode {

  private final int index;

  OnOffProperty(ApplFeatureViewInfo javaPeer, ParameterContainer parent,
               ParameterDisplay parameterDisplay, int index,
               PropAnnotationInfo.EditFieldInfo editFieldInfo,
               String ordinalId) {
    super(Property.PropertyType.ON_OFF, javaPeer, parent,
          parameterDisplay, index, editFieldInfo, ordinalId,
          ConstraintFactory.createDefault());
    // Negative indices are clamped to 0.
    this.index = Math.max(index,0);
  }

  @Override
  public String getString() {
    // Only an exact "1" reads as ON; any other stored string, such as "true", reads as OFF.
    return paramValues.getString(index).equals("1") ?
           BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString();
  }

  @Override
  public void set(String value) {
    // Only the exact ON text stores "1" and every other input stores "0", so the property always
    // writes one of these two values.
    String translatedValue = value.equals(BooleanProp.OnOff.ON.toString()) ? "1" : "0";
    paramValues.setString(translatedValue, index);
    fireChanged();
  }

  @Override
  public void validate() {
    // no op
  }

}
