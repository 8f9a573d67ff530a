/*
 * Turns the model tree's selection into a model context. The constructor registers this object as
 * a selection listener of the tree, so every selection change becomes a context event for its own
 * listeners. Reads come from the tree's current item and selection, and writes go to tree methods
 * that need its view. Subclasses supply clearOldData and may set suspended to hold events back.
 */
package com.zentaria.widgets;

import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.CsModelTreeEvent;
import com.zentaria.widgets.events.ICsModelContextListener;
import com.zentaria.widgets.events.ICsModelTreeListener;
import com.zentaria.widgets.menus.CsMenuManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class CsModelTreeContext implements ICsModelContext, ICsModelTreeListener {

  protected final CsModelTree modelTree;
  private List<ICsModelContextListener> contextListeners = new ArrayList<>();
  /**
   * While true, fireContextChanged drops events and only sets pendingEvent; the event itself is
   * not kept.
   */
  protected boolean suspended;
  protected boolean pendingEvent;

  public CsModelTreeContext(CsModelTree modelTree) {
    this.modelTree = modelTree;
    this.modelTree.addSelectionListener(this);
  }

  /**
   * getContext and getTreeContext return the same object, as do getSelection and getTreeSelection.
   */
  @Override
  public Object getContext() {
    return modelTree.getCurrentItem();
  }

  @Override
  public List<Object> getSelection() {
    return modelTree.getItems();
  }

  @Override
  public Object getTreeContext() {
    return modelTree.getCurrentItem();
  }

  @Override
  public List<Object> getTreeSelection() {
    return modelTree.getItems();
  }

  @Override
  public Map<String, Object> getTreeSelectionMap() {
    // Returns the tree's live map, so callers that change it change the selection.
    return modelTree.getItemMap();
  }

  @Override
  public void setContext(Object string) {
    modelTree.expandItem(string);
  }

  @Override
  public void setContext(List<Object> objects) {
    // Both list setters go through the tree's view, which must be set.
    modelTree.setItems(objects);
  }

  @Override
  public void setPassiveContext(Object string) {
    modelTree.expandItem(string);
  }

  @Override
  public boolean canSetContext(Object string) {
    return modelTree.isItemSelectable(string);
  }

  @Override
  public void setTreeSelection(List<Object> objects) {
    modelTree.setItems(objects);
  }

  public abstract void clearOldData();

  @Override
  public String getDocMarker() {
    return modelTree.getItemDocMarker(getContext());
  }

  @Override
  public CsMenuManager createAndEnsureThatActionManagerCanGetContextMenuActions() {
    // Needs the tree's view to be set.
    return modelTree.getTreeView().getMenuManager(true);
  }

  @Override
  public CsMenuManager createContextMenuForCurrentSelection() {
    return modelTree.createMenu(getSelection(), true);
  }

  @Override
  public void addContextListener(ICsModelContextListener listener) {
    if (!contextListeners.contains(listener)) {
      contextListeners.add(listener);
    }
  }

  @Override
  public void removeContextListener(ICsModelContextListener listener) {
    contextListeners.remove(listener);
  }

  @Override
  public void treeSelectionChanged(CsModelTreeEvent event) {
    // Ignores the event's own item list. The context event carries the tree's selection after keys
    // removed duplicates, in map order.
    fireContextChanged(new CsModelContextEvent(getSelection()));
  }

  protected void fireContextChanged(CsModelContextEvent event) {
    if (suspended) {
      pendingEvent = true;
      return;
    }
    // A delivered event clears any pending flag left from a suspended one.
    pendingEvent = false;
    RuntimeException e = null;
    // Notifies from a copy of the listener list. After all listeners have run, only the first
    // RuntimeException is rethrown.
    for (ICsModelContextListener listener : new ArrayList<>(contextListeners)) {
      try {
        listener.modelContextChanged(event);
      } catch (RuntimeException e1) {
        if (e == null) {
          e = e1;
        }
      }
    }
    if (e != null) {
      throw e;
    }
  }
}
