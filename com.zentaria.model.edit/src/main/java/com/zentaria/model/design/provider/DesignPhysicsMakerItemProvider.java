package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignPhysicsMaker: the behaviour of DesignEntityItemProvider.
 */
public class DesignPhysicsMakerItemProvider extends DesignEntityItemProvider {

	public DesignPhysicsMakerItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
