package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointSelection: the behaviour of SelectionFeatureItemProvider.
 */
public class SavePointSelectionItemProvider extends SelectionFeatureItemProvider {

	public SavePointSelectionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
