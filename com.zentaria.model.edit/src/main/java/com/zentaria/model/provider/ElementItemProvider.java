package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for Element: the behaviour of ElemFeatureItemProvider.
 */
public class ElementItemProvider extends ElemFeatureItemProvider {

	public ElementItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
