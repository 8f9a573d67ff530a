package com.zentaria.propwidgets;

import java.util.Collection;

/**
 * A group of property widgets that is part of a larger group (a form and its sections).
 */
public interface PropGroup
{
  /** The outermost group this one belongs to; the group itself when it is the outermost. */
  public PropGroup getRootGroup();

  public Collection<? extends PropWidget> getPropWidgets();
}
