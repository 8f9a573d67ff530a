package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointHideGeom: the behaviour of HideGeomItemProvider.
 */
public class SavePointHideGeomItemProvider extends HideGeomItemProvider {

	public SavePointHideGeomItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
