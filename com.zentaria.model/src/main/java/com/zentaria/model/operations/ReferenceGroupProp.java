/*
 * Reference property that holds a template of per-reference properties. createRealProp turns a
 * registered template property into a string-array or reference-array property whose value lists
 * one reference and value pair per reference the check allows. recompute builds that value,
 * keeping the values of references that are still allowed and computing defaults for the rest.
 * Unit converters set on this property also reach the template.
 */
package com.zentaria.model.operations;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.PropBuilder;
import com.zentaria.nativeutil.properties.OptionList;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropSet;
import com.zentaria.nativeutil.properties.StringArrayProperty;
import com.zentaria.util.classes.FlHashMap;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;

public class ReferenceGroupProp extends ReferenceProperty {
  /**
   * Holds the properties registered through registerProp; recompute looks names up here.
   */
  private PropSet propSetTemplate;
  
  /**
   * The three-argument constructor passes true.
   */
  private boolean listenToRename;
  
  public ReferenceGroupProp(String name, String description, ReferencePropCheck refCheck) throws FlException {
    this(name, description, refCheck, true);
  }
  
  public ReferenceGroupProp(String name, String description, ReferencePropCheck refCheck, boolean listenToRenames) throws FlException {
    super(Property.PropertyType.REFERENCE_GROUP, name, description, refCheck);
    this.propSetTemplate = new PropSet("referencegroup", "Reference group properties");
    this.listenToRename = listenToRenames;
  }
  
  /**
   * Matrix-type properties are rejected, and each nested property of an accepted one is annotated
   * with this group.
   */
  public void registerProp(Property refProperty) {
    if (refProperty.isMatrixType())
      throw new RuntimeException("Reference groups do not support array type properties"); 
    this.propSetTemplate.registerProp(refProperty);
    for (Property nestedProp : refProperty.getAllProperties())
      nestedProp.annotate().setReferenceGroup(this); 
  }
  
  public Property createRealProp(Property abstractProp, PropFeature feature) {
    Property p;
    String[] value = recompute(abstractProp, new String[0], feature);
    // Placeholder used when the abstract property carries a description key, which is copied onto
    // the result below.
    String description = "void";
    if (!abstractProp.getAnnotations().hasDescriptionKey())
      description = abstractProp.getDescription(); 
    // An option list becomes the value check for the pairs, and a group-aware reference check
    // produces a reference array checked as pairs. Any other check leaves only the references
    // validated.
    if (abstractProp.getCheck() instanceof OptionList) {
      ReferenceGroupCheck referenceGroupCheck = new ReferenceGroupCheck(this, (OptionList)abstractProp.getCheck());
      p = new StringArrayProperty(abstractProp.getName(), description, value, referenceGroupCheck);
    } else if (abstractProp.getCheck() instanceof ReferenceGroupPropCheck) {
      ReferenceGroupArrayCheck referenceGroupCheck = new ReferenceGroupArrayCheck(feature, (ReferencePropCheck)getCheck(), (ReferenceGroupPropCheck)abstractProp.getCheck());
      p = new ReferenceArrayProperty(abstractProp.getName(), description, referenceGroupCheck);
    } else {
      ReferenceGroupCheck referenceGroupCheck = new ReferenceGroupCheck(this, null);
      p = new StringArrayProperty(abstractProp.getName(), description, value, referenceGroupCheck);
    } 
    if (abstractProp.getAnnotations().hasDescriptionKey())
      p.annotate().setDescriptionKey(abstractProp.getAnnotations().getDescriptionKey()); 
    return p;
  }
  
  // Returns alternating reference and value entries, one pair per allowed reference.
  public String[] recompute(Property abstractProp, String[] currentValue, PropFeature feature) {
    // The template lookup only verifies that the property was registered here.
    Property p2 = this.propSetTemplate.getFromAllProperty(abstractProp.getName());
    if (p2 == null)
      throw new RuntimeException("Internal error property processing"); 
    String[] referenceValues = getCheck().getAllowedValues();
    FlHashMap flHashMap = new FlHashMap();
    int i;
    // Keeps the values of references that are still allowed; currentValue must hold whole pairs.
    for (i = 0; i < currentValue.length; i += 2) {
      if (ArrayUtil.contains(referenceValues, currentValue[i]))
        flHashMap.put(currentValue[i], currentValue[i + 1]); 
    } 
    abstractProp.resetToDefault();
    // The feature's own value for this property is saved and restored at the end. Each missing
    // reference is set on the feature in turn, so the abstract property reports the default that
    // applies to that reference.
    String tag = feature.getString(getName());
    // With allowed references a, b and c and a current value of ["a", "5", "x", "7"], the result
    // is ["a", "5", "b", default, "c", default], and x is dropped.
    String[] value = new String[referenceValues.length * 2];
    for (i = 0; i < referenceValues.length; i++) {
      value[i * 2] = referenceValues[i];
      if (flHashMap.containsKey(referenceValues[i])) {
        value[i * 2 + 1] = (String)flHashMap.get(referenceValues[i]);
        continue;
      } 
      feature.set(getName(), referenceValues[i]);
      // With an external value, the first allowed value is taken, or null when no value is
      // allowed.
      if (abstractProp.hasExternalValue()) {
        String[] propertyValues = abstractProp.getCheck().getAllowedValues();
        value[i * 2 + 1] = (propertyValues.length == 0) ? null : propertyValues[0];
        continue;
      } 
      value[i * 2 + 1] = abstractProp.getString();
    } 
    feature.set(getName(), tag);
    return value;
  }
  
  public PropSet getPropSetTemplate() {
    return this.propSetTemplate;
  }
  
  @Override
  public Property[] getAllProperties() {
    ArrayList<Property> allProperties = new ArrayList<Property>();
    allProperties.add(this);
    for (Property p : this.propSetTemplate.getAllProperties())
      allProperties.add(p); 
    return allProperties.<Property>toArray(new Property[allProperties.size()]);
  }
  
  @Override
  public void toProp(PropBuilder builder) throws FlException {}
  
  public void toProp(PropBuilder builder, ArrayList<String> rootModules) throws FlException {}
  
  @Override
  public void setUnitConverter(IUnitConverter converter) {
    super.setUnitConverter(converter);
    this.propSetTemplate.setUnitConverter(converter);
  }
  
  public boolean isListenToRename() {
    return this.listenToRename;
  }
}
