/*
 * Declares the GUI hooks a selection operation supplies: feature groups and a toolbar for a
 * SelectionFeature, a context menu, a FeatureViewID, and a flag named addSdimToViewTag.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.internal.SelectionFeature;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiSelectionOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(SelectionFeature feature);
	
	/**
	 * Unlike the other menu hooks, it receives no feature or sequence, only the menu, a parameter
	 * name and featdim.
	 */
	public CsMenuManager createContextMenu(CsMenuManager contextMenu, String parameterName, int featdim);
	
	public boolean addSdimToViewTag();

	public CsToolBarManager createContextToolBar(SelectionFeature feature);

	public FeatureViewID getFeatureViewID();
}
