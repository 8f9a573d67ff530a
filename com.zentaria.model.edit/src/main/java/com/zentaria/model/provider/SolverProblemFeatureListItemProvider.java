package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SolverProblemFeatureList: the behaviour of SolverFeatureListItemProvider with its own icon.
 */
public class SolverProblemFeatureListItemProvider extends SolverFeatureListItemProvider {

	public SolverProblemFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SolverProblemFeatureList"), decorated);
	}
}
