package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ConstrFeatureList: the behaviour of GenericModelEntityListItemProvider.
 */
public class ConstrFeatureListItemProvider extends GenericModelEntityListItemProvider {

	public ConstrFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
