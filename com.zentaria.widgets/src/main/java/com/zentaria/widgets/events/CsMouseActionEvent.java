/*
 * Mouse action event that reads the action and the coordinate array from a toolkit event once, at
 * construction, and returns them unchanged from its getters.
 */
package com.zentaria.widgets.events;

import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.tk.interfaces.ITkMouseActionEvent;

public class CsMouseActionEvent extends CsWidgetEvent {

  public enum MouseAction {

    CameraAdjustEnd, BoxSelectEnd, BoxZoomEnd, PickEnd, DrawRectangleEnd, DrawLineEnd, DrawPointEnd,
    /** A click, with the line of sight through the clicked point. */
    CLICKED
  }

  private MouseAction action;

  /**
   * Holds the array reference that the toolkit event returned; its shape is whatever that event
   * supplies.
   */
  private double coordinates[][];

  public CsMouseActionEvent(CsWidget source, ITkMouseActionEvent kernelEvent) {
    super(source);
    this.action = kernelEvent.getAction();
    this.coordinates = kernelEvent.getCoordinates();
  }

  public MouseAction getAction() {
    return action;
  }

  public double[][] getCoordinates() {
    return coordinates;
  }
}
