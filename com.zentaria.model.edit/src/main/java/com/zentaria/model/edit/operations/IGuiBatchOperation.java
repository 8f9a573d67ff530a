/*
 * Declares the GUI hooks a batch operation supplies: feature groups for a feature, a toolbar for a
 * base feature, and a context menu built from a feature list.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiBatchOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(PropFeature feature);

	/**
	 * Besides the list and the base feature, it receives an existing CsMenuManager and a parameter
	 * name.
	 */
	public CsMenuManager createContextMenu(PropFeatureList featureList, PropFeature baseFeature, CsMenuManager contextMenu, String parameterName);

	public CsToolBarManager createContextToolBar(PropFeature baseFeature);

}
