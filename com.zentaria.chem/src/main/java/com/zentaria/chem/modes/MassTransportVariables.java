/*
 * Adds a single default property to an interface: the choice between Var.u and Var.bi, labeled by
 * their descriptions and defaulting to Var.bi. It is built exactly like the first item of
 * ConcentrationPhysics.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.MassTransportDB.Res;
import com.zentaria.transport.util.MassTransportDB.Var;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class MassTransportVariables extends PropertyMaker {
   public MassTransportVariables() {
   }

   protected void addDefaults(ArrayList<ApplProp> items, ApplMode physicsInterface) throws FlException {
      items.add(new ChoiceProperty(Res.p.name(), Res.p.descr(), new String[]{Var.u.name(), Var.bi.name()}, new String[]{Var.u.descr(), Var.bi.descr()}, Var.bi.name(), physicsInterface, new SDimType[0]));
   }
}
