package com.zentaria.guimph.prop;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.events.ModelEventManager;
import com.zentaria.nativeutil.properties.PropertyAccessorSet;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * The properties of a model feature as its view binds them: those of the feature's operation, with
 * the accessors that read and write them through the feature.
 */
public class FeatureProperties extends AccessorProperties implements FeaturePropertyHolder
{
  private final PropFeature feature;

  /**
   * The properties of the feature's entity, whose label and name a settings window's identifier section shows.
   *
   * @param accessors the accessors of the feature's properties
   */
  public FeatureProperties(PropertyAccessorSet accessors, PropFeature feature)
  {
    this(accessors, feature, (ModelEventManager) null);
  }

  /** @param events the event manager of the model whose changes the widgets follow, or null */
  public FeatureProperties(PropertyAccessorSet accessors, PropFeature feature, ModelEventManager events)
  {
    super(accessors, feature.getOperation().getPropSet(), events);
    this.feature = feature;
    entityProperties = feature.getEntityAnnotation();
  }

  /** The properties of the set, which the accessors reach through the feature. */
  protected FeatureProperties(PropertyAccessorSet accessors, PropFeature feature, PropertySet properties)
  {
    super(accessors, properties);
    this.feature = feature;
  }

  public PropFeature getFeature()
  {
    return feature;
  }
}
