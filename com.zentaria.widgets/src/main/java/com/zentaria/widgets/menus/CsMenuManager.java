package com.zentaria.widgets.menus;

import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.interfaces.ICsMenuManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a map from reference tag to menu or section, plus the ordered list of top-level menus. A
 * menu's reference tag is its own tag at top level, or "parentTag.tag" under a parent. A section's
 * is always "parentTag@tag".
 */
public class CsMenuManager implements ICsMenuManager {
  
  /**
   * Shared instance with no menus. It is not final, so any code can replace it.
   */
  public static CsMenuManager EMPTY = new CsMenuManager();
  
  public static final int MAX_DEPTH = 10;
  
  public static final String MAINTOOLBAR = "maintoolbar";
  public static final String FORMTOOLBAR = "settingstoolbar";
  public static final String SECTIONTOOLBAR = "sectiontoolbar";
  public static final String WIDGETTOOLBAR = "widgettoolbar";
  
  private Map<String,CsMenuItemContainer> containers = new HashMap<String,CsMenuItemContainer>();
  
  private List<CsMenu> topLevelMenus = new ArrayList<CsMenu>();
  
  private List<CsMenuModifier> menuModifiers = new ArrayList<CsMenuModifier>();
  
  private String containerTag;
  private String viewTag;
  
  public void dispose() {
    for(CsMenu menu : this.getTopLevelMenus()) {
      menu.removeAllActionConnections();
    }
  }
  
  /**
   * @return returns the top level menus for this manager
   */
  @Override
  public List<CsMenu> getTopLevelMenus() {
    // Every call stamps the current container and view tags onto each top-level menu. A
    // setViewTags call made after the menus were added still reaches them on the next read.
    if(this.topLevelMenus != null){
      for(CsMenu menu : this.topLevelMenus){
        menu.setViewTags(this.containerTag, this.viewTag);
      }
    }
    return this.topLevelMenus;
  }
  
  /**
   * @return returns the menu named 'tag' in this manager, may return null
   */
  @Override
  public CsMenu getMenu(String tag){
    CsMenuItemContainer container = this.containers.get(tag);
    // Returns null both for an unknown tag and for a tag that names a section rather than a menu.
    if(container instanceof CsMenu) {
      CsMenu result = (CsMenu)container;
      result.setViewTags(this.containerTag, this.viewTag);
      return result;
    } else {
      return null;
    }
  }
  
  public CsMenuSection getMenuSection(String tag) {
    CsMenuItemContainer container = this.containers.get(tag);
    if(container instanceof CsMenuSection) {
      CsMenuSection result = (CsMenuSection)container;
      result.setViewTags(this.containerTag, this.viewTag);
      return result;
    } else {
      return null;
    }
  }
  
  /**
   * Adds a new menu to the manager
   * 
   * @param tag is the tag used to refer to this menu, it must be unique for this manager
   * @param text is the text that will appear in the menu, it will attempted to be translated
   * @param parentTag is the tag for the menu that the new menu should be added to, if this is
   *    null then the new menu will be added to the top level of the menu manager
   * @return the new menu
   */
  public CsMenu addMenu(String tag, String text, String parentTag) {
    return this.addMenu(tag, text, null, parentTag, MAX_DEPTH, true, null);
  }
  
  public CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag) {
    return this.addMenu(tag, text, icon, parentTag, MAX_DEPTH, true, null);
  }
  
  public CsMenu addMenu(String tag, String text, String parentTag, boolean visible) {
    return this.addMenu(tag, text, parentTag, MAX_DEPTH, visible);
  }
  
  /**
   * Adds a new menu to the manager
   * 
   * @param tag is the tag used to refer to this menu, it must be unique for this manager
   * @param text is the text that will appear in the menu, it will attempted to be translated
   * @param parentTag is the tag for the menu that the new menu should be added to, if this is
   *    null then the new menu will be added to the top level of the menu manager
   * @param maxDepth is the depth passed on to the new menu
   * @param visible is passed on to the new menu
   * @return the new menu
   */
  @Override
  public CsMenu addMenu(String tag, String text, String parentTag, int maxDepth, boolean visible) {
    return this.addMenu(tag, text, null, parentTag, maxDepth, visible, null);
  }
  
  @Override
  public CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag, 
      int maxDepth, boolean visible, CsMenuModifier modifier) {
    
    return this.addMenu(tag, text, icon, parentTag, maxDepth, visible, modifier, false);
  }
  
  /**
   * Core creation path; the other menu overloads end here. addAtStart puts a top-level menu first
   * instead of last and has no effect when there is a parent.
   */
  public CsMenu addMenu(String tag, String text, CsIcon icon, String parentTag, 
      int maxDepth, boolean visible, CsMenuModifier modifier, boolean addAtStart) {
    
    // The modifier is bound to this manager before any checks. If the method then throws, the
    // modifier is still bound.
    if(modifier != null){
      addMenuModifier(modifier);
    }

    CsMenuItemContainer parent = null;
    if(parentTag != null){
      parent = this.containers.get(parentTag);
      if(parent == null){
        throw new IllegalArgumentException("There is no menu or section with the " +
            "tag '" + parentTag + "' in this menu manager.");
      }
    }
    String refTag = tag;
    if(parent != null){
      // Example: tag "open" under parent "file" is stored as "file.open". The same tag under
      // different parents does not clash.
      refTag = parentTag + "." + tag;
    }
    // Uniqueness is checked on the reference tag, so a duplicate only throws within the same
    // parent or at top level.
    if(this.containers.containsKey(refTag)) {
      throw new IllegalArgumentException("Duplicate menu tag '" + refTag + "' in menu manager.");
    }
    CsMenu result = new CsMenu(tag, text, icon, parent, maxDepth, visible, modifier);
    this.containers.put(refTag, result);
    if(parent == null) {
      if(!addAtStart){
        this.topLevelMenus.add(result);
      } else {
        this.topLevelMenus.add(0, result);
      }
    }
    return result;
  }
  
  @Override
  public void removeContainer(CsMenuItemContainer container){
    // Removal uses the container's full name as the key. This works only while the full name
    // matches the reference tag it was stored under.
    this.containers.remove(container.getFullName());
    // Recurses through nested containers, so the whole subtree leaves the map. The items
    // themselves stay inside the container.
    this.removeChildContainers(container);
    
    if(container.getParent() == null && this.topLevelMenus.contains(container)){
      this.topLevelMenus.remove(container);
    }
  }
  
  public void removeContainer(String fullName){
    CsMenuItemContainer container = this.containers.get(fullName);
    if(container != null){
      this.removeContainer(container);
    }
  }
  
  /**
   * Looks for any items in this container that are themselves containers and removes them
   * from the map of menu item containers.
   * 
   * @param container is the container being cleared
   */
  @Override
  public void removeChildContainers(CsMenuItemContainer container){
    for(CsMenuItem item : container.items){
      if(item instanceof CsMenuItemContainer){
        this.removeContainer((CsMenuItemContainer)item);
      }
    }
  }
  
  public CsMenuSection addSection(String tag, String parentTag) {
    return this.addSection(tag, parentTag, null, null, null);
  }
  
  public CsMenuSection addSection(String tag, String parentTag, String text, CsIcon icon) {
    return this.addSection(tag, parentTag, text, icon, null);
  }
  
  public CsMenuSection addSection(String tag, String parentTag, String text, CsIcon icon, 
      CsMenuModifier modifier) {
    
    if(modifier != null){
      addMenuModifier(modifier);
    }

    // A section always needs a parent. A null or unknown parentTag throws instead of creating a
    // top-level section.
    CsMenuItemContainer parent = this.containers.get(parentTag);
    if(parent == null){
      throw new IllegalArgumentException("There is no menu or section with the " +
          "tag '" + parentTag + "' in this menu manager.");
    }
    String refTag = tag;
    // Uses "@" rather than "." so a section and a menu with the same tag under one parent get
    // different keys. Example: "file@recent" versus "file.recent".
    refTag = parentTag + "@" + tag;
    
    if(this.containers.containsKey(refTag)) {
      throw new IllegalArgumentException("Duplicate section tag '" + refTag + 
          "' in menu manager.");
    }
    CsMenuSection result = new CsMenuSection(tag, text, parent, MAX_DEPTH, icon, modifier);
    this.containers.put(refTag, result);
    return result;
  }
  
  @Override
  public CsMenuAction addAction(String actionTag, String parentTag) {
    // An index of -1 is passed on to CsMenuAction unchanged.
    return this.addAction(actionTag, parentTag, -1);
  }
  
  @Override
  public CsMenuAction addAction(String actionTag, String parentTag, int index) {
    return this.addAction(new CsActionInfo(actionTag), parentTag, index);
  }
  
  @Override
  public CsMenuAction addAction(CsActionInfo actionInfo, String parentTag) {
    return this.addAction(actionInfo, parentTag, -1);
  }
  
  @Override
  public CsMenuAction addAction(CsActionInfo actionInfo, String parentTag, int index) {
    CsMenuItemContainer parent = this.containers.get(parentTag);
    if(parent == null){
      throw new IllegalArgumentException("There is no menu or section with the " +
          "tag '" + parentTag + "' in this menu manager.");
    }
    // Actions are not put in the container map, so they cannot be found or removed by tag through
    // this manager.
    return new CsMenuAction(actionInfo, parent, index);
  }
  
  @Override
  public CsMenuWithAction addMenuWithAction(String tag, String text, CsActionInfo actionInfo, 
      String parentTag) {
    return this.addMenuWithAction(tag, text, actionInfo, null, parentTag);
  }
  
  @Override
  public CsMenuWithAction addMenuWithAction(String tag, String text, CsActionInfo actionInfo, 
      CsMenuModifier modifier, String parentTag) {
    
    if(modifier != null){
      addMenuModifier(modifier);
    }

    CsMenuItemContainer parent = null;
    if(parentTag != null){
      parent = this.containers.get(parentTag);
      if(parent == null){
        throw new IllegalArgumentException("There is no menu or section with the " +
            "tag '" + parentTag + "' in this menu manager.");
      }
    }
    String refTag = tag;
    if(parent != null){
      refTag = parentTag + "." + tag;
    }
    if(this.containers.containsKey(refTag)) {
      throw new IllegalArgumentException("Duplicate menu tag '" + refTag + "' in menu manager.");
    }
    CsMenuWithAction result = null;
    if(modifier != null){
      result =
          new CsMenuWithAction(tag, text, actionInfo, parent, 2, modifier);
    } else {
      result = new CsMenuWithAction(tag, text, actionInfo, parent, 2);
    }
    this.containers.put(refTag, result);
    return result;
  }
  
  @Override
  public CsMenuSeparator addSeparator(String parentTag) {
    return this.addSeparator(parentTag, -1);
  }
  
  @Override
  public CsMenuSeparator addSeparator(String parentTag, int index) {
    CsMenuItemContainer parent = this.containers.get(parentTag);
    if(parent == null) {
      throw new IllegalArgumentException("There is no menu or section with the " +
          "tag '" + parentTag + "' in menu manager.");
    }
    return new CsMenuSeparator(parent, index);
  }
  
  @Override
  public CsMenuSeparator addSeparator(String parentTag, String text) {
    CsMenuItemContainer parent = this.containers.get(parentTag);
    if(parent == null) {
      throw new IllegalArgumentException("There is no menu or section with the " +
          "tag '" + parentTag + "' in menu manager.");
    }
    return new CsMenuSeparator(parent, text);
  }
  
  @Override
  public CsMenuSeparator addSeparator(String parentTag, String text, int index) {
    CsMenuItemContainer parent = this.containers.get(parentTag);
    if(parent == null) {
      throw new IllegalArgumentException("There is no menu or section with the " +
          "tag '" + parentTag + "' in menu manager.");
    }
    return new CsMenuSeparator(parent, text, index);
  }
  
  protected void clearMenus() {
    this.containers.clear();
    this.topLevelMenus.clear();
  }
  
  public void rebuildMenus() {
    this.rebuildMenus(null);
  }
  
  /**
   * Does nothing here. rebuildMenus() delegates to this, so overriding this one method covers
   * both.
   */
  public void rebuildMenus(String previousSelection) {
  }
  
  /**
   * Keeps track of which view these actions belong to in case they need to be passed back in
   * recording commands or when connecting to the widget recorder.
   */
  public void setViewTags(String containerTag, String viewTag){
    this.containerTag = containerTag;
    this.viewTag = viewTag;
  }
  
  public String getContainerTag() {
    return this.containerTag;
  }
  
  public String getViewTag() {
    return this.viewTag;
  }
  
  /**
   * Adds a menu modifier to the manager.
   */
  public void addMenuModifier(CsMenuModifier modifier) {
    this.menuModifiers.add(modifier);
    modifier.setMenuManager(this);
  }
  
  /**
   * @return returns a list of all the modifiers currently associated with this menu manager
   */
  public List<CsMenuModifier> getMenuModifiers() {
    return this.menuModifiers;
  }
  
  public void setEnabled(String menuTag, boolean enable) {
    // Each of these setters silently ignores tags that do not name a menu, including tags that
    // name sections.
    if(this.getMenu(menuTag) != null){
      this.getMenu(menuTag).setEnabled(enable);
    }
  }
  
  public void setEnabled(String menuTag, boolean enable, TargetGuiType type) {
    if(this.getMenu(menuTag) != null){
      this.getMenu(menuTag).setEnabled(enable, type);
    }
  }
  
  public void setVisible(String menuTag, boolean visible){
    this.setVisible(menuTag, visible, false);
  }
  
  public void setVisible(String menuTag, boolean visible, boolean useCache) {
    if(this.getMenu(menuTag) != null){
      this.getMenu(menuTag).setVisible(visible, TargetGuiType.ALL, useCache);
    }
  }
  
  public void setVisible(String menuTag, boolean visible, TargetGuiType targetType) {
    if(this.getMenu(menuTag) != null){
      this.getMenu(menuTag).setVisible(visible, targetType);
    }
  }

  /**
   * Selects the menu 'menuTag' for the given target type, if it exists.
   */
  public void select(String menuTag, TargetGuiType targetType){
    if(this.getMenu(menuTag) != null){
      this.getMenu(menuTag).select(targetType);
    }
  }
  
  public void setIcon(String menuTag, String path) {
    // Unlike the setters above, an unknown tag or a section tag throws NullPointerException here.
    // A null path clears the icon.
    this.getMenu(menuTag).setIcon((path==null)?null:new CsIcon(path));
  }
  
  public void setMenuTitle(String menuTag, String title) {
    // Same as setIcon: throws NullPointerException if menuTag does not name a menu.
    this.getMenu(menuTag).setMenuTitle(title, true);
  }
  
  /**
   * @return allows you to set the tab style on a menu into contextual, users can override this
   *     if they want contextual tabs
   */
  public boolean isContextualTab(String menuTag){
    // Always false here; subclasses override it to mark tabs as contextual.
    return false;
  }
}
