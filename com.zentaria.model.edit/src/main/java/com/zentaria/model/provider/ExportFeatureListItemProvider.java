package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiPostOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.ExportFeatureList;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for ExportFeatureList: the behaviour of PropFeatureListItemProvider with its own icon; its menu is the
 * export types' (the sequence data of the export operation type), as the numerical list's is.
 */
public class ExportFeatureListItemProvider extends PropFeatureListItemProvider {

	public ExportFeatureListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/ExportFeatureList"), decorated);
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager contextMenu, String itemTag) {
		Object data = GuiOperationManager.createSequenceData(OperationType.EXPORT);
		return ((IGuiPostOperation) data).createContextMenu((ExportFeatureList) contextInfo.getContext(), null);
	}
}
