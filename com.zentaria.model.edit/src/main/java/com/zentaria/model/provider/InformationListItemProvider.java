package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for InformationList: the behaviour of GenericModelEntityListItemProvider.
 */
public class InformationListItemProvider extends GenericModelEntityListItemProvider {

	public InformationListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
