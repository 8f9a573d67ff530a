package com.zentaria.guimph;

import com.zentaria.widgets.PerspectiveObjectViewContainer;

/**
 * The desktop's standard windows as an application's layout places them (its model tree, settings,
 * graphics, progress, log and messages): their help texts and containers.
 */
public final class StandardViewHelper
{
  private static final String[][] HELP_TEXTS = {
    { "modeltree", "Model_Builder" },
    { "settings", "Settings" },
    { "canvasview", "Graphics" },
    { "progress", "Progress" },
    { "log", "Log" },
    { "message", "Messages" } };

  private StandardViewHelper()
  {
  }

  /** The help text of the standard window of the tag (its title's text key), or null for another tag. */
  public static String getHelpText(String standardWindow)
  {
    for (String[] text : HELP_TEXTS)
      if (text[0].equals(standardWindow))
        return text[1];
    return null;
  }

  /** The container of the graphics window opens expanded: the graphics take the room they are given. */
  public static void setUpCanvasContainer(PerspectiveObjectViewContainer container)
  {
    container.setExpanded(true);
  }
}
