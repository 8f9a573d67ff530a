/*
 * Builds a page with the editor area hidden and three folders: the tree on the left, settings at
 * the right, and graphics and messages below the tree. Placeholders fix where views opened later
 * will go.
 */
package com.zentaria.gui.swt;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class BuilderPerspectiveRegular implements IPerspectiveFactory {

    public void createInitialLayout(IPageLayout layout) {
        layout.setEditorAreaVisible(false);

        // Takes 30% of the editor area's width at the left.
        IFolderLayout folder = layout.createFolder("leftfolder",
                IPageLayout.LEFT, .3f, layout.getEditorArea());

        IFolderLayout folder_mid = layout.createFolder("middlefolder",
                IPageLayout.RIGHT, .8f, layout.getEditorArea());

        // Anchored on leftfolder, so it must come after that folder is made; the tree keeps the
        // top 70%.
        IFolderLayout folder_bottom = layout.createFolder("bottomfolder",
                IPageLayout.BOTTOM, .7f, "leftfolder");

        // The tree view id depends on the cs.demoapplication system property, so this folder shows
        // either the generic model tree or a separate tree view.
        String treeView = GenericView.modelTreeViewId();
        folder.addView(treeView);
        folder.addPlaceholder(GenericView.ID + ":" + "selection");

        folder_mid.addView(GenericView.ID + ":settings");
        folder_mid.addPlaceholder(GenericView.ID + ":material_browser");
        folder_mid.addPlaceholder(GenericView.ID + ":model_library");
        folder_mid.addPlaceholder(GenericView.ID + ":modelupdateview");
        folder_mid.addPlaceholder(GenericView.ID + ":builder_area");

        folder_bottom.addView(GenericView.ID + ":" + "canvasview");
        folder_bottom.addView(GenericView.ID + ":message");
        folder_bottom.addPlaceholder(GenericView.ID + ":progress");
        folder_bottom.addPlaceholder(GenericView.ID + ":results_table");
        folder_bottom.addPlaceholder(GenericView.ID + ":axisview");
        folder_bottom.addPlaceholder(GenericView.ID + ":testrunner");
        // The trailing * lets this placeholder match every view whose secondary id begins with
        // window.
        folder_bottom.addPlaceholder(GenericView.ID + ":window*");

        layout.getViewLayout(treeView).setCloseable(false);
        layout.getViewLayout(GenericView.ID + ":settings").setCloseable(false);
        layout.getViewLayout(GenericView.ID + ":canvasview").setCloseable(false);

    }
}
