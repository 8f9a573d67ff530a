package com.zentaria.guiappl.property;

import com.zentaria.guiappl.view.ModelDataAccess;
import com.zentaria.model.edit.properties.IModelEntityWidgetProperty;

/**
 * A {@linkplain IModelEntityWidgetProperty property} that can be attached to a {@linkplain ModelDataAccess
 * model data} object.
 */
public interface ViewAttachable extends IModelEntityWidgetProperty {
  /**
   * Binds this property to a model data object; detach releases that binding.
   */
  void attach(ModelDataAccess data);
  void detach();
}
