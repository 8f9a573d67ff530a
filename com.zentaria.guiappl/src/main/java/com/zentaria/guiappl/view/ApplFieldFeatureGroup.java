/*
 * Shows a single FieldPanel, inside a one-cell grid panel, for the physics interface of an
 * ApplMode. readValues points the panel at that physics and loads values from it and its model.
 * clearValues clears them and then releases the panel, so the two calls pair up across a view's
 * show and hide.
 */
package com.zentaria.guiappl.view;

import com.zentaria.applapi.ApplMode;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.guimph.modnav.FieldPanel;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsGridPanel;

public class ApplFieldFeatureGroup extends FeatureGroup {

	public ApplFieldFeatureGroup(ApplMode applInfo, boolean dockable) {
		super("dependent_variables","Dependent_variables",true,dockable);

		CsGridPanel panel = new CsGridPanel("dependent_variables_pane", null);
		panel.setGap(1);
		FieldPanel fp = new FieldPanel(
				"field",
				applInfo.getModelApplMode(),false,UndoType.STANDARD);
		panel.addCell(fp, 0, 0);
		setContentPanel(panel);
	}

	public void readValues(ApplMode applInfo) {

		Physics mode = applInfo.getModelApplMode();

		FieldPanel fp = (FieldPanel) getContentPanel()
				.getWidget("field_panel");

		Model model = mode.getModel();

		// The physics is set on the panel before values are loaded from it and its model.
		fp.setPhysics(mode);
		fp.loadValues(mode, model);
	}

	public void clearValues(ApplMode applInfo) {
		Physics mode = applInfo.getModelApplMode();
		FieldPanel fp = (FieldPanel) getContentPanel()
				.getWidget("field_panel");

		fp.clearValues(mode, mode.getModel());
		fp.release();

	}
}
