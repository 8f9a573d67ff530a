/*
 * Property of type REFERENCE_ARRAY whose value is held outside the property: it reports an
 * external value and the EXTERNAL reset type, and its reset, transient-state and build hooks do
 * nothing.
 */
package com.zentaria.model.operations;

import com.zentaria.nativeutil.AfterBuildData;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;

public class ReferenceArrayProperty
  extends Property
{
  public ReferenceArrayProperty(String key, String desc, ReferenceArrayPropCheck propCheck)
  {
    super(Property.PropertyType.REFERENCE_ARRAY, key, desc, propCheck);
    // The check looks up its feature's reference container list under its prop name, so that name
    // is set to this property's key.
    propCheck.setPropName(key);
  }
 
  @Override
  public void activateSideEffects()
  {
    super.activateSideEffects();
  }
  
  @Override
  public boolean hasExternalValue()
  {
    return true;
  }
  
  public String describeValid()
  {
    return "";
  }
  
  @Override
  public void resetToDefault() {}
  
  protected void clearTransientState() {}
  
  public void toProp(AfterBuildData buildData)
    throws FlException
  {}
  
  @Override
  public void recreateTransientData() {}
  
  @Override
  public String getKey()
  {
    return "";
  }
  
  @Override
  public Property.ResetType getResetType()
  {
    return Property.ResetType.EXTERNAL;
  }
  
  public Property.UnitCheckType getUnitCheckType()
  {
    return Property.UnitCheckType.NONE;
  }
}
