package com.zentaria.model.provider;

import com.zentaria.model.edit.operations.GuiOperationManager;
import com.zentaria.model.edit.operations.IGuiSelectionOperation;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.operations.OperationType;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.emf.common.notify.AdapterFactory;

/**
 * Item provider for SelectionList: the behaviour of ModelEntityListItemProvider with its own icon; its menu adds a
 * selection of each kind (the SELECTION GUI operation's items), as the probes' list adds probes.
 */
public class SelectionListItemProvider extends ModelEntityListItemProvider {

	public SelectionListItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public Object getImage(Object object, boolean decorated) {
		return decorateImage(object, getResourceLocator().getImage("full/obj16/SelectionList"), decorated);
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menuManager, String viewTag) {
		int sdim = contextInfo.getModelContext().getGeom().getSDim();
		IGuiSelectionOperation operation = (IGuiSelectionOperation) GuiOperationManager.createSequenceData(OperationType.SELECTION);
		return operation.createContextMenu(menuManager, viewTag, sdim);
	}
}
