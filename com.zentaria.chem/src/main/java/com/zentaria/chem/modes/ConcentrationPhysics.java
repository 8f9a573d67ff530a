/*
 * Supplies the default properties of a concentration interface, appended in a fixed order. First
 * comes a two-way choice between Var.u and Var.bi that defaults to Var.bi. Then come the
 * concentration quantity default, a choice between Res.g and Res.ac that defaults to Res.g, and
 * finally the transport and transport-result defaults.
 */
package com.zentaria.chem.modes;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.applapi.properties.ChoiceProperty;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.model.internal.physics.PhysicalQuantityID;
import com.zentaria.transport.features.defaults.QuantityDefault;
import com.zentaria.transport.features.defaults.TransportDefault;
import com.zentaria.transport.features.defaults.TransportResultDefault;
import com.zentaria.transport.util.MassTransportDB.Res;
import com.zentaria.transport.util.MassTransportDB.Var;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ConcentrationPhysics extends PropertyMaker {
   public ConcentrationPhysics() {
   }

   protected void addDefaults(ArrayList<ApplProp> items, ApplMode physicsInterface) throws FlException {
      // Option names and their descriptions are paired by position in the two arrays.
      // MassTransportVariables builds this same choice on its own.
      items.add(new ChoiceProperty(Res.p.name(), Res.p.descr(), new String[]{Var.u.name(), Var.bi.name()}, new String[]{Var.u.descr(), Var.bi.descr()}, Var.bi.name(), physicsInterface, new SDimType[0]));
      items.add(new QuantityDefault(physicsInterface, PhysicalQuantityID.CONCENTRATION));
      items.add(new ChoiceProperty(Res.aZ.name(), Res.aZ.descr(), new Res[]{Res.g, Res.ac}, Res.g, physicsInterface, new SDimType[0]));
      items.add(new TransportDefault(physicsInterface));
      items.add(new TransportResultDefault(physicsInterface));
   }
}
