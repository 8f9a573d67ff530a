package com.zentaria.guimph.events;

import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.model.edit.util.GuiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the GUI events of one desktop window to its listeners, in the order they were added.
 */
public class GuiEventManager
{
  private final MphDesktopWindow desktop;
  private final List<IGuiEventListener> listeners = new ArrayList<IGuiEventListener>();

  public GuiEventManager(MphDesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  public synchronized void addListener(IGuiEventListener listener)
  {
    listeners.add(listener);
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
      copy = new ArrayList<IGuiEventListener>(listeners);
    }
    for (IGuiEventListener l : copy)
      l.handleGuiEvent(event);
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

  public void fireGeomSelectionDimensionChanged(int dimension)
  {
    fireEvent(new GuiEvent(desktop, dimension));
  }
}
