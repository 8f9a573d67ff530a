/*
 * Lays out the page with the editor area hidden: the tree on the left with settings below it,
 * graphics on the right, and messages, progress and log in a bottom folder. Five views lose their
 * close button, and placeholders mark where views opened later appear.
 */
package com.zentaria.gui.swt;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective2 implements IPerspectiveFactory {
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		
		IFolderLayout folder = layout.createFolder("leftfolder",IPageLayout.LEFT, 0.3f, layout.getEditorArea());
		
		IFolderLayout folder_bottom = layout.createFolder("bottomfolder",IPageLayout.BOTTOM, 0.8f, layout.getEditorArea());
		
		// Splits leftfolder so the tree keeps its top 40% and the settings folder takes the lower
		// 60%.
		IFolderLayout sublayout = layout.createFolder("lowerleftfolder", IPageLayout.BOTTOM, 0.4f, "leftfolder");
		
		// A ratio of 1 lies outside the 0.05 to 0.95 range the workbench takes and is clipped to
		// it.
		IFolderLayout sublayout2 = layout.createFolder("mainfolder",IPageLayout.RIGHT, 1f, layout.getEditorArea());
		sublayout2.addView(GenericView.ID+":"+"canvasview");
		// The trailing * matches every view whose secondary id begins with window.
		sublayout2.addPlaceholder(GenericView.ID+":window*");

			String treeView = GenericView.modelTreeViewId();
			folder.addView(treeView);
			
			folder.addPlaceholder(GenericView.ID+":"+"selection");
			
			sublayout.addView(GenericView.ID+":settings");
			sublayout.addPlaceholder(GenericView.ID+":material_browser");
			sublayout.addPlaceholder(GenericView.ID+":model_library");
			sublayout.addPlaceholder(GenericView.ID+":modelupdateview");
			sublayout.addPlaceholder(GenericView.ID+":builder_area");

			folder_bottom.addView(GenericView.ID+":"+"message");
			folder_bottom.addView(GenericView.ID+":progress");
			folder_bottom.addView(GenericView.ID+":log");
			folder_bottom.addPlaceholder(GenericView.ID+":"+"results_table");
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
