package com.zentaria.widgets;

import com.zentaria.util.interfaces.ITreeItem;

import java.util.Arrays;

/**
 * A node in a {@link CsCheckBoxTree CsCheckboxTree} that holds user data and can
 * be flagged checked.
 * These nodes
 * can be connected into an hierarchical tree structure.
 * 
 *
 * @param <D>
 *            Type of the user data object.
 */
public class CsCheckBoxTreeNode<D> extends CsTreeNode<D> {

	/**
	 * Fixed at construction; setNodeChecked2 throws for nodes that are not checkable.
	 */
	private final boolean checkable;

	/**
	 * The initial state, read only when the node is added to a tree; isCheckedInTree gives the
	 * current state.
	 */
	private boolean checked = false;
	
	/**
	 * Creates a tree node with no icon.
	 * 
	 * @param tag
	 *            Unique tag identifying this node.
	 * @param text
	 *            String to display as the node's label.
	 */
	public CsCheckBoxTreeNode(String tag, String text, boolean checkable) {
		super(tag, text);
		this.checkable = checkable;
	}

	/**
	 * Creates a tree node.
	 * 
	 * @param tag
	 *            Unique tag identifying this node.
	 * @param text
	 *            String to display as the node's label.
	 * @param icon
	 *            Icon to display next to the label.
	 */
	public CsCheckBoxTreeNode(String tag, String text, CsIcon icon, boolean checkable) {
		super(tag, text, icon);
		this.checkable = checkable;
	}

	/**
	 * Creates a tree node.
	 * 
	 * @param tag
	 *            Unique tag identifying this node.
	 * @param text
	 *            String to display as the node's label.
	 * @param icon
	 *            Icon to display next to the label.
	 */
	public CsCheckBoxTreeNode(String tag, String text, CsIcon icon, boolean checkable, boolean selectable) {
		super(tag, text, icon, selectable);
		this.checkable = checkable;
	}

	public CsCheckBoxTree getCheckBoxTree() {
		return (CsCheckBoxTree) super.getTree();
	}

	public CsCheckBoxTreeNode<D>[] getCheckBoxChildren() {
		CsTreeNode[] peerNodes = super.getChildren();
		// Copies into a CsCheckBoxTreeNode array; an element of another type throws
		// ArrayStoreException.
		return Arrays.copyOf(peerNodes, peerNodes.length,
				CsCheckBoxTreeNode[].class);
	}

	@Override
	public CsTreeNode<?>[] getLeafNodes() {
		CsTreeNode[] peerNodes = super.getLeafNodes();
		return Arrays.copyOf(peerNodes, peerNodes.length,
				CsCheckBoxTreeNode[].class);
	}
	public boolean isCheckable() {
		return checkable;
	}
	
	public boolean isCheckedInTree() {
		return getCheckBoxTree().isChecked(getTag());
	}
	
	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public CsTree getTree() {
		return getCheckBoxTree();
	}
	
	@Override
	public CsTreeNode[] getChildren() {
		return getCheckBoxChildren();
	}

	@Override
	public com.zentaria.util.interfaces.ITreeElement[] getChildElements() {
		return getCheckBoxChildren();
	}


}
