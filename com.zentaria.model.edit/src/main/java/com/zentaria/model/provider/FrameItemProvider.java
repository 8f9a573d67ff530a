package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for Frame: the behaviour of ModelEntityItemProvider with its own icon.
 */
public class FrameItemProvider extends ModelEntityItemProvider {

	public FrameItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/Frame"), decorated);
	}
}
