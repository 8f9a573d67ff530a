/*
 * Supplies AeroacousticsFlowCoupling as the single coupling feature of a multiphysics mode. It
 * names resources by the same dimension rule as the single-physics factories, but uses AcoDB.Res.e
 * for top-dimension domains.
 */
package com.zentaria.aco.acoustics;

import com.zentaria.applapi.ApplFeature;
import com.zentaria.applapi.DomainClassifier;
import com.zentaria.applapi.DomainType;
import com.zentaria.applapi.MultiphysicsFeatures;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.solid.util.AcoDB;

import java.util.List;

public class MultiphysicsFeatureProvider
  extends MultiphysicsFeatures
{
  protected void addFeatures(List<ApplFeature> featuresList, MultiphysicsMode trustedModel)
  {
    featuresList.add(new com.zentaria.solid.features.b.AeroacousticsFlowCoupling(trustedModel));
  }
  
  protected String[] getDomainNames(MultiphysicsMode  applMode, DomainType domainType, int sdim)
  {
    DomainClassifier dom_cl = applMode.getDomainClassifier();
    if ((sdim == applMode.getSDimMax()) && 
      (dom_cl.matches(domainType, DomainType.DOMAIN, sdim))) {
      return new String[] { AcoDB.Res.e.name() };
    }
    if ((sdim == applMode.getSDimMax() - 1) && 
      (dom_cl.matches(domainType, DomainType.EXTERIOR_BOUNDARY, sdim))) {
      // Exterior boundaries one dimension below the top return two names, aJ then aI, where the
      // feature factories return aJ alone.
      return new String[] { AcoDB.Res.aJ.name(), AcoDB.Res.aI.name() };
    }
    return null;
  }
}
