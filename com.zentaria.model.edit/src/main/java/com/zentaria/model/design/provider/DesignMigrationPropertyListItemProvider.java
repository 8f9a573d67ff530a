package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationPropertyList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignMigrationPropertyListItemProvider extends DesignEntityListItemProvider {

	public DesignMigrationPropertyListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
