/*
 * Array check for values stored as reference and group pairs. The reference check resolves the
 * even entries, while the group check handles the odd entries, validation, allowed values and
 * descriptions; defaults combine both checks.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ReferenceGroupArrayCheck extends ReferenceArrayPropCheck {
  private ReferencePropCheck referenceCheck;
  
  private ReferenceGroupPropCheck groupCheck;
  
  public ReferenceGroupArrayCheck(PropFeature feature, ReferencePropCheck referenceCheck, ReferenceGroupPropCheck refGroupCheck) {
    super(feature, refGroupCheck.getInitialEntityList());
    this.referenceCheck = referenceCheck;
    this.groupCheck = refGroupCheck;
  }
  
  /**
   * The same for a feature of the EMF layer. The check resolves through its reference and group
   * checks only, so it keeps no db feature.
   */
  public ReferenceGroupArrayCheck(com.zentaria.model.internal.PropFeature feature, ReferencePropCheck referenceCheck, ReferenceGroupPropCheck refGroupCheck) {
    this((PropFeature)null, referenceCheck, refGroupCheck);
  }
  
  /**
   * Returns one entity per element. An odd entry goes to the group check with its preceding
   * reference, and the group check resolves it by the last element, so ["a", "g1"] yields the
   * entities for a and g1.
   */
  @Override
  public List<ModelEntity> resolveEntities(String[] elements) {
    List<ModelEntity> ret = new ArrayList<ModelEntity>();
    for (int i = 0; i < elements.length; i++) {
      if (i % 2 == 0) {
        ret.add(this.referenceCheck.resolveEntity(elements[i]));
      } else {
        ret.add(this.groupCheck.resolveEntity(new String[] { elements[i - 1], elements[i] }));
      } 
    } 
    return ret;
  }
  
  public String[] describeValid() {
    return new String[] { "A reference to a model entity array" };
  }
  
  @Override
  public String[] getAllowedValues() {
    return this.groupCheck.getAllowedValues();
  }
  
  /**
   * Takes the first group of each reference that has any: with references a and b, where a has
   * groups g1 and g2 and b has none, the default is ["a", "g1"].
   */
  @Override
  public String[] getDefaultValue() {
    Vector<String> s = new Vector<String>();
    for (String key : this.referenceCheck.getAllowedValues()) {
      String[] groups = this.groupCheck.getAllowedValues(key);
      if (groups.length > 0) {
        s.add(key);
        s.add(groups[0]);
      } 
    } 
    return s.<String>toArray(new String[0]);
  }
  
  @Override
  public String[] getDescriptions() {
    return this.groupCheck.getDescriptions();
  }
  
  @Override
  public List<ModelEntity> getAllowedEntities() {
    return null;
  }
  
  /**
   * Each pair goes to the group check as a two-element array; without a group check every array
   * passes.
   */
  @Override
  public boolean isValid(String[] values) {
    if (this.groupCheck != null) {
      // Reads values in pairs, so an odd-length array is rejected as incomplete.
      if (values.length % 2 != 0)
        return false; 
      for (int i = 0; i < values.length; i += 2) {
        if (!this.groupCheck.isValid(new String[] { values[i], values[i + 1] }))
          return false; 
      } 
      return true;
    } 
    return true;
  }
  
  /**
   * Returns the group check, not the reference check.
   */
  public ReferencePropCheck getCheck() {
    return this.groupCheck;
  }
}
