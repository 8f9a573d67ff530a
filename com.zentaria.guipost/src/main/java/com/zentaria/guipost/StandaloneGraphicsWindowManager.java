/*
 * Manages standalone graphics window frames for post plots. All of its state is static: the window
 * map, a tag list with a parallel title list, and the render data event manager. That state is
 * shared by every instance and by the static close and show helpers. showWindow first hands the
 * feature's model to the axis view manager. It then resolves the feature's "window" setting to a
 * new or named window on the GUI event queue and writes the resolved tag and title back to the
 * feature. closeWindow and showWindows also run on the event queue through invokeAndWait, which
 * blocks the caller until the task has run.
 */
package com.zentaria.guipost;

import com.zentaria.guimph.AbstractGraphicsWindowManager;
import com.zentaria.guimph.GraphicsWindow;
import com.zentaria.guimph.GraphicsWindowFrame;
import com.zentaria.guimph.progress.ServerProgressHandler;
import com.zentaria.guimph.views.AxisViewManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ResultFeature;
import com.zentaria.model.util.RenderDataEventManager;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.widgets.CsDisplay;
import com.zentaria.widgets.EventQueueTask;

import java.util.HashMap;

public class StandaloneGraphicsWindowManager extends AbstractGraphicsWindowManager implements com.zentaria.post.PostWindowHost
{

  private static RenderDataEventManager renderDataEventManager;
  private static HashMap<String, GraphicsWindow> windows;
  private static FlStringList tags;
  private static FlStringList windowTitles;

  static
  {
    StandaloneGraphicsWindowManager.renderDataEventManager = new RenderDataEventManager();
    StandaloneGraphicsWindowManager.windows = new HashMap<String, GraphicsWindow>();
    // tags and windowTitles stay index-aligned: the title at index i belongs to the tag at index
    // i, and both lists are added to and removed from together.
    StandaloneGraphicsWindowManager.tags = new FlStringList();
    StandaloneGraphicsWindowManager.windowTitles = new FlStringList();
  }

  protected HashMap<String, GraphicsWindow> getWindows()
  {
    return StandaloneGraphicsWindowManager.windows;
  }

  protected GraphicsWindow createWindow(final String tag, final String titleIn, final int sdim)
  {
    // Every window created here is a GraphicsWindowFrame regardless of sdim, and it shares the
    // single static render data event manager.
    return new GraphicsWindowFrame(tag, titleIn, renderDataEventManager, this);
  }

  public void showGraphicsWindow(final GraphicsWindow window, final boolean activate)
  {
    // Only GraphicsWindowFrame instances are shown, and the activate flag plays no part here.
    if ( window instanceof GraphicsWindowFrame )
    {
      ((GraphicsWindowFrame)window).showFrame();
    }
  }

  public RenderDataEventManager getRenderDataEventManager()
  {
    return renderDataEventManager;
  }

  public void startGuiThread()
  {
    doStartGuiThread();
  }

  /**
   * Starts the server progress GUI thread and then creates the PostAxisViewManager only if none
   * exists yet. The later casts to PostAxisViewManager rely on it being created here or in
   * initAxisViewManager.
   */
  public static void doStartGuiThread()
  {
    ServerProgressHandler.startGuiThread();
    if ( axisViewManager == null )
    {
      axisViewManager = new PostAxisViewManager();
    }
  }

  public void initAxisViewManager()
  {
    if ( axisViewManager == null )
    {
      axisViewManager = new PostAxisViewManager();
    }
  }

  /**
   * Returns the smallest n of at least 1 for which "window" + n is not a key. For example, with
   * window1 and window3 open it returns 2, and with window1 and window2 open it returns 3.
   */
  protected int nextWindowNumber()
  {
    int winNum = 1;
    final String windowString = "window";
    while ( windows.containsKey(windowString + winNum) )
    {
      ++winNum;
    }
    return winNum;
  }

  protected void setWindowTitle(final GraphicsWindow frame, final String title)
  {
    ((GraphicsWindowFrame)frame).setFrameTitle(title);
  }

  @Override
  protected void addToTagLists(final String tagIn, final String title)
  {
    super.addToTagLists(tagIn, title);
    // A tag that is already listed keeps its first title, so repeated adds never create duplicates
    // or move titles out of step.
    if ( !tags.contains(tagIn) )
    {
      tags.add(tagIn);
      windowTitles.add(title);
    }
  }

  @Override
  public void removeFromTagLists(final String tagIn)
  {
    super.removeFromTagLists(tagIn);
    if ( tags.contains(tagIn) )
    {
      // The same index is removed from both lists to keep tags and titles aligned.
      final int index = tags.indexOf(tagIn);
      tags.remove(index);
      windowTitles.remove(index);
    }
  }

  /**
   * The model is set before the task is queued, so getPlotGroupTag and getModel can see it while
   * the window is resolved.
   */
  public void showWindow(final String name, final PropFeature feature)
  {
    ((PostAxisViewManager)axisViewManager).setModel(feature.getModel());
    final EventQueueTask task = new EventQueueTask()
    {
      @Override
      public void runTask()
      {
        returnValue = resolveWindowTarget(name, (ResultFeature)feature);
      }
    };
    // invokeAndWait blocks until resolveWindowTarget has run, so the return value is ready on the
    // next line.
    CsDisplay.getInstance().invokeAndWait(task);
    final String[] out = (String[])task.getReturnValue();
    // Only non-null entries are written back, so a part that could not be resolved leaves the
    // feature's existing setting unchanged.
    if ( out != null && out.length == 2 )
    {
      if ( out[0] != null )
      {
        feature.set("window", out[0]);
      }
      if ( out[1] != null )
      {
        feature.set("windowtitle", out[1]);
      }
    }
  }

  private String[] resolveWindowTarget(final String tagIn, final ResultFeature feature)
  {
    final String window = feature.getString("window");
    final String[] out = new String[2];
    // Both "new" and "graphics" open a new window for the feature's space dimension. Its title is
    // copied only if the returned tag is in the tag list.
    if ( "new".equals(window) || "graphics".equals(window) )
    {
      final String tag = showNewWindow(feature.getSDim(), false);
      out[0] = tag;
      if ( tags.contains(tag) )
      {
        out[1] = windowTitles.get(tags.indexOf(tag));
      }
    }
    else
    {
      // The title is read before showWindow runs, so a window not yet listed leaves out[1] null.
      // out[0] also stays null, so the feature keeps its own "window" value.
      if ( tags.contains(window) )
      {
        out[1] = windowTitles.get(tags.indexOf(window));
      }
      showWindow(window, feature.getString("windowtitle"), feature.getSDim(), false);
    }
    return out;
  }

  public static void closeWindow(final String tagIn)
  {
    final EventQueueTask task = new EventQueueTask()
    {
      @Override
      public void runTask()
      {
        closeWindowByTag(tagIn);
      }
    };
    CsDisplay.getInstance().invokeAndWait(task);
  }

  /** Shows or hides all windows, as a task on the GUI event queue. */
  public static void showWindows(final boolean show)
  {
    final EventQueueTask task = new EventQueueTask()
    {
      @Override
      public void runTask()
      {
        for (GraphicsWindow window : windows.values())
        {
          if ( show )
          {
            ((GraphicsWindowFrame)window).showFrame();
          }
          else
          {
            ((GraphicsWindowFrame)window).hideFrame();
          }
        }
      }
    };
    CsDisplay.getInstance().invokeAndWait(task);
  }

  // A null tag closes all windows
  private static void closeWindowByTag(final String tagIn)
  {
    // With a null tag, every frame is closed, and the map is then cleared as a whole.
    if ( tagIn == null )
    {
      // The loop walks a copy of the keys rather than the live key set while frames close. The
      // null check skips any entry that is gone by the time it is read.
      final String[] keys = windows.keySet().toArray(new String[0]);
      for (String key : keys)
      {
        final GraphicsWindowFrame win = (GraphicsWindowFrame)windows.get(key);
        if ( win != null )
        {
          win.closeFrame();
        }
      }
      windows.clear();
    }
    else if ( windows.containsKey(tagIn) )
    {
      final GraphicsWindowFrame win = (GraphicsWindowFrame)windows.get(tagIn);
      win.closeFrame();
      windows.remove(tagIn);
    }
  }

  public AxisViewManager getAxisViewManager()
  {
    return axisViewManager;
  }

  @Override
  public void clear()
  {
    // Only the model reference is dropped, and open windows stay as they are.
    if ( axisViewManager != null )
    {
      ((PostAxisViewManager)axisViewManager).clearModel();
    }
  }

  @Override
  protected Model getModel()
  {
    // Assumes the axis view manager was already created as a PostAxisViewManager; if it is still
    // null, this throws NullPointerException.
    return ((PostAxisViewManager)axisViewManager).getModel();
  }

}
