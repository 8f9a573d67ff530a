/*
 * Declares the GUI hooks a post operation supplies: feature groups and a toolbar for a
 * PropFeature, a context menu for a feature list, and a flag named addCopyMenuItem.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiPostOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(PropFeature feature);

	public CsMenuManager createContextMenu(PropFeatureList sequence, ContextInfo contextInfo);

	public CsToolBarManager createContextToolBar(PropFeature context, ContextInfo contextInfo);
	
	/**
	 * Overloads the inherited getIcon() with an int argument.
	 */
	public String getIcon(int i);
	
	public boolean addCopyMenuItem();

}
