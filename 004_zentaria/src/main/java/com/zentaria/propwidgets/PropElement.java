package com.zentaria.propwidgets;

import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.widgets.CsWidget;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A widget of a form that shows and edits one property of the form's property list, found by the
 * widget's tag: bound by setPropertyList, it shows the property's value (updateWidget) on
 * refreshValue and writes the shown value on commitValue.
 */
public abstract class PropElement implements PropNode
{
  private final String tag;
  /** The bound property, or null while the widget is not bound. */
  protected Property property;

  protected PropElement(String tag)
  {
    this.tag = tag;
  }

  public String getTag()
  {
    return tag;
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
    property = holder.getEntry(tag);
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
  protected abstract void updateWidget();

  /** Enables and shows the widget as the property's annotations say. */
  protected void updateStyle(CsWidget widget)
  {
    if (property != null && widget != null)
    {
      widget.setEnabled(!property.getAnnotations().isReadOnly());
      widget.setVisible(!property.getAnnotations().isHidden());
    }
  }

  protected void failWith(FlException e)
  {
    throw e;
  }
}
