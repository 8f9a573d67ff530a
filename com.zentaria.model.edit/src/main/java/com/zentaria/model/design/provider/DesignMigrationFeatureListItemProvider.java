package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationFeatureList: the behaviour of DesignEntityListItemProvider.
 */
public class DesignMigrationFeatureListItemProvider extends DesignEntityListItemProvider {

	public DesignMigrationFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
