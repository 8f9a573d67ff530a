package com.zentaria.guimph.progress;

import com.zentaria.guimph.DesktopBusyScope;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.nativeutil.runnable.ProgressHandle;
import com.zentaria.nativeutil.runnable.ProgressRunnable;

/**
 * Runs a task the user waits for in a desktop window: the window is busy while it runs, and the
 * task's progress is at its end when it returns, also when it failed.
 */
public final class ProgressRunner
{
  private ProgressRunner()
  {
  }

  public static void run(MphDesktopWindow window, ProgressRunnable task, ProgressHandle monitor)
  {
    DesktopBusyScope busy = new DesktopBusyScope(window);
    busy.enter();
    try
    {
      task.run();
    }
    finally
    {
      if (!monitor.isFinished())
        monitor.finish();
      busy.exit(w -> { });
    }
  }
}
