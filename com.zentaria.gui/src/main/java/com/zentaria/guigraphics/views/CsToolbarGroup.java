package com.zentaria.guigraphics.views;

/**
 * A group of a graphics tool bar (zoom, views, selection, transparency, image), shown or hidden as
 * a whole by its mode.
 */
public class CsToolbarGroup
{
  /** The mode of a group; an application's graphics object keeps it as the lower-case name. */
  public enum GroupMode
  {
    VISIBLE, HIDDEN
  }
}
