package com.zentaria.guimph.views;

import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.model.matlib.MaterialGroupNode;
import com.zentaria.model.matlib.MaterialLibrary;
import com.zentaria.model.matlib.MaterialLibraryListener;
import com.zentaria.model.matlib.MaterialLibraryManager;
import com.zentaria.model.matlib.MaterialNode;
import com.zentaria.widgets.CsContentPanel;
import com.zentaria.widgets.CsTree;
import com.zentaria.widgets.CsTreeNode;

/**
 * The material browser view, shown in the "material_browser" container; its tool bar is built from
 * its menus. Its tree lists the material libraries that the library manager holds, with their
 * groups and materials; what the manager failed to load is told in the window's messages.
 */
public class MaterialBrowserView extends ViewDescriptor
{
  private final CsTree tree;

  public MaterialBrowserView(String tag, String description)
  {
    super(tag, "material_browser", description);
    tree = new CsTree(tag + "_tree", CsTree.Size.LARGE, CsTree.Size.XLARGE);
  }

  @Override
  public CsContentPanel getContentPanel()
  {
    if (contentPanel == null)
    {
      contentPanel = new CsContentPanel(tag + "_panel");
      contentPanel.addWidget(tree, 0, 0);
      // the libraries put into or taken from the user's materials folder since the start
      MaterialLibraryManager.getInstance().scanPreferenceDir();
      for (MaterialLibrary library : MaterialLibraryManager.getInstance().getLibraries())
      {
        CsTreeNode<?> node = add(tree.getRootNode(), library);
        // a material added to the library or removed from it while the browser is open is shown or taken away
        library.addMaterialLibraryListener(new MaterialLibraryListener()
        {
          public void materialAdded(MaterialNode material)
          {
            add(node, material);
            tree.refreshView();
          }

          public void materialRemoved(MaterialNode material)
          {
            node.removeChild(new CsTreeNode<Object>(material.getFullName(), material.getDescription()));
            tree.refreshView();
          }
        });
      }
      tree.refreshView();
      // what the manager failed to load (a library file) is told in the window's messages
      for (Exception e : MaterialLibraryManager.getInstance().getInitErrors())
        getDesktop().handleException(e);
    }
    return contentPanel;
  }

  /** Adds the node (a library, a group or a material) to the parent, shown by its description, with the nodes it holds. */
  private static CsTreeNode<?> add(CsTreeNode<?> parent, MaterialGroupNode node)
  {
    CsTreeNode<Object> child = new CsTreeNode<Object>(node.getFullName(), node.getDescription());
    parent.addChild(child);
    for (MaterialGroupNode member : node.getChildren())
      add(child, member);
    return child;
  }
}
