package com.zentaria.guigraphics.selection;

/**
 * How the selections of a graphics view are made: as the view's selection manager does by default.
 */
public enum SelectionMode
{
  DEFAULT
}
