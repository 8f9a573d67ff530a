/*
 * Builds the application's ribbon, or its menu bar and toolbar, from a tree of PropFeature nodes
 * under a window feature. The constructor reads the "menutype" string once, and build follows one
 * of two paths. In ribbon mode, addRibbonContent and addRibbonItem call each other to create tabs,
 * sections and menus. Otherwise, addMenus and addMenuEntry call each other to create main menus
 * and a toolbar. Both paths share the ribbon manager and an AboutPlacementHelper, which adds the
 * about entry wherever its settings place it. finishMenu appends the exit action, and bindProperty
 * ties elements to model properties so their title, icon, visibility and enabled state follow the
 * property's annotations.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.MenuOperation;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.guimph.actions.FileAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.edit.properties.IApplicationProperty;
import com.zentaria.model.edit.properties.PropContainerDataBinding;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.BindingTarget;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.menus.CsMenu;
import com.zentaria.widgets.menus.CsRibbonAndMainMenuManager;

import java.util.List;

public class RibbonMenuBuilder {
	private final CsRibbonAndMainMenuManager ribbonManager;
	/**
	 * True only when "menutype" is exactly "ribbon"; a missing or any other value selects the menu
	 * bar and toolbar path.
	 */
	private final boolean ribbonMode;
	private final PropFeature feature;
	private final AboutPlacementHelper aboutPlacementHelper;
	/**
	 * When set, finishMenu appends an exit action, and a file menu is created even when no menu
	 * entries would otherwise need one.
	 */
	private final boolean fileMenuEnabled;
	
	public RibbonMenuBuilder(CsRibbonAndMainMenuManager ribbonManager, PropFeature feature, boolean fileMenuEnabled) {
		this.ribbonManager = ribbonManager;
		// Calling equals on the literal keeps a missing "menutype" from failing here.
		ribbonMode = "ribbon".equals(feature.getString("menutype"));
		aboutPlacementHelper = new AboutPlacementHelper(feature);
		this.feature = feature;
		this.fileMenuEnabled = fileMenuEnabled;
	}
	
	public void build() {
		if (ribbonMode) {
			addRibbonContent(ribbonManager, null, feature);
		} else {
			// Main menus are built before the toolbar; each reads the same root feature
			// independently.
			buildApplicationMenu();
			buildToolbar();
		}
	}
	
	private void buildApplicationMenu() {
		// A null menu makes each child a root main menu whose tag starts with "application_menu%".
		addMenus(null, null, feature, "application_menu%");
		
		// A menu is only needed here when exit or about entries must be placed in the menu bar.
		if (fileMenuEnabled || aboutPlacementHelper.isInMenuBar()) {
			CsRibbonAndMainMenuManager.CsMainMenu menu = findApplicationMenu();
			// Create a file menu if no application menu exists yet.
			if (menu == null) {
				// Falls back to a menu tagged "application_menu%file", so findApplicationMenu
				// would return it on a later call.
				menu = createFileMenu();
			}
			aboutPlacementHelper.addToMenuBar(menu);
			finishMenu(menu);
		}
	}
	
	private void addMenus(CsRibbonAndMainMenuManager.CsMainMenu menu, AppFeature appFeature, PropFeature feature, String prefix) {
		// A window node delegates to its MAIN_MENU child; with no such child, nothing is added.
		if (AppOperationID.isOfType(feature, AppOperationID.WINDOWS)) {
			// Each window node contains one main menu.
			PropFeature mainMenu = PropFeatureUtil.findChild(feature, new IOperationID[]{AppOperationID.MAIN_MENU});
			if (mainMenu != null) {
				addMenus(null, appFeature, mainMenu, prefix);
			}
		} else {
			for (PropFeature childFeature : feature.getFeature().getActiveList()) {
				addMenuEntry(menu, appFeature, childFeature, prefix);
			}
		}
	}
	
	private void buildToolbar() {
		// Only a window node yields a toolbar; any other root builds none.
		if (AppOperationID.isOfType(feature, AppOperationID.WINDOWS)) {
			// Each window node contains one toolbar.
			PropFeature mainToolbar = PropFeatureUtil.findChild(feature, new IOperationID[]{AppOperationID.MAIN_TOOLBAR});
			if (mainToolbar != null) {
				addMenuEntry(null, null, mainToolbar, "application_toolbar");
			} else if (aboutPlacementHelper.isInToolBar()) {
				CsRibbonAndMainMenuManager.CsMainMenu mainToolbarMenu = createMainToolbar();
				aboutPlacementHelper.addToToolBar(mainToolbarMenu);
			}
		}
	}
	
	private void addMenuEntry(CsRibbonAndMainMenuManager.CsMainMenu menu, AppFeature appFeature, PropFeature childFeature, String prefix) {
		// Operation IDs that AppOperationID does not recognise are ignored.
		AppOperationID type = AppOperationID.fromID(childFeature.getOperationID());
		if (type == null) {
			return;
		}

		// Do not add an entry, if specifically denied
		if (childFeature.hasProperty("hideInMenu") && childFeature.getBoolean("hideInMenu")) {
			return;
		}

		switch (type) {
		case MENU_ITEM:
		case MENU_TOGGLE_ITEM:
			menu.addActionFromInfo(ApplicationModelActionInfo.newInstance(childFeature));
			break;
		case MENU_DIVIDER:
			menu.addSeparator();
			break;
		case SUBMENU:
		case MAIN_TOOLBAR:
		case RIBBON_SECTION:
			String mainToolbarTitle = childFeature.hasProperty("title") ? childFeature.getString("title") : "Main_toolbar";


			final CsRibbonAndMainMenuManager.CsMainMenu newMenu;
			// Example: prefix "application_menu%" and submenu tag "edit" give
			// "application_menu%edit"; a MAIN_TOOLBAR under prefix "application_toolbar" gets
			// exactly "application_toolbar", the same tag createMainToolbar uses.
			if (menu == null) {
				// Root menu (for toolbars)
				String menuTag = prefix + (type.equals(AppOperationID.MAIN_TOOLBAR) ? "" : childFeature.tag());
				newMenu = ribbonManager.addMainMenu(menuTag, "#" + mainToolbarTitle, true);
				if ("application_toolbar".equals(prefix)) {
					// Set the icon size of the button to a large size
					newMenu.setToolbarItemIconSize(CsMenu.ItemIconSize.LARGE);
				}
			} else {
				// Nested menus use the child's own tag without the prefix, and take their icon
				// from the feature's icon resource.
				newMenu = menu.addMenuWithIcon(childFeature.tag(), "#" + mainToolbarTitle, ApplicationUtil.ResourcePairs.ICON.get(childFeature));
				if (childFeature.hasProperty("size")) {
					// The "size" string is looked up by ActionSize constant name.
					CsAction.ActionSize actionSize = CsAction.ActionSize.valueOf(childFeature.getString("size"));
					newMenu.setPreferredSize(actionSize);
				}
			}
			
			
			// Recurses with the new menu as parent, so the child's children become its entries
			// while prefix and appFeature pass down unchanged.
			addMenus(newMenu, appFeature, childFeature, prefix);
			
			// The about entry is added after the toolbar's own entries.
			if (type == AppOperationID.MAIN_TOOLBAR) {
				aboutPlacementHelper.addToToolBar(newMenu);
			}
			
			// On this path, only entries with a title are bound to a property.
			if (childFeature.hasProperty("title")) {
				bindProperty(childFeature, newMenu);
			}
			break;
		case FILE_MENU: {
			// Create the file menu now
			final CsRibbonAndMainMenuManager.CsMainMenu subMenu = ribbonManager.addMainMenu(prefix, "#" + "File", true);
			addMenus(subMenu, appFeature, childFeature, prefix);
			
			// About is placed before finishMenu, which checks isAboutAdded to decide whether a
			// separator is needed before exit.
			aboutPlacementHelper.addToFileMenu(subMenu);
			finishMenu(subMenu);
			break;
		}
		default:
			// Other operation types are not shown in menus
		}
	}
	
	private void addRibbonContent(Object container, final AppFeature appFeature, PropFeature feature) {
		if (AppOperationID.isOfType(feature, AppOperationID.WINDOWS)) {
			// Window nodes hold the ribbon tabs and the file menu.
			boolean homeTabAdded = false;
			boolean fileMenuAdded = false;
			// At window level, only RIBBON_TAB and FILE_MENU children are used; other child types
			// are skipped.
			for (PropFeature childFeature : feature.getFeature().getActiveList()) {
				// ribbon tab
				if (AppOperationID.RIBBON_TAB.isOfType(childFeature)) {
					addRibbonItem(container, appFeature, feature, childFeature);
					// Set by any ribbon tab, not only one named Home.
					homeTabAdded = true;
				} else if (AppOperationID.FILE_MENU.isOfType(childFeature)) {
					addMenuEntry(null, appFeature, childFeature, "application_filemenu");
					fileMenuAdded = true;
				}
			}

			// Add a home tab only if no tab exists and the about entry belongs in a tab
			if (!homeTabAdded && aboutPlacementHelper.isInRibbonTab()) {
				CsRibbonAndMainMenuManager.CsRibbonTab tab = createHomeTab();
				aboutPlacementHelper.addToRibbonTab(tab);
			}

			// Add a file menu, if required
			if (!fileMenuAdded && (homeTabAdded || fileMenuEnabled || aboutPlacementHelper.isInFileMenu())) {
				final CsRibbonAndMainMenuManager.CsMainMenu fileMenu;

				// At window level the container is the manager passed in by build, which this cast
				// relies on.
				fileMenu = ((CsRibbonAndMainMenuManager)container).addMainMenu("application_filemenu", "#" + FlLocale.getString("File"), true);

				aboutPlacementHelper.addToFileMenu(fileMenu);
				if (homeTabAdded && !fileMenuEnabled) {
					fileMenu.addAction(FileAction.Type.EXIT.getTag());
				}

				finishMenu(fileMenu);
			}
		} else {
			// Below window level, every child goes into the current container: tab, section or
			// menu.
			for (PropFeature childFeature : feature.getFeature().getActiveList()) {
				addRibbonItem(container, appFeature, feature, childFeature);
			}
		}
	}

	private void addRibbonItem(Object container, final AppFeature appFeature, PropFeature feature, PropFeature childFeature) {
		AppOperationID operationType = AppOperationID.fromID(childFeature.getOperationID());
		if (operationType == null) {
			return;
		}

		// Do not add an entry, if specifically denied
		if (childFeature.hasProperty("hideInRibbon") && childFeature.getBoolean("hideInRibbon")) {
			return;
		}

		switch (operationType) {
		case MENU_ITEM:
		case MENU_TOGGLE_ITEM:
			CsRibbonAndMainMenuManager.ICsRibbonActionContainer actionContainer = null;
			if (container instanceof CsRibbonAndMainMenuManager.ICsRibbonActionContainer) {
				actionContainer = (CsRibbonAndMainMenuManager.ICsRibbonActionContainer)container;
			} else if (container instanceof CsRibbonAndMainMenuManager.CsRibbonTab) {
				CsRibbonAndMainMenuManager.CsRibbonTab ribbonTab = (CsRibbonAndMainMenuManager.CsRibbonTab)container;
				// Actions added directly to a ribbon tab go into a default section of that tab
				String groupTag = feature.tag();
				actionContainer = ribbonTab.getSection(groupTag + "_default");
				if (actionContainer == null) {
					String groupTitle = "#" + feature.getString("title");
					String groupIcon = "home_tab.png";
					if (feature.hasProperty("icon")) {
						groupIcon = ApplicationUtil.ResourcePairs.ICON.get(feature);
					}
					actionContainer = ribbonTab.addSection(groupTag + "_default", groupTitle, groupIcon);
				}
			}

			// If the container offers neither form, the action is dropped.
			if (actionContainer != null) {
				actionContainer.addActionFromInfo(ApplicationModelActionInfo.newInstance(childFeature));
			}
			break;
		case MENU_DIVIDER:
			// Separators are added only where the container supports them, otherwise ignored.
			if (container instanceof CsRibbonAndMainMenuManager.ICsRibbonSeparatorContainer) {
				((CsRibbonAndMainMenuManager.ICsRibbonSeparatorContainer)container).addSeparator();
			}
			break;
		case SUBMENU: 
		case RIBBON_TAB: 
		case RIBBON_SECTION:
			String menuTag = childFeature.tag();
			String menuTitle = "#" + childFeature.getString("title");
			String menuIcon = ((MenuOperation)childFeature.getOperation()).getIconName(childFeature);

			// The container type picks what is created: manager to tab, tab to section, icon-menu
			// container to icon menu, ribbon menu to plain menu. The first matching check wins.
			if (container instanceof CsRibbonAndMainMenuManager) {
				CsRibbonAndMainMenuManager mainManager = ((CsRibbonAndMainMenuManager)container);
				// Tab tags get the "application_tab%" prefix, the same one createHomeTab uses.
				CsRibbonAndMainMenuManager.CsRibbonTab tab = mainManager.addTab("application_tab%" + menuTag, 
						null,
						menuTitle,
						menuIcon,
						true);
				addRibbonContent(tab, appFeature, childFeature);
				// About is offered to each tab after its contents are built.
				aboutPlacementHelper.addToRibbonTab(tab);
				
				bindProperty(childFeature, tab);
			} else if (container instanceof CsRibbonAndMainMenuManager.CsRibbonTab) {
				CsRibbonAndMainMenuManager.CsRibbonTab tab = (CsRibbonAndMainMenuManager.CsRibbonTab)container;
				CsRibbonAndMainMenuManager.CsRibbonSection section = tab.addSection(menuTag, menuTitle, menuIcon);
				addRibbonContent(section, appFeature, childFeature);

				bindProperty(childFeature, section);
			} else if (container instanceof CsRibbonAndMainMenuManager.ICsRibbonIconMenuContainer) {
				CsRibbonAndMainMenuManager.ICsRibbonIconMenuContainer menuContainer = (CsRibbonAndMainMenuManager.ICsRibbonIconMenuContainer)container;
				CsRibbonAndMainMenuManager.CsRibbonMenu menu = menuContainer.addIconMenu(menuTag, menuTitle, menuIcon);
				if (childFeature.hasProperty("size")) {
					final CsAction.ActionSize actionSize2 = CsAction.ActionSize.valueOf(childFeature.getString("size"));
					menu.setPreferredSize(actionSize2);
				}
				addRibbonContent(menu, appFeature, childFeature);
				bindProperty(childFeature, menu);
			} else if (container instanceof CsRibbonAndMainMenuManager.CsRibbonMenu) {
				CsRibbonAndMainMenuManager.CsRibbonMenu menuContainer = (CsRibbonAndMainMenuManager.CsRibbonMenu)container;
				CsRibbonAndMainMenuManager.CsRibbonMenu menu = menuContainer.addMenu(menuTag, menuTitle);
				addRibbonContent(menu, appFeature, childFeature);
				bindProperty(childFeature, menu);
			}
			break;
		default:
			// skip the others
		}
	}
	
	private CsRibbonAndMainMenuManager.CsMainMenu findApplicationMenu() {
		CsRibbonAndMainMenuManager.CsMainMenu backMenuItem = null;
		// Takes the first main menu whose tag has the application menu prefix; returns null when
		// there is none.
		List<CsRibbonAndMainMenuManager.CsMainMenu> backMenuCandidates = ribbonManager.getMainMenusWithPrefix("application_menu%");
		if (backMenuCandidates.size() > 0) {
			backMenuItem = backMenuCandidates.get(0);
		}
		return backMenuItem;
	}
	
	private CsRibbonAndMainMenuManager.CsMainMenu createFileMenu() {
		return ribbonManager.addMainMenu("application_menu%file", "#" + FlLocale.getString("File"), true);
	}
	
	private CsRibbonAndMainMenuManager.CsMainMenu createMainToolbar() {
		return ribbonManager.addMainMenu("application_toolbar", "#Main_toolbar", true);
	}
	
	private CsRibbonAndMainMenuManager.CsRibbonTab createHomeTab() {
		return ribbonManager.addTab("application_tab%Home", null, "Home", "about_information_32.png", true);
	}

	/**
	 * Does nothing unless the file menu is enabled. Example: a menu with items and no about entry
	 * gets a separator then exit, while an empty menu gets only exit.
	 */
	private void finishMenu(CsRibbonAndMainMenuManager.CsMainMenu menu) {
		if (fileMenuEnabled && menu != null) {
			// Separate the closing entry from existing items unless the about entry was added
			if (menu.hasItems() && !aboutPlacementHelper.isAboutAdded()) {
				menu.addSeparator();
			}
			menu.addAction(FileAction.Type.EXIT.getTag());
		}
	}

	/**
	 * Binds the property values to the menu element
	 */
	private void bindProperty(PropFeature propFeature, final CsRibbonAndMainMenuManager.IAppModifiableMenu menu) {
		Model model = propFeature.getModel();
		
		// The property is found by the name derived from the feature within the model's operation
		// property set; if none exists, the element stays unbound.
		final Property property = model.modelData().getOperation().getPropSet()
				.getFromAllProperty(ApplicationUtil.getPropName(propFeature));
		if (property == null) {
			return;
		}

		EventManagerWrapper eventManagerWrapper = new EventManagerWrapper(model);
		
		PropContainerDataBinding binding = new PropContainerDataBinding(new BindingTarget() {
			@Override
			public boolean isActive() {
				return true;
			}

			@Override
			public void update() {
				// A null title leaves the current title alone, while an empty image string clears
				// the icon.
				if (property.getAnnotations().hasTitle()) {
					String title = property.getAnnotations().getTitle();
					if (title != null) {
						menu.setTitle(title);
					}
				}
				if (property.getAnnotations().hasImage()) {
					String icon = property.getAnnotations().getImage();
                    if (icon != null && icon.length() > 0) {
						menu.setIcon(new CsIcon(icon));
					} else {
						menu.setIcon(null);
					}
				}
				menu.setVisible(property.getAnnotations().isShown());
				menu.setEnabled(!property.getAnnotations().isDisabled());
			}

			@Override
			public String getTag() {
				return menu.getTag();
			}
		}, new PropContainerDataBinding.IDirtyHandler() {
			@Override
			public void setDirty() {
			}
		});
		
		((IApplicationProperty)property).addDataBinding(eventManagerWrapper, binding);
		
		// Visibility and enabled state are applied here at binding time as well; title and icon
		// are set only through update.
		menu.setVisible(property.getAnnotations().isShown());
		menu.setEnabled(!property.getAnnotations().isDisabled());
	}

}
