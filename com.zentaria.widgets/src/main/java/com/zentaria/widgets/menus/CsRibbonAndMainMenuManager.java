/*
 * Builds an application's ribbon tabs, sections, galleries, main menus and quick access toolbar on
 * top of a CsMenuManager, which holds the real menu tree. The outer class creates top-level
 * containers and keeps maps from tag to wrapper. The inner wrappers add children by calling back
 * into the outer class with their own tag as the parent. Child tags are built from the parent tag,
 * with '@' before a section name and '.' before a menu or gallery name, and later calls pass these
 * composite tags to the menu manager. Which containers the constructor creates depends on flags in
 * CsRibbonAndMainMenuInfo, so some getters can return null.
 */
package com.zentaria.widgets.menus;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.IToolbarConstants;
import com.zentaria.widgets.tk.interfaces.ITkWidgetFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns the top-level containers and the tag-to-wrapper maps; nested wrappers are inner classes so
 * they can reach menuManager and ribbonInfo directly.
 */
public class CsRibbonAndMainMenuManager implements IToolbarConstants
{
	private final CsRibbonAndMainMenuInfo ribbonInfo;
	private final CsMenuManager menuManager;
	/**
	 * Keyed by the plain tab tag passed to addTab; holds only tabs, since sections live in each
	 * tab's own map.
	 */
	private Map<String, CsRibbonTab> ribbonTabs = new HashMap<String, CsRibbonTab>();
	/**
	 * Holds the file menu, the ribbon context menu and menus from addMainMenu; menus nested inside
	 * these are kept in their parent's map instead.
	 */
	private Map<String, CsMainMenu> mainMenus = new HashMap<String, CsMainMenu>();
	/**
	 * Set only when the ribbon and the main menu are both shown, otherwise getQuickAccess returns
	 * null.
	 */
	private CsRibbonQuickAccess quickAccess;
	/**
	 * Set only when, in addition to quickAccess being set, quick access is enabled;
	 * CsRibbonQuickAccess.addItem relies on this when that flag is true.
	 */
	private CsRibbonQuickCustomMenu quickCustomMenu;
	/**
	 * Only stored and returned here; nothing in this class changes the menus when it flips.
	 */
	private boolean minimized;

	/**
	 * Uses a new, empty CsMenuManager of its own.
	 */
	public CsRibbonAndMainMenuManager(final CsRibbonAndMainMenuInfo ribbonInfo)
	{
		this(new CsMenuManager(), ribbonInfo);
	}

	public CsRibbonAndMainMenuManager(final CsMenuManager menuManager, final CsRibbonAndMainMenuInfo ribbonInfo)
	{
		this.ribbonInfo = ribbonInfo;
		this.menuManager = menuManager;
		// Runs before any menu is added, so every container created below is added after the view
		// tags are set.
		menuManager.setViewTags("maincoretoolbar", "maincoretoolbar");
		// The file menu and the ribbon context menu exist only in ribbon mode, so getFileMenu and
		// getRibbonContextMenu return null otherwise.
		if (ribbonInfo.isShowRibbon())
		{
			final CsMenu filemenu = menuManager.addMenu("mainfilemenu", '#' + FlLocale.getString("File"), null);
			filemenu.setTargetGuiType(TargetGuiType.RIBBON);
			mainMenus.put("mainfilemenu", new CsMainMenu("mainfilemenu", filemenu));
			if (ribbonInfo.isShowMainMenu())
			{
				// "quickmenu" is the container that CsRibbonQuickAccess.rebuildMenu clears and
				// refills, and that setQuickMenuVisible shows or hides.
				final CsMenu quickMenu = menuManager.addMenu("quickmenu", "", null);
				quickMenu.setTargetGuiType(TargetGuiType.RIBBON);
				this.quickAccess = new CsRibbonQuickAccess();
				// quickCustomMenu is wrapped around the "quickcustom" menu created below, so its
				// sections and actions are added under the "quickcustom" tag.
				if (ribbonInfo.isQuickAccessEnabled())
				{
					final CsMenu quickCustomMenu = menuManager.addMenu("quickcustom", "", null);
					quickCustomMenu.setTargetGuiType(TargetGuiType.RIBBON);
					this.quickCustomMenu = new CsRibbonQuickCustomMenu(quickCustomMenu);
				}
			}
			// Runs after the quick access setup and reads the same isShowMainMenu flag, so its
			// quick access entries appear exactly when quickAccess was created.
			createRibbonContextMenu();
		}
		
		// Separate from the ribbon flag, so a compact menu gets its "main_tab" even when no ribbon
		// is shown; the icon is given because addTab rejects null.
		if (ribbonInfo.isCompactMenu())
		{
			final CsRibbonTab tab = addTab("main_tab", null, "Main_toolbar", "main_tab.png", true);
			tab.setTargetGuiType(TargetGuiType.TOOLBAR);
		}

	}

	public void setQuickMenuVisible(final boolean visible)
	{
		menuManager.setVisible("quickmenu", visible, true);
	}

	/**
	 * Builds the ribbon context menu and registers it in mainMenus under "ribboncontextmenu". The
	 * two quick access position entries and their separator are added only when the main menu is
	 * shown. "minimize_ribbon" is always added last.
	 */
	private void createRibbonContextMenu()
	{
		final CsMenu contextMenu = menuManager.addMenu("ribboncontextmenu", "", null);
		contextMenu.setTargetGuiType(TargetGuiType.RIBBON);
		final CsMainMenu menu = new CsMainMenu("ribboncontextmenu", contextMenu);
		mainMenus.put("ribboncontextmenu", menu);
		if (ribbonInfo.isShowMainMenu())
		{
			menu.addAction("quick_access_above_long");
			menu.addAction("quick_access_below_long");
			menu.addSeparator();
		}
		menu.addAction("minimize_ribbon");
	}

	public CsMenuManager getMenuManager()
	{
		return menuManager;
	}

	public CsMainMenu getFileMenu()
	{
		return getMainMenu("mainfilemenu");
	}

	public CsMainMenu getRibbonContextMenu()
	{
		return getMainMenu("ribboncontextmenu");
	}

	public CsRibbonQuickAccess getQuickAccess()
	{
		return quickAccess;
	}

	/**
	 * May return null; rebuildMenu treats null as "no stored layout" and falls back to every
	 * registered item.
	 */
	public IQuickAccessSettingStorage getQuickAccessSettingStorage()
	{
		return ribbonInfo.getQuickAccessStorage();
	}

	public CsRibbonTab getMainTab()
	{
		return getTab("main_tab");
	}

	/**
	 * Checks the icon first, so a null icon throws before anything is registered. The CsMenu is
	 * created with no parent, then marked as a ribbon tab with its title and given its visibility.
	 * Reusing a tag replaces the earlier wrapper in ribbonTabs.
	 */
	public CsRibbonTab addTab(final String tab, final String colorGroup, final String title, final String icon, final boolean visible)
	{
		if (icon == null)
		{
			throw new NullPointerException("Tab icon must not be null.");
		}
		final CsMenu tabMenu = menuManager.addMenu(tab, title, new CsIcon(icon), null);
		tabMenu.setColorGroup(colorGroup);
		menuManager.getMenu(tab).setRibbonTab(title);
		menuManager.setVisible(tab, visible);
		ribbonTabs.put(tab, new CsRibbonTab(tab, tabMenu));
		return ribbonTabs.get(tab);
	}

	/**
	 * Creates an ordinary tab through addTab, including its null-icon check, then attaches the
	 * contextual group and title to the same menu tag.
	 */
	public CsRibbonTab addContextualTab(final String tab, final String colorGroup, final String title, final String icon, final boolean visible,
			final String contextualGroup, final String contextualTitle)
	{
		final CsRibbonTab ribbonTab = addTab(tab, colorGroup, title, icon, visible);
		menuManager.getMenu(tab).setContextualGroup(contextualGroup, contextualTitle);
		return ribbonTab;
	}

	public CsRibbonTab getTab(final String tab)
	{
		return ribbonTabs.get(tab);
	}

	/**
	 * Removes the container from menuManager even when the tag is not in ribbonTabs; the return
	 * value is then null.
	 */
	public CsRibbonTab removeTab(final String tab)
	{
		menuManager.removeContainer(tab);
		return ribbonTabs.remove(tab);
	}

	/**
	 * Removes through the iterator, which is the way to drop map entries during a HashMap
	 * iteration without ConcurrentModificationException. An empty prefix matches and removes every
	 * tab.
	 */
	public void removeTabsWithPrefix(final String prefix)
	{
		final Iterator<Map.Entry<String, CsRibbonTab>> itr = ribbonTabs.entrySet().iterator();
		while (itr.hasNext())
		{
			final String key = itr.next().getKey();
			if (key.startsWith(prefix))
			{
				menuManager.removeContainer(key);
				itr.remove();
			}
		}
	}

	/**
	 * Walks menuManager's top-level menus rather than mainMenus, so the result follows that order.
	 * A matching top-level menu that was not registered here, such as a tab or "quickmenu", adds a
	 * null entry.
	 */
	public List<CsMainMenu> getMainMenusWithPrefix(final String prefix)
	{
		final List<CsMainMenu> menus = new ArrayList<CsMainMenu>();
		for (final CsMenu topLevelMenu : menuManager.getTopLevelMenus())
		{
			if (topLevelMenu.getTag().startsWith(prefix))
			{
				menus.add(getMainMenu(topLevelMenu.getTag()));
			}
		}
		return menus;
	}

	/**
	 * Matches only against mainMenus keys, so a prefix such as "main" also removes "mainfilemenu".
	 */
	public void removeMainMenusWithPrefix(final String prefix)
	{
		final Iterator<Map.Entry<String, CsMainMenu>> itr = mainMenus.entrySet().iterator();
		while (itr.hasNext())
		{
			final String key = itr.next().getKey();
			if (key.startsWith(prefix))
			{
				menuManager.removeContainer(key);
				itr.remove();
			}
		}
	}

	/**
	 * Puts every such menu in the "mainmenu" contextual group. In ribbon mode, a menu that is not
	 * ribbon-only is aimed at the toolbar instead. Without the ribbon its target type is left as
	 * set by menuManager.
	 */
	public CsMainMenu addMainMenu(final String menu, final String title, final boolean ribbonOnly)
	{
		final CsMenu addMenu = menuManager.addMenu(menu, title, null).setContextualGroup("mainmenu", "");
		if (!ribbonOnly && ribbonInfo.isShowRibbon())
		{
			addMenu.setTargetGuiType(TargetGuiType.TOOLBAR);
		}
		final CsMainMenu csMainMenu = new CsMainMenu(menu, addMenu);
		mainMenus.put(menu, csMainMenu);
		return csMainMenu;
	}

	public CsMainMenu getMainMenu(final String menu)
	{
		return mainMenus.get(menu);
	}

	public CsMainMenu removeMainMenu(final String menu)
	{
		menuManager.removeContainer(menu);
		return mainMenus.remove(menu);
	}

	/**
	 * Common title, icon, visibility and enabled setters shared by tabs, sections, ribbon menus
	 * and main menus, each delegating to its own CsMenu or CsMenuSection.
	 */
	public interface IAppModifiableMenu
	{
		String getTag();

		void setTitle(String title);

		void setIcon(CsIcon icon);

		void setVisible(boolean visible);

		void setEnabled(boolean enabled);
	}

	public interface ICsRibbonActionContainer
	{
		CsMenuAction addAction(String action);

		CsMenuAction addActionFromInfo(CsActionInfo actionInfo);
	}

	public interface ICsRibbonIconMenuContainer
	{
		CsRibbonMenu addIconMenu(String menu, String title, String icon);

		CsRibbonMenu getIconMenu(String iconMenu);
	}

	public interface ICsRibbonMenuContainer
	{
		CsRibbonMenu addMenu(String menu, String title);

		CsRibbonMenu getMenu(String menu);
	}

	public interface ICsRibbonSeparatorContainer
	{
		CsMenuSeparator addSeparator();
	}

	public interface ICsRibbonTextSeparatorContainer
	{
		CsMenuSeparator addTextSeparator(String title);
	}

	/**
	 * Wraps a top-level tab menu; its sections are created in menuManager under tabTag and also
	 * tracked in the local map.
	 */
	public class CsRibbonTab implements IAppModifiableMenu
	{
		final CsMenu menu;
		private final String tabTag;
		/**
		 * Keyed by the plain section name, while each wrapper's own tag is the composite
		 * "tab@section".
		 */
		private Map<String, CsRibbonSection> sections = new HashMap<String, CsRibbonSection>();

		private CsRibbonTab(final String tabTag, final CsMenu menu)
		{
			this.tabTag = tabTag;
			this.menu = menu;
		}

		/**
		 * Like addTab, rejects a null icon before touching menuManager; a repeated section name
		 * replaces the earlier wrapper.
		 */
		public CsRibbonSection addSection(final String section, final String title, final String icon)
		{
			if (icon == null)
			{
				throw new NullPointerException("Section icon must not be null.");
			}
			final CsMenuSection csSection = menuManager.addSection(section, tabTag, title, new CsIcon(icon));
			// For tab "home" and section "clip", the wrapper tag is "home@clip"; menus and actions
			// added to this section use that tag as parent.
			sections.put(section, new CsRibbonSection(tabTag + '@' + section, csSection));
			return sections.get(section);
		}

		public CsRibbonSection getSection(final String section)
		{
			return sections.get(section);
		}

		public void setTargetGuiType(final TargetGuiType targetGuiType)
		{
			menu.setTargetGuiType(targetGuiType);
		}

		@Override
		public String getTag()
		{
			return tabTag;
		}

		@Override
		public void setTitle(final String title)
		{
			menu.setMenuTitle(title, true);
		}

		@Override
		public void setIcon(final CsIcon icon)
		{
			menu.setIcon(icon);
		}

		@Override
		public void setVisible(final boolean visible)
		{
			menu.setVisible(visible);
		}

		@Override
		public void setEnabled(final boolean enabled)
		{
			menu.setEnabled(enabled);
		}

		public void setRibbonItemNotBlocked()
		{
			menu.setRibbonItemToNotBeBlocked();
		}

		public void setToolBarItemNotBlocked()
		{
			menu.setToolBarItemToNotBeBlocked();
		}
	}

	/**
	 * Wraps a section of a tab; actions, separators, icon menus and galleries are added under its
	 * composite tag, and the menus and galleries are also tracked locally by plain name.
	 */
	public class CsRibbonSection implements IAppModifiableMenu, ICsRibbonActionContainer, ICsRibbonIconMenuContainer, ICsRibbonSeparatorContainer
	{
		final CsMenuSection section;
		private final String sectionTag;
		private Map<String, CsRibbonMenu> menus = new HashMap<String, CsRibbonMenu>();
		private Map<String, CsRibbonGallery> galleries = new HashMap<String, CsRibbonGallery>();

		private CsRibbonSection(final String sectionTag, final CsMenuSection section)
		{
			this.sectionTag = sectionTag;
			this.section = section;
		}

		@Override
		public CsMenuSeparator addSeparator()
		{
			return CsRibbonAndMainMenuManager.this.addSeparator(sectionTag);
		}

		@Override
		public CsMenuAction addAction(final String action)
		{
			return CsRibbonAndMainMenuManager.this.addAction(action, sectionTag);
		}

		@Override
		public CsMenuAction addActionFromInfo(final CsActionInfo actionInfo)
		{
			return CsRibbonAndMainMenuManager.this.addActionFromInfo(actionInfo, sectionTag);
		}

		@Override
		public CsRibbonMenu addIconMenu(final String menu, final String title, final String icon)
		{
			return addRibbonMenu(menu, title, icon, sectionTag, null, menus);
		}

		public CsRibbonMenu addModifiedIconMenu(final String menu, final String title, final String icon, final CsMenuModifier modifier)
		{
			return addRibbonMenu(menu, title, icon, sectionTag, modifier, menus);
		}

		public CsRibbonMenu addMenuWithAction(final String tag, final String title, final CsActionInfo actionInfo)
		{
			return addMenuWithActionAndModifier(tag, title, actionInfo, null, false);
		}

		/**
		 * The menu is created with the section as parent and carries its own action; forceSwitcher
		 * is passed to that menu.
		 */
		public CsRibbonMenu addMenuWithActionAndModifier(final String tag, final String title, final CsActionInfo actionInfo,
				final CsMenuModifier modifier, final boolean forceSwitcher)
		{
			final CsMenuWithAction ribbonMenuWithAction = menuManager.addMenuWithAction(tag, title, actionInfo, modifier, sectionTag);
			ribbonMenuWithAction.setForceSwitcher(forceSwitcher);
			menus.put(tag, new CsRibbonMenu(sectionTag + '.' + tag, ribbonMenuWithAction));
			return menus.get(tag);
		}

		@Override
		public CsRibbonMenu getIconMenu(final String iconMenu)
		{
			return menus.get(iconMenu);
		}

		public CsRibbonGallery addGallery(final String gallery, final String title, final String icon)
		{
			return addRibbonGallery(gallery, title, icon, sectionTag, null, galleries);
		}

		public CsRibbonGallery addModifiedGallery(final String gallery, final String title, final String icon, final CsMenuModifier modifier)
		{
			return addRibbonGallery(gallery, title, icon, sectionTag, modifier, galleries);
		}

		public CsRibbonGallery getGallery(final String gallery)
		{
			return galleries.get(gallery);
		}

		@Override
		public String getTag()
		{
			return sectionTag;
		}

		@Override
		public void setTitle(final String title)
		{
			section.setText(title);
		}

		@Override
		public void setIcon(final CsIcon icon)
		{
			section.setIcon(icon);
		}

		@Override
		public void setVisible(final boolean visible)
		{
			section.setVisible(visible);
		}

		@Override
		public void setEnabled(final boolean enabled)
		{
			section.setEnabled(enabled);
		}

		public void setRibbonItemNotBlocked()
		{
			section.setRibbonItemToNotBeBlocked();
		}

		/** Removes the section's actions, menus and galleries, so that it can be filled again. */
		public void clear()
		{
			// Child containers are removed from menuManager before the section's items are
			// dropped, then the local maps are emptied so getIconMenu and getGallery return null
			// until the section is refilled.
			menuManager.removeChildContainers(section);
			section.clearItems();
			menus.clear();
			galleries.clear();
		}

		public void setToolBarItemNotBlocked()
		{
			section.setToolBarItemToNotBeBlocked();
		}
	}

	/**
	 * Registry of quick access items; addItem may put an item in the customization menu, and
	 * rebuildMenu fills "quickmenu" from the registry.
	 */
	public class CsRibbonQuickAccess
	{
		/**
		 * Keyed by description and kept in insertion order; adding a second item with the same
		 * description replaces the first but keeps its original position.
		 */
		private Map<String, ICsQuickAccess> items = new LinkedHashMap<String, ICsQuickAccess>();

		/**
		 * The item is always registered. It is put in the customization menu's "main" section only
		 * when quick access is enabled, the item is enabled, and an action exists for its
		 * description. The check uses the description, but the action added is the item's tag.
		 */
		public void addItem(final ICsQuickAccess item, final CsActionManager actionManager)
		{
			items.put(item.getDescription(), item);
			if (ribbonInfo.isQuickAccessEnabled() && item.isEnabled() && actionManager.hasAction(item.getDescription()))
			{
				quickCustomMenu.getSection("main").addAction(item.getTag());
			}
		}

		public ICsQuickAccess getItem(final String id)
		{
			return items.get(id);
		}

		public ICsQuickAccess[] getItems()
		{
			return items.values().toArray(new ICsQuickAccess[items.size()]);
		}

		/**
		 * Rebuilds "quickmenu" from scratch and then connects its actions to the toolkit. Items
		 * come from the registry in insertion order, or, when storage exists, in the order of the
		 * stored default tags.
		 */
		public void rebuildMenu(final CsActionManager actionManager, final ITkWidgetFactory toolkit)
		{
			// Clearing first keeps repeated rebuilds from adding the same actions twice.
			menuManager.getMenu("quickmenu").clearItems();
			Collection<ICsQuickAccess> quickAccessToAdd = items.values();
			IQuickAccessSettingStorage storage = ribbonInfo.getQuickAccessStorage();
			if (storage != null)
			{
				quickAccessToAdd = new ArrayList<ICsQuickAccess>();
				for (String tag : storage.getDefaultTags())
				{
					// Looks up by description, so a stored tag not matching any registered
					// description yields null, which the loop below skips.
					quickAccessToAdd.add(getItem(tag));
				}
			}
			// An item is added only if it is non-null, visible and its description names an action
			// known to actionManager.
			for (final ICsQuickAccess item : quickAccessToAdd)
			{
				if (item != null)
				{
					if (item.isVisible())
					{
						if (actionManager.hasAction(item.getDescription()))
						{
							String desc = item.getDescription();
							// The preview model database uses the full-screen variants of open and save as
							if ("open".equals(desc) && SystemUtil.isPreviewModelDatabase())
							{
								desc = "openfullscreen";
							}
							else if ("saveas".equals(desc) && SystemUtil.isPreviewModelDatabase())
							{
								desc = "saveasfullscreen";
							}
							
							addAction(desc, "quickmenu");
						}
					}
				}
			}
			// Runs once after all actions are added, so connecting covers the complete, rebuilt
			// menu.
			CsMenuBuilder.connectActions(menuManager.getMenu("quickmenu"), actionManager, toolkit);
		}
	}

	/**
	 * The quick access customization menu, built under the "quickcustom" tag.
	 */
	public class CsRibbonQuickCustomMenu extends CsMainMenu
	{
		private CsRibbonQuickCustomMenu(final CsMenu menu)
		{
			super("quickcustom", menu);
			menuManager.addSeparator("quickcustom", "Customize_quick_access_toolbar");
			// The constructor creates the "main" section before anything else uses this menu, so
			// addItem's getSection("main") finds it.
			addSection("main");
			addSeparator();
			addAction("quick_access_more_commands");
			addAction("quick_access_above");
			addAction("quick_access_below");
		}
	}

	/**
	 * Gallery wrapper that keeps only its composite tag. Settings such as size, text and target
	 * type look up the CsMenu from menuManager by that tag on each call.
	 */
	public class CsRibbonGallery implements ICsRibbonActionContainer, ICsRibbonMenuContainer, ICsRibbonTextSeparatorContainer
	{
		protected final String galleryTag;
		private Map<String, CsRibbonMenu> menus = new HashMap<String, CsRibbonMenu>();

		private CsRibbonGallery(final String gallery)
		{
			galleryTag = gallery;
		}

		@Override
		public CsMenuSeparator addTextSeparator(final String title)
		{
			return CsRibbonAndMainMenuManager.this.addTextSeparator(galleryTag, title);
		}

		@Override
		public CsMenuAction addAction(final String action)
		{
			return CsRibbonAndMainMenuManager.this.addAction(action, galleryTag);
		}

		@Override
		public CsMenuAction addActionFromInfo(final CsActionInfo actionInfo)
		{
			return CsRibbonAndMainMenuManager.this.addActionFromInfo(actionInfo, galleryTag);
		}

		@Override
		public CsRibbonMenu addMenu(final String menu, final String title)
		{
			// Gallery submenus get no icon; the new menu's tag is "<gallery tag>.<menu>".
			return addRibbonMenu(menu, title, null, galleryTag, null, menus);
		}

		public CsRibbonMenu addModifiedMenu(final String menu, final String title, final CsMenuModifier modifier)
		{
			return addRibbonMenu(menu, title, null, galleryTag, modifier, menus);
		}

		@Override
		public CsRibbonMenu getMenu(final String galleryMenu)
		{
			return menus.get(galleryMenu);
		}

		public void setPreferredSize(final CsAction.ActionSize actionSize)
		{
			menuManager.getMenu(galleryTag).setPreferredSize(actionSize);
		}

		public void setForceText(final boolean forceText)
		{
			menuManager.getMenu(galleryTag).setForceText(forceText);
		}

		public void setTargetGuiType(final TargetGuiType targetGuiType)
		{
			menuManager.getMenu(galleryTag).setTargetGuiType(targetGuiType);
		}
	}

	/**
	 * A ribbon menu reuses the gallery's child handling, so it can hold actions, submenus and text
	 * separators, and it adds plain separators and the shared setters on its stored CsMenu.
	 */
	public class CsRibbonMenu extends CsRibbonGallery implements IAppModifiableMenu, ICsRibbonSeparatorContainer
	{
		final CsMenu menu;

		private CsRibbonMenu(final String menu, final CsMenu csMenu)
		{
			super(menu);
			this.menu = csMenu;
		}

		@Override
		public CsMenuSeparator addSeparator()
		{
			return CsRibbonAndMainMenuManager.this.addSeparator(galleryTag);
		}

		@Override
		public String getTag()
		{
			return galleryTag;
		}

		@Override
		public void setTitle(final String title)
		{
			menu.setMenuTitle(title, true);
		}

		@Override
		public void setIcon(final CsIcon icon)
		{
			menu.setIcon(icon);
		}

		@Override
		public void setVisible(final boolean visible)
		{
			menu.setVisible(visible);
		}

		@Override
		public void setEnabled(final boolean enabled)
		{
			menu.setEnabled(enabled);
		}
	}

	/**
	 * A main menu is also a section of itself: actions and separators added to it go under its own
	 * tag, and addSection creates named subsections.
	 */
	public class CsMainMenu extends CsMainMenuSection implements IAppModifiableMenu
	{
		final CsMenu menu;
		private Map<String, CsMainMenuSection> sections = new HashMap<String, CsMainMenuSection>();

		private CsMainMenu(final String menu, final CsMenu csMenu)
		{
			super(menu);
			this.menu = csMenu;
		}

		/**
		 * The subsection is registered in menuManager with the plain name under this menu's tag;
		 * the wrapper tag is "<menu tag>@<section>", for example "mainfilemenu@recent".
		 */
		public CsMainMenuSection addSection(final String section)
		{
			menuManager.addSection(section, sectionTag);
			sections.put(section, new CsMainMenuSection(sectionTag + '@' + section));
			return sections.get(section);
		}

		public CsMainMenuSection getSection(final String section)
		{
			return sections.get(section);
		}

		/**
		 * Reads the menu's item list from menuManager by tag; a null list or an empty list both
		 * count as no items.
		 */
		public boolean hasItems()
		{
			final CsMenu menuItem = menuManager.getMenu(sectionTag);
			final ArrayList<?> menuItemVector = menuItem.items;
			if (menuItemVector == null || menuItemVector.size() <= 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}

		/**
		 * Returns this so size setting can be chained after creation.
		 */
		public CsMainMenu setPreferredSize(final CsAction.ActionSize actionSize)
		{
			final CsMenu menuItem = menuManager.getMenu(sectionTag);
			menuItem.setPreferredSize(actionSize);
			return this;
		}

		@Override
		public String getTag()
		{
			return sectionTag;
		}

		@Override
		public void setTitle(final String title)
		{
			menu.setMenuTitle(title, true);
		}

		@Override
		public void setIcon(final CsIcon icon)
		{
			menu.setIcon(icon);
		}

		@Override
		public void setVisible(final boolean visible)
		{
			menu.setVisible(visible);
		}

		@Override
		public void setEnabled(final boolean enabled)
		{
			menu.setEnabled(enabled);
		}

		public void setToolbarItemIconSize(final CsMenu.ItemIconSize size)
		{
			menu.setToolbarItemIconSize(size);
		}
	}

	/**
	 * A named group inside a main menu. Actions, separators and submenus are added under its tag,
	 * and submenus are also tracked locally by plain name.
	 */
	public class CsMainMenuSection implements ICsRibbonActionContainer, ICsRibbonSeparatorContainer
	{
		private Map<String, CsMainMenu> menus = new HashMap<String, CsMainMenu>();
		protected final String sectionTag;

		private CsMainMenuSection(final String sectionTag)
		{
			this.sectionTag = sectionTag;
		}

		@Override
		public CsMenuAction addAction(final String action)
		{
			return CsRibbonAndMainMenuManager.this.addAction(action, sectionTag);
		}

		@Override
		public CsMenuAction addActionFromInfo(final CsActionInfo actionInfo)
		{
			return CsRibbonAndMainMenuManager.this.addActionFromInfo(actionInfo, sectionTag);
		}

		@Override
		public CsMenuSeparator addSeparator()
		{
			return CsRibbonAndMainMenuManager.this.addSeparator(sectionTag);
		}

		public CsMainMenu addMenu(final String menu, final String title)
		{
			return addMenuWithIcon(menu, title, null);
		}

		public CsMainMenu addMenuWithIcon(final String menu, final String title, final String icon)
		{
			// Treats both null and an empty string as "no icon"; the new menu's wrapper tag is
			// "<section tag>.<menu>".
			final CsMenu csMenu = menuManager.addMenu(menu, title, icon != null && icon.length() > 0 ? new CsIcon(icon) : null, sectionTag);
			final CsMainMenu menuSection = new CsMainMenu(sectionTag + '.' + menu, csMenu);
			menus.put(menu, menuSection);
			return menuSection;
		}

		public CsMainMenu getMenu(final String menu)
		{
			return menus.get(menu);
		}
	}

	/**
	 * Shared by icon menus and gallery submenus; icon may be null. The wrapper is stored under the
	 * plain tag and returned from the map after insertion.
	 */
	private CsRibbonMenu addRibbonMenu(final String tag, final String title, final String icon, final String parentTag, final CsMenuModifier modifier,
			final Map<String, CsRibbonMenu> menus)
	{
		final CsMenu menu = menuManager.addMenu(tag, title, icon != null ? new CsIcon(icon) : null, parentTag, 2, true, modifier);
		menus.put(tag, new CsRibbonMenu(parentTag + '.' + tag, menu));
		return menus.get(tag);
	}

	/**
	 * Creates the menu like addRibbonMenu and marks it as a gallery. The wrapper keeps only the
	 * composite tag and looks up the CsMenu again through menuManager when it is configured.
	 */
	private CsRibbonGallery addRibbonGallery(final String tag, final String title, final String icon, final String parentTag, final CsMenuModifier modifier,
			final Map<String, CsRibbonGallery> galleries)
	{
		final CsMenu menu = menuManager.addMenu(tag, title, icon != null ? new CsIcon(icon) : null, parentTag, 2, true, modifier);
		menu.setGallery(true);
		galleries.put(tag, new CsRibbonGallery(parentTag + '.' + tag));
		return galleries.get(tag);
	}

	/**
	 * Single funnel through which every wrapper adds an action by name to the container with the
	 * given tag.
	 */
	private CsMenuAction addAction(final String action, final String menu)
	{
		return menuManager.addAction(action, menu);
	}

	private CsMenuAction addActionFromInfo(final CsActionInfo actionInfo, final String menu)
	{
		return menuManager.addAction(actionInfo, menu);
	}

	private CsMenuSeparator addSeparator(final String menu)
	{
		return menuManager.addSeparator(menu);
	}

	/**
	 * Adds a titled separator; addSeparator above adds one without a title.
	 */
	private CsMenuSeparator addTextSeparator(final String menu, final String title)
	{
		return menuManager.addSeparator(menu, title);
	}

	/**
	 * Only records the state; getMinimized returns what was last set, false by default.
	 */
	public void setMinimized(final boolean minimized)
	{
		this.minimized = minimized;
	}

	public boolean getMinimized()
	{
		return minimized;
	}
}
