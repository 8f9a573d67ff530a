/*
 * Bridges a workbench command to a desktop action: each execution looks up the action by its tag
 * and triggers it if enabled, while the command counts as disabled whenever the desktop is
 * blocked.
 */
package com.zentaria.gui.swt;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.NullProgressMonitor;

public class ActionCommandHandler extends AbstractHandler {

  private SWTDesktop desktop;
  private CsActionManager actionManager;
  private String actionTag;

  public ActionCommandHandler(SWTDesktop desktop, CsActionManager actionManager, String actionTag) {
    this.actionManager = actionManager;
    this.actionTag = actionTag;
    this.desktop = desktop;
  }

  @Override
  public Object execute(ExecutionEvent event) throws ExecutionException {
    // The action is looked up on each execution rather than held, so the handler uses whatever the
    // manager has for the tag at that moment.
    CsAction action = actionManager.getAction(new CsActionInfo(actionTag));
    // For the dynamic_help tag, help plug-ins are prepared first when not yet present, before the
    // action runs.
    if(actionTag.equals("dynamic_help") &&
        !SystemUtil.helpPlugInsInPlugins()) {
      PluginUtil.prepareHelpPlugins(new NullProgressMonitor());
    }
    if(action.isEnabled()) {
      action.triggerAction();
    }

    return null;
  }

  @Override
  public boolean isEnabled() {
    return !desktop.isBlocked();
  }

  @Override
  public boolean isHandled() {
    return true;
  }

}
