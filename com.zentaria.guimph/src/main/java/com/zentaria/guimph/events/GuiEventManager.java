package com.zentaria.guimph.events;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.MphGuiUpdateManager;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.edit.util.GuiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the GUI events of one desktop window to its listeners, in the order they were added.
 */
public class GuiEventManager
{
  private final MphDesktopWindow desktop;
  /** The event manager that is told of this one's events too, or null. */
  private final GuiEventManager parent;
  private final List<IGuiEventListener> listeners = new ArrayList<IGuiEventListener>();
  /** The events held back while queueing, or null when events are sent at once. */
  private List<GuiEvent> queue;

  public GuiEventManager(MphDesktopWindow desktop)
  {
    this(desktop, null);
  }

  /**
   * @param parent the event manager whose listeners are told of this one's events too; null for
   *   events kept to this manager's listeners (the graphics of an application's own views)
   */
  public GuiEventManager(MphDesktopWindow desktop, GuiEventManager parent)
  {
    this.desktop = desktop;
    this.parent = parent;
  }

  public synchronized void addListener(IGuiEventListener listener)
  {
    listeners.add(listener);
  }

  /** The window whose GUI events the manager sends. */
  public MphDesktopWindow getDesktop()
  {
    return desktop;
  }

  /** The update manager is told of the events (its handleGuiEvent). */
  public void addListener(MphGuiUpdateManager manager)
  {
    addListener(manager.getGuiEventListener());
  }

  /** The listener is told of each event before the listeners added so far. */
  public synchronized void addListenerFirst(IGuiEventListener listener)
  {
    listeners.add(0, listener);
  }

  public synchronized void removeListener(IGuiEventListener listener)
  {
    listeners.remove(listener);
  }

  public void fireEvent(GuiEvent event)
  {
    List<IGuiEventListener> copy;
    synchronized (this)
    {
      if (queue != null)
      {
        queue.add(event);
        return;
      }
      copy = new ArrayList<IGuiEventListener>(listeners);
    }
    for (IGuiEventListener l : copy)
      l.handleGuiEvent(event);
    if (parent != null)
      parent.fireEvent(event);
  }

  public void fireEvent(GuiEvent.Type type)
  {
    fireEvent(new GuiEvent(desktop, type));
  }

  /** The window now shows the given view (geometry, drawing or results). */
  public void fireGuiViewChanged(GuiInfo.GuiViewType guiView)
  {
    fireEvent(new GuiEvent(desktop, guiView));
  }

  /** The window now shows the given view instead of the old one; the listeners are told of the new one. */
  public void fireGuiViewChanged(GuiInfo.GuiViewType guiView, GuiInfo.GuiViewType oldGuiView)
  {
    fireGuiViewChanged(guiView);
  }

  /** Holds the events back until sendQueuedEvents. */
  public synchronized void queueEvents()
  {
    if (queue == null)
      queue = new ArrayList<GuiEvent>();
  }

  /** Sends the events held back, in order, and sends the next ones at once again. */
  public void sendQueuedEvents()
  {
    List<GuiEvent> events;
    synchronized (this)
    {
      events = queue;
      queue = null;
    }
    if (events != null)
      for (GuiEvent event : events)
        fireEvent(event);
  }

  /** The graphics draw their scenes when they changed. */
  public void fireRenderIfDirty()
  {
    fireEvent(GuiEvent.Type.RENDERIFDIRTY);
  }

  public void fireGeomSelectionDimensionChanged(int dimension)
  {
    fireEvent(new GuiEvent(desktop, dimension));
  }

  /** The graphics stop drawing until fireResumeRendering. */
  public void fireHaltRendering()
  {
    fireEvent(GuiEvent.Type.HALTRENDERING);
  }

  public void fireResumeRendering()
  {
    fireEvent(GuiEvent.Type.RESUMERENDERING);
  }

  /** The geometry sequence was built again. */
  public void fireGeometryRebuilt(GeomSequence geomSequence)
  {
    fireEvent(new GuiEvent(desktop, GuiEvent.Type.GEOMETRYREBUILT, geomSequence));
  }
}
