package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for IntRuleFeatureList: the behaviour of GenericModelEntityListItemProvider.
 */
public class IntRuleFeatureListItemProvider extends GenericModelEntityListItemProvider {

	public IntRuleFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
