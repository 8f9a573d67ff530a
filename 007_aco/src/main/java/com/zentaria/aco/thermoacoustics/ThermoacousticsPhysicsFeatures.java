package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ag;
import com.zentaria.applapi.av;
import com.zentaria.applapi.e;
import com.zentaria.solid.features.a.m;
import com.zentaria.solid.features.thermoacoustics.k;
import com.zentaria.util.exceptions.FlException;

import java.util.ArrayList;

public class ThermoacousticsPhysicsFeatures extends ag {

  /**
   * Adds exactly one feature in this group for the interface.
   */
  protected void b(ArrayList<av> features, e applMode) {
    features.add(new m(applMode));
  }

  /**
   * Adds exactly one feature in this group; construction may throw.
   */
  protected void c(ArrayList<av> features, e applMode) throws FlException {
      features.add(new k(applMode));
  }  
}
