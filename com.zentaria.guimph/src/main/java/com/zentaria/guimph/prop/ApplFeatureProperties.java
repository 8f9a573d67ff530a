package com.zentaria.guimph.prop;

import com.zentaria.model.internal.physics.PhysicsFeature;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * The property list of a physics feature's settings window.
 */
public class ApplFeatureProperties extends ApplProperties
{
  private final PhysicsFeature feature;

  /** @param properties the feature's properties, or null when its window has no generated fields */
  public ApplFeatureProperties(PropertySet properties, PhysicsFeature feature)
  {
    super(properties, feature.getEntityAnnotation());
    this.feature = feature;
  }

  public PhysicsFeature getFeature()
  {
    return feature;
  }
}
