package com.zentaria.model.operations;

import com.zentaria.nativeutil.properties.Property;

/**
 * Single-reference property. Its key and sequence-in-tag behaviour come from its
 * ReferencePropCheck.
 */
public class ReferenceProperty
extends AbstractReferenceProperty
{
  public ReferenceProperty(String key, String desc, ReferencePropCheck propCheck)
  {
    super(Property.PropertyType.REFERENCE, key, desc, propCheck);
  }
  
  @Override
  public String getKey()
  {
    // The cast holds because the constructor only accepts a ReferencePropCheck.
    return ((ReferencePropCheck)this.propCheck).getKey();
  }
  
  public Property.UnitCheckType getUnitCheckType()
  {
    return Property.UnitCheckType.NONE;
  }
  
  @Override
  public boolean includeSequenceInTag()
  {
    return this.propCheck.includeSequenceInTag();
  }
}
