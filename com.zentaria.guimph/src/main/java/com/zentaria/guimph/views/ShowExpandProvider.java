package com.zentaria.guimph.views;

import com.zentaria.model.edit.util.IShowExpandProvider;
import com.zentaria.model.edit.util.ShowExpandType;

/**
 * The model tree's show and expand options (equations, discretization, advanced physics, ...): they start
 * switched off, as in a new desktop.
 */
public class ShowExpandProvider implements IShowExpandProvider
{
  public boolean get(ShowExpandType expandType)
  {
    return false;
  }
}
