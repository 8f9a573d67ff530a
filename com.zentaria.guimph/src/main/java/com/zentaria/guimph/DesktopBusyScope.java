package com.zentaria.guimph;

import com.zentaria.gui.CsApplication;

import java.util.function.Consumer;

/**
 * Marks a desktop window busy while something runs in it (a method of an application): entered
 * when the run starts; on exit the window is no longer busy and the consumer gets the window that
 * is active when the run ended.
 */
public class DesktopBusyScope
{
  private final MphDesktopWindow window;
  private boolean wasInProgress;

  public DesktopBusyScope(MphDesktopWindow window)
  {
    this.window = window;
  }

  public void enter()
  {
    wasInProgress = window.isInProgress();
    window.setInProgress(true);
  }

  public void exit(Consumer<MphDesktopWindow> atEnd)
  {
    window.setInProgress(wasInProgress);
    Object active = CsApplication.getInstance().getActiveDesktop();
    atEnd.accept(active instanceof MphDesktopWindow ? (MphDesktopWindow) active : window);
  }
}
