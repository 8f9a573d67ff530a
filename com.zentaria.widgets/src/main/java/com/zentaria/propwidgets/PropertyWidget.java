package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertyBinding;
import com.zentaria.widgets.CsWidget;

/**
 * A widget that shows one property of the panel's property provider: it is made once, and shows the
 * property's value again on refresh.
 */
public abstract class PropertyWidget
{
  private final String tag;
  private final String propertyName;
  private CsWidget widget;
  private PropertyProvider properties;

  /** A widget tagged with the name of the property it shows. */
  protected PropertyWidget(String tag)
  {
    this(tag, tag);
  }

  protected PropertyWidget(String tag, String propertyName)
  {
    this.tag = tag;
    this.propertyName = propertyName;
  }

  public String getTag()
  {
    return tag;
  }

  public String getPropertyName()
  {
    return propertyName;
  }

  /** Makes the toolkit-neutral widget that shows the property. */
  public abstract CsWidget createWidget();

  /** The widget, made on first request. */
  public CsWidget getWidget()
  {
    if (widget == null)
      widget = createWidget();
    return widget;
  }

  /** The shown property, or null while the widget is bound to no provider. */
  public Property getProperty()
  {
    return properties == null ? null : properties.getProperty(propertyName);
  }

  /** The shown property as the widget sets it (through its owner), or null while the widget is bound to no provider. */
  public PropertyBinding getBinding()
  {
    return properties == null ? null : properties.getBinding(propertyName);
  }

  /** Binds the widget to the provider's property and shows its value. */
  public void setProperties(PropertyProvider properties)
  {
    this.properties = properties;
    refresh();
  }

  public void clearProperties()
  {
    this.properties = null;
  }

  /** Shows the property's value again. */
  protected abstract void refresh();

  /** The widget as a container that a data binding refreshes when the property changes. */
  public PropContainer asContainer()
  {
    return this::refresh;
  }
}
