package com.zentaria.guimph.events;

/**
 * Told when the selected domains of one selection box of a selection model change.
 */
public interface DomainSelectionListener
{
  public void domainSelectionChanged(DomainEvent e);

  /** Called after every listener handled a change. */
  public void postSelectionChangedHandled();

  /** Called after the last change of a series of changes was handled. */
  public void finalSelectionChangedHandled();
}
