package com.zentaria.widgets.events;

import com.zentaria.widgets.tk.interfaces.ITkDragSourceEvent;

/**
 * Drag source view. It adds the source position, the move permission and the accepted flag, all
 * taken from the wrapped toolkit event.
 */
public class CsDragSourceEvent extends CsDragDropEvent {

  private final ITkDragSourceEvent sourceEvent;

  /**
   * This is null when the event was built with the one-argument constructor.
   */
  private String[] files; // the paths to the files

  /**
   * Creates a drag source event from a mutable drag source event bean.
   *
   * @param event the mutable drag source bean to base this event on.
   */
  public CsDragSourceEvent(ITkDragSourceEvent event) {
    this(event, null);
  }

  public CsDragSourceEvent(ITkDragSourceEvent event, String[] files) {
    super(event);
    this.sourceEvent = event;
    this.files = files;
  }

  /**
   * This returns the stored array itself, not a copy, and it may be null.
   */
  public String[] getFiles() {
    return files;
  }

  public int getSourceX() {
    return sourceEvent.getSourceX();
  }

  public int getSourceY() {
    return sourceEvent.getSourceY();
  }

  public boolean isMoveAllowed() {
    return sourceEvent.isMoveAllowed();
  }

  /**
   * Sets whether the corresponding mutable event bean accepts the event.
   *
   * @param accepted <code>true</code> accepts the event, <code>false</code> rejects it.
   */
  public void setAccepted(boolean accepted) {
    // This writes through to the wrapped source event.
    sourceEvent.setAccepted(accepted);
  }
}
