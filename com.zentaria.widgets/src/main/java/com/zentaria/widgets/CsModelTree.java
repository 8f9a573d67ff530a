/*
 * Connects a tree-item data model, supplied as CsModelTreeData, to a tree view, and keeps the
 * selection: an ordered map of selected items by key, plus one current item. setData must come
 * before any selection, because keys, the default item and children all come from the data. It
 * resets the selection to the default item and, when a view is set, reinstalls the model and
 * pushes the current item's children. Selection changes notify the selection listeners, and expand
 * or collapse calls notify the expand listeners. Most other calls pass straight to the tree view,
 * which must be set first, and drag and drop is handed to a CsDragDrop.
 */
package com.zentaria.widgets;

import com.zentaria.util.classes.CsStyledText;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsDND;
import com.zentaria.widgets.events.CsModelTreeEvent;
import com.zentaria.widgets.events.CsModelTreeExpandCollapseEvent;
import com.zentaria.widgets.events.ICsDragSourceListener;
import com.zentaria.widgets.events.ICsDropTargetListener;
import com.zentaria.widgets.events.ICsModelTreeExpandListener;
import com.zentaria.widgets.events.ICsModelTreeListener;
import com.zentaria.widgets.interfaces.CsDragDrop;
import com.zentaria.widgets.interfaces.ICsDragDroppable;
import com.zentaria.widgets.interfaces.ICsModelTreeView;
import com.zentaria.widgets.menus.CsMenuManager;
import com.zentaria.widgets.menus.CsToolBarManager;
import com.zentaria.widgets.tk.interfaces.ITkDragDroppable;
import com.zentaria.widgets.tk.interfaces.ITkWidget;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CsModelTree extends CsWidget implements ICsDragDroppable {

  /**
   * Supplies everything the tree shows. Items that keyOf maps to the same key count as one
   * selected item.
   */
  public interface CsModelTreeData {

    String getTitle();

    String getHelpText();

    Object getRootItem();

    Collection<Object> getTopLevelItems();

    Object getDefaultItem();

    String keyOf(Object object);

    String labelOf(Object object);

    Object findItem(String key);

    Collection<?> getChildren(Object parent);

    CsIcon getItemIcon(Object object);

    String getItemName(Object object);

    CsStyledText getStyledText(Object object);

    boolean isContextAllowed(Object object);

    CsActionManager getActionManager();

    CsToolBarManager getToolBar(String id);

    CsMenuManager createMenu(List<Object> objectList, boolean ensureThatActionManagerCanGetContextMenuActions);

    List<AbstractMap.SimpleEntry<String, List<CsActionInfo>>> getActionEntries(List<Object> items, boolean isContextMenu);

    String getDocMarker(Object object);
  }

  private CsModelTreeData data;

  private ICsModelTreeView treeView;

  /**
   * First selected item in map order, or the data's default item when nothing is selected; may be
   * null.
   */
  private Object currentItem;
  /**
   * Selected items by key. A LinkedHashMap keeps insertion order, so its first value becomes
   * currentItem.
   */
  private Map<String, Object> itemMap = new LinkedHashMap<>();
  /**
   * Set by suspendEvents2. It is separate from the base widget's areEventsSuspended, and within
   * this class only fireExpanded checks it.
   */
  private boolean eventsSuppressed = false;
  private List<ICsModelTreeListener> selectionListeners = new ArrayList<>();
  private List<ICsModelTreeExpandListener> expandListeners = new ArrayList<>();
  private ICsDragDroppable dragDrop = new CsDragDrop();

  public CsModelTree() {
    super("modeltree");
  }

  @Override
  protected ITkWidget createTkWidget() {
    return null;
  }

  public void setTreeView(ICsModelTreeView treeView) {
    this.treeView = treeView;
  }

  public ICsModelTreeView getTreeView() {
    return treeView;
  }

  public void addSelectionListener(ICsModelTreeListener listener) {
    if (!selectionListeners.contains(listener)) {
      selectionListeners.add(listener);
    }
  }

  public void removeSelectionListener(ICsModelTreeListener listener) {
    selectionListeners.remove(listener);
  }

  public void addExpandListener(ICsModelTreeExpandListener listener) {
    if (!expandListeners.contains(listener)) {
      expandListeners.add(listener);
    }
  }

  public void removeExpandListener(ICsModelTreeExpandListener listener) {
    expandListeners.remove(listener);
  }

  /**
   * Example: items [a, b, c] with keys k1, k2, k1 leave the map as {k1: c, k2: b}. A repeated key
   * replaces the value but keeps its first position, so currentItem becomes c.
   */
  public void setSelectedItems(List<?> items) {
    itemMap.clear();
    for (Object object : items) {
      itemMap.put(data.keyOf(object), object);
    }
    // An empty list falls back to the data's default item, which is then not put into the map.
    if (itemMap.isEmpty()) {
      currentItem = data.getDefaultItem();
    } else {
      currentItem = itemMap.values().iterator().next();
    }
    if (!areEventsSuspended()) {
      // Listeners are notified from a copy, so a listener may add or remove listeners during
      // notification. The event carries the list as given, duplicates included.
      List<ICsModelTreeListener> list = new ArrayList<>();
      list.addAll(selectionListeners);
      CsModelTreeEvent event = new CsModelTreeEvent(items);
      RuntimeException e = null;
      for (ICsModelTreeListener listener : list) {
        try {
          listener.treeSelectionChanged(event);
        } catch (RuntimeException e1) {
          // Later exceptions are dropped; only the first one survives.
          if (e == null) {
            e = e1;
          }
        }
      }
      if (e != null) {
        // rethrow the first failure once all listeners have been notified
        throw e;
      }
    }
  }

  public void fireExpanded(Object object) {
    if (areEventsSuspended() || isEventsSuppressed()) {
      return;
    }
    CsModelTreeExpandCollapseEvent event = new CsModelTreeExpandCollapseEvent(object);
    for (ICsModelTreeExpandListener listener : expandListeners) {
      listener.treeNodeExpanded(event);
    }
  }

  /**
   * Collapse events still go out while suspendEvents2 is in effect; only the base widget's
   * suspension stops them.
   */
  public void fireCollapsed(Object object) {
    if (areEventsSuspended()) {
      return;
    }
    CsModelTreeExpandCollapseEvent event = new CsModelTreeExpandCollapseEvent(object);
    for (ICsModelTreeExpandListener listener : expandListeners) {
      listener.treeNodeCollapsed(event);
    }
  }

  public void suspendEvents2() {
    eventsSuppressed = true;
  }

  public void resumeEvents2() {
    eventsSuppressed = false;
  }

  public boolean isEventsSuppressed() {
    return eventsSuppressed;
  }

  /**
   * data must not be null, because getDefaultItem is called on it. Drag-and-drop state is disposed
   * on every call. The view receives the new model and an empty selection before the map is
   * rebuilt around the default item.
   */
  public void setData(CsModelTreeData data) {
    this.data = data;
    dispose2();
    if (treeView != null) {
      treeView.refresh();
      treeView.setModel(data);
      setItems(new LinkedList<>());
    }
    currentItem = data.getDefaultItem();
    itemMap.clear();
    if (currentItem != null) {
      itemMap.put(this.data.keyOf(currentItem), currentItem);
    }
    if (treeView != null) {
      updateCurrentItem();
      applyTreeStyle(2);
    }
  }

  public CsModelTreeData getData() {
    return data;
  }

  public void resetView() {
    if (treeView != null) {
      treeView.close();
    }
  }

  // Accessors

  Object getCurrentItem() {
    return currentItem;
  }

  List<Object> getItems() {
    // A copy in selection order, so changing it does not change the selection.
    return new ArrayList<>(itemMap.values());
  }

  /**
   * Returns the live map, not a copy; CsModelTreeContext passes it on as its tree selection map.
   */
  Map<String, Object> getItemMap() {
    return itemMap;
  }

  /**
   * Goes straight to the data without the null check that createMenu makes, so data must be set.
   */
  public CsMenuManager createMenuForItem(Object object, boolean isContextMenu) {
    List<Object> list = new ArrayList<>();
    list.add(object);
    return data.createMenu(list, isContextMenu);
  }

  public CsMenuManager createMenuForItems() {
    return createMenu(getItems(), false);
  }

  /**
   * Without data, an empty menu is returned instead of failing.
   */
  CsMenuManager createMenu(List<Object> items, boolean ensureThatActionManagerCanGetContextMenuActions) {
    if (data == null) {
      return new CsMenuManager();
    }
    return data.createMenu(items, ensureThatActionManagerCanGetContextMenuActions);
  }

  public List<String> getActionTags() {
    return flattenTags(data.getActionEntries(getItems(), true));
  }

  public List<String> getActionTagsFor(List<Object> items, boolean isContextMenu) {
    return flattenTags(data.getActionEntries(items, isContextMenu));
  }

  /**
   * An entry with a null action list contributes its key; otherwise it contributes its actions'
   * tags in order, and the key is skipped. Example: entries (File, null) and (Edit, [copy, paste])
   * give [File, copy, paste].
   */
  private List<String> flattenTags(List<AbstractMap.SimpleEntry<String, List<CsActionInfo>>> actionEntries) {
    List<String> list = new ArrayList<>();
    for (AbstractMap.SimpleEntry<String, List<CsActionInfo>> entry : actionEntries) {
      if (entry.getValue() == null) {
        list.add(entry.getKey());
      } else {
        entry.getValue().stream().forEach(csActionInfo -> {
          list.add(csActionInfo.getTag());
        });
      }
    }
    return list;
  }

  public List<String> collectTags() {
    List<String> list = new ArrayList<>();
    for (Object content : itemMap.values()) {
      CsStyledText text = data.getStyledText(content);
      text.getPlainText();
    }
    return list;
  }

  /**
   * Returns the menu for the specified item.
   *
   * @param object the content - not null
   * @return the menu manager, or null if there is no tree view
   */
  public CsMenuManager getMenuForItem(Object object) {
    if (treeView != null) {
      return treeView.getMenuManagerFor(object);
    }
    return null;
  }

  /**
   * Unlike getMenuForItem, this needs the tree view to be set.
   */
  public CsMenuManager getContextMenu() {
    return treeView.getMenuManager(false);
  }

  public void refreshView() {
    if (treeView != null) {
      treeView.expandAll();
    }
  }

  // Pass-through functions

  public void setSelectedItem(Object object) {
    // From here on, methods use the tree view, or the data, without a null check, so both must be
    // set where they are used.
    treeView.selectNode(object);
  }

  void expandItem(Object object) {
    treeView.deselectNode(object);
  }

  void setItems(List<Object> items) {
    treeView.setSelectedNodes(items);
  }

  public void revealItem(Object object) {
    treeView.revealNode(object);
  }

  public boolean isItemExpanded(Object object) {
    return treeView.isNodeExpanded(object);
  }

  public void selectOnlyItem(Object object) {
    setItemSelected(object, false);
  }

  public void setItemSelected(Object object, boolean selected) {
    treeView.setNodeExpanded(object, selected);
  }

  public void setItemDepth(Object object, int selectionDepth) {
    treeView.setNodeIcon(object, selectionDepth);
  }

  public void applyTreeStyle(int selectionDepth) {
    treeView.setTreeStyle(selectionDepth);
  }

  public void collapseItem(Object object) {
    setItemExpanded(object, false);
  }

  public void setItemExpanded(Object object, boolean expanded) {
    treeView.setNodeEnabled(object, expanded);
  }

  public void collapseAll() {
    treeView.collapseAll();
  }

  public void expandAll() {
    treeView.updateTree();
  }

  // Pass-thru functions

  String getItemDocMarker(Object object) {
    return data.getDocMarker(object);
  }

  /**
   * A null current item, possible when the data has no default and nothing is selected, leaves the
   * view untouched.
   */
  public void updateCurrentItem() {
    if (currentItem != null) {
      treeView.setChildNodes(currentItem, data.getChildren(currentItem));
    }
  }

  public void clearSelection() {
    treeView.rebuildTree();
  }

  public void setItemChildren(Object object, Object[] children) {
    treeView.setNodeChildren(object, children);
  }

  /**
   * The data's child collection is copied into a fresh array on each call.
   */
  public Object[] getChildrenArray(Object object) {
    return data.getChildren(object).toArray(new Object[0]);
  }

  /**
   * Determines whether an item can be selected.
   *
   * @param object the object - not null
   * @return true if the item is selectable, false otherwise
   */
  public boolean isItemSelectable(Object object) {
    return treeView.isNodeVisible(object);
  }

  @Override
  public void initialize(ITkDragDroppable drag) {
    // Every drag-and-drop call is handed to the CsDragDrop created with this tree.
    dragDrop.initialize(drag);
  }

  @Override
  public void setDragSourceListener(ICsDragSourceListener l, CsDND.Operation op) {
    dragDrop.setDragSourceListener(l, op);
  }

  @Override
  public void setDropTargetListener(ICsDropTargetListener l, CsDND.Operation op) {
    dragDrop.setDropTargetListener(l, op);
  }

  @Override
  public ICsDragSourceListener getDragSourceListener() {
    return dragDrop.getDragSourceListener();
  }

  @Override
  public ICsDropTargetListener getDropTargetListener() {
    return dragDrop.getDropTargetListener();
  }

  @Override
  public CsDND.Operation getDragOperation() {
    return dragDrop.getDragOperation();
  }

  @Override
  public CsDND.Operation getDropOperation() {
    return dragDrop.getDropOperation();
  }

  @Override
  public void dispose2() {
    // Releases only the drag-and-drop state. setData calls this on every data change.
    dragDrop.dispose2();
  }
}
