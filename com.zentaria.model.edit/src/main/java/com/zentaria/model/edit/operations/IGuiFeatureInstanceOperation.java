package com.zentaria.model.edit.operations;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.edit.util.CommonContextItems;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.propwidgets.PropertyProvider;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

import java.util.List;

/**
 * GUI of the operation of a feature instance in the application builder (a form instance, a method call):
 * its settings sections, its context menus and tool bars, its view and its icon.
 */
public interface IGuiFeatureInstanceOperation {
	FeatureGroup[] getFeatureGroups(DesktopWindow desktopWindow, PropFeature feature);

	/** The sections of the settings view of several selected features, on their shared properties. */
	FeatureGroup[] getSharedFeatureGroups(DesktopWindow desktopWindow, List<PropFeature> list, PropertyProvider properties);

	String[] getContextMenuOperations(ContextInfo contextInfo);

	CsMenuManager createContextMenu(ContextInfo contextInfo, boolean menuNames);

	void addMultiSelectContextMenu(ContextInfo contextInfo, CsMenuManager mgr, String path, List<Object> selectedEntities);

	CsToolBarManager createContextToolBar(PropFeature feature, ContextInfo contextInfo);

	String getViewTag(PropFeature feature);

	boolean allowMultipleFeatureSettingsView(PropFeature feature);

	String getIcon(PropFeature feature);

	void updateMainToolbar(PropFeature feature, DesktopWindow desktopWindow);

	void cleanupMainToolbar(PropFeature feature, DesktopWindow desktopWindow);

	CommonContextItems addCommonActionsToContextMenu(ContextInfo contextInfo);

	boolean blockPropertiesFromContextMenu(ContextInfo contextInfo);

	/** The context menu of a list of the given kind of feature; hasForms: the model holds forms. */
	CsMenuManager createListContextMenu(CsMenuManager menuManager, String tag, ContextInfo contextInfo, AppOperationID opId, boolean hasForms);
}
