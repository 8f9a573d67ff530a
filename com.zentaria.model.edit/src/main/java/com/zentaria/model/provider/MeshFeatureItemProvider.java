package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for MeshFeature: the behaviour of GeomMeshFeatureItemProvider with its own icon.
 */
public class MeshFeatureItemProvider extends GeomMeshFeatureItemProvider {

	public MeshFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshFeature"), decorated);
	}
}
