package com.zentaria.guimph.prop;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropertyProvider;

/**
 * The properties of a model feature, as its settings view's widgets show them: those of the
 * feature's operation.
 */
public class FeaturePropertyProvider implements PropertyProvider
{
  private final PropFeature feature;

  public FeaturePropertyProvider(PropFeature feature)
  {
    this.feature = feature;
  }

  public PropFeature getFeature()
  {
    return feature;
  }

  public Property getProperty(String name)
  {
    return feature.getOperation().getPropSet().getFromAllProperty(name);
  }
}
