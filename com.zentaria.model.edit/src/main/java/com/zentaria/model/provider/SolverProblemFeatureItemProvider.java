package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SolverProblemFeature: the behaviour of SolverFeatureItemProvider with its own icon.
 */
public class SolverProblemFeatureItemProvider extends SolverFeatureItemProvider {

	public SolverProblemFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SolverProblemFeature"), decorated);
	}
}
