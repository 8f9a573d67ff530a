package com.zentaria.model.featuredata;

import com.zentaria.model.edit.util.IFeatureDataProvider;

/**
 * The data model behind a desktop window's model tree: it gives the provider of the texts, images, menus
 * and views of a node's object.
 */
public interface IModelDesktopDataModel {
	IFeatureDataProvider getFeatureDataProvider(Object object);
}
