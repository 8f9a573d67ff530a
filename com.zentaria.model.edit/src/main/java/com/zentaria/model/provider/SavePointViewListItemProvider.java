package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointViewList: the behaviour of ViewListItemProvider.
 */
public class SavePointViewListItemProvider extends ViewListItemProvider {

	public SavePointViewListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
