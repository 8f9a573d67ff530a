package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.solid.features.thermoacoustics.f;
import com.zentaria.solid.features.thermoacoustics.g;
import com.zentaria.solid.features.thermoacoustics.h;
import com.zentaria.solid.features.thermoacoustics.i;
import com.zentaria.solid.features.thermoacoustics.j;
import com.zentaria.solid.features.thermoacoustics.l;
import com.zentaria.solid.features.thermoacoustics.m;
import com.zentaria.solid.features.thermoacoustics.n;
import com.zentaria.solid.util.ThermoDB;

import java.util.Vector;

public class ThermoacousticsPhysics extends FeatureFactory {

  /**
   * Collects one instance of each thermoacoustics feature, each bound to the given interface.
   */
  protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) {

    Vector v = new Vector();

    v.add(new com.zentaria.solid.features.thermoacoustics.c(applMode));
    v.add(new i(applMode));
    v.add(new f(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.d(applMode));
    v.add(new h(applMode));
    v.add(new n(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.b(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.a(applMode));
    v.add(new m(applMode));
    v.add(new j(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.e(applMode));
    v.add(new l(applMode));
    v.add(new g(applMode));

    // The array is built in the order the features were added above; an empty vector yields an
    // empty array.
    return (ApplFeature[])v.toArray(new ApplFeature[0]);
  }

  // Only full-dimension domains of the matching domain type get a default selection.
  protected String[] getDomainNames(ApplMode applMode, DomainType domainType, int feaDim) {
      // Returns null for lower-dimension entities or other domain types, so these get no default
      // selection.
      DomainClassifier dc = applMode.getDomainClassifier();
      if (feaDim == applMode.getSDimMax() && dc.matches(domainType, DomainType.DOMAIN, feaDim)) 
          return new String[] {ThermoDB.Res.n.name()};          
      return null;
  }

}
