/*
 * Declares one field of a Physics: a link to that Physics, a name, and a string array of
 * components. Components are set whole or at one index, each form returning a PhysicsField for
 * chaining; the fieldname overloads of the same shapes are deprecated.
 */
package com.zentaria.model.internal.physics;

import com.zentaria.model.applapi.IApplField;
import com.zentaria.model.internal.ModelEntity;

public interface PhysicsField extends ModelEntity
{
  String getApplfieldID();

  String[] getComponents();
  void setComponents(String[] value);

  IApplField getField();
  void setField(IApplField value);

  Physics getApplmode();
  void setApplmode(Physics value);

  String getFieldname();
  void setFieldname(String value);

  PhysicsField component(String[] values);

  PhysicsField component(int idx, String value);

  String[] component();

  void createReset(PhysicsField appenv, boolean reset);

  String field();

  PhysicsField field(String value);

  @Deprecated
  PhysicsField fieldname(String[] values);

  @Deprecated
  PhysicsField fieldname(int idx, String value);

  @Deprecated
  String[] fieldname();
}
