/*
 * Translates between SWT's integer drop-operation codes and the toolkit's CsDND.Detail enum.
 * Subclasses expose the wrapped SWT event's detail field through getRawDetail and setRawDetail.
 * getDetail and setDetail convert on every call, so no converted value is stored here.
 */
package com.zentaria.widgets.tk.swt.events;

import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.tk.interfaces.ITkDragDropEvent;

public abstract class SWTDragDropEvent implements ITkDragDropEvent {
  public CsDND.Detail getDetail() {
    // Only the five single DND constants are matched. Any other raw value, including an OR of
    // several operations, throws IllegalStateException.
    switch (getRawDetail()) {
    case org.eclipse.swt.dnd.DND.DROP_NONE:
      return CsDND.Detail.NONE;
    case org.eclipse.swt.dnd.DND.DROP_COPY:
      return CsDND.Detail.COPY;
    case org.eclipse.swt.dnd.DND.DROP_MOVE:
      return CsDND.Detail.MOVE;
    case org.eclipse.swt.dnd.DND.DROP_LINK:
      return CsDND.Detail.LINK;
    case org.eclipse.swt.dnd.DND.DROP_TARGET_MOVE:
      return CsDND.Detail.TARGET_MOVE;
    default:
      throw new IllegalStateException("Unknown detail value");
    }
  }

  public void setDetail(CsDND.Detail detail) {
    switch (detail) {
    case NONE:
      setRawDetail(org.eclipse.swt.dnd.DND.DROP_NONE);
      break;
    case MOVE:
      setRawDetail(org.eclipse.swt.dnd.DND.DROP_MOVE);
      break;
    case COPY:
      setRawDetail(org.eclipse.swt.dnd.DND.DROP_COPY);
      break;
    case LINK:
      setRawDetail(org.eclipse.swt.dnd.DND.DROP_LINK);
      break;
    case TARGET_MOVE:
      setRawDetail(org.eclipse.swt.dnd.DND.DROP_TARGET_MOVE);
      break;
    }
  }

  protected abstract int getRawDetail();

  protected abstract void setRawDetail(int value);
}
