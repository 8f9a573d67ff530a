package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for MeshProblemFeature: the behaviour of MeshFeatureItemProvider with its own icon.
 */
public class MeshProblemFeatureItemProvider extends MeshFeatureItemProvider {

	public MeshProblemFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshProblemFeature"), decorated);
	}
}
