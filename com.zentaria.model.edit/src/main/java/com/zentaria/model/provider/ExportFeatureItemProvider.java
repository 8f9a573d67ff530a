/*
 * Shows an export feature in the model tree with its own icon, and supplies its settings view and
 * context menu. Both the view and the menu come from GUI data that the operation manager builds
 * for the export operation type and the feature's operation ID. A view tag built from that same ID
 * links the settings view to the feature.
 */
package com.zentaria.model.provider;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.FeatureViewID;
import com.zentaria.model.edit.util.ViewInfoProviderManager;
import com.zentaria.model.internal.ExportFeature;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ExportFeature: the behaviour of ResultBaseFeatureItemProvider with its own icon; its settings and
 * menu are its export operation's GUI data's (ExportOperationUi), as a numerical feature's are.
 */
public class ExportFeatureItemProvider extends ResultBaseFeatureItemProvider {

	public ExportFeatureItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ExportFeature"), decorated);
	}

	private static IGuiPostOperation guiData(ContextInfo contextInfo) {
		// Each call asks the operation manager for GUI data keyed by the EXPORT type and the
		// feature's operation ID. The context must be an ExportFeature, and the result is cast to
		// IGuiPostOperation.
		return (IGuiPostOperation) GuiOperationManager.createFeatureData(OperationType.EXPORT,
				((ExportFeature) contextInfo.getContext()).getOperationID());
	}

	@Override
	public FeatureViewInfo getFeatureViewInfo(ContextInfo contextInfo) {
		ExportFeature export = (ExportFeature) contextInfo.getContext();
		// Builds a property-feature view under the Property_Settings key, filled with the feature
		// groups that the export's GUI data lists for this feature.
		return ViewInfoProviderManager.getViewInfo(contextInfo, FeatureViewID.PROPFEATURE, getViewTag(contextInfo), "Property_Settings",
				guiData(contextInfo).getFeatureGroups(export));
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager contextMenu, String itemTag) {
		ExportFeature export = (ExportFeature) contextInfo.getContext();
		// The GUI data builds the menu against the model's result export list rather than against
		// the feature itself.
		return guiData(contextInfo).createContextMenu(export.getModel().result().export(), contextInfo);
	}

	@Override
	public String getViewTag(ContextInfo contextInfo) {
		// Example: an operation ID of 7 gives the tag "export_7". getFeatureViewInfo uses this
		// tag, so each export operation gets its own view.
		return "export_" + ((ExportFeature) contextInfo.getContext()).getOperationID();
	}
}
