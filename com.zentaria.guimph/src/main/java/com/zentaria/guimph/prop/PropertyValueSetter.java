/*
 * Routes every change a widget makes to one property through a single helper. Each public method
 * wraps its Property call in a Runnable and passes it to change. With a window, change runs the
 * Runnable inside a ModelCommand built on the window's model; without one, it runs it directly.
 */
package com.zentaria.guimph.prop;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.properties.Property;

/**
 * Sets the values a widget gives to a property of a model entity as a change of the model made in
 * its window: a model command on the window's undo stack (without a window, at once).
 */
public class PropertyValueSetter
{
  private final Property property;
  private final MphDesktopWindow window;

  public PropertyValueSetter(Property property, MphDesktopWindow window)
  {
    this.property = property;
    this.window = window;
  }

  private void change(final Runnable change)
  {
    // With no window there is no command stack or model to wrap the change in, so it is applied
    // directly and the method returns.
    if (window == null)
    {
      change.run();
      return;
    }
    window.getCommandStack().perform(new ModelCommand(window.getModel())
    {
      @Override
      public void perform()
      {
        // The property changes only when this perform is invoked, not when the command is created.
        change.run();
      }
    });
  }

  public void set(String value)
  {
    change(() -> property.set(value));
  }

  public void set(boolean value)
  {
    change(() -> property.set(value));
  }

  public void set(double value)
  {
    change(() -> property.set(value));
  }

  public void set(int[] value)
  {
    // The lambda captures the array reference, not a copy, so edits to the array before perform
    // runs change what is set.
    change(() -> property.set(value));
  }

  public void set(double[] value)
  {
    change(() -> property.set(value));
  }

  public void set(String[] value)
  {
    change(() -> property.set(value));
  }

  public void set(String[][] value)
  {
    change(() -> property.set(value));
  }

  public void setIndex(String value, int index)
  {
    change(() -> property.setIndex(value, index));
  }

  public void setIndex(String value, int row, int column)
  {
    change(() -> property.setIndex(value, row, column));
  }

  public void move(int from, int count, int to)
  {
    change(() -> property.move(from, count, to));
  }

  public void move(int[] elements, int where)
  {
    change(() -> property.move(elements, where));
  }

  public void performAction(String action, int index)
  {
    change(() -> property.performAction(action, index));
  }

  public void remove(int index)
  {
    change(() -> property.remove(index));
  }

  public void remove(int[] indices)
  {
    change(() -> property.remove(indices));
  }
}
