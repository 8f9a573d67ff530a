package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationVersion: the behaviour of DesignEntityItemProvider.
 */
public class DesignMigrationVersionItemProvider extends DesignEntityItemProvider {

	public DesignMigrationVersionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
