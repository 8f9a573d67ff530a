package com.zentaria.guigraphics;

import com.zentaria.guigraphics.views.CsToolbarGroup;

/** Gives the mode of each group of a graphics tool bar by the group's name. */
public interface GroupModeProvider
{
  CsToolbarGroup.GroupMode getGroupMode(String name);
}
