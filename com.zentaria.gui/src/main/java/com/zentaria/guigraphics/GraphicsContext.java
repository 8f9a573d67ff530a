package com.zentaria.guigraphics;

import com.zentaria.guimph.events.GuiEventManager;

/**
 * The graphics of a desktop's views: their panel, and the GUI event manager that tells the views'
 * renderers and selections of the changes they show.
 */
public interface GraphicsContext extends GraphicsPanel
{
  GuiEventManager getGuiEventManager();
}
