package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignMigrationEntity: the behaviour of DesignEntityItemProvider.
 */
public class DesignMigrationEntityItemProvider extends DesignEntityItemProvider {

	public DesignMigrationEntityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
