package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignPropertyList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignPropertyListItemProvider extends DesignEntityListItemProvider {

	public DesignPropertyListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
