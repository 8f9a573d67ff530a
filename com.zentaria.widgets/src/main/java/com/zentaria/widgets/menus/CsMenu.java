package com.zentaria.widgets.menus;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.recorder.RecorderBoolCommand;
import com.zentaria.widgets.recorder.RecorderCommand;
import com.zentaria.widgets.recorder.RecorderStringCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;

/**
 * A class representing a sub-menu in an <code>CsMenuItemContainer</code>.
 *
 */
public class CsMenu extends CsMenuItemContainer {

	/**
	 * Member tool bar icon size
	 */
	public enum ItemIconSize{DEFAULT, SMALL, LARGE};

	// The title of this menu
	private String title;

	// The icon associated with this menu
	private CsIcon icon;

	// The mnemonic of this menu (if any)
	private Character mnemonic = null;

	// The state of this menu (there is usually no enabling / disabling of pure menus, however, menus can be stitched into others like Toolbar so it is good to have it anyway)
	private boolean enabled = true;

	// The visibility of this menu
	private boolean visible = true;

	// The focusable state of this menu
	private boolean focusable;

	// Menu type as gallery
	private boolean gallery = false;

	// Color group
	private String colorGroup = null;

	// Display as expression tree
	private boolean showAsExpressionTree = false;

	// Expands node in tree if true
	private boolean defaultExpandedInTree = false;

	// Blocking get (server side)
	private boolean blockingGet = true;

    // toolbar path (toolbar id (two digit number) plus path in tree-like toolbar structure)
    private String toolbarWidgetTag = null;
    private String toolbarPathTag = null;

    // icon size (might be used for member tool bar of toolbar)
    private ItemIconSize toolbarItemIconSize = ItemIconSize.DEFAULT;

    // (might be used for member tool bar of toolbar)
    private CsAction.ActionSize preferredSize = CsAction.ActionSize.LARGE;

    // contextual title and group (Ribbon)
    private String contextualGroup;
    private String contextualTitle;

    // no language translation for labels 
    private boolean namedOnlyContextMenu = false;
    
    /**
     * Package-private shortcut: no icon, title translated, no modifier, appended at the end of the
     * parent.
     */
    CsMenu(final String tag, final String title, final CsMenuItemContainer parent, final int maxDepth) {
		this(tag, title, null, parent, maxDepth, true, null);
	}

    /**
     * Creates a menu with the corresponding data.
     * @param tag tag
     * @param title title
     * @param icon icon
     * @param parent parent
     * @param maxDepth maxDepth
     * @param translate translate
     */
    public CsMenu(final String tag, final String title, final CsIcon icon, final CsMenuItemContainer parent, final int maxDepth, final boolean translate, final CsMenuModifier menuModifier) {
        this(tag, title, icon, parent, maxDepth, translate, menuModifier, -1);
    }

    /**
     * Creates a menu with the corresponding data and a specified index
     * @param tag tag
     * @param title title
     * @param icon icon
     * @param parent parent
     * @param maxDepth maxDepth
     * @param translate translate
     * @param menuModifier menuModifier
     * @param index index
     */
	public CsMenu(final String tag, final String title, final CsIcon icon, final CsMenuItemContainer parent, final int maxDepth, final boolean translate, final CsMenuModifier menuModifier, final int index) {
		// The super constructor validates the tag, so an invalid tag fails before the title check.
		super(tag, maxDepth, index);

		if(title == null) {
			throw new NullPointerException("The title for the menu with tag '" + tag + "' must not be null.");
		}

		// The icon is assigned before the menu attaches to its parent, so it is already set once
		// the parent holds the menu.
		this.icon = icon;

		// Let the parent add this menu at this time.
		setParent(parent);

		// A null modifier leaves the inherited default in place instead of overwriting it.
		if(menuModifier != null) {
			setMenuModifier(menuModifier);
		}
		// The title is set last because recording it reads the full name and view tags, which come
		// from the parent.
		setMenuTitle(title, translate);
	}

    /**
     * sets the tile of the menu and translates it when translate is true
     * @param title title
     * @param translate translate
     */
	public void setMenuTitle(final String title, final boolean translate) {
		// Extract mnemonic
		if(title.length() > 0) {
			// An empty title gets no mnemonic and is kept verbatim; a non-empty one is looked up
			// through FlLocale and may be translated.
			mnemonic = FlLocale.getMnemonic(title);
			// The title might include a translation, obtain it
			this.title = FlLocale.getString(title, translate);
		} else {
			this.mnemonic = null;
			this.title = title;
		}
		recordTitle(this.title);
	}

	protected void recordTitle(final String title) {
	        // Records the stored title field, not the argument; callers pass that field, so the
	        // two agree.
	        RecorderStringCommand rsc = new RecorderStringCommand(getContainerTag(), getViewTag(), getFullName(), null, RecorderStringCommand.RecordingType.TEXT, this.title);
	        getWidgetRecorder().record(rsc, false);
	}

	@Override
	protected String getPathSeparator() {
		// Menu full names join tags with dots, e.g. "file.recent"; this is why tags themselves
		// must not contain '.'.
		return ".";
	}

	/**
	 * Get the menu title
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get the menu icon
	 * @return icon
	 */
	public CsIcon getIcon() {
		return icon;
	}

	public void setIcon(final CsIcon icon) {
		// Nothing is recorded when the icon is null both before and after the call.
		if (this.icon != null || icon!=null) {
			this.icon = icon;
			final WidgetRecorder wr = getWidgetRecorder();
			final String nDataFile = icon!=null? icon.getNDataFile() : null;
			wr.recordCommand(new RecorderStringCommand(getContainerTag(), getViewTag(), getFullName(), null, RecorderStringCommand.RecordingType.ICON, nDataFile), false, true);
			// When the icon is removed, the title is recorded again so the item still shows text.
			if (this.icon==null) recordTitle(title);
		}
	}

	/**
	 * Get the menu mnemonic
	 * @return mnemonic
	 */
	public Character getMnemonic() {
		return mnemonic;
	}

	@Override
	protected int getDepthIncrement() {
		return 1;
	}

	/**
	 * Enables or disables the menu item.
	 * @param enabled <code>true</code> to enable the menu item, <code>false</code> to
	 * disable it.
	 */
	public void setEnabled(final boolean enabled) {
	    setEnabled(enabled, TargetGuiType.ALL);
	}

    public void setEnabled(final boolean enabled, final TargetGuiType targetGuiTypes) {
        setEnabled(enabled, targetGuiTypes, true);
        }

    public void setEnabled(final boolean enabled, final TargetGuiType targetGuiTypes, final boolean doRecord) {
		// Setting the current value is a no-op and records nothing.
		if (this.enabled == enabled)
			return;
		this.enabled = enabled;

		/* Set enabled for swt is not required on the server since actions are handled there.
		 * Recording is used instead.
		 */
		if (!SystemUtil.isDotNet()) {
		    // The new state is stored before this check, so on other platforms the field changes
		    // even though the call throws.
		    throw new RuntimeException("Only implemented for .NET server");
		}

		if (doRecord) {
	        final WidgetRecorder wr = getWidgetRecorder();
	        // Unlike visibility, the enabled command carries the toolbar path tag inherited from
	        // the root menu.
	        final RecorderCommand brc = new RecorderBoolCommand(getContainerTag(), getViewTag(), getFullName(), getToolbarPathTag(), RecorderBoolCommand.RecordingType.ENABLED, enabled);
	        brc.setGuiType(targetGuiTypes);
	        wr.record(brc, false);
	    }
	}

	/**
	 * Returns the state of the menu.
	 * @return <code>true</code> if the menu item is enabled, otherwise
	 * <code>false</code>.
	 */
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Sets the visibility of the component.
	 * @param visible <code>true</code> if the component is visible,
	 * otherwise <code>false</code>.
	 */
	public void setVisible(final boolean visible) {
        setVisible(visible, TargetGuiType.ALL);
	}

	public void setVisible(final boolean visible, final TargetGuiType targetGuiTypes) {
        setVisible(visible, targetGuiTypes, false);
    }

	public void setVisible(final boolean visible, final TargetGuiType targetGuiTypes, final boolean force) {
        // The force flag lets the same state be recorded again, for example to resend it to a GUI.
        if (this.visible == visible && !force)
            return;
        this.visible = visible;
        final WidgetRecorder wr = getWidgetRecorder();
        final RecorderCommand brc = new RecorderBoolCommand(getContainerTag(), getViewTag(), getFullName(), null, RecorderBoolCommand.RecordingType.VISIBLE, visible);
        brc.setGuiType(targetGuiTypes);
        wr.record(brc, false);
	}

    public void recordVisible(final boolean visible) {
        final WidgetRecorder wr = getWidgetRecorder();
        // Records the AND of the stored visibility and the argument without changing the stored
        // state, so a hidden menu is never recorded as visible.
        final RecorderCommand brc = new RecorderBoolCommand(getContainerTag(), getViewTag(), getFullName(), null, RecorderBoolCommand.RecordingType.VISIBLE, this.visible & visible);
        brc.setGuiType(TargetGuiType.ALL);
        wr.record(brc, false);
    }

	/**
	 * Returns the visibility of the component.
	 * @return  <code>true</code> if the component is visible,
	 * otherwise <code>false</code>.
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * Set the menu to focusable.
	 * @param focusable
	 */
	public void setFocusable(final boolean focusable) {
		this.focusable = focusable;
	}

	/**
	 * Get the focusable state of the menu.
	 * @return boolean
	 */
	public boolean isFocusable() {
		return focusable;
	}

	public void select(final TargetGuiType gui) {
        final WidgetRecorder wr = getWidgetRecorder();
        final RecorderCommand brc = new RecorderBoolCommand(getContainerTag(), getViewTag(), getFullName(), null, RecorderBoolCommand.RecordingType.RIBBONTAB_SELECT, true);
        brc.setGuiType(gui);
        wr.record(brc, false);
	}

    /**
     * @param value
     */
    public void hasBlockingGet(final boolean value) {
        blockingGet = value;
    }

    /**
     * @return blocking Get
     */
    public boolean hasBlockingGet() {
        return blockingGet;
    }

    /**
     * Set the menu to be type of a gallery.
     * @param gallery set gallery type
     */
    public void setGallery(final boolean gallery) {
        this.gallery = gallery;
    }

    /**
     * Get the state of the menu's gallery type.
     * @return boolean
     */
    public boolean isGallery() {
        return gallery;
    }

    /**
     * Get the color group.
     * @return colorGroup
     */
    public String getColorGroup() {
        return colorGroup;
    }

    /**
     * Set the color group.
     * @param colorGroup
     */
    public void setColorGroup(final String colorGroup) {
        this.colorGroup = colorGroup;
    }

    /**
     * Set show as expression tree
     * @param showAsExpressionTree
     */
    public void setShowAsExpressionTree(final boolean showAsExpressionTree) {
        this.showAsExpressionTree = showAsExpressionTree;
    }

    /**
     * Get show as expression tree
     * @return
     */
    public boolean getShowAsExpressionTree() {
        return showAsExpressionTree;
    }

    /**
     * Set default expand state
     * @param defaultExpanded
     */
    public void setDefaultExpandedInTree(final boolean defaultExpanded) {
        this.defaultExpandedInTree = defaultExpanded;
    }

    /**
     * Get default expand state
     * @return
     */
    public boolean getDefaultExpandedInTree() {
        return defaultExpandedInTree;
    }

    /**
     * Set the toolbar icon size
     * @param iconSize
     */
    public void setToolbarItemIconSize(final ItemIconSize iconSize) {
        toolbarItemIconSize = iconSize;
    }

    /**
     * Get the toolbar icon size
     * @return
     */
    public ItemIconSize getToolbarItemIconSize() {
        return toolbarItemIconSize;
    }

    /**
     * Set preferred icon size for the associated action
     * @param size
     */
    public void setPreferredSize(final CsAction.ActionSize size) {
        preferredSize = size;
    }

    /**
     * Get the preferred icon size for the associated action
     * @return
     */
    public CsAction.ActionSize getPreferredSize() {
        return preferredSize;
    }

    /**
     * Returns this so calls can be chained.
     */
    public CsMenu setContextualGroup(final String contextualGroup, final String title) {
        this.contextualGroup = contextualGroup;
        contextualTitle = title;
        return this;
    }

    public String getContextualGroup() {
        return contextualGroup;
    }

    public String getContextualTitle() {
        // The contextual title is translated on every read, not when it is set.
        return FlLocale.getString(contextualTitle, true);
    }

    /**
     * Only the root menu's tag counts; a menu nested under another menu always returns its
     * ancestor's value.
     */
    public String getToolbarWidgetTag() {
        final CsMenuItemContainer parentItem = getParent();
        if (parentItem instanceof CsMenu) {
            return ((CsMenu) parentItem).getToolbarWidgetTag();
        }
        return toolbarWidgetTag;
    }

    public void setToolbarWidgetTag(final String tag) {
        toolbarWidgetTag = tag;
    }

    /**
     * Resolved at the root the same way as the widget tag, so nested menus share the root's path.
     */
    public String getToolbarPathTag() {
        final CsMenuItemContainer parentItem = getParent();
        if (parentItem instanceof CsMenu) {
            return ((CsMenu) parentItem).getToolbarPathTag();
        }
        return toolbarPathTag;
    }

    public void setToolbarPathTag(final String tag) {
        toolbarPathTag = tag;
    }

	public static CsMenuItem[] doGetMenuItems(final CsMenuItem[] menuItems, final String menuTag) {
		for(final CsMenuItem mi : menuItems) {
			// A submenu must match the tag exactly and returns its children; an action matches by
			// prefix and returns itself alone. The first match in array order wins.
			if(mi instanceof CsMenu && mi.getTag().equals(menuTag)) {

				return ((CsMenu) mi).getMenuItems();

			} else if(mi instanceof CsMenuAction && mi.getTag().startsWith(menuTag)) {
				return new CsMenuItem[] {mi};
			}
		}
		// Null, not an empty array, when nothing matches.
		return null;
	}

	@Override
	public String toString() {
		return "\nMenu title: " + title;
	}

	public void setNamedOnlyContextMenu() {
		namedOnlyContextMenu = true;
	}

	public boolean isNamedOnlyContextMenu() {
		return namedOnlyContextMenu;
	}

	public CsMenuItem getSubItem(final String tag) {
		// Goes through getMenuItems, so the menu modifier runs before the search.
		for(final CsMenuItem item : getMenuItems())
			if (tag.equals(item.getTag()))
				return item;
		return null;
	}
}
