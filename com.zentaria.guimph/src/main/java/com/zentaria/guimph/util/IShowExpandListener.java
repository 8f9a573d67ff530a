package com.zentaria.guimph.util;

import com.zentaria.model.edit.util.ShowExpandType;

/**
 * Told when one of the show and expand options it follows is switched in a desktop window (the
 * equations shown, the advanced physics sections expanded, ...).
 */
public interface IShowExpandListener
{
  /** The options the listener follows. */
  public ShowExpandType[] getShowExpandTypes();

  /** The option is now on (shown, expanded) or off. */
  public void handleEvent(ShowExpandType type, boolean on);
}
