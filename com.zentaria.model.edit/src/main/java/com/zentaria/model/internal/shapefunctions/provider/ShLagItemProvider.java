package com.zentaria.model.internal.shapefunctions.provider;

import com.zentaria.model.provider.ShapeFeatureItemProvider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ShLag: the behaviour of ShapeFeatureItemProvider with its own icon.
 */
public class ShLagItemProvider extends ShapeFeatureItemProvider {

	public ShLagItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ShLag"), decorated);
	}
}
