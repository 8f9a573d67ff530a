package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignPhysicsMakerList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignPhysicsMakerListItemProvider extends DesignEntityListItemProvider {

	public DesignPhysicsMakerListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
