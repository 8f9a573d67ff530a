package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A widget of a form that shows and edits one property of the form's property list, found by the
 * widget's tag: bound by setPropertyList, it shows the property's value (updateWidget) on
 * refreshValue and writes the shown value on commitValue. It is a property widget: bound as one
 * (addActionListener), it shows that property, and a change of the property shows it again.
 */
public abstract class PropElement extends PropWidgetBase implements PropNode
{
  /** The bound property, or null while the widget is not bound. */
  protected Property property;

  protected PropElement(String tag)
  {
    super(tag);
  }

  public Property getProperty()
  {
    return property;
  }

  /** The toolkit widget, made on first request. */
  public abstract CsWidget getWidget();

  /** Binds the widget to its property of the list and shows the value. */
  public void setPropertyList(IPropertyContext holder)
  {
    property = holder.getEntry(getSelection());
    refreshValue();
  }

  public void removePropertyList(IPropertyContext holder)
  {
    property = null;
  }

  public void refreshValue()
  {
    if (property != null)
      updateWidget();
  }

  /** Writes the shown value to the property; nothing for widgets that only show it. */
  public void commitValue() throws FlException
  {
  }

  /** The messages about the shown value; none unless the property's value is invalid. */
  public Collection<PropMessage> getMessages()
  {
    Collection<PropMessage> messages = new ArrayList<PropMessage>();
    if (property != null && !property.isDataValid())
    {
      final String error = property.getPropertyError();
      messages.add(new PropMessage()
      {
        public String getMessage()
        {
          return error;
        }

        public boolean isError()
        {
          return true;
        }
      });
    }
    return messages;
  }

  /** Shows the bound property's value in the widget. */
  public abstract void updateWidget();

  @Override
  public void onPropertyBound(IPropertyWrapper bound)
  {
    if (bound instanceof Property)
      property = (Property) bound;
  }

  @Override
  public void onPropertyUnbound(IPropertyWrapper bound)
  {
    property = null;
  }

  @Override
  protected void applyToWidget()
  {
    refreshValue();
  }

  @Override
  protected void applyUpdate()
  {
  }

  protected void failWith(FlException e)
  {
    throw e;
  }
}
