package com.zentaria.aco.acoustics;

import com.zentaria.applapi.av;
import com.zentaria.model.applapi.SDimType;
import com.zentaria.solid.util.AcoDB;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

/**
 * Per-model variables; b also defines a value of 343[m/s] with an empty space-dimension list.
 */
public class PhysicsVariableSetup
  extends com.zentaria.applapi.ag
{
  protected void b(ArrayList<av> features, com.zentaria.applapi.e applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.a.m(applMode));
    features.add(new com.zentaria.applapi.b.f(AcoDB.Var.v, "343[m/s]", applMode, new SDimType[0]));
  }
  
  /**
   * Adds a single feature for the second group.
   */
  protected void c(ArrayList<av> features, com.zentaria.applapi.e applMode)
    throws FlException
  {
    features.add(new com.zentaria.solid.features.a.u(applMode));
  }
}
