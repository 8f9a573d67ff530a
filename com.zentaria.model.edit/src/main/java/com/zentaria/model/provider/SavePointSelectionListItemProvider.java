package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointSelectionList: the behaviour of SelectionListItemProvider with its own icon.
 */
public class SavePointSelectionListItemProvider extends SelectionListItemProvider {

	public SavePointSelectionListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SavePointSelectionList"), decorated);
	}
}
