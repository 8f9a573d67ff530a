/*
 * Reference property that gets its key and its sequence-in-tag choice from its ReferencePropCheck
 * instead of holding them itself.
 */
package com.zentaria.model.operations;

import com.zentaria.nativeutil.properties.Property;

public class ReferenceProperty
extends AbstractReferenceProperty
{
  public ReferenceProperty(String key, String desc, ReferencePropCheck propCheck)
  {
    super(Property.PropertyType.REFERENCE, key, desc, propCheck);
  }

  /** For reference properties of another type, such as reference groups. */
  protected ReferenceProperty(Property.PropertyType type, String key, String desc, ReferencePropCheck propCheck)
  {
    super(type, key, desc, propCheck);
  }
  
  @Override
  public String getKey()
  {
    // Both constructors take a ReferencePropCheck, which is why this cast is made.
    return ((ReferencePropCheck)this.check).getKey();
  }
  
  public Property.UnitCheckType getUnitCheckType()
  {
    return Property.UnitCheckType.NONE;
  }
  
  @Override
  public boolean includeSequenceInTag()
  {
    // A plain ReferencePropCheck answers false here.
    return ((ReferencePropCheck)this.check).includeSequenceInTag();
  }
}
