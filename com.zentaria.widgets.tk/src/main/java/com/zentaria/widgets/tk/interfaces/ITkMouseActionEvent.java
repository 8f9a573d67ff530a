package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.events.CsMouseActionEvent;

/**
 * The end of an interactive mouse action, with the coordinates it reported.
 */
public interface ITkMouseActionEvent {
	double[][] getPoints();
	double[][] getCoordinates();
	CsMouseActionEvent.MouseAction getAction();
}
