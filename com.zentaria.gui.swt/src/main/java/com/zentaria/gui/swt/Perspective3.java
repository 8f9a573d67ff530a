/*
 * Lays out four folders with the editor area hidden: the tree at the far left, then settings, then
 * graphics over a bottom folder of messages, progress and log. Folders are split in order, each
 * from one already made, and five views lose their close button.
 */
package com.zentaria.gui.swt;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective3 implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		
		// The tree folder takes the leftmost 17%.
		IFolderLayout folder = layout.createFolder("leftfolder",
				IPageLayout.LEFT, 0.17f, layout.getEditorArea());

		// The hidden editor area keeps the least share the workbench allows (a ratio of 1 would
		// leave the main folder none), so the main folder takes the space beside the tree.
		IFolderLayout main_folder = layout.createFolder("mainfolder",
				IPageLayout.RIGHT, 0.05f, layout.getEditorArea());

		// Splits mainfolder, which must exist already; settings take its left 30% and the graphics
		// keep the rest.
		IFolderLayout sublayout = layout.createFolder("middlefolder", IPageLayout.LEFT, 0.3f, "mainfolder");

		// Splits mainfolder after the settings split, so this folder spans only the graphics
		// column, under its top 80%.
		IFolderLayout folder_bottom = layout.createFolder("bottomfolder",
				IPageLayout.BOTTOM, 0.8f, "mainfolder");
		
		main_folder.addView(GenericView.ID+":"+"canvasview");
		// The * matches any secondary id starting with window.
		main_folder.addPlaceholder(GenericView.ID+":window*");
		
			String treeView = GenericView.modelTreeViewId();
			folder.addView(treeView);
			
			folder.addPlaceholder(GenericView.ID+":"+"selection");
			
			
			sublayout.addView(GenericView.ID+":settings");
			sublayout.addPlaceholder(GenericView.ID+":material_browser");
			sublayout.addPlaceholder(GenericView.ID+":model_library");
			sublayout.addPlaceholder(GenericView.ID+":modelupdateview");
			sublayout.addPlaceholder(GenericView.ID+":builder_area");

			folder_bottom.addView(GenericView.ID+":message");
			folder_bottom.addView(GenericView.ID+":progress");
			folder_bottom.addView(GenericView.ID+":log");
			folder_bottom.addPlaceholder(GenericView.ID+":results_table");
			folder_bottom.addPlaceholder(GenericView.ID+":axisview");
			folder_bottom.addPlaceholder(GenericView.ID+":testrunner");
		
		layout.getViewLayout(treeView).setCloseable(false);
		
		layout.getViewLayout(GenericView.ID+":settings").setCloseable(false);
		
		layout.getViewLayout(GenericView.ID+":canvasview").setCloseable(false);		
		
		//progress
		layout.getViewLayout(GenericView.ID+":progress").setCloseable(false);
		layout.getViewLayout(GenericView.ID+":log").setCloseable(false);
		
	}
}
