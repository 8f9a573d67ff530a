/*
 * Lays out the page with the editor area hidden: the model tree on the left, settings in a narrow
 * right folder, and graphics and messages under the tree. Views given to addView open at start,
 * while placeholders only reserve a folder for views opened later.
 */
package com.zentaria.gui.swt;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class BuilderPerspective implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		
		IFolderLayout folder = layout.createFolder("leftfolder",
				IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		
		// The editor area on the left keeps the 0.8 share, so this folder gets the remaining fifth
		// at the right.
		IFolderLayout folder_mid = layout.createFolder("middlefolder",
				IPageLayout.RIGHT, 0.8f, layout.getEditorArea());
		
		// Splits the left folder, not the editor area, so this folder sits under the tree and
		// takes its lower 30%.
		IFolderLayout folder_bottom = layout.createFolder("bottomfolder",
				IPageLayout.BOTTOM, 0.7f, "leftfolder");
		
			String treeView = GenericView.modelTreeViewId();
			folder.addView(treeView);
			folder.addPlaceholder(GenericView.ID+":"+"selection");
		
		folder_mid.addView(GenericView.ID+":settings");
		folder_mid.addPlaceholder(GenericView.ID+":material_browser");
		folder_mid.addPlaceholder(GenericView.ID+":model_library");
		folder_mid.addPlaceholder(GenericView.ID+":modelupdateview");
		folder_mid.addPlaceholder(GenericView.ID+":builder_area");
		
		folder_bottom.addView(GenericView.ID+":"+"canvasview");
		folder_bottom.addView(GenericView.ID+":message");
		folder_bottom.addPlaceholder(GenericView.ID+":progress");
		folder_bottom.addPlaceholder(GenericView.ID+":results_table");
		folder_bottom.addPlaceholder(GenericView.ID+":axisview");
		folder_bottom.addPlaceholder(GenericView.ID+":testrunner");
		folder_bottom.addPlaceholder(GenericView.ID+":window*");
		
		// The tree view that the demo property selected above is the one made uncloseable.
		layout.getViewLayout(treeView).setCloseable(false);
		layout.getViewLayout(GenericView.ID+":settings").setCloseable(false);
		layout.getViewLayout(GenericView.ID+":canvasview").setCloseable(false);

	}
}
