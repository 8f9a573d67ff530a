/*
 * Validates a flat array of alternating references and values against the group property's
 * reference check and an optional value check.
 */
package com.zentaria.model.operations;

import com.zentaria.nativeutil.properties.Checks;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.PropValidator;
import com.zentaria.util.methods.ArrayUtil;

public class ReferenceGroupCheck extends PropValidator {
  private ReferenceGroupProp groupProp;
  
  private PropValidator valueCheck;
  
  /**
   * Values fall back to the default check from Checks.
   */
  public ReferenceGroupCheck(ReferenceGroupProp groupProp) {
    this.groupProp = groupProp;
    this.valueCheck = Checks.getDefault();
  }
  
  public ReferenceGroupCheck(ReferenceGroupProp prop, OptionList optionList) {
    this.groupProp = prop;
    this.valueCheck = optionList;
  }
  
  public PropValidator getValueCheck() {
    return this.valueCheck;
  }
  
  @Override
  public boolean isValid(String[] array) {
    if (array == null)
      return false; 
    // Entries are checked only while the reference check is in the current model; otherwise any
    // non-null array passes. Even entries must be allowed references, and odd ones must pass the
    // value check when one is set.
    if (this.groupProp.getCheck().isInCurrentModel()) {
      String[] referenceValues = this.groupProp.getCheck().getAllowedValues();
      int i;
      for (i = 0; i < array.length; i += 2) {
        if (!ArrayUtil.contains(referenceValues, array[i]))
          return false; 
      } 
      if (this.valueCheck != null) {
        for (i = 1; i < array.length; i += 2) {
          if (!this.valueCheck.isValid(array[i]))
            return false; 
        } 
        return true;
      } 
      return true;
    } 
    return true;
  }
  
  public String[] describeValid() {
    return new String[] { "A string array with alternating references and values" };
  }
}
