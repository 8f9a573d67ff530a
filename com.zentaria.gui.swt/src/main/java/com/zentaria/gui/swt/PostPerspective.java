/*
 * Shows only the graphics view, placed standalone without a title beside the hidden editor area.
 */
package com.zentaria.gui.swt;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class PostPerspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		
		
		layout.addStandaloneView(GenericView.ID+":"+"canvasview",false, IPageLayout.RIGHT,1.0f,layout.getEditorArea());
	}
}
