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

import java.util.HashMap;
import java.util.Map;

/**
 * The material browser view, shown in the "material_browser" container; its tool bar is built from
 * its menus. Its tree lists the material libraries that the library manager holds, with their
 * groups and materials; what the manager failed to load is told in the window's messages.
 */
public class MaterialBrowserView extends ViewDescriptor
{
  private final CsTree tree;
  /** The view's listener on each library it shows. */
  private final Map<MaterialLibrary, MaterialLibraryListener> listeners = new HashMap<MaterialLibrary, MaterialLibraryListener>();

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
        // a material added to the library or removed from it while the browser is open is shown or taken away where the
        // library holds it (in its group; a group the library drops with its last material goes too)
        MaterialLibraryListener listener = new MaterialLibraryListener()
        {
          public void materialAdded(MaterialNode material)
          {
            show(node, library);
          }

          public void materialRemoved(MaterialNode material)
          {
            show(node, library);
          }
        };
        library.addMaterialLibraryListener(listener);
        listeners.put(library, listener);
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
    addMembers(child, node);
    return child;
  }

  private static void addMembers(CsTreeNode<?> parent, MaterialGroupNode node)
  {
    for (MaterialGroupNode member : node.getChildren())
      add(parent, member);
  }

  /** The library's node shows the groups and materials that the library holds now. */
  private void show(CsTreeNode<?> node, MaterialLibrary library)
  {
    node.removeChildren(node.getChildren());
    addMembers(node, library);
    tree.refreshView();
  }

  /** The listeners on the libraries, which outlive the view, are removed with it. */
  @Override
  public void dispose()
  {
    listeners.forEach((library, listener) -> library.removeMaterialLibraryListener(listener));
    listeners.clear();
    super.dispose();
  }
}
