package com.zentaria.guimph.actions;

import com.zentaria.guimph.MphDesktopWindow;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The action that runs in a desktop window: entered when the action starts and exited when it ends,
 * so that what it starts (a method, an event of a running application) knows the action that runs
 * it.
 */
public class ActionScope
{
  private static final Map<MphDesktopWindow, MphAction> running = new WeakHashMap<MphDesktopWindow, MphAction>();

  private ActionScope()
  {
  }

  /** Marks the action as the one that runs in the window. */
  public static synchronized void enter(MphDesktopWindow window, MphAction action)
  {
    running.put(window, action);
  }

  /** Ends the action that runs in the window. */
  public static synchronized void exit(MphDesktopWindow window)
  {
    running.remove(window);
  }

  /** The action that runs in the window, or null. */
  public static synchronized MphAction getAction(MphDesktopWindow window)
  {
    return running.get(window);
  }
}
