package com.zentaria.guimph.prop;

import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.impl.PropFeatureImpl;
import com.zentaria.model.internal.impl.PropValueImpl;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.propwidgets.PropertyProvider;

/**
 * The properties of a model feature, as its settings view's widgets show them: those of the
 * feature's operation, as its values are bound to them; a widget sets them through the accessors
 * that the feature's item provider hands on (the feature's set, which the model's history records).
 */
public class FeaturePropertyProvider implements PropertyProvider
{
  private final PropFeature feature;
  private final PropertyAccessorSet accessors;

  public FeaturePropertyProvider(PropFeature feature, PropertyAccessorSet accessors)
  {
    this.feature = feature;
    this.accessors = accessors;
  }

  public PropFeature getFeature()
  {
    return feature;
  }

  public Property getProperty(String name)
  {
    // the property that the feature's value is bound to: a value read from a file binds it (and gives it its value)
    // on first use
    if (feature instanceof PropFeatureImpl && ((PropFeatureImpl) feature).getProperties().containsKey(name))
      return ((PropValueImpl) ((PropFeatureImpl) feature).getPropValue(name)).getProperty();
    return feature.getOperation().getPropSet().getFromAllProperty(name);
  }

  public PropertyBinding getBinding(String name)
  {
    return getProperty(name) == null ? null : accessors.getFromAllProperty(name);
  }
}
