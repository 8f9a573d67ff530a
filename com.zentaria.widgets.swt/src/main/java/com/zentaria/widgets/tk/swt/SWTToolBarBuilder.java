/*
 * Fills JFace contribution managers with tool bar items from ContributionItemFactory, acting as
 * the toolkit side of CsToolBarBuilder. One lazily created instance is shared, so the action
 * manager and show-text flag stored by configure persist across builds until reset. Each add call
 * resolves its manager through toJFaceManager, which records it as the last manager so that update
 * can refresh it; a null manager gets a fresh ToolBarManager of its own.
 */
package com.zentaria.widgets.tk.swt;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsMenuAction;
import com.zentaria.widgets.menus.CsMenuWithAction;
import com.zentaria.widgets.menus.CsToolBarBuilder;
import com.zentaria.widgets.tk.interfaces.ITkToolBarBuilder;
import com.zentaria.widgets.tk.interfaces.ItkContributionManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;

public final class SWTToolBarBuilder implements ITkToolBarBuilder {
		
	/**
	 * Created on the first getInstance call.
	 */
	private static SWTToolBarBuilder instance = null;	
	private CsActionManager actionManager = null;
	private boolean showText = false;	
	
	private SWTToolBarBuilder() {
	}
	
	public static SWTToolBarBuilder getInstance() {
		if (instance == null) {
			instance = new SWTToolBarBuilder();
		}
		return instance;
	}

	/**
	 * Fills the JFace tool bar with the items of the menu, icons only, their actions taken from the
	 * action manager; a null menu leaves the tool bar empty.
	 */
	public static void buildToolBar(final ToolBarManager toolBarManager, final CsMenu menu,
			final CsActionManager actionManager) {
		// The menu's tag is passed only when there is a menu.
		new CsToolBarBuilder(getInstance()).build(new SWTContributionManager(toolBarManager), menu, actionManager,
				menu == null ? null : menu.getTag(), false, false, true, false);
	}
	
	@Override
	public void reset() {
		actionManager = null;
		showText = false;
	}
	
	/**
	 * A tool bar widget builds once before its SWT tool bar exists (CsToolBar.onBuild, with no manager): that
	 * build goes into a manager of its own, and the widget builds its SWT tool bar when it is made.
	 */
	protected IContributionManager toJFaceManager(final ItkContributionManager manager) {
		// A null manager yields a new, detached ToolBarManager; any other manager must be an
		// SWTContributionManager, or the cast fails.
		lastManager = manager == null ? new ToolBarManager() : ((SWTContributionManager) manager).getManager();
		return lastManager;
	}
	
	@Override
	public void clearManager(final ItkContributionManager manager) {		
		toJFaceManager(manager).removeAll();
	}

	
	@Override
	public void configure(final CsActionManager actionManager, final boolean showText) {
		this.actionManager = actionManager;
		this.showText = showText;
	}


	@Override
	public void addAction(final ItkContributionManager manager, final CsAction action,
			final CsMenuAction smallIcon, final boolean showText, String group, CsMenu.ItemIconSize iconSize) {
		final IContributionManager mgr = toJFaceManager(manager);
		// The showText argument chooses a text-capable item, while the showText field from
		// configure is what those items are given.
		if (showText) {			
			if (action.getForceUseOfText()) {
				mgr.add(ContributionItemFactory.getInstance()
						.createForceTextItem(action, this.showText, iconSize));	
			} else if (group == null) {
				mgr.add(ContributionItemFactory.getInstance()
						.createSizedActionItem(action, this.showText,iconSize));
			} else {
				mgr.add(ContributionItemFactory.getInstance().createActionItem(action, group));
			}	
		} else {
			// Without text the item is a plain JFace Action carrying the icon and built disabled;
			// a null icon leaves it without an image.
			ImageDescriptor descriptor = null;
			if (action.getIcon() != null) {
				descriptor = ImageDescriptor.createFromURL(action.getIcon().getURL());
			}
			Action theAction = new Action(action.getText(), descriptor) {};
			theAction.setEnabled(false);
			if (group == null) {
				mgr.add(theAction);	
			} else {
				// Grouped icon-only items are wrapped together with the action's preferred size.
				mgr.add(ContributionItemFactory.getInstance().createAdvancedButtonItem(
						theAction, group, action.getPreferredSize()));
			}				
		}
		
	}


	@Override
	public void addMenuWithAction(final ItkContributionManager manager, final CsAction action,
			final CsMenuWithAction switcher, final CsMenu.ItemIconSize iconSize) {
		final IContributionManager mgr = toJFaceManager(manager);
		// A forced switcher becomes a switcher item and any other becomes a combo; both use the
		// action manager from configure.
		if (switcher.isForceSwitcher()) {
			mgr.add(ContributionItemFactory.getInstance().createSwitcherItem(action, switcher,
			actionManager));
		} else {	
			mgr.add(ContributionItemFactory.getInstance().createComboItem(action, switcher,
					showText, actionManager));	
		}		
	}


	@Override
	public void addMenuItem(final ItkContributionManager manager, final CsMenu menu,
			boolean asIcon, boolean showText, String group, CsMenu.ItemIconSize iconSize) {
		final IContributionManager mgr = toJFaceManager(manager);
		final IContributionItem item = 
				ContributionItemFactory.getInstance().createMenuItem(mgr,menu,
						false, actionManager,showText, group,iconSize);
		// The item is shown only for a visible menu added as an icon, but it is added either way.
		item.setVisible(menu.isVisible() && asIcon);
		mgr.add(item);
	}


	@Override
	public void addSeparator(final ItkContributionManager manager, final String text,
			final boolean visible, final String toolbarName) {
		final IContributionManager mgr = toJFaceManager(manager);
		mgr.add(ContributionItemFactory.getInstance().createSeparatorItem());  
		
	}


	@Override
	public void addGroupHeader(final ItkContributionManager manager, final String header,
			boolean showLabels, final String group) {
		// With labels off nothing is added, not even a separator.
		if (!showLabels) {
			return;
		}
		final IContributionManager mgr = toJFaceManager(manager);
		if (group == null) {
			// An ungrouped header becomes a label, or a separator when it is null or empty; a
			// grouped header becomes a named separator.
			if (header != null && !header.isEmpty()) {
				mgr.add(ContributionItemFactory.getInstance().createLabelItem(header));
			} else {
				addSeparator(manager, null, true, null);
			}
		} else {
			mgr.add(ContributionItemFactory.getInstance().createNamedSeparatorItem(header,group));
		}
	}

	// The members below give the interface's other names to the members above.

	/**
	 * The manager last built into; update refreshes it.
	 */
	private IContributionManager lastManager = null;

	@Override
	public void removeContributions(ItkContributionManager itkContributionManager) {
		clearManager(itkContributionManager);
	}

	@Override
	public void setContext(CsActionManager actionManager, boolean showText) {
		configure(actionManager, showText);
	}

	@Override
	public void addMenu(ItkContributionManager parentManager, CsMenu item, boolean isVisible,
			boolean isEnabled, String toolbarName, CsMenu.ItemIconSize iconSize) {
		// isVisible is passed as asIcon, and the showText set by configure is used instead of a
		// parameter.
		addMenuItem(parentManager, item, isVisible, showText, toolbarName, iconSize);
	}

	@Override
	public void update() {
		if (lastManager != null) {
			// update(true) forces every item of the last manager to refresh.
			lastManager.update(true);
		}
	}
}
