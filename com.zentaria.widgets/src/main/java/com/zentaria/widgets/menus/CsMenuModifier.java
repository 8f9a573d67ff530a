package com.zentaria.widgets.menus;

import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.ICsMenuManager;
import com.zentaria.widgets.recorder.RecorderMenuRefreshCommand;

import java.util.Collections;
import java.util.Comparator;

/**
 * Class which interfaces with a CsMenuManager to populate menus.
 */
public abstract class CsMenuModifier {
  
  /**
   * the menu manager which this modifier is populating
   */
  private ICsMenuManager menuManager = null;
  
  /** The action manager to which the menu items are connected **/
  private CsActionManager actionManager;

  /**
   * Provides the link to the action manager
   */
  public CsActionManager getActionManager() {return this.actionManager;}
  public void setActionManager(CsActionManager manager){this.actionManager = manager;}
  
  /**
   * Provides the link back to the menu manager
   */
  public void setMenuManager(ICsMenuManager manager){this.menuManager = manager;}
  
  /**
   * @return the connected menu manager
   */
  protected ICsMenuManager getMenuManager() {return this.menuManager;}
  
  /**
   * Clears out the items in the menu, removing child containers from the menu manager.
   * 
   * @param container is the container being cleared out.
   */
  protected void clearContainer(CsMenuItemContainer container){
    // A null container is ignored.
    if(container != null){
      for(CsMenuItem item : container.items){
        if(item instanceof CsMenuItemContainer){
          // Child containers are dropped from the manager map before the items are cleared, so
          // their reference tags can be reused when populating again.
          this.menuManager.removeContainer((CsMenuItemContainer)item);
        }
      }
      container.clearItems();
      // Resets the container's depth to 0 after clearing.
      container.depth = 0;
    }
  }
  
  protected void sortItems(CsMenuItemContainer container, Comparator<? super CsMenuItem> comparator){
    // Sorts in place and recurses into nested containers, so the whole subtree follows the same
    // comparator.
    Collections.sort(container.items, comparator);
    for(CsMenuItem item : container.items){
      if(item instanceof CsMenuItemContainer) {
        this.sortItems((CsMenuItemContainer)item, comparator);
      }
    }
  }
  
  /**
   * Prepares the container, records its refresh and populates it.
   */
  public final synchronized void activateModifier(CsMenuItemContainer container){
    this.preActivate(container);
    this.recordMenuRefresh(container);
    this.populate(container);
  }
  
  protected void preActivate(CsMenuItemContainer container){
    
  }
  
  /**
   * populates the menu with all the necessary menu objects
   */
  protected abstract void populate(CsMenuItemContainer container);
  
  /**
   * Connection to the recorder to make sure that when the menu is viewed the refresh is recorded
   */
  protected void recordMenuRefresh(CsMenuItemContainer container){
    // Records on every activation. This needs an action manager with a context; a null action
    // manager throws NullPointerException.
    container.getWidgetRecorder().record(
        new RecorderMenuRefreshCommand(
            container.getContainerTag(), 
            container.getViewTag(), 
            container.getFullName(), 
            this.getRecordingType(),
            this.getActionManager().getContext().getTag()));
  }
  
  protected RecorderMenuRefreshCommand.RecordingType getRecordingType() {
    // Null-safe: with no action manager, or with a non-widget context, the result is SECTION.
    return (actionManager != null) && (actionManager.getContext().getType() == CsActionContext.Type.WIDGET)? RecorderMenuRefreshCommand.RecordingType.WIDGET:RecorderMenuRefreshCommand.RecordingType.SECTION;
    
  }

}
