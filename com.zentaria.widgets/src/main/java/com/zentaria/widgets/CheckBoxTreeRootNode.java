/*
 * Package-private root node of a checkbox tree. It requires a non-null owning tree and uses that
 * tree's own menu manager whenever no node-level manager is set.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.menus.CsMenuManager;

final class CheckBoxTreeRootNode<D> extends CsCheckBoxTreeNode<D> {

	private CsCheckBoxTree tree;

	/**
	 * Constructor (<code>package</code> scope).
	 * 
	 * @param tree
	 * @throws IllegalArgumentException if the tree is <code>null</code>
	 */
	CheckBoxTreeRootNode(CsCheckBoxTree tree) {
		super("_root", "#Root", false);

		if (tree == null)
			throw new IllegalArgumentException("A root node cannot have a null tree.");

		this.tree = tree;
	}

	@Override
	public CsMenuManager getMenuManager() {
		if (menuManager != null)
			return menuManager;
		else
			return tree.getOwnMenuManager();
	}

	@Override
	public CsCheckBoxTree getCheckBoxTree() {
		return tree;
	}

	@Override
	public void addChildren(CsTreeNode<?>[] targets) {
		super.addChildren(targets);

		// Children added before the tree reports itself initialized fire no checked event.
		if (tree.isInitialized())
			tree.fireCheckedEvent(this, true);
	}

	@Override
	public CsTree getTree() {
		return getCheckBoxTree();
	}

}
