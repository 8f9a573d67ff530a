package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for FileResourceList: the behaviour of GenericModelEntityListItemProvider.
 */
public class FileResourceListItemProvider extends GenericModelEntityListItemProvider {

	public FileResourceListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
