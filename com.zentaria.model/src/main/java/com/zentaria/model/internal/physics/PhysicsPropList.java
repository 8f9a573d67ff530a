/*
 * Property list tied to a Physics, holding its properties in a string-keyed EMap; createReset
 * takes another property list as source and a reset flag.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.ModelEntityList;

import org.eclipse.emf.common.util.EMap;

public abstract interface PhysicsPropList extends ModelEntityList<PhysicsProp>
{
  public abstract Physics getAppl();

  public abstract void setAppl(Physics value);

  public abstract EMap<String, PhysicsProp> getProps();

  public abstract void createReset(PhysicsPropList source, boolean reset);
}
