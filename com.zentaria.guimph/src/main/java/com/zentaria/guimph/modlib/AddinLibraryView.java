package com.zentaria.guimph.modlib;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.application.util.AddinManager;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;

/**
 * The add-in library of a desktop window ("addin_library"): a tree of the add-ins the program
 * knows, which its helper fills again when the add-ins were read again.
 */
public class AddinLibraryView extends ViewDescriptor
{
  public static final String TAG = "addin_library";

  /** Fills the view's tree with the add-ins. */
  public class LibraryHelper
  {
    /**
     * @param rebuild whether the tree is made anew from the add-ins known now; otherwise it is only
     *          drawn again
     */
    public void refresh(boolean rebuild)
    {
      if (rebuild)
      {
        CsTreeNode<?> root = tree.getRootNode();
        root.removeChildren(root.getChildren());
        for (AddinInfo addin : AddinManager.getInstance().getAddins())
          if (addin.isActive() && !addin.isDuplicate())
            root.addChild(new CsTreeNode<Object>(addin.scope, addin.getDisplayString()));
      }
      tree.refreshView();
    }
  }

  private final CsTree tree = new CsTree(TAG + "_tree", CsTree.Size.LARGE, CsTree.Size.XLARGE);
  private final LibraryHelper libraryHelper = new LibraryHelper();

  public AddinLibraryView()
  {
    super(TAG, TAG, "Add-in_Libraries");
  }

  public LibraryHelper getLibraryHelper()
  {
    return libraryHelper;
  }

  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(TAG + "_panel");
      contentPanel.addWidget(tree, 0, 0);
      libraryHelper.refresh(true);
    }
    return contentPanel;
  }
}
