package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplEnvironment;
import com.zentaria.applapi.ApplVariable;
import com.zentaria.applapi.VariableDefinitions;
import com.zentaria.applapi.core.AliasVariable;
import com.zentaria.model.internal.physics.PhysicalConstantID;
import com.zentaria.transport.util.SsfDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class GravityVariables extends VariableDefinitions {

  /**
   * Adds the variables of the physics interface.
   */
  @Override
  protected void addVariables(final ArrayList<ApplVariable> varList, final ApplEnvironment env)
      throws FlException {
    // Two entries are added: the pressure interface variable, and an alias from SsfDB.Var.a to the
    // gravitational-acceleration constant.
    varList.add(new PressureInterface(env));
    varList.add(new AliasVariable(SsfDB.Var.a, PhysicalConstantID.ACCELERATION_OF_GRAVITY.varName(), env));
  }
}
