/*
 * Declares the GUI hooks a view operation supplies: feature groups for a PropFeature, a context
 * menu for a View, and a toolbar for a PropFeature together with its ContextInfo.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.View;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiViewOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(PropFeature feature);

	public CsMenuManager createContextMenu(View view);

	public CsToolBarManager createContextToolBar(PropFeature context, ContextInfo contextInfo);
}
