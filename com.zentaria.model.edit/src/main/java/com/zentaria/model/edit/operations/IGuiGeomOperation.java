/*
 * Declares the GUI hooks a geometry operation supplies, typed by the GeomSequence subclass T it
 * works on. Each hook receives that sequence and a GeomFeature.
 */
package com.zentaria.model.edit.operations;

import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.internal.GeomFeature;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;

public interface IGuiGeomOperation<T extends GeomSequence> extends IGuiOperation  {

	public FeatureGroup[] getFeatureGroups(T sequence, GeomFeature context);

	public CsMenuManager createContextMenu(T sequence, GeomFeature context);
	
	/**
	 * Only the toolbar hook also takes a ContextInfo.
	 */
	public CsToolBarManager createContextToolBar(T sequence, GeomFeature context, ContextInfo contextInfo);

	
}
