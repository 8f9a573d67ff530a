package com.zentaria.widgets.menus;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.changes.IToolbarChangeHandler;
import com.zentaria.widgets.recorder.RecorderToolbarCommand;
import com.zentaria.widgets.recorder.WidgetRecorder;
import com.zentaria.widgets.tk.interfaces.ITkToolBarBuilder;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;
import com.zentaria.widgets.tk.interfaces.ItkContributionManager;

/**
 * Class that takes a {@link CsMenu} and builds the corresponding widgets,
 * trying to match the menu content into actions connected to the action manager
 * for the view.
 */
public class CsToolBarBuilder {
	/**
	 * Holds the action manager only while a build runs; it is reset to null in the finally block,
	 * so buildAction and buildMenuWithAction throw if they are reached outside build.
	 */
	private CsActionManager actionManager = null;
	private boolean showText = false;
	private ITkToolBarBuilder toolBarBuilder = null;
	private ITkWidgetFactory widgetFactory = null;

	/**
	 * Constructor.
	 * 
	 * @param factory
	 *            the widget factory providing the toolkit tool bar builder.
	 */
	public CsToolBarBuilder(ITkWidgetFactory factory) {
		if(factory == null)
			throw new IllegalArgumentException("Widget factory must not be null when creating toolbar builder.");

		this.toolBarBuilder = factory.getToolBarBuilder();
		this.widgetFactory = factory;
	}

	/**
	 * With this constructor widgetFactory stays null, so a later build with a null toolkit builder
	 * and a change handler, or any widget-recorder path, would fail on the factory.
	 */
	public CsToolBarBuilder(ITkToolBarBuilder builder) {
		this.toolBarBuilder = builder;
	}

	public void build(ItkContributionManager itkContributionManager, CsMenu menu, CsActionManager aManager) {
		build(itkContributionManager, menu, aManager, false, true);
	}

	/**
	 * Build the toolbar for the manager, menu and actions provided.
	 * 
	 * @param menu
	 *            the menu that will be the parent of all the built widgets.
	 * 
	 * @param aManager
	 *            the action manager with all actions.
	 * 
	 * @param keepActions
	 *            if true, the old contributions in the manager will not be
	 *            removed by the builder.
	 * @param showText
	 *            if text should be shown for the built items.
	 * 
	 */
	public void build(ItkContributionManager itkContributionManager, CsMenu menu, CsActionManager aManager, boolean keepActions, boolean showText) {
		build(itkContributionManager, menu, aManager, keepActions, showText, true);
	}

	/**
	 * Build the toolbar for the manager, menu and actions provided.
	 * 
	 * @param menu
	 *            the menu that will be the parent of all the built widgets.
	 * 
	 * @param aManager
	 *            the action manager with all actions.
	 * 
	 * @param keepActions
	 *            if true, the old contributions in the manager will not be
	 *            removed by the builder.
	 * @param showText
	 *            if text should be shown for the built items.
	 * @param createChangeHandler
	 *            if true, a toolbar change handler will be created.
	 */
	public void build(ItkContributionManager itkContributionManager, CsMenu menu, CsActionManager aManager, boolean keepActions, boolean showText, boolean createChangeHandler) {
		build(itkContributionManager, menu, aManager, menu.getTag(), keepActions, showText, createChangeHandler, false);
	}

	/**
	 * Build the toolbar for the manager, menu and actions provided.
	 * 
	 * @param menu
	 *            the menu that will be the parent of all the built widgets.
	 * 
	 * @param aManager
	 *            the action manager with all actions.
	 * 
	 * @param keepActions
	 *            if true, the old contributions in the manager will not be
	 *            removed by the builder.
	 * @param showText
	 *            if text should be shown for the built items.
	 * @param createChangeHandler
	 *            if true, a toolbar change handler will be created.
	 * @param usePlainChangeHandler
	 *            if true, a toolbar change handler, not taking into account
	 *            action visibility, will be used (given that
	 *            createChangeHandler is also true).
	 */
	public void build(ItkContributionManager itkContributionManager, CsMenu menu, CsActionManager aManager, String name,
			boolean keepActions, boolean showText, boolean createChangeHandler, boolean usePlainChangeHandler) {
		try {
			actionManager = aManager;
			this.showText = showText;

			// Without keepActions, old content is removed before the null check on menu. With a
			// toolkit builder the contributions are cleared even when menu is null; without one, a
			// null menu fails here.
			if(!keepActions)
				if(toolBarBuilder != null)
					toolBarBuilder.removeContributions(itkContributionManager);
				else
					menu.removeAllActionConnections();

			// A null menu still returns through the finally block, so the per-build state is reset
			// and the update or recording step after it never runs.
			if(menu == null)
				return;

			buildContainer(itkContributionManager, menu);

		} finally {
			// Clears the per-build state even when building throws, so a stale action manager or
			// text flag cannot leak into the next build.
			actionManager = null;
			this.showText = false;
		}

		// The toolkit builder is updated only once, after the whole tree is added. Without a
		// toolkit builder, the recorder path records the toolbar instead, and only when
		// createChangeHandler is true.
		if(toolBarBuilder != null)
			toolBarBuilder.update();
		else if(createChangeHandler) {
			WidgetRecorder recorder = widgetFactory.getWidgetRecorder();
			// The plain handler ignores keepActions and action visibility; the normal handler
			// receives keepActions.
			IToolbarChangeHandler changeHandler = usePlainChangeHandler
					? recorder.getActiveChangeRecorder().createMenuToolbarHandler(menu, aManager, name)
					: recorder.getActiveChangeRecorder().createToolbarHandler(menu, aManager, name, keepActions);
			recorder.record(new RecorderToolbarCommand(menu.getContainerTag(), menu.getViewTag(), menu.getTag(), changeHandler));
		}
	}

	/**
	 * Build a widget for a single action.
	 * 
	 * @param itkContributionManager
	 * @param menuAction
	 *            the menu action that will be connected to its action.
	 * @param visible
	 *            if the containing item is visible.
	 * @param enabled
	 *            if the containing item is enabled.
	 * @param toolbarName
	 *            the name of the toolbar
	 */
	private void buildAction(ItkContributionManager itkContributionManager, CsMenuAction menuAction, boolean visible, boolean enabled,
			String toolbarName, CsMenu.ItemIconSize iconSize) {
		if(actionManager == null)
			throw new NullPointerException("The action manager must not be null.");

		CsAction action = actionManager.getAction(menuAction.getActionInfo());

		// A hidden action or a hidden containing section adds no widget, and menuAction.setAction
		// is skipped as well.
		if(!action.isVisible() || !visible)
			return;

		if(toolBarBuilder != null)
			toolBarBuilder.addAction(itkContributionManager, action, menuAction, enabled, toolbarName, iconSize);
		else
			menuAction.setWidgetRecorder(widgetFactory.getWidgetRecorder());
		// Runs in both modes, so the menu item is bound to its action whether or not a toolkit
		// builder exists.
		menuAction.setAction(action, false);
	}

	private void buildMenuWithAction(ItkContributionManager itkContributionManager, CsMenuWithAction actionMenu, CsMenu.ItemIconSize iconSize) {
		if(actionManager == null)
			throw new NullPointerException("The action manager must not be null.");

		CsAction action = actionManager.getAction(actionMenu.getActionInfo());

		// Only the action's own visibility counts here; section visibility and enabled state are
		// not passed on for menus with actions.
		if(!action.isVisible())
			return;
		if(toolBarBuilder != null)
			toolBarBuilder.addMenuWithAction(itkContributionManager, action, actionMenu, iconSize);
		else
			actionMenu.setWidgetRecorder(widgetFactory.getWidgetRecorder());
		actionMenu.setAction(action, false);
	}

	/**
	 * Build a drop-down widget menu.
	 * 
	 * @param item
	 *            the menu that will be the parent of all the built widgets.
	 */
	private void buildMenu(ItkContributionManager parentManager, CsMenu item, boolean isVisible, boolean isEnabled, String toolbarName, CsMenu.ItemIconSize iconSize) {
		if(toolBarBuilder != null)
			toolBarBuilder.addMenu(parentManager, item, isVisible, isEnabled, toolbarName, iconSize);
		else {
			item.setWidgetRecorder(widgetFactory.getWidgetRecorder());
			item.setToolbarItemIconSize(iconSize);
		}
	}

	private void buildContainer(ItkContributionManager parentManager, CsMenuItemContainer container) {
		// The context is set again for every nested section; it always carries the same build-wide
		// action manager and text flag.
		if(toolBarBuilder != null)
			toolBarBuilder.setContext(actionManager, showText);
		else
			container.setWidgetRecorder(widgetFactory.getWidgetRecorder());
		// Only sections can hide or disable their items; a top-level menu always counts as visible
		// and enabled.
		boolean isVisible = container instanceof CsMenuSection ? ((CsMenuSection) container).isVisible() : true;
		boolean isEnabled = container instanceof CsMenuSection ? ((CsMenuSection) container).isEnabled() : true;
		// A toolbar name is given only for sections whose parent tag starts with
		// "application_tab%". The section text then becomes the name passed to the items.
		String toolbarName = container instanceof CsMenuSection && container.getParent().getTag().startsWith("application_tab%") ? ((CsMenuSection) container).getText() : null;
		// A section uses the default icon size instead of inheriting its parent menu's size.
		CsMenu.ItemIconSize iconSize = container instanceof CsMenu ? ((CsMenu) container).getToolbarItemIconSize() : CsMenu.ItemIconSize.DEFAULT;
		CsMenuItem[] items = container.getMenuItems();
		for(int i = 0; i < items.length; i++) {
			CsMenuItem item = items[i];
			// CsMenuWithAction is tested before CsMenu, which suggests it may be a subtype of
			// CsMenu; changing the order could send such items down the plain menu path.
			if(item instanceof CsMenuSection) {
				buildContainer(parentManager, (CsMenuSection) item);
			} else if(item instanceof CsMenuWithAction) {
				buildMenuWithAction(parentManager, (CsMenuWithAction) item, iconSize);
			} else if(item instanceof CsMenu) {
				buildMenu(parentManager, (CsMenu) item, isVisible, isEnabled, toolbarName, iconSize);
			} else if(item instanceof CsMenuAction) {
				buildAction(parentManager, (CsMenuAction) item, isVisible, isEnabled, toolbarName, iconSize);
			} else if(item instanceof CsMenuSeparator && toolBarBuilder != null) {
				toolBarBuilder.addSeparator(parentManager, ((CsMenuSeparator) item).getText(), isVisible, toolbarName);
			}
		}
	}

	public void setToolBarBuilder(ITkToolBarBuilder newBuilder) {
		this.toolBarBuilder = newBuilder;
	}
}
