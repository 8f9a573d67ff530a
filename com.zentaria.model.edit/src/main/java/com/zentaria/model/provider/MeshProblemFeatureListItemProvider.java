package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for MeshProblemFeatureList: the behaviour of MeshFeatureListItemProvider with its own icon.
 */
public class MeshProblemFeatureListItemProvider extends MeshFeatureListItemProvider {

	public MeshProblemFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshProblemFeatureList"), decorated);
	}
}
