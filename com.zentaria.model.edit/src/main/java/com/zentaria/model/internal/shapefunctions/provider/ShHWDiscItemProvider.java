package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.provider.ShapeFeatureItemProvider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ShHWDisc: the behaviour of ShapeFeatureItemProvider with its own icon.
 */
public class ShHWDiscItemProvider extends ShapeFeatureItemProvider {

	public ShHWDiscItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ShHWDisc"), decorated);
	}
}
