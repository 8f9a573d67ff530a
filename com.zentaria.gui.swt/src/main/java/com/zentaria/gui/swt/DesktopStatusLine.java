/*
 * Acts as the desktop's status line manager on top of a JFace status line: it adds server, memory
 * and progress items to the workbench status line and forwards each setter to one of them.
 * initStatusLine must run first, as every other method uses the items it creates.
 */
package com.zentaria.gui.swt;

import com.zentaria.widgets.actions.CsActionContext;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.interfaces.ICsStatusLineManager;
import com.zentaria.widgets.interfaces.ICsStatusLineProgressItem;
import com.zentaria.widgets.menus.CsToolBarManager;

import org.eclipse.jface.action.IStatusLineManager;

public class DesktopStatusLine implements ICsStatusLineManager {

  private MemoryStatusItem memoryItem;
  private ServerStatusItem serverItem;
  private StatusProgressItem progressItem;
  private CsActionManager actionManager;
  private CsToolBarManager toolBarManager;

  public void initStatusLine(IStatusLineManager statusLineManager, SWTDesktop desktop) {
    // The progress item gets its own action and toolbar managers, in a toolbar context tagged
    // status_toolbar.
    actionManager = new CsActionManager(new CsActionContext(CsActionContext.Type.TOOLBAR, "status_toolbar"));
    toolBarManager = new CsToolBarManager();

    memoryItem = new MemoryStatusItem();
    serverItem = new ServerStatusItem();
    progressItem = new StatusProgressItem(desktop, actionManager, toolBarManager);

    // Server then memory go into the middle group, and progress into the end group.
    statusLineManager.appendToGroup("MIDDLE_GROUP", serverItem);
    statusLineManager.appendToGroup("MIDDLE_GROUP", memoryItem);
    statusLineManager.appendToGroup("END_GROUP", progressItem);
  }

  @Override
  public ICsStatusLineProgressItem getProgress() {
    return progressItem;
  }

  @Override
  public void setMemory(String memory, String memoryVirtual) {
    memoryItem.setMemoryText(memory, memoryVirtual);
  }

  @Override
  public void setServer(String server) {
    serverItem.setServerText(server);
  }

  @Override
  public ICsStatusLineProgressItem getProgressItem() {
    return progressItem;
  }

  /**
   * Only the progress item can be shown or hidden; this status line has no message, label or logo
   * item of its own.
   */
  @Override
  public void setItemsVisible(boolean showProgress, boolean showMessage, boolean showLabel, boolean showLogo) {
    progressItem.setBusy(showProgress);
  }

  /** The text goes to the progress item's label; the type is not shown. */
  @Override
  public void setStatusMessage(String type, String message) {
    progressItem.setLabelText(message);
  }

  @Override
  public void setStatusText(String message) {
    // Same target as setStatusMessage, so a later call of either replaces the text the other set.
    progressItem.setLabelText(message);
  }

}
