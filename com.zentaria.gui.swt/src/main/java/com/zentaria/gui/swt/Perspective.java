package com.zentaria.gui.swt;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Left folder at 27 percent, message and equation below, canvas view standalone without a title.
 */
public class Perspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		
		IFolderLayout left_folder = layout.createFolder("leftfolder",
				IPageLayout.LEFT, 0.27f, layout.getEditorArea());
		
		IFolderLayout bottom_folder = layout.createFolder("bottomfolder",
				IPageLayout.BOTTOM, 0.8f, layout.getEditorArea());
		
		// Standalone canvas view to the right of the editor area
		layout.addStandaloneView(GenericView.ID+":"+"canvasview",false, IPageLayout.RIGHT,1.0f,layout.getEditorArea());

			// Settings is added to the left folder only in the demo case.
			boolean demo = System.getProperty("cs.demoapplication") != null;
			String treeView = GenericView.modelTreeViewId();
			left_folder.addView(treeView);
			if(demo)
				left_folder.addView(GenericView.ID+":settings");

		bottom_folder.addView(GenericView.ID+":message");
		bottom_folder.addView(GenericView.ID+":equation");
		
		// Outside the demo case the generic model tree view is never added here, so the layout of
		// the tree view actually shown is fetched.
		layout.getViewLayout(treeView).setCloseable(false);
		
	}
}
