package com.zentaria.gui;

/**
 * The layouts of a desktop window's views.
 */
public class PerspectiveManager
{
  /** The layout of a running application's window: g with a window reference, h otherwise. */
  public enum PerspectiveID
  {
    g, h
  }
}
