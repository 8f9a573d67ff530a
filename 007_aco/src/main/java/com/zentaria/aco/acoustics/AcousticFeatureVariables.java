package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ag;
import com.zentaria.applapi.av;
import com.zentaria.applapi.e;
import com.zentaria.solid.features.a.m;
import com.zentaria.solid.features.b.l;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticFeatureVariables extends ag
{
  protected void b(ArrayList<av> tableList, e model)
  {
    // b and c each add exactly one table, of a different type.
    tableList.add(new m(model));
  }

  protected void c(ArrayList<av> tableList, e model)
    throws FlException
  {
    tableList.add(new l(model));
  }
}
