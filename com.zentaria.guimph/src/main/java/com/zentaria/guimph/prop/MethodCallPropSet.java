package com.zentaria.guimph.prop;

import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.edit.properties.ModelEntityWidgetPropSet;

/**
 * The arguments of a method call as its dialog binds them: the method call's own properties.
 */
public class MethodCallPropSet extends FeatureProperties
{
  public MethodCallPropSet(ModelEntityWidgetPropSet accessors, MethodCallFeature methodCall)
  {
    super(accessors, methodCall, methodCall.getPropSet());
  }
}
