package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for MeshSelection: the behaviour of LocalSelectionItemProvider.
 */
public class MeshSelectionItemProvider extends LocalSelectionItemProvider {

	public MeshSelectionItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
