package com.zentaria.guimph.events;

/**
 * Told of the events of a desktop window's GUI (rendering, mesh rebuilt, view changes).
 */
public interface IGuiEventListener
{
  public void handleGuiEvent(GuiEvent event);
}
