/*
 * Gathers the entries built from each active child of a property feature into a caller's list, as
 * the variables of a multiphysics mode.
 */
package com.zentaria.design;

import com.zentaria.applapi.ApplProp;
import com.zentaria.applapi.MultiphysicsVariables;
import com.zentaria.applapi.MultiphysicsMode;
import com.zentaria.design.util.DesignLinkOperationFactory;
import com.zentaria.model.internal.PropFeature;

import java.util.ArrayList;
import java.util.List;

/** Collects the entries created for each active child node of the feature. */
public class ActiveFeatureCollector extends MultiphysicsVariables {

  private PropFeature feature;
  
  ActiveFeatureCollector(PropFeature contributionFeature) {
    feature = contributionFeature;
  }

  /**
   * Appends without clearing the list. Entries already in features stay first, then each active
   * child's links follow in list order. A new factory is created on every call.
   */
  protected void addVariables(ArrayList<ApplProp> features, MultiphysicsMode mode) {
    DesignLinkOperationFactory logic = new DesignLinkOperationFactory();
    for(PropFeature fp : (List<PropFeature>) (List) feature.getFeature().getActiveList()) {
      for(ApplProp ll : logic.buildLinks(fp, mode)) {
        features.add(ll);
      }
    }
  }
}
