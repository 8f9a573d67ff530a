package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ElementSet: the behaviour of ExprItemProvider.
 */
public class ElementSetItemProvider extends ExprItemProvider {

	public ElementSetItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
