package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ag;
import com.zentaria.applapi.av;
import com.zentaria.applapi.e;
import com.zentaria.solid.features.a.m;
import com.zentaria.solid.features.a.u;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticSetupVariables extends ag
{
  protected void b(ArrayList<av> tableList, e model)
    throws FlException
  {
    // b adds the m table and c adds the u table. Both may throw FlException.
    tableList.add(new m(model));
  }

  protected void c(ArrayList<av> tableList, e model)
    throws FlException
  {
    tableList.add(new u(model));
  }
}
