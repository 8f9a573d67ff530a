/*
 * Lists the domain and boundary features of the thermoacoustics mode, and says which entities get
 * a default selection. One domain model and twelve further features are created on each call. Only
 * full-dimension entities of the domain type get a default name, from ThermoDB.Res.n.
 */
package com.zentaria.aco.thermoacoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.FeatureFactory;
import com.zentaria.solid.features.thermoacoustics.ThermoacousticsInitialValues;
import com.zentaria.solid.features.thermoacoustics.HeatSource;
import com.zentaria.solid.features.thermoacoustics.Slip;
import com.zentaria.solid.features.thermoacoustics.Wall;
import com.zentaria.solid.features.thermoacoustics.PrescribedVelocity;
import com.zentaria.solid.features.thermoacoustics.Symmetry;
import com.zentaria.solid.features.thermoacoustics.HeatFlux;
import com.zentaria.solid.features.thermoacoustics.Isothermal;
import com.zentaria.solid.util.ThermoDB;

import java.util.Vector;

public class ThermoacousticsPhysics extends FeatureFactory {

  /**
   * Creates thirteen features. The array keeps the order in which they were added, starting with
   * the domain model.
   */
  protected ApplFeature[] createPhysicsFeatures(ApplMode applMode) {

    Vector v = new Vector();

    v.add(new com.zentaria.solid.features.thermoacoustics.ThermoacousticsDomainModel(applMode));
    v.add(new Wall(applMode));
    v.add(new ThermoacousticsInitialValues(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.NoSlip(applMode));
    v.add(new Slip(applMode));
    v.add(new Isothermal(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.Adiabatic(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.PrescribedTemperature(applMode));
    v.add(new HeatFlux(applMode));
    v.add(new PrescribedVelocity(applMode));
    v.add(new com.zentaria.solid.features.thermoacoustics.PrescribedPressure(applMode));
    v.add(new Symmetry(applMode));
    v.add(new HeatSource(applMode));

    // The raw Vector needs the cast. Passing a zero-length ApplFeature array makes toArray
    // allocate a correctly typed array of the right size.
    return (ApplFeature[])v.toArray(new ApplFeature[0]);
  }

  // Only full-dimension domains of the matching domain type get a default selection.
  protected String[] getDomainNames(ApplMode applMode, DomainType domainType, int feaDim) {
      // In 3D, for example, feaDim 3 of domain type yields the single name, and boundaries with
      // feaDim 2 get null.
      DomainClassifier dc = applMode.getDomainClassifier();
      if (feaDim == applMode.getSDimMax() && dc.matches(domainType, DomainType.DOMAIN, feaDim)) 
          return new String[] {ThermoDB.Res.n.name()};          
      return null;
  }

}
