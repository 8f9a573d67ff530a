package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplEnvironment;
import com.zentaria.applapi.ApplVariable;
import com.zentaria.applapi.VariableDefinitions;
import com.zentaria.applapi.core.ComponentVariable;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ConcentrationVariables extends VariableDefinitions {

  /**
   * Adds the variables of the physics interface.
   */
  @Override
  protected void addVariables(final ArrayList<ApplVariable> varList, final ApplEnvironment env)
      throws FlException {

    // One component variable is registered, with two components u and bi, and bi given again as
    // the last argument.
    varList.add(new ComponentVariable(MassTransportDB.Res.p.name(), MassTransportDB.Res.p.descr(),
        new String[] {MassTransportDB.Var.u.name(), MassTransportDB.Var.bi.name()},
        new String[] {MassTransportDB.Var.u.descr(), MassTransportDB.Var.bi.descr()},
        MassTransportDB.Var.bi.name(), env));
  }
}
