/*
 * Declares the GUI hooks a solver operation supplies: feature groups, a context menu and a
 * toolbar. Each is built for a SolverSequence and one of its SolverFeatures.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.SolverFeature;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiSolverOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(SolverSequence sequence, SolverFeature feature);

	public CsMenuManager createContextMenu(SolverSequence sequence, SolverFeature feature);

	/**
	 * The toolbar hook alone also receives a ContextInfo.
	 */
	public CsToolBarManager createContextToolBar(SolverSequence sequence, SolverFeature feature, ContextInfo contextInfo);

}
