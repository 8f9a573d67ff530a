package com.zentaria.widgets.menus;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.recorder.LimitedWidgetRecorder;
import com.zentaria.widgets.recorder.WidgetRecorder;

/**
 * Abstract superclass for all menu items (menu, toolbar item, context menu item).
 *
 */
public abstract class CsMenuItem {

	private String tag;
	private CsMenuItemContainer parent;
	private CsAction action;

	// Widget recorder
	private String containerTag; // Only used when this item has no parent; otherwise the parent's tags apply
	/**
	 * As with containerTag, used only while the item has no parent.
	 */
	private String viewTag;
	private WidgetRecorder widgetRecorder;

	// Controls whether commands recorded for this menu item should be used on server or client
	private TargetGuiType targetGuiType = TargetGuiType.ALL;

	// Controls whether title text will be set, even if an action icon is available
	private boolean forceText = false;

	private String ribbonTab = null;

	// The blocking flag for ribbon items
	private boolean ribbonItemToBeBlocked=true;

	private boolean toolBarItemToBeBlocked = true;

	// Index of the menu
	private int index = -1;

	CsMenuItem(final String tag, final int index) {
		if(tag == null) {
			throw new NullPointerException("Menu item tag must not be null.");
		}
		// '@' and '.' are rejected because tags are joined into dotted full names.
		if(tag.indexOf('@') >= 0) {
			throw new IllegalArgumentException("Menu item tag must not contain the '@' character: " + tag);
		}
		if(tag.indexOf('.') >= 0) {
			throw new IllegalArgumentException("Menu item tag must not contain the '.' character:" + tag);
		}
		this.tag = tag;
		// Each item starts with the shared limited recorder until a real one is set.
		widgetRecorder = LimitedWidgetRecorder.getInstance();
		this.index = index;
	}

	/**
	 *	Sets the parent menu item container. This menu also directly adds itself to its parent.
	 * @param parent the parent menu item container.
	 */
	public void setParent(final CsMenuItemContainer parent) {
		// Attaching to the parent registers this item at once; calling this twice with the same
		// parent adds the item twice, and the old parent is never told.
		this.parent = parent;
		if(parent != null) {
			parent.addMenuItem(this);
		}
	}

	/**
	* Sets the targetgui type for this menu item.
	* @param targetGuiType for this menu item.
	*/
	public void setTargetGuiType(final TargetGuiType targetGuiType) {
		this.targetGuiType = targetGuiType;
	}

	/**
	* Gets the targetgui type for this menu item.
	*/
	public TargetGuiType getTargetGuiType() {
		return targetGuiType;
	}

	/**
	 * Returns the forceText property of this item.
	 */
	public boolean isForceText() {
		return forceText;
	}

	/**
	 * Sets forceText property for this item
	 */
	public void setForceText(boolean forceText) {
		this.forceText = forceText;
	}

	/**
	 *	Returns the tag of the menu item
	 *  @return tag
	 */
	public String getTag() {
		return tag;
	}

	/**
	 *	Returns the parent of the menu item
	 */
	public CsMenuItemContainer getParent() {
		return parent;
	}

	/**
	 *	Returns the top element of the menu item
	 *
	 * @return menu item container
	 */
	public CsMenuItemContainer getTopParent() {
		if(parent != null) {
			CsMenuItemContainer top = parent;
			while(top.getParent() != null) {
				top = top.getParent();
			}
			return top;
		} else {
			return null;
		}
	}

	/**
	 * Widget recorder for recording purposes.
	 * @param widgetRecorder
	 */
	public void setWidgetRecorder(final WidgetRecorder widgetRecorder) {
		this.widgetRecorder = widgetRecorder;
	}

	/**
	 * Returns a reference to the widget recorder of this menu item.
	 * @return the widget recorder
	 */
	public WidgetRecorder getWidgetRecorder() {
		return widgetRecorder;
	}

	/** Get the menu item depth.
	 *
	 */
	protected int getDepth() {
		// Leaf items have no depth; containers override this.
		return 0;
	}

	/** Set the action for this menu item.
	 * @param action
	 */
	public void setAction(final CsAction action) {
		setAction(action, true);
	}

	/** Set the action for this menu item. The widget recorder of the action can be changed too.
	 * @param action
	 * @param updateWidgetRecorderOfAction
	 */
	public void setAction(final CsAction action, final boolean updateWidgetRecorderOfAction) {
		// Let the old action remove this item
		if(this.action != null) {
			// The old action is detached first so it stops controlling this item.
			this.action.removeItem(this);
		}

		this.action = action;
		if(action != null) {
			// The action takes this item's current recorder, so set the recorder before the
			// action.
			if(updateWidgetRecorderOfAction) action.setWidgetRecorder(widgetRecorder);

			// Let the action know which items it controls
			this.action.addItem(this);
		}
	}

	/**
	 * Should only be used by the CsMenuItemContainer and MenuAction Connected to CsMenuManager for dialogViews
	 * @param containerTag
	 * @param viewTag
	 */
	public void setViewTags(final String containerTag, final String viewTag) {
		this.containerTag = containerTag;
		this.viewTag = viewTag;
	}

	public String getContainerTag() {
		// A parented item always uses the root's tags; its own values are ignored.
		final CsMenuItemContainer parent = getParent();
		if(parent != null) {
			return parent.getContainerTag();
		} else {
			return containerTag;
		}
	}

	public String getViewTag() {
		final CsMenuItemContainer parent = getParent();
		if(parent != null) {
			return parent.getViewTag();
		} else {
			return viewTag;
		}
	}

	/**
	 *
	 * @param ribbonTabTag
	 */
	public CsMenuItem setRibbonTab(final String ribbonTabTag) {
		ribbonTab = ribbonTabTag;
		return this;
	}

	public String getRibbonTab() {
		return ribbonTab;
	}

	public boolean isRibbonItemToBeBlocked() {
		return ribbonItemToBeBlocked;
	}

	/**
	 * Set the blocking status of the ribbon item.
	 */
	public void setRibbonItemToNotBeBlocked() {
		ribbonItemToBeBlocked=false;
	}


	public boolean isToolBarItemToBeBlocked() {
		return toolBarItemToBeBlocked;
	}

	/**
	 * Set the blocking status of the tool bar item.
	 */
	public void setToolBarItemToNotBeBlocked() {
		toolBarItemToBeBlocked = false;
	}

	/**
	 * Get the index of the menu
	 * @return
	 */
	public int getIndex() {
		return index;
	}

}
