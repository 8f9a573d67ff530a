package com.zentaria.aco.acoustics;

import com.zentaria.applapi.av;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class FlowVariableSetup
  extends com.zentaria.applapi.ag
{
  /**
   * Unlike PhysicsVariableSetup, b adds no fixed speed value.
   */
  protected void b(ArrayList<av> features, com.zentaria.applapi.e applMode)
  {
    features.add(new com.zentaria.solid.features.a.m(applMode));
  }
  
  protected void c(ArrayList<av> features, com.zentaria.applapi.e applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.b.l(applMode));
  }
}
