package com.zentaria.model.method;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.physics.PhysicsProp;
import com.zentaria.model.dbimodel.physics.PhysicsPropList;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlLocale;

public class PhysicsPropListMethod<T extends PhysicsProp> extends ModelEntityListMethod<T>
{
  
  public PhysicsPropListMethod(PrimitiveModelEntity pme)
  {
    super(pme);
  }
  
  @Override
  public PhysicsPropList<T> getMe()
  {
    return (PhysicsPropList<T>) getEntity();
  }
  
  public void createReset(PhysicsPropList<T> source, ModelInternalUtil.ResetPass pass)
  {
    // Repeat the reset, at most 10 times, as long as some property fails. A property may
    // depend on another property that is only reset successfully in a later pass.
    boolean changed = true;
    
    // At most 10 passes; an FlException from one property marks the pass as changed so it is tried
    // again, since it may need another property that resets later. After the last pass failures
    // are dropped silently.
    for (int tries = 0; tries < 10 && changed; tries++)
    {
      changed = false;
      for (PhysicsProp o : getMe())
      {
        // source.get is assumed to hold the same tag.
        PhysicsProp ie = (PhysicsProp) source.get(o.tag());
        // Wrap this call to be able to ignore the error and try again
        try
        {
          o.createReset(ie, pass);
        }
        catch (FlException fex)
        {
          changed = true; // Try again in the next pass.
        }
      }
    }
  }
  
  @Override
  public void createDuplicate(ModelEntity other)
  {
    super.createDuplicate(other);
    
    PhysicsPropList<T> dst = (PhysicsPropList<T>) other;
    for (PhysicsProp p : getMe())
    {
      // Only properties whose tag also exists in the destination list are duplicated; others are
      // skipped.
      if (dst.hasTag(p.tag()))
      {
        p.createDuplicate(dst.get(p.tag()));
      }
    }
    
  }
  
  @Override
  protected String getDisplayText()
  {
    return FlLocale.getString("Physics_properties");
  }
  
}
