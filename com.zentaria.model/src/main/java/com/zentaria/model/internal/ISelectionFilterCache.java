package com.zentaria.model.internal;

import com.zentaria.model.selections.ISelectionFilter;

import org.eclipse.emf.cdo.CDOObject;

/**
 * Per-key cache of selection-filter results on domains.
 */
public abstract interface ISelectionFilterCache extends CDOObject
{
  /**
   * A key is initialized before results are cached under it and cleared to drop them.
   */
  public abstract void initializeSelectionFilterCache(String paramString);

  public abstract void clearSelectionFilterCache(String paramString);

  public abstract void cacheFilteredDomains(String paramString, ISelectionFilter.DomainStatusInfo paramDomainStatusInfo);

  public abstract ISelectionFilter.DomainStatusInfo getFilteredDomains(String paramString);
}
