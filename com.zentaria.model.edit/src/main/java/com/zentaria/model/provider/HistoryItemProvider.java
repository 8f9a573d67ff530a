package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for History: the behaviour of ModelEntityItemProvider with its own icon.
 */
public class HistoryItemProvider extends ModelEntityItemProvider {

	public HistoryItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/History"), decorated);
	}
}
