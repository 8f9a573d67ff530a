package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SelectionPropFeature: the behaviour of PropFeatureItemProvider with its own icon.
 */
public class SelectionPropFeatureItemProvider extends PropFeatureItemProvider {

	public SelectionPropFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SelectionPropFeature"), decorated);
	}
}
