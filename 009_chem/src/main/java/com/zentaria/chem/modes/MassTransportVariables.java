package com.zentaria.chem.modes;

import com.zentaria.applapi.DefaultItem;
import com.zentaria.applapi.DefaultsProvider;
import com.zentaria.applapi.PhysicsInterface;
import com.zentaria.applapi.defaults.ChoiceDefault;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.transport.util.MassTransportDB.Res;
import com.zentaria.transport.util.MassTransportDB.Var;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class MassTransportVariables extends DefaultsProvider {
   public MassTransportVariables() {
   }

   protected void addDefaults(ArrayList<DefaultItem> items, PhysicsInterface physicsInterface) throws FlException {
      // Offers two choices, Var.u and Var.bi, each shown by its description; Var.bi is the default
      // selection. The empty SDimType array puts no restriction on space dimension.
      items.add(new ChoiceDefault(Res.p.name(), Res.p.descr(), new String[]{Var.u.name(), Var.bi.name()}, new String[]{Var.u.descr(), Var.bi.descr()}, Var.bi.name(), physicsInterface, new SDimType[0]));
   }
}
