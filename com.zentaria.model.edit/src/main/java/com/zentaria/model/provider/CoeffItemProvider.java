package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for Coeff: the behaviour of ModelEntityItemProvider with its own icon.
 */
public class CoeffItemProvider extends ModelEntityItemProvider {

	public CoeffItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/Coeff"), decorated);
	}
}
