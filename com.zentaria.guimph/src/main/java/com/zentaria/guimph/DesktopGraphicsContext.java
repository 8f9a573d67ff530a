package com.zentaria.guimph;

import com.zentaria.guigraphics.GraphicsContext;
import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.renderer.interfaces.ICsOnScreenContext3d;

/**
 * The graphics of a desktop window as its views use them: the window's main graphics view, and the
 * window's GUI events.
 */
public class DesktopGraphicsContext implements GraphicsContext
{
  private final MphDesktopWindow desktop;

  public DesktopGraphicsContext(MphDesktopWindow desktop)
  {
    this.desktop = desktop;
  }

  public ICsOnScreenContext3d getContext3d()
  {
    return desktop.getMainGuiAxisView();
  }

  public GuiEventManager getGuiEventManager()
  {
    return desktop.getGuiEventManager();
  }
}
