package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ViewFeatureList: the behaviour of PropFeatureListItemProvider with its own icon.
 */
public class ViewFeatureListItemProvider extends PropFeatureListItemProvider {

	public ViewFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ViewFeatureList"), decorated);
	}
}
