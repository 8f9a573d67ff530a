package com.zentaria.gui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The running program's desktop windows: each is found by its tag; the active one is the window
 * last opened or activated.
 */
public class CsApplication implements Iterable<DesktopWindow>
{
  private static final CsApplication instance = new CsApplication();

  private final List<DesktopWindow> windows = new ArrayList<DesktopWindow>();
  private DesktopWindow activeDesktop;

  public static CsApplication getInstance()
  {
    return instance;
  }

  /** Adds the window to the application and makes it the active one. */
  public synchronized void addDesktopWindow(DesktopWindow window)
  {
    windows.add(window);
    activeDesktop = window;
  }

  /** The window of the given tag, or null. */
  public synchronized DesktopWindow getDesktopWindow(String tag)
  {
    for (DesktopWindow w : windows)
    {
      if (tag != null && tag.equals(w.getTag()))
        return w;
    }
    return null;
  }

  /** The application as the manager of its windows: it iterates them and finds one by tag. */
  public CsApplication getWindowManager()
  {
    return this;
  }

  /** The open desktop windows, in the order they were added. */
  public synchronized Iterator<DesktopWindow> iterator()
  {
    return new ArrayList<DesktopWindow>(windows).iterator();
  }

  /** The window of the given tag, or null. */
  public DesktopWindow getWindow(String tag)
  {
    return getDesktopWindow(tag);
  }

  public synchronized DesktopWindow getActiveDesktop()
  {
    return activeDesktop;
  }

  public synchronized void setActiveDesktop(DesktopWindow window)
  {
    activeDesktop = window;
  }

  /**
   * Called by a desktop once it is up, for the start work that waits for a window; the program
   * has none beyond what the desktop did (the argument is unused).
   */
  public void additionalStartup(Object args)
  {
  }
}
