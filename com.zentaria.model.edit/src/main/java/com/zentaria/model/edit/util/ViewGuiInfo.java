/*
 * GUI info for view features: it answers null for the view type, KEEP for mesh rendering and no
 * preferred view type, and on activation makes the enclosing view current on the desktop.
 */
package com.zentaria.model.edit.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.ViewFeature;

public class ViewGuiInfo extends GuiInfo {
	
	@Override
	public GuiViewType getGuiViewType(GuiViewType oldViewType) {
		return null;
	}

	@Override
	public RenderMeshType renderMesh() {
		return RenderMeshType.KEEP;
	}

	@Override
	public boolean hasPreferredViewType() {
		return false;
	}

	@Override
	protected void applyContext(ContextInfo ci) {
		DesktopWindow desktopWindow = ci.getDesktop();
		desktopWindow.makeViewCurrent(getViewTag(ci));
	}

	/**
	 * The grandparent view is checked first, then the parent view, then the feature's own tag, so
	 * a node two levels under a view yields that view's tag.
	 */
	private String getViewTag(ContextInfo ci) {
		PropFeature feat = (PropFeature)ci.getContext();
		if(feat.eContainer().eContainer() instanceof ViewFeature)
			return ((ViewFeature)feat.eContainer().eContainer()).tag();
		else if(feat.eContainer() instanceof ViewFeature) 
			return ((ViewFeature)feat.eContainer()).tag();

		return feat.tag();
	}


}
