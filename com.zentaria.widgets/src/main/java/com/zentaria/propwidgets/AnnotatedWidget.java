package com.zentaria.propwidgets;

import com.zentaria.util.exceptions.FlException;

import java.util.Collection;

/**
 * A widget of a form that shows a property and the property's annotations (its edit info: label,
 * enabled and visible state): it is bound to the property list of the form's view while the view
 * shows it. It is a property container: a refresh shows the property's value again.
 */
public interface AnnotatedWidget extends PropContainer
{
  public String getPropertyName();

  public void setDisplayText(String text);

  /** Binds the widget to the property list. */
  public void setPropertyList(IPropertyContext holder);

  public void removePropertyList(IPropertyContext holder);

  /** Shows the property's value again. */
  public void refreshValue();

  public default void refresh()
  {
    refreshValue();
  }

  /** Applies the property's annotations again. */
  public void refreshAnnotations();

  /** Writes the shown value to the property. */
  public void commitValue() throws FlException;

  public Collection<PropMessage> getMessages();
}
