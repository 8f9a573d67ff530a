package com.zentaria.guimph.prop;

import com.zentaria.model.dbimodel.SelectionEntity;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.propwidgets.PropertyContext;

/**
 * The properties a settings view of a selection entity (a feature that holds a selection) binds its
 * widgets to: those of its property group, under the entity's path.
 */
public class SelectionEntityProperties extends PropertyContext
{
  public SelectionEntityProperties(PropertyGroup group, SelectionEntity entity)
  {
    super(group, entity.getEntityAnnotation());
  }
}
