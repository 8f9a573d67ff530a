package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.IEntityProperties;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.propwidgets.IPropertyWrapper;
import com.zentaria.propwidgets.PropertyContext;

/**
 * The properties of a view as its widgets bind to them: a property's widget group by the property's
 * tag, bound in the desktop window the view is shown in.
 */
public class PropertyWidgetProvider extends PropertyContext implements DesktopBoundProperty
{
  /** The window the widgets bind to, once the view has it. */
  protected MphDesktopWindow window;

  public PropertyWidgetProvider(PropertyGroup group, IEntityProperties entityProperties)
  {
    super(group, entityProperties);
  }

  public void setDesktop(MphDesktopWindow window)
  {
    this.window = window;
  }

  public MphDesktopWindow getDesktopWindow()
  {
    return window;
  }

  /** A widget binds to the widget group of its property's tag (getWidget, which a view's cache may keep). */
  @Override
  public IPropertyWrapper getProperty(String name)
  {
    return getWidget(name);
  }

  /** The widget group of the property of the tag: the property itself, under the entity's path. */
  public IPropertyWrapper getWidget(String tag)
  {
    return super.getProperty(tag);
  }
}
