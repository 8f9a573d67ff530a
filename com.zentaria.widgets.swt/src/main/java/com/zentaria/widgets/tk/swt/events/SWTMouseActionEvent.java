/*
 * Holds a mouse action and the point array exactly as passed to the constructor. getPoints and
 * getCoordinates return that same array object, so changes made by anyone holding it are visible
 * through this event.
 */
package com.zentaria.widgets.tk.swt.events;

import com.zentaria.widgets.events.CsMouseActionEvent;
import com.zentaria.widgets.tk.interfaces.ITkMouseActionEvent;

public class SWTMouseActionEvent implements ITkMouseActionEvent {
  private CsMouseActionEvent.MouseAction action;
  private double[][] points;

  public SWTMouseActionEvent(CsMouseActionEvent.MouseAction action, double[][] points) {
    this.action = action;
    this.points = points;
  }

  @Override
  public CsMouseActionEvent.MouseAction getAction() {
    return action;
  }

  @Override
  public double[][] getPoints() {
    return points;
  }

  @Override
  public double[][] getCoordinates() {
    return getPoints();
  }
}
