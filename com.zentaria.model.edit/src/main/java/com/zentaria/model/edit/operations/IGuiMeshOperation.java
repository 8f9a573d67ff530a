/*
 * Declares the GUI hooks a mesh operation supplies: feature groups, a context menu and a toolbar.
 * Each is built for a MeshSequence and one of its MeshFeatures.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.MeshFeature;
import com.zentaria.model.internal.MeshSequence;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiMeshOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(MeshSequence sequence, MeshFeature feature);

	public CsMenuManager createContextMenu(MeshSequence sequence, MeshFeature feature);

	/**
	 * The toolbar hook alone also receives a ContextInfo.
	 */
	public CsToolBarManager createContextToolBar(MeshSequence sequence, MeshFeature feature, ContextInfo contextInfo);

}
