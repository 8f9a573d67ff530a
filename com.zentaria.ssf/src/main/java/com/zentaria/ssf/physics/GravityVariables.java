/*
 * Registers two properties for the flow modes that build it: a PressureInterface property first,
 * then a value property bound to the gravitational acceleration constant's variable name.
 */
package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ValueProperty;
import com.zentaria.model.internal.physics.PhysicalConstantID;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class GravityVariables extends PropertyMaker {

  /**
   * Adds the variables of the physics interface.
   */
  @Override
  protected void addVariables(final ArrayList<ApplProp> varList, final ApplMode env)
      throws FlException {
    varList.add(new PressureInterface(env));
    varList.add(new ValueProperty(SsfDB.Var.a, PhysicalConstantID.ACCELERATION_OF_GRAVITY.varName(), env));
  }
}
