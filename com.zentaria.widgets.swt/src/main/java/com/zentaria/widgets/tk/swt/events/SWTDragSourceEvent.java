/*
 * Adapts an SWT DragSourceEvent to the toolkit's drag-source interface by reading and writing the
 * wrapped event's fields directly. Detail conversion comes from SWTDragDropEvent through the raw
 * accessors here. The setters change the same SWT event object the listener received, so their
 * effect is seen on that event.
 */
package com.zentaria.widgets.tk.swt.events;

import org.eclipse.swt.dnd.DND;
import com.zentaria.widgets.tk.interfaces.ITkDragSourceEvent;

import org.eclipse.swt.dnd.DragSourceEvent;

public class SWTDragSourceEvent extends SWTDragDropEvent implements ITkDragSourceEvent {
  private final DragSourceEvent event;

  public SWTDragSourceEvent(DragSourceEvent event) {
    this.event = event;
  }

  @Override
  protected int getRawDetail() {
    return event.detail;
  }

  @Override
  protected void setRawDetail(int value) {
    event.detail = value;
  }

  @Override
  public int getX() {
    return event.x;
  }

  @Override
  public int getY() {
    return event.y;
  }

  @Override
  public int getOffsetX() {
    return event.offsetX;
  }

  @Override
  public int getOffsetY() {
    return event.offsetY;
  }

  @Override
  public boolean getDoit() {
    return event.doit;
  }

  @Override
  public void setDoit(boolean value) {
    event.doit = value;
  }

  // The members below give the interface's other names to the members above.

  @Override
  public int getSourceX() {
    return getX();
  }

  @Override
  public int getSourceY() {
    return getY();
  }

  @Override
  public boolean isMoveAllowed() {
    // Only the DROP_MOVE bit is tested, so this is true whenever detail includes a move, even when
    // other operations are combined with it.
    return (event.detail & DND.DROP_MOVE) != 0;
  }

  @Override
  public void setAccepted(boolean accepted) {
    setDoit(accepted);
  }
}
