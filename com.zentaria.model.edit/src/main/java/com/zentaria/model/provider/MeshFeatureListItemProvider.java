package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for MeshFeatureList: the behaviour of PropFeatureListItemProvider with its own icon.
 */
public class MeshFeatureListItemProvider extends PropFeatureListItemProvider {

	public MeshFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshFeatureList"), decorated);
	}
}
