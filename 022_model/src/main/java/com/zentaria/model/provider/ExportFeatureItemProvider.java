package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ExportFeature: the behaviour of ResultBaseFeatureItemProvider with its own icon.
 */
public class ExportFeatureItemProvider extends ResultBaseFeatureItemProvider {

	public ExportFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ExportFeature"), decorated);
	}
}
