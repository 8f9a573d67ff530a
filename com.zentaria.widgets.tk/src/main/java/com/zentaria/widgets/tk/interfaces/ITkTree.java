/*
 * Declares a tree peer over CsTreeNode objects of any type: one root is set with setRootNode, and
 * nodes are expanded, selected, checked and refreshed one at a time or as a whole.
 */
package com.zentaria.widgets.tk.interfaces;

import com.zentaria.widgets.tk.actionhandlers.ITreeHandler;
import com.zentaria.widgets.CsTreeNode;

/**
 * A tree of nodes that can be selected, expanded and checked.
 */
public interface ITkTree extends ITkWidget {
	void expandAll();
	void setExpanded(CsTreeNode<?> node, boolean expanded);
	void refresh();
	void setScrollEnabled(boolean dragEnabled, boolean dropEnabled);
	void setRootNode(CsTreeNode<?> rootNode);
	void setNodeChecked(CsTreeNode<?> node, boolean checked);
	void setSelectedNodes(CsTreeNode<?>[] nodes);
	void setCheckable(boolean checkable);
	void setTreeHandler(ITreeHandler treeHandler);
	/**
	 * Returns tags, not nodes, unlike the node arrays that setSelectedNodes and selectNodes take.
	 */
	String[] getSelectedTags();
	void showNode(CsTreeNode<?> node);
	boolean isNodeChecked(CsTreeNode<?> node);
	void clearChecked();
	void checkLeafNodes();
	void refreshView();
	void refreshNode(CsTreeNode<?> node);
	void refreshChildren(CsTreeNode<?> node);
	void setKeepSelectionVisible(boolean enabled);
	void selectNodes(CsTreeNode<?>[] nodes);
}
