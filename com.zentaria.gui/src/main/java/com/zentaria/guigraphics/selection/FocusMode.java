package com.zentaria.guigraphics.selection;

/**
 * How a graphics view shows the focus of its selection: as the view decides (DEFAULT), as the
 * selection that has the focus (FOCUSED), as one that has lost it (UNFOCUSED), or not at all.
 */
public enum FocusMode
{
  DEFAULT, FOCUSED, UNFOCUSED, NONE
}
