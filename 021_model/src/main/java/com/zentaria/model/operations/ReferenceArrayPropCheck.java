package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;

import java.util.List;

/**
 * Check for properties that hold a list of entity references. Subclasses decide how tags map to
 * entities and which entities may be chosen.
 */
public abstract class ReferenceArrayPropCheck
  extends ReferenceBasePropCheck
{
  public ReferenceArrayPropCheck(PropFeature prop, ModelEntityList<?> entityList)
  {
    super(prop, entityList);
  }
  
  public abstract List<ModelEntity> resolveEntities(String[] tags);
  
  public abstract List<ModelEntity> getAllowedEntities();
  
  /**
   * The default is an empty reference list, never null.
   */
  public String[] getDefaultValue()
  {
    return new String[0];
  }
  
  /**
   * New entities are not added to the list on their own unless a subclass overrides this.
   */
  public boolean autoAddNewEntity(PrimitiveModelEntity newEntity)
  {
    return false;
  }
  
  public boolean autoUpdateKey()
  {
    return false;
  }
}
