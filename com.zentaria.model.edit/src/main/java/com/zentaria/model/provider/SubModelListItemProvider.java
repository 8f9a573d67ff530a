/*
 * Base for per-node list providers that forward label, image, help ID and context menu to the
 * provider of the model's whole list, always passing this node's entity list in place of the
 * clicked object.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.util.classes.CsStyledText;
import com.zentaria.widgets.menus.CsMenuManager;

import org.eclipse.emf.common.notify.AdapterFactory;

public abstract class SubModelListItemProvider extends AbstractSubModelItemProvider {
	protected ModelEntityItemProvider itemProvider;

	public SubModelListItemProvider(AdapterFactory adapterFactory, ModelNode parent, ModelEntityList<? extends ModelEntity> modelEntityList, ModelEntityItemProvider itemProvider) {
		super(adapterFactory, parent, modelEntityList);
		this.itemProvider = itemProvider;
	}
	
	@Override
	public CsStyledText getStyledText(Object object) {
		return itemProvider.getStyledText(getEntityList());
	}

	@Override
	public Object getImage(Object object, boolean inUse) {
		return itemProvider.getImage(getEntityList(), inUse);
	}

	/**
	 * The node is the parent by default, and subclasses override this.
	 */
	@Override
	public Object getParent(Object object) {
		return getModelNode();
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo contextInfo, CsMenuManager menu, String fullQualifiedMenuGroupID) {
		// Builds a new ContextInfo that keeps the desktop and model context but carries the entity
		// list, so the delegate builds the menu it builds for that list.
		ContextInfo info = new ContextInfo(getEntityList(), contextInfo.getDesktop(), contextInfo.getModelContext());
		return itemProvider.doCreateContextMenu(info, menu, fullQualifiedMenuGroupID);
	}

	@Override
	public String getHelpContextID(Object object) {
		return itemProvider.getHelpContextID(getEntityList());
	}

	@Override
	public String getViewTag(ContextInfo contextInfo) {
		// Unlike the other forwarding methods, this one passes the caller's context through
		// unchanged.
		return itemProvider.getViewTag(contextInfo);
	}

	@Override
	public GuiInfo getGuiInfo(Object selection, GeomSequence geomSequence) {
		// Ignores both arguments and always returns this provider's own geometry sequence with the
		// GEOM view type.
		GuiInfo guiInfo = new GuiInfo();
		guiInfo.setGeometry(getGeomSequence());
		guiInfo.setGuiViewType(GuiInfo.GuiViewType.GEOM);
		return guiInfo;
	}

}
