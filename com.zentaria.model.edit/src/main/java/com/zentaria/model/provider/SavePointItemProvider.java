package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePoint: the behaviour of PrimitiveModelEntityItemProvider with its own icon.
 */
public class SavePointItemProvider extends PrimitiveModelEntityItemProvider {

	public SavePointItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object) {
		return overlayImage(object, getResourceLocator().getImage("full/obj16/SavePoint"));
	}
}
