package com.zentaria.propwidgets;

/**
 * An action of a property table's tool bar that is attached to the table while the table shows it.
 */
public interface AttachableAction
{
  public void attachWidget(PropTableWidget widget);

  public void detachWidget();
}
