package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SolverFeatureList: the behaviour of PropFeatureListItemProvider with its own icon.
 */
public class SolverFeatureListItemProvider extends PropFeatureListItemProvider {

	public SolverFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SolverFeatureList"), decorated);
	}
}
