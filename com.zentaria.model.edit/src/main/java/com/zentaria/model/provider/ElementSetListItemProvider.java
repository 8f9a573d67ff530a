package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ElementSetList: the behaviour of GenericModelEntityListItemProvider.
 */
public class ElementSetListItemProvider extends GenericModelEntityListItemProvider {

	public ElementSetListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
