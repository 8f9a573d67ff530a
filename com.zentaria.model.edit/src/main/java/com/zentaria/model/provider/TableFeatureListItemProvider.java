package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for TableFeatureList: the behaviour of PropFeatureListItemProvider with its own icon.
 */
public class TableFeatureListItemProvider extends PropFeatureListItemProvider {

	public TableFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/TableFeatureList"), decorated);
	}
}
