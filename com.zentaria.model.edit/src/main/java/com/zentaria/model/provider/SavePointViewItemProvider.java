package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointView: the behaviour of ViewItemProvider with its own icon.
 */
public class SavePointViewItemProvider extends ViewItemProvider {

	public SavePointViewItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SavePointView"), decorated);
	}
}
