package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for CoeffList: the behaviour of ModelEntityListItemProvider with its own icon.
 */
public class CoeffListItemProvider extends ModelEntityListItemProvider {

	public CoeffListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/CoeffList"), decorated);
	}
}
