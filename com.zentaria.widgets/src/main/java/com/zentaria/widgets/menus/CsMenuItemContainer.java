package com.zentaria.widgets.menus;

import java.util.ArrayList;

/** A container of menu items and associated recorded information {@link com.zentaria.widgets.recorder.WidgetRecorder}
 *  Only an abstract class.
 *
 */
public abstract class CsMenuItemContainer extends CsMenuItem {

	// Items in the container
	protected ArrayList<CsMenuItem> items = new ArrayList<CsMenuItem>();

	// The max depth of the menu items (automatically calculated to depth of the deepest item)
	protected int depth = 0;

	// The maximum depth of menu items for this container
	private final int maxDepth;

	// A menu modifier can enable / disable this menu and / or its sub menu items just before the menu
	// items are returned.
	private CsMenuModifier menuModifier =  null;

	/**
	 * Create a menu item container.
	 * @param tag
	 */
	CsMenuItemContainer(final String tag) {
		this(tag, 2);
	}

	/**
	 * Create a menu item container.
	 * @param tag
	 * @param maxDepth
	 */
	CsMenuItemContainer(final String tag, final int maxDepth) {
		this(tag, maxDepth, -1);
	}

	CsMenuItemContainer(final String tag, final int maxDepth, final int index) {
		super(tag, index);
		this.maxDepth = maxDepth;
	}

	/**
	 * A menu modifier can enable / disable this menu and / or its sub menu items just before the menu
	 * items are returned.
	 * @return the menu modifier
	 */
	public CsMenuModifier getMenuModifier() {
		return menuModifier;
	}

	/**
	 * Set the menu modifier.
	 * @param menuModifier
	 */
	public void setMenuModifier(final CsMenuModifier menuModifier) {
		this.menuModifier = menuModifier;
	}

	public void activateMenu() {
		if (menuModifier!=null)
			menuModifier.activateModifier(this);
		for(final CsMenuItem item: items)
			if (item instanceof CsMenuItemContainer)
				((CsMenuItemContainer) item).activateMenu();
	}

	/**
	 * Returns the full menu name
	 * @return full menu name
	 */
	public String getFullName() {
		final CsMenuItemContainer parent = getParent();
		if(parent != null) {
			final String parentName = parent.getFullName();
			return parentName + getPathSeparator() + getTag();
		}
		return getTag();
	}

	/** Get top level menu tag
	 *  @return top level menu tag
	 */
	public String getTopLevelMenuTag() {
		CsMenuItemContainer itemContainer = this;
		while(itemContainer.getParent() != null) {
			itemContainer = itemContainer.getParent();
		}

		return itemContainer.getFullName();
	}

	abstract protected String getPathSeparator();

	/**
	 * Returns the items of this menu item container.
	 * @return menu items
	 */
	public CsMenuItem[] getMenuItems() {

		// Let the modifier perform its update
		if(menuModifier != null) {
			menuModifier.activateModifier(this);
		}
		final CsMenuItem[] itemArray = new CsMenuItem[items.size()];
		return items.toArray(itemArray);
	}

	/**
	 * This method is only called by the menu items themselves to ensure proper hierarchies.
	 * @param mItem
	 */
	protected void addMenuItem(final CsMenuItem mItem) {
		// Checks depth before insertion, so an item that is too deep throws and is never added.
		updateDepth(mItem.getDepth());
		// The child takes the container's ribbon tab, replacing any value it had.
		mItem.setRibbonTab(getRibbonTab());
		final int indexItem = mItem.getIndex();
		if (indexItem == -1) {
			items.add(mItem);
		} else {
			// The stored index is a list position at insertion time; a value larger than the
			// current size throws IndexOutOfBoundsException.
			items.add(indexItem, mItem);
		}
	}

	private void updateDepth(final int depth) {
		// Example: a menu (increment 1) with maxDepth 2 takes a child of depth 1 (1+1=2), but not
		// a child of depth 2.
		if(getDepthIncrement() + depth > maxDepth) {
			throw new IllegalArgumentException("Maximum menu depth (" + maxDepth + ") exceeded.");
		} else if(depth > this.depth) {
			if(getParent() != null) {
				// Raises the ancestors before storing locally; if an ancestor throws, this
				// container's depth stays unchanged.
				getParent().updateDepth(getDepthIncrement() + depth);
			}
			this.depth = depth;
		}
	}

	@Override
	protected final int getDepth() {
		return getDepthIncrement() + depth;
	}

	/**
	 * Returns the depth increment of this menu item container.
	 * For instance menus increment the depth by one level, while a context menu does
	 * not count for the overall depth, since only it or its children can be present
	 * at a given time.
	 * @return depth increment
	 */
	protected abstract int getDepthIncrement();

	/** Removes all the connections to actions. This is for example useful for
	 * recording a context menu.
	 */
	public void removeAllActionConnections() {
		// Recurses so that actions in nested containers release their items too.
		for(final CsMenuItem item : items) {
			item.setAction(null);
			if(item instanceof CsMenuItemContainer) {
				((CsMenuItemContainer)item).removeAllActionConnections();
			}
		}
	}

    /**
     * Clears all items of this container.
     * This container is not disassociated from it's parent.
     */
    public void clearItems() {
        // Connections are removed before the list is cleared, because afterwards the items could
        // no longer be reached. The depth value is not reset.
        removeAllActionConnections();
        items.clear();
    }

	/**
	 * Returns the maximum depth of menu items that this container accepts.
	 * @return maximum depth
	 */
	public int getMaxDepth() {
		return maxDepth;
	}
}
