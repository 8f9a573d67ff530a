package com.zentaria.widgets;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuItem;
import com.zentaria.widgets.menus.CsToolBarBuilder;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.interfaces.ITkToolBar;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

/**
 * The tool bar is a container widget that directly displays a {@link CsMenu menu}. It can be
 * oriented horizontally or vertically.
 */
public class CsToolBar extends CsWidget {

    /**
     * Constants defining the orientation of the tool bar.
     *
     * @see CsToolBar
     */
    public enum Orientation {
        /** The items are displayed in a row */
        HORIZONTAL(0),

        /** The items are displayed in a column */
        VERTICAL(1);

        private int orientation;

        Orientation(int orientation) {
            this.orientation = orientation;
        }

        /**
         * The integer that the toolkit tool bar takes as its orientation.
         */
        private int getValue() {
            return this.orientation;
        }
    }

    private CsToolBarManager toolBarManager = null;
    private String toolBarName = null;
    private Orientation orientation = Orientation.HORIZONTAL;

    protected CsToolBarBuilder builder;

    /**
     * Create a tool bar with the specified orientation and widget identifier.
     *
     * @param id     the widget's unique context-sensitive identifier.
     *
     * @param orientation the orientation of the tool bar; must not be <code>null</code>.
     *
     * @see CsToolBarManager
     */
    public CsToolBar(String id, Orientation orientation) {
        super(id);

        if (orientation == null) {
            throw new NullPointerException("Toolbar orientation must not be null.");
        }

        this.orientation = orientation;
    }

    /**
     * Creates the peer.
     */
    @Override
    protected ITkWidget createTkWidget() {
        return widgetFactory.createToolBar();
    }

    protected ITkToolBar getTkToolBar() {
        return  (ITkToolBar) getTkWidget();
    }

    @Override
    protected void applyLayout() {
        super.applyLayout();
        getTkToolBar().setOrientation(this.orientation.getValue());
    }

    @Override
    protected void onBuild() {
        this.builder = new CsToolBarBuilder(this.widgetFactory);
        // Builds on construction only when a manager is already set and the factory is not
        // deferred; otherwise applyProperties or setToolBarInternal builds it later.
        if (this.toolBarManager != null && !widgetFactory.isDeferred()) {
            rebuildToolBar();
        }
    }

    @Override
    protected void applyProperties() {
        super.applyProperties();

        if (this.toolBarManager != null) {
            CsActionManager actionManager = getActionManager();
            CsMenu toolBarMenu = this.toolBarManager.getToolBar(this.toolBarName);
            this.builder.build(getTkToolBar().getNativeToolBar(), toolBarMenu, actionManager);
            getTkToolBar().refresh();
        }
    }

    @Override
    public void bindContext(CsActionManager updater) {
        super.bindContext(updater);
        refreshToolBar();
    }

    /**
     * Public method to use to refresh the toolBar on the context change.
     */
    public void refreshToolBar() {
        // Build the tool bar only when not yet built and running in the Java desktop client.
        if (!isInitialized() && this.builder != null
                && "JAVADESKTOP".equals(SystemUtil.getClientType())) {
            rebuildToolBar();
        }
    }

    /**
     * Set the toolbar.
     *
     * @param menuName          the menu name in the manager.
     *
     * @param toolBarManager    the manager where the toolbar comes from.
     */
    public void setToolBar(String menuName, CsToolBarManager toolBarManager) {
        setToolBarInternal(menuName, toolBarManager, false);
    }

    /**
     * Set the toolbar.
     *
     * @param menuName          the menu name in the manager.
     *
     * @param toolBarManager    the manager where the toolbar comes from.
     *
     * @param force if we need to rebuild the toolbar even if it the same as the old one.
     */
    public void setToolBarInternal(String menuName, CsToolBarManager toolBarManager, boolean force) {
        // Update the toolbar only if they have changed.
        if (this.toolBarManager == toolBarManager && !force && ((this.toolBarName != null && this.toolBarName.equals(menuName)) || (this.toolBarName == null && menuName == null))) {
            return;
        }
        this.toolBarManager = toolBarManager;
        this.toolBarName = menuName;
        if (isInitialized()) {
            reapplyToolBar();
        } else if (widgetFactory == null || widgetFactory.isDeferred()) {
            // Nothing to build now.
        } else if (getActionManager() != null) {
            rebuildToolBar();
        }
    }


    /**
     * Builds the toolbar from the current toolbar manager.
     */
    public void rebuildToolBar() {
        buildToolBar(false);
    }

    /**
     * Build the toolbar using the set toolbar manager.
     * @param forGroup    flag passed on to the tool bar builder
     */
    public void buildToolBar(boolean forGroup) {
        // Get an action manager.
        CsActionManager actionManager = getActionManager();
        // The view tags are set on the manager before the menu is fetched, so the returned menu
        // uses this widget's context.
        this.toolBarManager.setViewTags(getModelTag(), getFormTag());

        CsMenu toolBarMenu = this.toolBarManager.getToolBar(this.toolBarName);
        toolBarMenu.setToolbarWidgetTag(getTag());
        toolBarMenu.setToolbarPathTag(getPathTag());

        this.builder.build(null, toolBarMenu, actionManager, "widgettoolbar", forGroup, true, true, false);
    }

    /**
     * Reapplies the tool bar to the built widget and updates the layout of the parent.
     */
    public void reapplyToolBar() {
        if (isInitialized()) {
            CsActionManager actionManager = getActionManager();
            CsToolBarManager tm = getToolBarManager2();
            CsMenu toolBarMenu = tm.getToolBar(this.toolBarName);
            this.builder.build(getTkToolBar().getNativeToolBar(), toolBarMenu, actionManager);
            getTkToolBar().refresh();
            // Rebuilding can change the tool bar size, so the parent lays itself out again; the
            // widget must have a parent.
            getParent().refreshLater();
        }
    }

    /**
     * Return the name of the menu tree as seen inside the toolbar manager.
     */
    public String getToolBarName() {
        return this.toolBarName;
    }

    /**
     * Get a toolbar manager containing the toolbar items.
     *
     * @return an toolbar manager containing the toolbar items.
     *
     * @see CsToolBarManager
     */
    public CsToolBarManager getToolBarManager2() {
        return this.toolBarManager;
    }

    public CsToolBarBuilder getBuilder() {
        return this.builder;
    }

    /**
     * Returns the orientation of the container.
     *
     * @return the orientation of the container.
     */
    public Orientation getOrientation() {
        return this.orientation;
    }

    /**
     * Requests the focus state only if the tool bar holds an item that is not an action or an
     * action that is focusable.
     *
     * @return the result of the focus request, or {@code false} if no item can take the focus.
     */
    @Override
    public boolean requestFocusState() {
        // Returns as soon as the first item is not an action or is a focusable action; with only
        // non-focusable actions, or no items, it returns false.
        if (this.toolBarManager == null) {
            return false;
        }
        for (CsMenuItem i : this.toolBarManager.getToolBar(this.toolBarName).getMenuItems()) {
            if (!(i instanceof CsMenuAction)) {
                return super.requestFocusState();
            }
            CsActionInfo ai = ((CsMenuAction)i).getActionInfo();
            if (getActionManager().getAction(ai).isFocusable()) {
                return super.requestFocusState();
            }
        }
        return false;
    }
}
