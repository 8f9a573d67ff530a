package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SelectionPropFeatureList: the behaviour of PropFeatureListItemProvider with its own icon.
 */
public class SelectionPropFeatureListItemProvider extends PropFeatureListItemProvider {

	public SelectionPropFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SelectionPropFeatureList"), decorated);
	}
}
