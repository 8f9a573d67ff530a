package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for GeomList: the behaviour of ModelEntityListItemProvider with its own icon.
 */
public class GeomListItemProvider extends ModelEntityListItemProvider {

	public GeomListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/GeomList"), decorated);
	}
}
