package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for MeshList: the behaviour of ModelEntityListItemProvider with its own icon.
 */
public class MeshListItemProvider extends ModelEntityListItemProvider {

	public MeshListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/MeshList"), decorated);
	}
}
