/*
 * Declares the GUI hooks a Coordsys operation supplies: feature groups for a PropFeature, a
 * context menu for a CoordsysList, and a toolbar for a single Coordsys. Both builders are given a
 * ContextInfo.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.Coordsys;
import com.zentaria.model.internal.CoordsysList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiCoordsysOperation extends IGuiOperation  {

	public FeatureGroup[] getFeatureGroups(PropFeature feature);

	/**
	 * The menu builder also receives an existing CsMenuManager and a parameter name.
	 */
	public CsMenuManager createContextMenu(CoordsysList sequence, ContextInfo context, CsMenuManager contextMenu, String parameterName);
	
	public CsToolBarManager createContextToolBar(Coordsys sequence, ContextInfo context);

	
}
