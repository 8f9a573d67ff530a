package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for Init: the behaviour of ExpressionEntityItemProvider with its own icon.
 */
public class InitItemProvider extends ExpressionEntityItemProvider {

	public InitItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/Init"), decorated);
	}
}
