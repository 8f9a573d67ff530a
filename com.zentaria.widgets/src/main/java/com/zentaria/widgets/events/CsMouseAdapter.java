/*
 * Gives every mouse callback an empty body so a subclass overrides only the callbacks it needs. It
 * also builds a double-click listener that passes unconsumed double clicks to a handler.
 */
package com.zentaria.widgets.events;

import java.util.function.Consumer;

public abstract class CsMouseAdapter implements ICsMouseListener {

  public void mousePressed(CsMouseEvent event) {
  }

  public void mouseReleased(CsMouseEvent event) {
  }

  public void mouseClicked(CsMouseEvent event) {
  }

  public void mouseDoubleClicked(CsMouseEvent event) {
  }

  public void mouseMoved(CsMouseEvent event) {
  }

  public void mouseWheelMoved(CsMouseWheelEvent event) {
  }

  public void mouseEnter(CsMouseEvent event) {
  }

  public void mouseExit(CsMouseEvent event) {
  }

  private static class DoubleClickListener extends CsMouseAdapter {

    private Consumer<CsWidgetEvent> handler;

    /**
     * This array is shared by all instances and reports DOUBLECLICKED as the only event type this
     * listener asks for.
     */
    private static final ICsMouseListener.EventTypes eventTypes[] = {ICsMouseListener.EventTypes.DOUBLECLICKED};

    public DoubleClickListener(Consumer<CsWidgetEvent> handler) {
      this.handler = handler;
    }

    public EventTypes[] getMouseEventsToListenTo() {
      return eventTypes;
    }

    @Override
    public void mouseDoubleClicked(CsMouseEvent event) {
      // A double click that is already marked consumed is not passed to the handler.
      if (!event.isConsumed()) {
        handler.accept(event);
      }
    }
  }

  /**
   * Creates instance of mouse listener to react on double clicks.
   *
   * @param handler to be called on double click event.
   * @return the new instance.
   */
  public static ICsMouseListener createMouseDoubleClickListener(Consumer<CsWidgetEvent> handler) {
    // Each call returns a new listener bound to the given handler.
    return new DoubleClickListener(handler);
  }
}
