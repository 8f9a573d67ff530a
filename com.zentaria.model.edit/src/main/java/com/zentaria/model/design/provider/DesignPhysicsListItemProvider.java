package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignPhysicsList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignPhysicsListItemProvider extends DesignEntityListItemProvider {

	public DesignPhysicsListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
