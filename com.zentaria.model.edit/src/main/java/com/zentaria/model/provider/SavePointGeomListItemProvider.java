package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointGeomList: the behaviour of GenericModelEntityListItemProvider.
 */
public class SavePointGeomListItemProvider extends GenericModelEntityListItemProvider {

	public SavePointGeomListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
