package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationMakerList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignMigrationMakerListItemProvider extends DesignEntityListItemProvider {

	public DesignMigrationMakerListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
