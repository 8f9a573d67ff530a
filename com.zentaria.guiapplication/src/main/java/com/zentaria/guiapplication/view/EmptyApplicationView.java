/*
 * Empty view descriptor whose ID also serves as its container tag and whose content panel is a
 * blank CsContentPanel.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.widgets.CsContentPanel;

public class EmptyApplicationView extends ViewDescriptor {
	public static final String ID = "empty_application_view";

	public EmptyApplicationView() {
		super(ID);
	}

	@Override
	public String getContainerTag() {
		return ID;
	}

	protected CsContentPanel createContentPanel() {
		return new CsContentPanel();
	}

}
