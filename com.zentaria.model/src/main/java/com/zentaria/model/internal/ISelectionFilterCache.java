/*
 * Each of the four methods takes a geometry name first; cacheFilteredDomains also takes an
 * ISelectionFilter.DomainStatusInfo and getFilteredDomains returns one, and MaterialList extends
 * this interface.
 */
package com.zentaria.model.internal;

import com.zentaria.model.selections.ISelectionFilter;

import org.eclipse.emf.cdo.CDOObject;

public abstract interface ISelectionFilterCache extends CDOObject
{
  public abstract void initializeSelectionFilterCache(String geomName);

  public abstract void clearSelectionFilterCache(String geomName);

  public abstract void cacheFilteredDomains(String geomName, ISelectionFilter.DomainStatusInfo domainInfo);

  public abstract ISelectionFilter.DomainStatusInfo getFilteredDomains(String geomName);
}
