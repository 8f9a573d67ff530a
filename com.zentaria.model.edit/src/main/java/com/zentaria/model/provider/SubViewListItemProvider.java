/*
 * Lists, under a geometry sequence, the model views that belong to it directly. Children come from
 * the model's whole view map, filtered on every call. Notifications on the view list refresh them,
 * and the context menu and GUI info are both tied to the provider's geometry sequence.
 */
package com.zentaria.model.provider;

import com.zentaria.model.edit.util.ContextInfo;
import com.zentaria.model.edit.util.GuiInfo;
import com.zentaria.model.edit.util.ViewGuiInfo;
import com.zentaria.model.internal.GeomSequence;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.ModelNode;
import com.zentaria.model.internal.View;
import com.zentaria.model.internal.ViewList;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class SubViewListItemProvider extends SubModelListItemProvider {

	public static final String XTAG = "view";

	/**
	 * This constructs an instance from a factory, a model node, a view list
	 * and the view list provider.
	 */
	public SubViewListItemProvider(AdapterFactory adapterFactory,
			ModelNode node, ViewList list, ViewListItemProvider lip) {
		super(adapterFactory, node, (ModelEntityList) list, lip);
	}
	
	@Override
	public Collection<?> getChildren(Object object) {
		// Example: views A and B on this geometry and C on another, with B derived from A, give
		// only A. A null geometry sequence, or one removed from the model, gives an empty list.
		// Each view is locked while its fields are read.
		Collection<Object> list = new ArrayList<Object>();
		GeomSequence geomSeq = getGeomSequence();
		if (geomSeq != null && geomSeq.isInModel()) {
			for (Iterator<?> it = geomSeq.getModel().view().getViews().values().iterator(); it.hasNext();) {
				View tpl = (View) it.next();
				synchronized (tpl) {
					if (tpl.getDerivedFrom() == null) {
						if (((Object) geomSeq).equals(tpl.getGeomSequence())) {
							list.add(tpl);
						}
					}
				}
			}
			return list;
		} else {
			return list;
		}
	}

	/**
	 * This adds notification updates to the children.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Only the one feature ID below refreshes the children, as a content refresh without a
		// label update; others are ignored.
		switch (notification.getFeatureID(ViewList.class)) {
		case 18:
			fireNotifyChanged(new ViewerNotification(notification, this, true,
					false));
			return;
		}
	}

	@Override
	public GuiInfo getGuiInfo(Object o, GeomSequence g) {
		// Both arguments are ignored; the info always targets this provider's geometry sequence.
		GuiInfo ginf = new ViewGuiInfo();
		ginf.setGeometry(getGeomSequence());
		return ginf;
	}

	public String getXTag() {
		return XTAG;
	}

	@Override
	protected String getDefaultName2(Object object, boolean plural) {
		return "Views";
	}

	@Override
	public CsMenuManager doCreateContextMenu(ContextInfo info, CsMenuManager cm, String tag) {
		// The action ID is built from the space dimension, so a dimension of 3 gives
		// view_ModelView3D. getGeomSequence() is read here without a null check, so it has to be
		// set whenever the menu is built.
		cm.addAction("view_ModelView" + getGeomSequence().getSDim() + "D", tag);

		return cm;
	}
}
