package com.zentaria.widgets.events;

import com.zentaria.widgets.tk.interfaces.ITkDragDropEvent;

/**
 * Thin view over a mutable toolkit event. Every getter and setter reads or writes that event
 * directly, so changes show up there at once.
 */
public abstract class CsDragDropEvent {

  private final ITkDragDropEvent dragEvent;

  /**
   * Creates a drag n drop event
   *
   * @param dragEvent the mutable drag n drop event bean.
   */
  public CsDragDropEvent(ITkDragDropEvent dragEvent) {
    this.dragEvent = dragEvent;
  }

  public CsDND.Detail getDetail() {
    return dragEvent.getDetail();
  }

  /**
   * This writes through to the wrapped toolkit event, so any later reader of that event sees the
   * new detail.
   */
  public void setDetail(CsDND.Detail detail) {
    dragEvent.setDetail(detail);
  }

  public int getX() {
    return dragEvent.getX();
  }

  public int getY() {
    return dragEvent.getY();
  }
}
