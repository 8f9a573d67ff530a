/*
 * Wraps a toolkit drop-target event and forwards every read, and the feedback setting, to it,
 * adding feedback, data, bounds, point, allowed and copy queries to the drag detail and
 * coordinates that CsDragDropEvent already exposes.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.tk.interfaces.ITkDropTargetEvent;

public class CsDropTargetEvent extends CsDragDropEvent {

  /**
   * Same object that is passed to the superclass, kept under its drop-target type so the extra
   * methods can call it.
   */
  private final ITkDropTargetEvent dropEvent;

  /**
   * Bounds and Point are immutable value holders that the toolkit event returns from getBounds and
   * getPoint.
   */
  public static class Bounds {

    public final int x;

    public final int y;

    public final int width;

    public final int height;

    public Bounds(int x, int y, int width, int height) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
    }
  }

  public static class Point {

    public final int x;

    public final int y;

    public Point(int x, int y) {
      this.x = x;
      this.y = y;
    }
  }

  public CsDropTargetEvent(ITkDropTargetEvent dropEvent) {
    super(dropEvent);
    this.dropEvent = dropEvent;
  }

  /**
   * Sets the drop operation feedback.
   *
   * @param feedback one of the constants from the {@link CsDND.Feedback} enum.
   */
  public void setFeedback(CsDND.Feedback feedback) {
    dropEvent.setFeedback(feedback);
  }

  public CsDND.Feedback getFeedback() {
    return dropEvent.getFeedback();
  }

  public Object getData() {
    return dropEvent.getData();
  }

  public Bounds getBounds() {
    return dropEvent.getBounds();
  }

  public Point getPoint() {
    return dropEvent.getPoint();
  }

  public boolean isAllowed() {
    return dropEvent.isAllowed();
  }

  public boolean isCopy() {
    return dropEvent.isCopy();
  }
}
