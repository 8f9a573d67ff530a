package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for FrameFeatureList: the behaviour of ModelEntityListItemProvider with its own icon.
 */
public class FrameFeatureListItemProvider extends ModelEntityListItemProvider {

	public FrameFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/FrameFeatureList"), decorated);
	}
}
