package com.zentaria.widgets;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A perspective object group holding an ordered set of {@link PerspectiveObjectView views}.
 */
public class PerspectiveObjectViewContainer extends AbstractPerspectiveObjectGroup implements Iterable<PerspectiveObjectView> {

	/**
	 * A LinkedHashMap keeps views in insertion order, which is the order iteration returns them
	 * in.
	 */
	private final Map<String, PerspectiveObjectView> views = new LinkedHashMap<>();
	private boolean modified;
	private boolean expanded;

	public PerspectiveObjectViewContainer(String tag, double[] position) {
		super(tag, position);
	}

	/**
	 * Adds a new {@link PerspectiveObjectView view} with the given tag.
	 *
	 * @param tag
	 * @return the {@link PerspectiveObjectView view} that was added
	 * @throws IllegalArgumentException if a view with the passed tag has already been added.
	 */
	public PerspectiveObjectView addView(String tag) {
		// The view is created before the duplicate check, so a duplicate tag throws and the new
		// instance is discarded.
		PerspectiveObjectView child = new PerspectiveObjectView(tag);

		// A duplicate tag throws instead of silently replacing the view already stored under it.
		if (views.containsKey(tag))
			throw new IllegalArgumentException("There is already a view with the tag '" + tag + "'.");

		views.put(tag, child);

		return child;
	}

	/**
	 * Returns an existing view with the given tag, or <code>null</code> if no such view has been added.
	 * 
	 * @param tag
	 * @return the view with the given tag, or <code>null</code>
	 */
	public PerspectiveObjectView getView(String tag) {
		return views.get(tag);
	}

	public PerspectiveObjectViewContainer setModified(boolean modified) {
		this.modified = modified;

		return this;
	}

	public boolean getModified() {
		return modified;
	}

	/** Sets whether the container takes the room its siblings leave. */
	public PerspectiveObjectViewContainer setExpanded(boolean expanded) {
		this.expanded = expanded;

		return this;
	}

	/**
	 * Returns whether any view in this container is expandable.
	 * 
	 * @return <code>true</code> if at least one view is expandable
	 */
	public boolean hasExpandableView() {
		for (PerspectiveObjectView view : views.values()) {
			if (view.getExpandable())
				return true;
		}
		return false;
	}

	/*
	 * Iterable implementation.
	 */

	@Override
	public Iterator<PerspectiveObjectView> iterator() {
		return views.values().iterator();
	}

	/*
	 * Object.
	 */

	@Override
	public int hashCode() {
		// Summing the children makes the hash independent of order, while equals on the maps
		// ignores order as well.
		int result = super.hashCode() + Boolean.valueOf(modified).hashCode();

		for (PerspectiveObjectView child : views.values()) {
			if (child != null) {
				result += child.hashCode();
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if ( !(other instanceof PerspectiveObjectViewContainer) )
			return false;

		PerspectiveObjectViewContainer sameType = (PerspectiveObjectViewContainer) other;

		return
			super.equals(other) &&
			sameType.modified == modified &&
			views.equals(sameType.views);

	}
}
