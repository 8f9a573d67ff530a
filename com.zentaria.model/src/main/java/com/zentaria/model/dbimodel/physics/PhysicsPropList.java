package com.zentaria.model.dbimodel.physics;

import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.util.ModelInternalUtil;

/**
 * List of physics properties. 
 */
@PrimitiveModelEntity.TypeDoc("List of physics properties")
public interface PhysicsPropList<T extends PhysicsProp> extends ModelEntityList<T> {

  /**
   * Get the parent physics interface.
   */
  Physics getAppl();
  
  /**
   * Internal create reset method. 
   */
  void createReset(PhysicsPropList original, ModelInternalUtil.ResetPass pass);

  /**
   * Creates a property with the given name for this list and returns it as a PhysicsProp, so
   * callers needing the list's element type must cast.
   */
  PhysicsProp internalCreateProp(String name);
  
}
