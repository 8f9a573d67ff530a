/*
 * Supplies the only variable of the concentration interface: a choice property whose key, options
 * and labels all come from MassTransportDB entries.
 */
package com.zentaria.ssf.physics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.transport.util.MassTransportDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ConcentrationVariables extends PropertyMaker {

  /**
   * Adds the variables of the physics interface.
   */
  @Override
  protected void addVariables(final ArrayList<ApplProp> varList, final ApplMode env)
      throws FlException {

    // The option-name and description arrays must stay in the same order so each label matches its
    // option, and the fifth argument, the bi name, is the default selection.
    varList.add(new ChoiceProperty(MassTransportDB.Res.p.name(), MassTransportDB.Res.p.descr(),
        new String[] {MassTransportDB.Var.u.name(), MassTransportDB.Var.bi.name()},
        new String[] {MassTransportDB.Var.u.descr(), MassTransportDB.Var.bi.descr()},
        MassTransportDB.Var.bi.name(), env));
  }
}
