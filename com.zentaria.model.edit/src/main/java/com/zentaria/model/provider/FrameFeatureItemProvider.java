package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for FrameFeature: the behaviour of SelectionEntityItemProvider with its own icon.
 */
public class FrameFeatureItemProvider extends SelectionEntityItemProvider {

	public FrameFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/FrameFeature"), decorated);
	}
}
