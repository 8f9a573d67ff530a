package com.zentaria.guiappl.autogui.property;

import com.zentaria.guiappl.property.ViewAttachable;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.nativeutil.properties.PropertySet;

/**
 * Builds the property set of a physics settings window: the properties the window's sections show
 * beside the fields that the views bind to the model themselves ({@link ViewAttachable} properties,
 * which the window attaches to its data). The automatic views bind every field to the model data, so
 * the set holds the entity's name and no attached properties.
 */
public class PropertySetBuilder
{
  private final ModelEntity entity;

  private PropertySetBuilder(ModelEntity entity)
  {
    this.entity = entity;
  }

  /**
   * The builder of the properties of the entity (a physics interface or feature) shown in the view,
   * whose fields are bound to the data.
   */
  public static PropertySetBuilder create(ModelEntity entity, ApplFeatureViewInfo view, ModelDataAccess data)
  {
    return new PropertySetBuilder(entity);
  }

  public PropertySet build()
  {
    return new PropertySet(entity.tag(), entity.name());
  }
}
