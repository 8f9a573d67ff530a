package com.zentaria.guimph.prop;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.views.AbstractModelTreeFeatureGroup;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.widgets.CsTree;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * A pair of trees of an application's model for choosing nodes (a wizard pane's commands of a new
 * form): the available nodes, and the selected ones, each with the action chosen for it (the
 * node's state in either tree); the selected tree shows only the nodes chosen.
 */
public abstract class SelectionTreesFactory
{
  /** What the trees choose from: the application, and the window that shows them. */
  public interface ApplicationProvider
  {
    Model getApplication();

    DesktopWindow getDesktop();
  }

  /** One tree of the pair, of the given size; its nodes' states are the actions chosen for them. */
  public abstract static class SelectionTreeNodes extends AbstractModelTreeFeatureGroup
  {
    /** The paths of the nodes the tree includes (the chosen ones, for the selected tree). */
    protected final Set<String> includedPaths = new LinkedHashSet<String>();
    private final SelectionTreesFactory factory;
    private final int width;
    private final int height;

    public SelectionTreeNodes(SelectionTreesFactory factory, String id, String title, int width, int height)
    {
      super(id, title, null);
      this.factory = factory;
      this.width = width;
      this.height = height;
    }

    /** The root of the tree's nodes of the model. */
    protected abstract FeatureNode createRootNode(Model model);

    @Override
    protected FeatureNode createRoot(Model model)
    {
      return createRootNode(model);
    }

    @Override
    protected void configureTree(CsTree tree)
    {
      super.configureTree(tree);
      tree.setSize(width, height);
    }

    @Override
    public String getState(FeatureNode node)
    {
      return factory.selection.get(node.getPath());
    }

    @Override
    public boolean setState(FeatureNode node, String tag, boolean undoable)
    {
      return factory.select(node.getPath(), tag);
    }
  }

  /** The pane (or view) that provides the application and window. */
  protected final ApplicationProvider provider;
  private final String treeTag;
  /** The trees of the available and the selected nodes (initTrees makes them). */
  protected SelectionTreeNodes availableNodes;
  protected SelectionTreeNodes selectedNodes;
  /** The form the chosen nodes are for, once the trees found it. */
  protected PropFeature currentForm;
  /** The chosen nodes' paths, with the action chosen for each. */
  private final Map<String, String> selection = new LinkedHashMap<String, String>();

  /**
   * @param id the tag the trees' tags start with
   */
  public SelectionTreesFactory(ApplicationProvider provider, String id, int treeWidth, int treeHeight)
  {
    this.provider = provider;
    this.treeTag = id;
    initTrees(treeWidth, treeHeight);
    initActions();
  }

  public String getTreeTag()
  {
    return treeTag;
  }

  /** Makes the two trees, of the size. */
  protected abstract void initTrees(int treeWidth, int treeHeight);

  /** Makes the actions that move nodes between the trees. */
  protected abstract void initActions();

  /**
   * Chooses the node of the path with the action of the tag (null: the node is no longer chosen);
   * the selected tree shows the chosen nodes.
   *
   * @return whether the choice changed
   */
  public boolean select(String path, String tag)
  {
    String old = tag == null ? selection.remove(path) : selection.put(path, tag);
    if (tag == null ? old == null : tag.equals(old))
      return false;
    if (selectedNodes != null)
    {
      if (tag == null)
        selectedNodes.includedPaths.remove(path);
      else
        selectedNodes.includedPaths.add(path);
      selectedNodes.readValues();
    }
    return true;
  }

  public SelectionTreeNodes getAvailableNodes()
  {
    return availableNodes;
  }

  public SelectionTreeNodes getSelectedNodes()
  {
    return selectedNodes;
  }
}
