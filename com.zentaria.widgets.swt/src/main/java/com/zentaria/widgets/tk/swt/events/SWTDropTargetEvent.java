/*
 * Adapts an SWT DropTargetEvent to the toolkit's drop-target interface, covering detail, feedback,
 * the hovered item and where the pointer sits on it. getPoint maps the pointer into the drop
 * target's control, and isInUpperHalf and isInMiddle compare its y with the hovered item's bounds.
 * Feedback can be written but not read.
 */
package com.zentaria.widgets.tk.swt.events;

import org.eclipse.swt.dnd.DND;
import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsDropTargetEvent;
import com.zentaria.widgets.tk.interfaces.ITkDropTargetEvent;

import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class SWTDropTargetEvent extends SWTDragDropEvent implements ITkDropTargetEvent {
  private final DropTargetEvent event;

  public SWTDropTargetEvent(DropTargetEvent event) {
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
  public void setFeedback(CsDND.Feedback value) {
    // Each case replaces the whole feedback value rather than adding a flag to it. Any constant
    // other than these three throws IllegalArgumentException.
    switch (value) {
    case SELECT:
      event.feedback = org.eclipse.swt.dnd.DND.FEEDBACK_SELECT;
      break;
    case INSERT_AFTER:
      event.feedback = org.eclipse.swt.dnd.DND.FEEDBACK_INSERT_AFTER;
      break;
    case INSERT_BEFORE:
      event.feedback = org.eclipse.swt.dnd.DND.FEEDBACK_INSERT_BEFORE;
      break;
    default:
      throw new IllegalArgumentException("Unknown feedback.");
    }
  }

  @Override
  public CsDND.Feedback getFeedback() {
    // we should never return the feedback value
    throw new IllegalAccessError("The method in drag drop is not implemented and should not be called!");
  }

  @Override
  public Object getItemData() {
    Widget w = event.item;
    return (w != null) ? w.getData() : null;
  }

  @Override
  public CsDropTargetEvent.Bounds getBounds() {
    // Expects the hovered item, when there is one, to be a TreeItem. With no item the result is an
    // all-zero rectangle.
    TreeItem item = ((TreeItem) event.item);

    if (item == null) {
      return new CsDropTargetEvent.Bounds(0, 0, 0, 0);
    }

    Rectangle rect = item.getBounds();
    return new CsDropTargetEvent.Bounds(rect.x, rect.y, rect.height, rect.width);
  }

  @Override
  public CsDropTargetEvent.Point getPoint() {
    if (event.widget == null) {
      return new CsDropTargetEvent.Point(0, 0);
    }
    // event.x and event.y are display coordinates, and mapping from the display (null) converts
    // them into the drop target's control.
    Point coord = event.display.map(null, ((DropTarget) event.widget).getControl(), event.x, event.y);
    return new CsDropTargetEvent.Point(coord.x, coord.y);
  }

  @Override
  public boolean isInUpperHalf() {
    CsDropTargetEvent.Bounds bounds = getBounds();
    // Example: an item at y 40 with height 20 and the pointer at y 48 gives 8. That is at most 10,
    // so the pointer counts as in the upper half.
    final int y = getPoint().y - bounds.y;
    return y <= bounds.height / 2;
  }

  @Override
  public boolean isInMiddle() {
    CsDropTargetEvent.Bounds bounds = getBounds();
    final int y = getPoint().y - bounds.y;
    // Both ends are exclusive and use integer division: for height 30 only offsets 11 through 19
    // count as the middle.
    return y > bounds.height / 3 && y < 2 * bounds.height / 3;
  }

  @Override
  public Object getData() {
    return getItemData();
  }

  @Override
  public boolean isAllowed() {
    return event.detail != DND.DROP_NONE;
  }

  @Override
  public boolean isCopy() {
    return (event.detail & DND.DROP_COPY) != 0;
  }
}
