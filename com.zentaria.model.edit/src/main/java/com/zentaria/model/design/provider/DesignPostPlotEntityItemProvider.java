package com.zentaria.model.design.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for DesignPostPlotEntity: the behaviour of DesignEntityItemProvider.
 */
public class DesignPostPlotEntityItemProvider extends DesignEntityItemProvider {

	public DesignPostPlotEntityItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
