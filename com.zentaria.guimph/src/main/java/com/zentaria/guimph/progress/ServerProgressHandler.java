package com.zentaria.guimph.progress;

import com.zentaria.widgets.CsDisplay;

/**
 * The progress of a graphics server, which shows plot windows of its own: their GUI runs on the
 * display's thread, which is started once.
 */
public class ServerProgressHandler
{
  private static boolean guiThreadStarted;

  /** Starts the thread of the display the plot windows are shown on, once. */
  public static synchronized void startGuiThread()
  {
    if (!guiThreadStarted)
    {
      CsDisplay.getInstance();
      guiThreadStarted = true;
    }
  }
}
