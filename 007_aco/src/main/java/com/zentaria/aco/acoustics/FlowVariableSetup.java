package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplProp;
import com.zentaria.util.exceptions.FlException;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.PropertyMaker;
import java.util.ArrayList;

public class FlowVariableSetup
  extends PropertyMaker
{
  /**
   * Unlike PhysicsVariableSetup, b adds no fixed speed value.
   */
  protected void b(ArrayList<ApplProp> features, ApplMode applMode)
  {
    features.add(new com.zentaria.solid.features.a.m(applMode));
  }
  
  protected void c(ArrayList<ApplProp> features, ApplMode applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.b.l(applMode));
  }
}
