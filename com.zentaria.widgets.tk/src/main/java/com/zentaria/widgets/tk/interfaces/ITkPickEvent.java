package com.zentaria.widgets.tk.interfaces;

/**
 * A pick in a 3D canvas and the objects it hit.
 */
public interface ITkPickEvent {
}
