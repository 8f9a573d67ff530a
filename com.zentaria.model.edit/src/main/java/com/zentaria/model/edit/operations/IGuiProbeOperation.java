/*
 * Declares the GUI hooks a probe operation supplies: feature groups for a feature, a toolbar for a
 * base feature, and a context menu built from a feature list.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiProbeOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(PropFeature feature);

	/**
	 * Takes the same arguments as the batch menu hook, plus an int named featdim.
	 */
	public CsMenuManager createContextMenu(PropFeatureList sequence, PropFeature baseFeature, CsMenuManager contextMenu, String parameterName, int featdim);

	public CsToolBarManager createContextToolBar(PropFeature baseFeature);

}
