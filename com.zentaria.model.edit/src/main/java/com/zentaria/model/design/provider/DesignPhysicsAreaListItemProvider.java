package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignPhysicsAreaList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignPhysicsAreaListItemProvider extends DesignEntityListItemProvider {

	public DesignPhysicsAreaListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
