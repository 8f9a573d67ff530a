package com.zentaria.model.provider;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SavePointHideGeomList: the behaviour of HideGeomListItemProvider.
 */
public class SavePointHideGeomListItemProvider extends HideGeomListItemProvider {

	public SavePointHideGeomListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
}
