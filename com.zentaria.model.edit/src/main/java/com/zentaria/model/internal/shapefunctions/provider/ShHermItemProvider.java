package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.provider.ShapeFeatureItemProvider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ShHerm: the behaviour of ShapeFeatureItemProvider with its own icon.
 */
public class ShHermItemProvider extends ShapeFeatureItemProvider {

	public ShHermItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ShHerm"), decorated);
	}
}
