package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.PropertyMaker;
import com.zentaria.solid.features.a.m;
import com.zentaria.solid.features.a.u;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class AcousticSetupVariables extends PropertyMaker
{
  protected void createVariables(ArrayList<ApplProp> tableList, ApplMode model)
    throws FlException
  {
    // b adds the m table and c adds the u table. Both may throw FlException.
    tableList.add(new m(model));
  }

  protected void addOptionalVariables(ArrayList<ApplProp> tableList, ApplMode model)
    throws FlException
  {
    tableList.add(new u(model));
  }
}
