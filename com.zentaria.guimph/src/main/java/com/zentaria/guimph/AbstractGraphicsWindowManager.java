package com.zentaria.guimph;

import com.zentaria.guimph.views.AxisViewManager;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Results;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The plot windows ("window1", "window2", ...) that plot groups are shown in besides the graphics
 * window: a window is made when a plot asks for a new one or for a tag that has none, and the
 * model's results keep the tags and titles of the windows, which the plot groups offer.
 */
public abstract class AbstractGraphicsWindowManager
{
  /** The tag of the desktop's own graphics window, the main axis. */
  public static final String GRAPHICS = "graphics";

  /** The axis views of the windows that the managers of one process share. */
  protected static AxisViewManager axisViewManager;

  /** The windows by tag. */
  protected abstract HashMap<String, GraphicsWindow> getWindows();

  protected abstract GraphicsWindow createWindow(String tag, String title, int sdim);

  /** Shows the window (and brings it to the front when activate is set). */
  public abstract void showGraphicsWindow(GraphicsWindow window, boolean activate);

  protected abstract void setWindowTitle(GraphicsWindow window, String title);

  /** The model whose plots the windows show, or null. */
  protected abstract Model getModel();

  /** The lowest n with no window "window" + n. */
  protected int nextWindowNumber()
  {
    int n = 1;
    while (getWindows().containsKey("window" + n))
      n++;
    return n;
  }

  /** Opens a new window; returns its tag. */
  public synchronized String showNewWindow(int sdim, boolean activate)
  {
    return showWindow("window" + nextWindowNumber(), null, sdim, activate);
  }

  /**
   * Shows the window of the tag, made first when there is none (titled with the title, or a title
   * of its number when that is empty); returns the tag. "graphics" is left to the desktop's own
   * graphics window.
   */
  public synchronized String showWindow(String tag, String title, int sdim, boolean activate)
  {
    if (GRAPHICS.equals(tag))
      return tag;
    GraphicsWindow window = getWindows().get(tag);
    if (window == null)
    {
      if (title == null || title.length() == 0)
        title = FlLocale.getString("Graphics") + " " + tag.substring(tag.startsWith("window") ? 6 : 0);
      window = createWindow(tag, title, sdim);
      getWindows().put(tag, window);
      addToTagLists(tag, title);
    }
    else if (title != null && title.length() > 0 && !title.equals(window.getTitle()))
    {
      setWindowTitle(window, title);
    }
    showGraphicsWindow(window, activate);
    return tag;
  }

  /** The tags of the windows. */
  public synchronized Set<String> getWindowTags()
  {
    return new TreeSet<String>(getWindows().keySet());
  }

  /** The window of the tag, or null. */
  public synchronized GraphicsWindow getWindow(String tag)
  {
    return getWindows().get(tag);
  }

  /** The window whose main axis view draws the target axis, or null. */
  public synchronized GraphicsWindow getWindowWithTargetAxis(String targetAxis)
  {
    for (GraphicsWindow window : getWindows().values())
      if (window.getMainAxisView(targetAxis) != null)
        return window;
    return null;
  }

  /** Brings the window of the tag to the front; nothing when there is none. */
  public synchronized void bringToTop(String tag)
  {
    GraphicsWindow window = getWindows().get(tag);
    if (window != null)
      showGraphicsWindow(window, true);
  }

  /** Drops the window of the tag, which was closed. */
  public synchronized void removeWindow(String tag)
  {
    if (getWindows().remove(tag) != null)
      removeFromTagLists(tag);
  }

  /** Whether the feature is the one selected in the model tree; the windows alone have no tree. */
  public boolean isSelected(PropFeature feature)
  {
    return false;
  }

  /** The model's results keep the window among the plot windows. */
  protected void addToTagLists(String tag, String title)
  {
    Model model = getModel();
    if (model == null)
      return;
    Results results = model.result();
    List<String> tags = new ArrayList<String>(Arrays.asList(results.getWindowtags()));
    if (tags.contains(tag))
      return;
    List<String> titles = new ArrayList<String>(Arrays.asList(results.getWindowtitles()));
    tags.add(tag);
    titles.add(title);
    results.setWindowtags(tags.toArray(new String[0]));
    results.setWindowtitles(titles.toArray(new String[0]));
  }

  public void removeFromTagLists(String tag)
  {
    Model model = getModel();
    if (model == null)
      return;
    Results results = model.result();
    List<String> tags = new ArrayList<String>(Arrays.asList(results.getWindowtags()));
    int index = tags.indexOf(tag);
    if (index < 0)
      return;
    List<String> titles = new ArrayList<String>(Arrays.asList(results.getWindowtitles()));
    tags.remove(index);
    if (index < titles.size())
      titles.remove(index);
    results.setWindowtags(tags.toArray(new String[0]));
    results.setWindowtitles(titles.toArray(new String[0]));
  }
}
