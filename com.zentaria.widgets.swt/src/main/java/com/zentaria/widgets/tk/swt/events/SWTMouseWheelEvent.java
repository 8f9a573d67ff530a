/*
 * Adds to the captured mouse event a scroll direction reduced to the sign of SWT's wheel count.
 */
package com.zentaria.widgets.tk.swt.events;

import com.zentaria.widgets.tk.interfaces.ITkMouseWheelEvent;

import org.eclipse.swt.widgets.Event;

public class SWTMouseWheelEvent extends SWTMouseEvent implements ITkMouseWheelEvent {
  private int scrollDirection = 0;

  public SWTMouseWheelEvent(Event event) {
    super(event);

    // Only a positive count gives 1. A zero count gives -1, the same as a negative one.
    scrollDirection = event.count > 0 ? 1 : -1;
  }

  @Override
  public int getScrollDirection() {
    return scrollDirection;
  }

  @Override
  public int getWheelDirection() {
    return getScrollDirection();
  }
}
