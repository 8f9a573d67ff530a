package com.zentaria.widgets;

import com.zentaria.widgets.events.CsTreeCheckedEvent;
import com.zentaria.widgets.events.ICsCheckboxTreeListener;
import com.zentaria.widgets.events.ICsTreeListener;
import com.zentaria.widgets.recorder.RecorderMultiCommand;
import com.zentaria.widgets.recorder.RecorderTreeCommand;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 
 * A {@code CsTree} for presenting a hierarchical collections of nodes which are
 * user-selectable boolean values represented as a non-exclusive button with a
 * text label.
 *
 */
public class CsCheckBoxTree extends CsTree {

	/**
	 * LinkedHashSet to retain the order in which the nodes were checked
	 */
	private Set<String> checkedTags2 = new LinkedHashSet<>();

	public CsCheckBoxTree(String tag, Size vSize, Size hSize) {
		super(tag, vSize, hSize);
	}

	public CsCheckBoxTree(String tag, Size vSize, Size hSize, SelectionMode selectionMode) {
		super(tag, vSize, hSize, selectionMode);
	}

	@Override
	protected ITkWidget createTkWidget() {
		// The second argument asks the factory for a tree with check boxes.
		return widgetFactory.createTree(selectionMode == SelectionMode.MULTIPLE, true);
	}

	@Override
	protected CsTreeNode<String> createRootNode() {
		return new CheckBoxTreeRootNode<String>(this);
	}

	@Override
	void addNode(CsTreeNode<?> node, CsTreeNode<?> parent) {
		// Every node must be a CsCheckBoxTreeNode so that the casts in getCheckBoxNode and
		// fireCheckedEvent hold.
		if (!(node instanceof CsCheckBoxTreeNode)) {
			throw new IllegalArgumentException(
					"Nodes in a CsCheckboxTree must be instances of CsCheckboxTreeNode");
		}
		super.addNode(node, parent);
		// The node's initial checked flag is copied into the tree's set when the node is added;
		// after that, the tree's set is what counts.
		if (((CsCheckBoxTreeNode<?>) node).isChecked()) {
			setNodeChecked2(node.getTag(), true);
		}
	}

	@Override
	protected void onNodesRemoved(Set<String> tags) {
		// Removed nodes are also dropped from the checked set, so getCheckedTags never returns the
		// tags of removed nodes.
		checkedTags2.removeAll(tags);
	}

	public CsCheckBoxTreeNode<?> getCheckBoxNode(String tag) {
		return (CsCheckBoxTreeNode<?>)super.getNode(tag);
	}

	@Override
	protected void onCheckBoxNodeChanged(CsCheckBoxTreeNode<?> node) {
		// Toggles the tree's recorded state, rather than reading the node's own flag.
		setNodeChecked2(node.getTag(), !checkedTags2.contains(node.getTag()));
	}
	
	/**
	 * Gets the tags of the checked nodes.
	 * 
	 * @return The tags of the checked nodes, an empty array if no node is checked.
	 */
	public String[] getCheckedTags() {
		// The tags come back in the order in which the nodes were checked.
		return checkedTags2.toArray(new String[checkedTags2.size()]);
	}
	
	public boolean isChecked(String nodeTag) {
		// This call only checks that the node exists; the lookup fails for an unknown tag.
		getCheckBoxNode(nodeTag);
		return checkedTags2.contains(nodeTag);
	}

	/**
	 * Sets the checked state of a tree node. If the state changes, the peer is
	 * updated, the change is recorded and the check listeners are notified.
	 * 
	 * @param nodeTag
	 *            The tag of the node.
	 * @param checked
	 *            The new checked state.
	 */
	public void setNodeChecked2(String nodeTag, boolean checked) {
		if (nodeTag == null) {
			throw new NullPointerException(
					"Requested checking of null node tag for the tree '"
							+ getTag() + "'.");
		}
		CsCheckBoxTreeNode<?> node = getCheckBoxNode(nodeTag);
		if (!node.isCheckable()) {
			throw new IllegalStateException("Tree node '" + nodeTag
					+ "' cannot be checked.");
		}
		// The set is updated before the change test; setting a node to the state it already has
		// changes nothing and fires no event.
		boolean wasChecked = checkedTags2.contains(nodeTag);
		if (checked)
			checkedTags2.add(nodeTag);
		else
			checkedTags2.remove(nodeTag);
		if (wasChecked != checked) {
			if (isInitialized()) {
				tkTree().refreshNode(node);
			}
			// The change is recorded only when a change handler is present; the checked event
			// fires either way.
			if (changeHandler != null) {
				changeHandler.nodeChanged(nodeTag);
				recordChange();
				recordCheckCommand(nodeTag, checked);
			}
			fireCheckedEvent(node, checked);
		}

	}

	/**
	 * Records a check command for this tree, preceded by expand commands for
	 * the ancestors of the node.
	 * 
	 * @param nodeTag
	 *            The tag of the node which has been checked.
	 * @param checkState
	 *            The new checked state of the node.
	 */
	private void recordCheckCommand(String nodeTag, boolean checkState) {
		List<List<String>> args = new ArrayList<>(1);
		// The ancestors are collected from the parent upward, so the list runs from the nearest
		// parent to the root, and they are expanded before the check is replayed.
		CsTreeNode<?> eventNode = ((CsTreeNode<?>) getCheckBoxNode(nodeTag)).getParent();
		List<String> arg = new ArrayList<>();
		while (eventNode != null) {
			arg.add(eventNode.getTag());
			eventNode = eventNode.getParent();
		}
		args.add(arg);
		RecorderMultiCommand multicmd = new TreeRecorderCommand(getModelTag(), getFormTag());
		addExpandCommands(multicmd, args);
		multicmd.addCommand(new RecorderTreeCommand(getModelTag(), getFormTag(), getTag(), getPathTag(), RecorderTreeCommand.RecordingType.CHECK_NODE, nodeTag, checkState));
		// When dispatching, the command is passed with the first flag set; otherwise with the
		// second.
		recordCommand(multicmd, isDispatching(), !isDispatching());
	}

	/**
	 * Fires check events for all check box tree listeners.
	 */
	protected void fireCheckedEvent(CsTreeNode<?> node, boolean state) {
		if (!areEventsSuspended()) {
			CsTreeCheckedEvent treeEvent = new CsTreeCheckedEvent(this, (CsCheckBoxTreeNode<?>) node, state);
			// Only listeners that also implement ICsCheckboxTreeListener receive check events.
			for (ICsTreeListener selectionListener : selectionListeners) {
				if (selectionListener instanceof ICsCheckboxTreeListener) {
					((ICsCheckboxTreeListener)selectionListener).treeNodeChecked(treeEvent);
				}
			}
		}
	}
	@Override
	public CsTreeNode getNode(String tag) {
		return getCheckBoxNode(tag);
	}


}
