package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ag;
import com.zentaria.applapi.av;
import com.zentaria.applapi.b.f;
import com.zentaria.applapi.e;
import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.solid.util.AcoDB;

import java.util.ArrayList;

public class AcousticDefaultVariables extends ag
{
  protected void b(ArrayList<av> list, e applMode)
  {
    // Four defaults are registered in this order: 1 atm, 1.2 kg/m^3, then two zeros. Each gets an
    // empty SDimType array.
    list.add(new f(VariableDB.ApiVar.w, "1[atm]", applMode, new SDimType[0]));
    list.add(new f(AcoDB.Var.aM, "1.2[kg/m^3]", applMode, new SDimType[0]));
    list.add(new f(AcoDB.Var.aX, "0", applMode, new SDimType[0]));
    list.add(new f(AcoDB.Var.aD, "0", applMode, new SDimType[0]));
  }
}
