package com.zentaria.propwidgets;

/**
 * An entry of a settings panel: the tag of the property it edits.
 */
public interface PropEntry
{
  public String getTag();
}
