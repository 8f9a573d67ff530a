package com.zentaria.guimph.status;

import com.zentaria.guimph.MphDesktopWindow;

/**
 * What an action that ran leaves for the GUI to show: the window brings its views up to date with
 * what the action changed.
 */
public interface ActionStatus
{
  /** Brings the window's views up to date with what the action changed. */
  void update(MphDesktopWindow window);
}
