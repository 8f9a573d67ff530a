package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for InitList: the behaviour of GenericModelEntityListItemProvider.
 */
public class InitListItemProvider extends GenericModelEntityListItemProvider {

	public InitListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
