package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationVersionList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignMigrationVersionListItemProvider extends DesignEntityListItemProvider {

	public DesignMigrationVersionListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
