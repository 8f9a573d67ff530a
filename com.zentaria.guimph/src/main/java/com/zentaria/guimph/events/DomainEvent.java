package com.zentaria.guimph.events;

import com.zentaria.guimph.selection.SelectionModel;

/**
 * A change of the selection of one selection box (the domain id: the dimension 0 to 3) of a
 * selection model.
 */
public class DomainEvent
{
  private final SelectionModel selection;
  private final int domainId;

  public DomainEvent(SelectionModel selection, int domainId)
  {
    this.selection = selection;
    this.domainId = domainId;
  }

  public SelectionModel getSelection()
  {
    return selection;
  }

  public int getDomainId()
  {
    return domainId;
  }
}
