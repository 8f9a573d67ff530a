package com.zentaria.guimph.progress;

/**
 * How the progress of an action is shown and whether the desktop takes input while it runs.
 */
public enum ProgressType
{
  /** No progress is shown. */
  NONE,
  /** The ordinary progress of the main window; the desktop is blocked. */
  DEFAULT,
  /** Runs without blocking the desktop. */
  BACKGROUND,
  /** Blocks the desktop until done. */
  BLOCKING,
  EVALUATE, IMPORT, MAIN_WINDOW, METHOD, PLOT, SECONDARY_WINDOW
}
