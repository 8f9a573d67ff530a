package com.zentaria.widgets.menus;

import com.zentaria.util.classes.WidgetBlockingMethod;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsToolBar;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.ICsMenuManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A {@link ICsMenuManager} that manages the toolbars of a view and their
 * content.
 */
public class CsToolBarManager implements ICsMenuManager {
	/** The maximum allowed depth of the menu manager's toolbars. */
	public static final int MAX_DEPTH = 2;

	/**
	 * Well-known toolbar tags for callers to pass to addToolBar.
	 */
	public static final String SETTINGSTOOLBAR = "settingstoolbar";
	public static final String PERSISTANTVIEWTOOLBAR = "persistantviewtoolbar";

	/**
	 * Maps full tags to containers. A toolbar's key is its plain tag, a section's key is
	 * "parent@section" (for example "main@edit"), and a menu's key is "parent.menu". All of these
	 * share one namespace.
	 */
	private final Map<String, CsMenuItemContainer> containers = new HashMap<String, CsMenuItemContainer>();
	/**
	 * Only top-level toolbars are kept here, in insertion order; sections and menus live only in
	 * containers.
	 */
	private final List<CsMenu> toolBars = new ArrayList<CsMenu>();
	private final Map<String, ArrayList<CsMenuModifier>> modifiers = new HashMap<String, ArrayList<CsMenuModifier>>();

	private String containerTag;
	private String viewTag;

	/**
	 * Disposes the toolbar manager and removes all action connections of its
	 * toolbars.
	 */
	public void dispose() {
		for(CsMenu tb : getToolBars())
			tb.removeAllActionConnections();
	}

	public List<CsMenu> getToolBars() {
		// Every getter first pushes the current container and view tags onto the returned
		// toolbars, so the tags set last apply to all of them.
		if(toolBars != null)
			for(CsMenu toolBar : toolBars)
				toolBar.setViewTags(containerTag, viewTag);
		return toolBars;
	}

	public CsMenu getToolBar(String tag) {
		for(CsMenu toolbar : toolBars)
			if(toolbar.getTag().equals(tag)) {
				toolbar.setViewTags(containerTag, viewTag);
				return toolbar;
			}

		return null;
	}

	/**
	 * Adds a toolbar with the provided tag.
	 * 
	 * @param tag
	 *            the tag identifiying the toolbar.
	 */
	public void addToolBar(String tag, String containerTag, String viewTag) {
		// These overwrite the manager-wide tags used by every toolbar, not only the toolbar being
		// added.
		this.containerTag = containerTag;
		this.viewTag = viewTag;
		addToolBar(tag);
	}

	/**
	 * Adds a toolbar with the provided tag with a default depth of 2.
	 * 
	 * @param tag
	 *            the tag identifiying the toolbar.
	 */
	public void addToolBar(String tag) {
		addToolBar(tag, MAX_DEPTH);
	}

	/**
	 * Adds a toolbar with the provided tag.
	 * 
	 * @param tag
	 *            the tag identifiying the toolbar.
	 * @param depth
	 *            the allowed depth of the menu hierarchy.
	 */
	public synchronized void addToolBar(String tag, int depth) {
		// Any existing container key clashes, including a section or menu full tag that equals the
		// given tag.
		if(containers.containsKey(tag))
			throw new IllegalArgumentException("Duplicate toolbar tag '" + tag + "' in toolbar manager.");
		CsMenu toolBar = new CsMenu(tag, "", null, depth);
		containers.put(tag, toolBar);
		toolBars.add(toolBar);
	}

	/**
	 * Removes the toolbar with the provided tag.
	 * 
	 * @param tag
	 *            the tag identifiying the toolbar.
	 */
	public synchronized void removeToolBar(String tag) {
		if(!containers.containsKey(tag))
			return;

		CsMenuItemContainer toolBar = containers.get(tag);
		// The modifier list is dropped together with the toolbar, so later lookups do not find a
		// stale modifier.
		toolBars.remove(toolBar);
		modifiers.remove(tag);
		removeContainer(toolBar);
	}

	@Override
	public List<CsMenu> getTopLevelMenus() {
		return getToolBars();
	}

	@Override
	public CsMenu getMenu(String tag) {
		CsMenuItemContainer container = containers.get(tag);
		if(container instanceof CsMenu) {
			CsMenu menu = (CsMenu) container;
			menu.setViewTags(containerTag, viewTag);
			return menu;
		} else
			return null;
	}

	/**
	 * Adds a section to the toolbar manager.
	 * 
	 * @param sectionTag
	 *            the tag identifiying the section.
	 * @param containerTag
	 *            the tag identifiying the container/toolbar.
	 */
	public synchronized void addSection(String sectionTag, String containerTag) {
		CsMenuItemContainer container = containers.get(containerTag);
		if(container == null)
			throw new IllegalArgumentException("There is no toolbar or section with the tag '" + containerTag + "' in this toolbar manager.");

		// Sections get full tags of the form containerTag@sectionTag; an item is then addressed by
		// that full string.
		String fullTag = containerTag + "@" + sectionTag;

		if(containers.containsKey(fullTag))
			throw new IllegalArgumentException("Duplicate section tag '" + fullTag + "' in toolbar manager.");

		// The section attaches itself to the container in its constructor. The manager keeps it
		// only under its full tag.
		CsMenuSection toolBarSection = new CsMenuSection(sectionTag, null, container, MAX_DEPTH, null, null);
		containers.put(fullTag, toolBarSection);
	}

	/**
	 * Adds an action to a container in the toolbar manager.
	 * 
	 * @param tag
	 *            the tag identifying the action.
	 * @param parentTag
	 *            the tag identifiying the container/section.
	 */
	@Override
	public CsMenuAction addAction(String tag, String parentTag) {
		return addAction(tag, parentTag, -1);
	}

	/**
	 * Adds an action to multiple containers in the toolbar manager.
	 * 
	 * @param tag
	 *            the tag identifying the action.
	 * @param parentTags
	 *            the tags identifying the container/toolbars.
	 */
	public void addAction(String tag, String[] parentTags) {
		for(String parentTag : parentTags)
			addAction(tag, parentTag, -1);
	}

	/**
	 * Adds an action to a container in the toolbar manager.
	 * 
	 * @param tag
	 *            the tag identifying the action.
	 * @param parentTag
	 *            the tag identifiying the container/section.
	 * @param index
	 *            the index inside of the container, or -1 to append.
	 */
	@Override
	public CsMenuAction addAction(String tag, String parentTag, int index) {
		return addAction(tag, parentTag, WidgetBlockingMethod.DEFAULT, index);
	}

	/**
	 * Adds an action to a container in the toolbar manager.
	 * 
	 * @param tag
	 *            the tag identifying the action.
	 * @param parentTag
	 *            the tag identifiying the container.
	 * @param type
	 *            the blocking method of the action.
	 */
	public CsMenuAction addAction(String tag, String parentTag, WidgetBlockingMethod type) {
		return addAction(tag, parentTag, type, -1);
	}

	/**
	 * Adds an action to a container in the toolbar manager, creating the
	 * {@link CsActionInfo} for it.
	 * 
	 * @param tag
	 *            the tag identifying the action.
	 * @param parentTag
	 *            the tag identifiying the container.
	 * @param type
	 *            the blocking method of the action.
	 * @param index
	 *            the index inside of the container, or -1 to append.
	 */
	public CsMenuAction addAction(String tag, String parentTag, WidgetBlockingMethod type, int index) {
		CsActionInfo actionInfo = new CsActionInfo(tag, CsActionInfo.Type.DEFAULT, type);
		return addAction(actionInfo, parentTag, index);
	}

	/**
	 * Adds an action to a container in the toolbar manager, using the specified
	 * {@link CsActionInfo} information.
	 * 
	 * @param actionInfo
	 *            the information needed to get the action from the action
	 *            context.
	 * @param parentTag
	 *            the tag identifiying the container.
	 */
	@Override
	public CsMenuAction addAction(CsActionInfo actionInfo, String parentTag) {
		return addAction(actionInfo, parentTag, -1);
	}

	/**
	 * Adds an action to a container in the toolbar manager.
	 * 
	 * @param actionInfo
	 *            the information needed to get the action from the action
	 *            context.
	 * @param parentTag
	 *            the tag identifiying the container.
	 * @param index
	 *            The index of the action in the container, or -1 to append.
	 */
	@Override
	public CsMenuAction addAction(CsActionInfo actionInfo, String parentTag, int index) {
		CsMenuItemContainer container = containers.get(parentTag);

		if(container == null)
			throw new IllegalArgumentException("There is no toolbar or section with the tag '" + parentTag + "' in this toolbar manager.");

		// The action item attaches itself to the container, so the returned object needs no
		// further registration. Actions are not added to containers and cannot be looked up by
		// tag.
		return new CsMenuAction(actionInfo, container, index);
	}

	/**
	 * Adds the provided menu modifier to all toolbars of the manager.
	 */
	public void addMenuModifier(CsMenuModifier modifier) {
		modifier.setMenuManager(this);
		List<String> tags = new ArrayList<String>();
		for (CsMenu toolBar : getToolBars())
			tags.add(toolBar.getTag());
		addMenuModifier(modifier, tags.toArray(new String[0]));
	}

	/**
	 * Adds the provided menu modifier to the specified toolbar.
	 * 
	 * @param modifier
	 *            the modifier.
	 * @param toolBarTag
	 *            the toolbar the modifier will act on.
	 */
	public void addMenuModifier(CsMenuModifier modifier, String toolBarTag) {
		addMenuModifier(modifier, new String[] { toolBarTag });
	}

	/**
	 * Adds the provided menu modifier to the specified toolbar.
	 * 
	 * @param modifier
	 *            the modifier.
	 * @param toolBarTags
	 *            the toolbars the modifier will act on.
	 */
	public void addMenuModifier(CsMenuModifier modifier, String[] toolBarTags) {
		// All tags are checked before any are changed, so an unknown tag leaves every list
		// unmodified.
		for(String tag : toolBarTags)
			if(getToolBar(tag) == null)
				throw new IllegalArgumentException("Unknown toolbar '" + tag + "'.");

		for(String tag : toolBarTags) {
			ArrayList<CsMenuModifier> toolBarModifiers = modifiers.get(tag);
			if(toolBarModifiers == null) {
				toolBarModifiers = new ArrayList<CsMenuModifier>();
				modifiers.put(tag, toolBarModifiers);
			}
			toolBarModifiers.add(modifier);
		}
	}

	/**
	 * Get all menu modifiers.
	 * 
	 * @return a modifiable collection of CsMenuModifier.
	 */
	public Collection<CsMenuModifier> getMenuModifiers() {
		// A fresh set is returned, so a modifier shared by several toolbars appears once and
		// changes do not reach the manager.
		HashSet<CsMenuModifier> result = new HashSet<CsMenuModifier>();
		for(ArrayList<CsMenuModifier> modifierList : modifiers.values()) {
			result.addAll(modifierList);
		}

		return result;
	}

	/**
	 * Adds a menu with action, using the specified {@link CsActionInfo}
	 * information.
	 * 
	 * @param tag
	 *            the menu tag..
	 * @param actionInfo
	 *            the information needed to get the action from the action
	 *            context.
	 * @param parentTag
	 *            the tag identifiying the container.
	 */
	@Override
	public CsMenuWithAction addMenuWithAction(String tag, String text, CsActionInfo actionInfo, String parentTag) {
		return addMenuWithAction(tag, text, actionInfo, null, parentTag);
	}

	public CsMenuWithAction[] addMenuWithAction(String tag, String text, CsActionInfo actionInfo, CsMenuModifier modifier, String[] parentTags) {
		CsMenuWithAction[] menuArray = new CsMenuWithAction[parentTags.length];
		for(int i = 0; i < parentTags.length; i++)
			menuArray[i] = addMenuWithAction(tag, text, actionInfo, modifier, parentTags[i]);

		return menuArray;
	}

	/**
	 * Adds a menu with action, using the specified {@link CsActionInfo}
	 * information.
	 * 
	 * @param tag
	 *            the menu tag..
	 * @param actionInfo
	 *            the information needed to get the action from the action
	 *            context.
	 * @param modifier
	 *            optional menu modifier (can be null).
	 * @param parentTag
	 *            the tag identifiying the container.
	 */
	@Override
	public synchronized CsMenuWithAction addMenuWithAction(String tag, String text, CsActionInfo actionInfo, CsMenuModifier modifier, String parentTag) {
		if(modifier != null)
			modifier.setMenuManager(this);

		// A null parentTag gives a parentless menu whose full tag is the bare tag; an unknown
		// parentTag throws.
		CsMenuItemContainer parent = findContainer(parentTag);
		String fullTag = resolveTag(tag, parentTag, parent);

		CsMenuWithAction csMenu;
		if(modifier != null)
			csMenu = new CsMenuWithAction(tag, text, actionInfo, parent, MAX_DEPTH, modifier);
		else
			csMenu = new CsMenuWithAction(tag, text, actionInfo, parent, MAX_DEPTH);
		// The key is the parent-qualified full tag, although the menu object is created with the
		// bare tag.
		containers.put(fullTag, csMenu);
		return csMenu;

	}

	/**
	 * Adds a menu to the provided item container in the toolbar.
	 * 
	 * @param tag
	 *            the tag identifying the menu.
	 * @param text
	 *            the text for the menu.
	 * @param icon
	 *            the icon for the menu.
	 * @param parentTag
	 *            the tag of the menu or section to put the menu in.
	 * @param modifier
	 *            the menu modifier for the menu.
	 * 
	 * @return the new menu.
	 */
	public CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag, CsMenuModifier modifier) {
		return addMenu(tag, text, icon, parentTag, MAX_DEPTH, modifier);
	}

	/**
	 * Adds a menu to the provided item container in the toolbar.
	 * 
	 * @param tag
	 *            the tag identifying the menu.
	 * @param text
	 *            the text for the menu.
	 * @param icon
	 *            the icon for the menu.
	 * @param parentTag
	 *            the tag of the menu or section to put the menu in.
	 * @param depth
	 *            the depth of the menu hierarchy.
	 * @param modifier
	 *            the menu modifier for the menu.
	 * 
	 * @return the new menu.
	 */
	public CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag, int depth, CsMenuModifier modifier) {
		return addMenu(tag, text, icon, parentTag, depth, true, modifier);
	}

	/**
	 * Adds a menu to the provided item container in the toolbar.
	 * 
	 * @param tag
	 *            the tag identifying the menu.
	 * @param text
	 *            the text for the menu.
	 * @param icon
	 *            the icon for the menu.
	 * @param parentTag
	 *            the tag of the menu or section to put the menu in.
	 * @param depth
	 *            the depth of the menu hierarchy.
	 * @param expandFirstRow
	 *            true if the first subrow of the menu should be expanded.
	 * @param modifier
	 *            the menu modifier for the menu.
	 * 
	 * @return the new menu.
	 */
	@Override
	public synchronized CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag, int depth, boolean expandFirstRow, CsMenuModifier modifier) {
		return addMenu(tag, text, icon, parentTag, depth, expandFirstRow, modifier, -1);
	}

	/**
	 * Adds a menu to the provided item container in the toolbar.
	 * 
	 * @param tag
	 *            the tag identifying the menu.
	 * @param text
	 *            the text for the menu.
	 * @param icon
	 *            the icon for the menu.
	 * @param parentTag
	 *            the tag of the menu or section to put the menu in.
	 * @param depth
	 *            the depth of the menu hierarchy.
	 * @param expandFirstRow
	 *            true if the first subrow of the menu should be expanded.
	 * @param modifier
	 *            the menu modifier for the menu.
	 * @param index
	 *            The index of the menu in the container, or -1 to append.
	 * 
	 * @return the new menu.
	 */
	public synchronized CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag, int depth, boolean expandFirstRow, CsMenuModifier modifier, int index) {
		if(modifier != null)
			modifier.setMenuManager(this);

		CsMenuItemContainer parent = findContainer(parentTag);
		String fullTag = resolveTag(tag, parentTag, parent);

		CsMenu csMenu = new CsMenu(tag, text, icon, parent, depth, expandFirstRow, modifier, index);
		containers.put(fullTag, csMenu);
		return csMenu;
	}

	/**
	 * Qualifies the tag with a dot when a parent exists (for example parent "bar" and tag "file"
	 * give "bar.file"), then rejects duplicates.
	 */
	private String resolveTag(String tag, String parentTag, CsMenuItemContainer parent) {
		String fullTag = tag;
		if(parent != null)
			fullTag = parentTag + "." + tag;

		checkTagUnique(fullTag);
		return fullTag;
	}

	protected void checkTagUnique(String tag) {
		if(containers.containsKey(tag)) {
			throw new IllegalArgumentException("Duplicate menu tag '" + tag + "' in menu manager.");
		}
	}

	private CsMenuItemContainer findContainer(String parentTag) {
		CsMenuItemContainer parent = null;
		if(parentTag != null) {
			parent = containers.get(parentTag);
			if(parent == null)
				throw new IllegalArgumentException("There is no menu or section with the tag '" + parentTag + "' in this menu manager.");
		}
		return parent;
	}

	/**
	 * Adds a separator to a provided item container in the toolbar manager.
	 * 
	 * @param parentTag
	 *            the container to put the separator in.
	 */
	@Override
	public CsMenuSeparator addSeparator(String parentTag) {
		return addSeparator(parentTag, -1);
	}

	/**
	 * Adds a separator to multiple provided item containers in the toolbar
	 * manager.
	 * 
	 * @param parentTags
	 *            the containers to put the separator in.
	 */
	public void addSeparator(String[] parentTags) {
		for(String tag : parentTags)
			addSeparator(tag, -1);
	}

	/**
	 * Adds a separator to a provided item container in the toolbar manager.
	 * 
	 * @param parentTag
	 *            the container to put the separator in.
	 * @param index
	 *            The index of the separator in the container, or -1 to append.
	 */
	@Override
	public CsMenuSeparator addSeparator(String parentTag, int index) {
		CsMenuItemContainer container = containers.get(parentTag);

		if(container == null)
			throw new IllegalArgumentException("There is no toolbar or section with the tag '" + parentTag + "' in this toolbar manager.");

		return new CsMenuSeparator(container, index);
	}

	/**
	 * Adds a separator with title to a provided item container in the toolbar
	 * manager.
	 * 
	 * @param parentTag
	 *            the container to put the separator in.
	 */
	@Override
	public CsMenuSeparator addSeparator(String parentTag, String text) {
		CsMenuItemContainer container = containers.get(parentTag);

		if(container == null)
			throw new IllegalArgumentException("There is no toolbar or section with the tag '" + parentTag + "' in this toolbar manager.");

		return new CsMenuSeparator(container, text);
	}

	/**
	 * Adds a separator with title to a provided item container in the toolbar
	 * manager.
	 * 
	 * @param parentTag
	 *            the container to put the separator in.
	 */
	@Override
	public CsMenuSeparator addSeparator(String parentTag, String text, int index) {
		CsMenuItemContainer container = containers.get(parentTag);

		if(container == null)
			throw new IllegalArgumentException("There is no toolbar or section with the tag '" + parentTag + "' in this toolbar manager.");

		return new CsMenuSeparator(container, text, index);
	}

	/**
	 * Creates an {@link CsToolBar} and attaches the provided actions to it.
	 * 
	 * @param tag
	 *            the tag identifying the toolbar.
	 * @param actions
	 *            the actions to include in the toolbar.
	 * @param orientation
	 *            the orientation the toolbar will be show in.
	 * @return a new toolbar.
	 */
	public static CsToolBar createToolbar(String tag, CsAction[] actions, CsToolBar.Orientation orientation) {
		CsToolBar toolbar = new CsToolBar(tag, orientation);
		CsActionContext actionContext = new CsActionContext(CsActionContext.Type.WIDGET, tag);
		CsActionManager actionManager = new CsActionManager(actionContext);

		for(CsAction action : actions)
			actionManager.addAction(action);

		toolbar.bindContext(actionManager);
		CsToolBarManager toolBarManager = new CsToolBarManager();
		toolBarManager.addToolBar("bar");

		for(CsAction action : actions)
			toolBarManager.addAction(action.getTag(), "bar");

		toolbar.setToolBar("bar", toolBarManager);

		return toolbar;
	}

	/**
	 * Clears all data.
	 */
	public void clear() {
		Collection<CsMenuItemContainer> values = containers.values();
		// Iterates over a copy, because removeContainer removes entries from the map while the
		// loop runs.
		for(CsMenuItemContainer container : values.toArray(new CsMenuItemContainer[values.size()]))
			removeContainer(container);

		toolBars.clear();
		modifiers.clear();
	}

	@Override
	public synchronized void removeContainer(CsMenuItemContainer container) {
		// Removal is keyed by getFullName, which must match the key the container was stored
		// under, or the entry remains in the map.
		containers.remove(container.getFullName());
		removeChildContainers(container);
	}

	@Override
	public void removeChildContainers(CsMenuItemContainer container) {
		// Recurses into nested containers and unbinds every item's action, including items that
		// are not containers.
		for(CsMenuItem item : container.items) {
			if(item instanceof CsMenuItemContainer)
				removeContainer((CsMenuItemContainer) item);

			if(item instanceof CsMenuItem)
				item.setAction(null);
		}
	}

	public CsMenuItemContainer getItem(String fullmenuName) {
		return containers.get(fullmenuName);
	}

	/**
	 * Set the container and view tags.
	 * 
	 * @param containerTag
	 * @param viewTag
	 */
	public void setViewTags(String containerTag, String viewTag) {
		this.containerTag = containerTag;
		this.viewTag = viewTag;
	}

	public String getContainerTag() {
		return containerTag;
	}

	public String getViewTag() {
		return viewTag;
	}

	/**
	 * Adds a menu to a container in the toolbar.
	 * 
	 * @param subTag
	 *            the tag uniquely identifying the menu in the container.
	 * @param text
	 *            the text of the menu.
	 * @param toolbarTag
	 *            the container tag.
	 * @param depth
	 *            the depth allowed by the menu.
	 * @param expandFirstRow
	 *            if the first row should be expanded.
	 * @return the new menu.
	 */
	@Override
	public synchronized CsMenu addMenu(String subTag, String text, String toolbarTag, int depth, boolean expandFirstRow) {
		// Repeats the findContainer and resolveTag logic inline, with no icon, modifier or index.
		CsMenuItemContainer parent = null;
		if(toolbarTag != null) {
			parent = containers.get(toolbarTag);
			if(parent == null)
				throw new IllegalArgumentException("There is no menu or section with the tag '" + toolbarTag + "' in this menu manager.");
		}

		String fullTag = subTag;
		if(parent != null)
			fullTag = toolbarTag + "." + subTag;

		if(containers.containsKey(fullTag)) {
			throw new IllegalArgumentException("Duplicate menu tag '" + fullTag + "' in menu manager.");
		}

		CsMenu csMenu = new CsMenu(subTag, text, null, parent, depth, expandFirstRow, null);
		containers.put(fullTag, csMenu);
		return csMenu;
	}

}
