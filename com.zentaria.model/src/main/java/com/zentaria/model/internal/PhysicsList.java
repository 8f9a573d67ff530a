/*
 * Declares a movable list of Physics entries in an EMap keyed by tag, with access to variable data
 * and to material models by tag. Each create overload takes a tag and a type. Some also take a
 * geometry tag, extra string arguments as an array or as a two-dimensional array, or both.
 */
package com.zentaria.model.internal;

import com.zentaria.model.applapi.IVariableData;
import com.zentaria.model.internal.physics.Physics;

import org.eclipse.emf.common.util.EMap;

public abstract interface PhysicsList
  extends IListMove, ModelEntityList<Physics>
{
  public abstract EMap<String, Physics> getPhysints();
  
  public abstract IVariableData getVarData();
  
  public abstract Physics create(String tag, String type);
  
  public abstract Physics create(String tag, String type, String geomTag);
  
  public abstract Physics create(String tag, String type, String geomTag, String[] args);
  
  public abstract Physics create(String tag, String type, String geomTag, String[][] args);
  
  public abstract Physics create(String tag, String type, String[] args);
  
  public abstract MaterialModel propertyGroup(String tag);
  
  public abstract void createReset(PhysicsList source, boolean flag);
  
  /**
   * Deprecated alias with the same parameter and return types as propertyGroup.
   */
  @Deprecated
  public abstract MaterialModel materialmodel(String tag);
  
  @Deprecated
  public abstract MaterialModel materialModel(String tag);
}
