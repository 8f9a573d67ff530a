package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.PropertyWidget;
import com.zentaria.propwidgets.PropertyWrapper;

/**
 * A property of an entity as the widgets of a view bind to it (the widget group of a property's
 * tag, PropertyWidgetProvider.getWidget): the property under the entity's path, in the window that
 * shows the view; a widget bound to it is told of the property's changes as the container binds it.
 */
public class PropertyContainer extends PropertyWrapper
{
  /** The window that shows the widgets. */
  protected final MphDesktopWindow window;
  /** The descriptive properties of the entity the property belongs to, or null. */
  protected final IEntityProperties entityProperties;

  /**
   * @param property the property
   * @param path the path of the property's entity
   */
  public PropertyContainer(Property property, String path, MphDesktopWindow window, IEntityProperties entityProperties)
  {
    super(property, path);
    this.window = window;
    this.entityProperties = entityProperties;
  }

  public MphDesktopWindow getDesktopWindow()
  {
    return window;
  }

  /** The node of the entity the property belongs to (its descriptive properties, getEntity the entity), or null. */
  public IEntityProperties getTreeNode()
  {
    return entityProperties;
  }

  /** The widget shows the property; a property that tells no changes needs no binding. */
  public void bindWidget(PropertyWidget widget)
  {
  }

  /** The widget no longer shows the property. */
  public void unbindWidget(PropertyWidget widget)
  {
  }
}
