/*
 * Declares a cache of filtered domain status keyed by geometry name, with methods to initialize,
 * clear, store and look up the entry for each geometry.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.selections.ISelectionFilter;

public interface ISelectionFilterCache {

	public void initializeSelectionFilterCache(String geomName);

	public void clearSelectionFilterCache(String geomName);

	public void cacheFilteredDomains(String geomName, ISelectionFilter.DomainStatusInfo domainInfo);

	public ISelectionFilter.DomainStatusInfo getFilteredDomains(String geomName);
}
