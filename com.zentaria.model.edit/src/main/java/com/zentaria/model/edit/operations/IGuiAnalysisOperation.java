/*
 * Declares the GUI hooks an analysis operation supplies: feature groups for a PropFeature, plus a
 * context menu and a toolbar, each built for a Study and one of its StudyFeatures.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiAnalysisOperation extends IGuiOperation {

	public FeatureGroup[] getFeatureGroups(PropFeature feature);

	public CsMenuManager createContextMenu(Study sequence, StudyFeature feature);

	/**
	 * Of the two builders, only the toolbar also receives a ContextInfo.
	 */
	public CsToolBarManager createContextToolBar(Study sequence, StudyFeature feature, ContextInfo context);

}
