package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

/**
 * Check for a property holding a single entity reference. It does not follow renames,
 * composite-list events or resets on list additions.
 */
public abstract class ReferencePropCheck
  extends AbstractReferencePropCheck
{
  protected ReferencePropCheck(PropFeature feature, ModelEntityList<?> entityList)
  {
    super(feature, entityList);
  }
  
  public boolean autoUpdateKey()
  {
    return false;
  }

  
  public boolean addListEventsToComposite()
  {
    return false;
  }
  
  public boolean resetToDefaultOnCompositeListAdd(String newEntityName)
  {
    return false;
  }
  
  /**
   * Final, so every lookup by name goes through resolveEntity.
   */
  @Override
  public final PrimitiveModelEntity resolve(String name)
  {
    return resolveEntity(name);
  }
  
  public abstract ModelEntity resolveEntity(String tag);

  /**
   * Whether the reference is written with the tag of its sequence in front; a plain reference is
   * not.
   */
  public boolean includeSequenceInTag()
  {
    return false;
  }
}
