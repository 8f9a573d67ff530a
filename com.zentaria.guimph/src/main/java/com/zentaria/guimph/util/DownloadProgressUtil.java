package com.zentaria.guimph.util;

import com.zentaria.guimph.MphDesktopWindow;

/**
 * The progress of a file that a window's client downloads (an application's file download).
 */
public final class DownloadProgressUtil
{
  private DownloadProgressUtil()
  {
  }

  /** The download is done: the window no longer shows progress and takes input again. */
  public static void downloadFinished(MphDesktopWindow window)
  {
    window.setInProgress(false);
    window.setBlocked(false);
  }
}
