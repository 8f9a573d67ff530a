/*
 * Carries one mouse action together with the point array it applies to. Both values are stored as
 * given and only read back, and getCoordinates returns the very same array as getPoints.
 */
package com.zentaria.widgets.tk.swing.events;

import com.zentaria.widgets.events.CsMouseActionEvent;
import com.zentaria.widgets.tk.interfaces.ITkMouseActionEvent;

public class SwingMouseActionEvent implements ITkMouseActionEvent {
	private CsMouseActionEvent.MouseAction action;
	private double[][] points;
	
	public SwingMouseActionEvent(CsMouseActionEvent.MouseAction action, double[][] points) {
		this.action = action;
		this.points = points;
	}

	public CsMouseActionEvent.MouseAction getAction() {
		return action;
	}

	public double[][] getPoints() {
		return points;
	}

	@Override
	public double[][] getCoordinates() {
		return getPoints();
	}
}
