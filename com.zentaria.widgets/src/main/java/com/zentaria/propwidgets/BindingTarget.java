package com.zentaria.propwidgets;

/**
 * A widget or menu that follows a property of a running application: while the binding is active,
 * update shows the property's current value (title, icon, state).
 */
public interface BindingTarget extends PropContainer
{
  /** Whether the target still follows the property. */
  public boolean isActive();

  /** Shows the property's current value. */
  public void update();

  /** The tag of the property the target follows. */
  public String getTag();

  /** Marks the target's value as changed by the user; nothing for targets that only show it. */
  public default void setDirty()
  {
  }

  /** Shows the property's current value while the target still follows it. */
  public default void refresh()
  {
    if (isActive())
      update();
  }
}
