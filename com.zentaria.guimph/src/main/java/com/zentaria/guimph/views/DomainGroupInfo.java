package com.zentaria.guimph.views;

import com.zentaria.model.selections.ISelectionFilter;

/**
 * What a domain selection section shows: its name and title, the number of entities it offers (-1
 * when the geometry decides), the filter of the entities that can be selected, and whether it
 * starts collapsed.
 */
public class DomainGroupInfo
{
  private final String name;
  private final int entryCount;
  private final ISelectionFilter selectionFilter;
  private String title;
  private boolean collapsed;

  public DomainGroupInfo(String name, int entryCount, ISelectionFilter selectionFilter)
  {
    this.name = name;
    this.entryCount = entryCount;
    this.selectionFilter = selectionFilter;
    this.title = name;
  }

  public String getName()
  {
    return name;
  }

  public int getEntryCount()
  {
    return entryCount;
  }

  public ISelectionFilter getSelectionFilter()
  {
    return selectionFilter;
  }

  public String getTitle()
  {
    return title;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }

  /** The section starts collapsed. */
  public void collapse()
  {
    collapsed = true;
  }

  public boolean isCollapsed()
  {
    return collapsed;
  }
}
