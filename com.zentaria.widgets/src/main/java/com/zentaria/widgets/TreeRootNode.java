/*
 * Package-private root node of a plain tree. It requires a non-null tree and falls back to that
 * tree's own menu manager when its own is unset. After children are added it fires a checked
 * event, but only once the tree is initialized.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.menus.CsMenuManager;

final class TreeRootNode<D> extends CsTreeNode<D> {

	private CsTree tree;

	/**
	 * Constructor (<code>package</code> scope).
	 * 
	 * @param tree
	 * @throws IllegalArgumentException if the tree is <code>null</code>
	 */
	TreeRootNode(CsTree tree) {
		super("_root", "#Root", null);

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
	public CsTree getTree() {
		return tree;
	}

	@Override
	public void addChildren(CsTreeNode<?>[] targets) {
		super.addChildren(targets);

		if (tree.isInitialized())
			tree.fireCheckedEvent(this, true);
	}

}
