/*
 * Declares control of a tree view over a CsModelTree.CsModelTreeData model with nodes passed as
 * plain Objects: selection, expansion, reveal, per-node icon and enabled state, child replacement,
 * menu managers, and refreshing or rebuilding.
 */
package com.zentaria.widgets.interfaces;

import com.zentaria.widgets.CsModelTree;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.Collection;
import java.util.List;

public interface ICsModelTreeView {
    void clearSelection();
    void refresh();
    void setModel(CsModelTree.CsModelTreeData model);
    CsMenuManager getMenuManager(boolean visibleOnly);
    CsMenuManager getMenuManagerFor(Object node);
    void expandAll();
    void selectNode(Object node);
    void deselectNode(Object node);
    void setSelectedNodes(List<Object> nodes);
    void revealNode(Object node);
    boolean isNodeExpanded(Object node);
    void setNodeExpanded(Object node, boolean expanded);
    void setNodeIcon(Object node, int iconType);
    void setNodeEnabled(Object node, boolean enabled);
    void collapseAll();
    void updateTree();
    void setTreeStyle(int style);
    /**
     * One of two forms for giving a node its children: a Collection here and an Object array in
     * setNodeChildren.
     */
    void setChildNodes(Object node, Collection<?> fields);
    void rebuildTree();
    void setNodeChildren(Object node, Object[] children);
    boolean isNodeVisible(Object node);
    void close();
}
