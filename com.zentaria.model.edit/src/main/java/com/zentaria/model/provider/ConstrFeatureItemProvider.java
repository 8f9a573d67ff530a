package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ConstrFeature: the behaviour of ParameterEntityItemProvider with its own icon.
 */
public class ConstrFeatureItemProvider extends ParameterEntityItemProvider {

	public ConstrFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ConstrFeature"), decorated);
	}
}
