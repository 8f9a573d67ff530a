package com.zentaria.guimph.util;

import com.zentaria.guimph.GuiModel;
import com.zentaria.model.edit.util.ShowExpandType;

/**
 * The show and expand options of a desktop window.
 */
public class ShowExpandUtil
{
  /** Whether the option is on in the window of the GUI model. */
  public static boolean isShown(GuiModel guiModel, ShowExpandType type)
  {
    return guiModel.isShowExpand(type);
  }
}
