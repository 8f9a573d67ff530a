package com.zentaria.model.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Node with a filter used to access its children.
 */
public class FilteredNode extends Node {

	private INodeFilter filter;
	private Node master;

	/**
	 * Instantiates a new filtered node.
	 * 
	 * @param tag the tag
	 * @param defaults the defaults
	 * @param flags the flags
	 * @param parent the parent
	 */
	public FilteredNode(String tag, NodeDefault defaults, int flags, Root parent) {
		super(tag, defaults, flags, parent);
	}

	/**
	 * Instantiates a new filtered node.
	 * 
	 * @param tag the tag
	 * @param defaults the defaults
	 * @param flags the flags
	 * @param lastSave the last save
	 * @param lastModified the last modified
	 * @param parent the parent
	 */
	public FilteredNode(String tag, NodeDefault defaults, int flags, long lastSave, long lastModified, Root parent) {
		super(tag, defaults, flags, lastSave, lastModified, parent);
	}

	/**
	 * The filter is fetched once from the object entity and cached; the entity must implement
	 * INodeFilterProvider.
	 */
	INodeFilter markRemoved() {
		if (filter == null) {
			// Could cast with a check...
			filter = ((INodeFilterProvider) getObjectEntity()).getFilter();
		}
		return filter;
	}

	/**
	 * The master node holds the real children; it is cached after the first lookup.
	 */
	Node resurrectChildren() {
		if (master == null) {
			master = markRemoved().getMaster();
		}
		return master;
	}

	@Override
	public int numChildren() {
		// A master without a children list counts as having no children.
		if (resurrectChildren().children == null) {
			return 0;
		}
		int n = 0;
		INodeFilter markRemovedChildren = markRemoved();
		for (Node child : resurrectChildren().getChildren()) {
			if (markRemovedChildren.accept(child)) {
				n++;
			}
		}
		return n;
	}

	@Override
	public List<Node> getChildren() {
		if (resurrectChildren().children == null) {
			return Collections.emptyList();
		}
		List<Node> result = resurrectChildren().getChildren();
		ArrayList<Node> filteredResult = new ArrayList<Node>(result.size());
		INodeFilter markRemovedChildren = markRemoved();
		for (Node child : result) {
			if (markRemovedChildren.accept(child)) {
				filteredResult.add(child);
			}
		}
		return filteredResult;
	}

	/**
	 * Children cannot be added through the filtered view.
	 */
	@Override
	public int addChild(int index, Node node) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void removeChild(String tag) {
		// Removal goes straight to the master, even for children the filter hides.
		resurrectChildren().removeChild(tag);
	}

	@Override
	public void clearChildren() {
		List<Node> children = getChildren();
		// Removes from the end backwards over a snapshot, so each tag is still present when
		// removed.
		for (int i = children.size() - 1; i >= 0; i--) {
			removeChild(children.get(i).tag);
		}
	}

}
