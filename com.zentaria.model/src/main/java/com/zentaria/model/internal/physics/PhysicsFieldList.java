/*
 * Field list tied to a Physics, holding its fields in a string-keyed EMap; createReset takes
 * another list as source.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.internal.ModelEntityList;

import org.eclipse.emf.common.util.EMap;

public interface PhysicsFieldList extends ModelEntityList<PhysicsField>
{
  Physics getAppl();
  void setAppl(Physics value);

  EMap<String, PhysicsField> getFields();

  void createReset(PhysicsFieldList appenv, boolean reset);
}
