/*
 * Activates workbench handlers that bind the accelerator keys of desktop actions to commands, and
 * records each activation so all can be withdrawn together. activateHandlers and
 * deactivateHandlers work as a pair: activations accumulate across calls until deactivateHandlers
 * runs.
 */
package com.zentaria.gui.swt;

import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.ArrayList;
import java.util.Locale;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;

public class ActionHandlerRegistry {

  private SWTDesktop desktop;
  private IHandlerService handlerService;
  /**
   * Every activation made by activateHandlers since the last deactivateHandlers.
   */
  private ArrayList<IHandlerActivation> activations = new ArrayList<IHandlerActivation>();

  public ActionHandlerRegistry(SWTDesktop desktop) {
    this.desktop = desktop;
    handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);
  }

  public void deactivateHandlers() {
    for(IHandlerActivation activation : activations) {
      handlerService.deactivateHandler(activation);
    }
    activations.clear();
  }

  public void activateHandlers(String[] tags) {
    CsActionManager actionManager = desktop.getDesktopWindow().getActionManager();
    for(String commandTag : tags) {
      // Tags for which the manager has no action are skipped.
      if(!actionManager.hasAction(new CsActionInfo(commandTag))) {
        continue;
      }
      CsAction action = actionManager.getAction(new CsActionInfo(commandTag));
      // Only actions with an accelerator get a handler; the command id takes the text after the
      // last '@', lower-cased, with ctrl and meta both mapped to m1, so "Save@Ctrl+S" yields
      // "com.zentaria.guimph.m1+s".
      if(action.getAccelerator() != 0) {
        String handlerTag = getCommandSuffix((Action) action.getToolkitAction().getNativeItem());
        handlerTag = handlerTag.toLowerCase(Locale.ENGLISH).replace("ctrl", "m1").replace("meta", "m1");
        IHandlerActivation activation = handlerService.activateHandler(
          "com.zentaria.guimph." + handlerTag, new ActionCommandHandler(desktop, actionManager, commandTag));
        activations.add(activation);
      }
    }
  }

  private String getCommandSuffix(Action action) {
    String suffix = action.getText();
    int pos = suffix.lastIndexOf('@');
    if(pos >= 0) {
      suffix = suffix.substring(pos+1);
    }
    return suffix;
  }

}
