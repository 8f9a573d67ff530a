package com.zentaria.guigraphics;

import com.zentaria.guimph.events.GuiEventManager;
import com.zentaria.guimph.views.MainAxisView;

/** Holds graphics views by their target axis, with the GUI events of each. */
public interface MainAxisViewProvider
{
  String getTag();

  String getDescription();

  boolean hasTargetAxis(String targetAxis);

  MainAxisView getMainAxisView(String targetAxis);

  MainAxisView[] getMainAxisViews();

  GuiEventManager getGuiEventManager(String targetAxis);
}
