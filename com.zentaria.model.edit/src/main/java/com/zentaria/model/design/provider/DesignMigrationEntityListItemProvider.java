package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationEntityList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignMigrationEntityListItemProvider extends DesignEntityListItemProvider {

	public DesignMigrationEntityListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
