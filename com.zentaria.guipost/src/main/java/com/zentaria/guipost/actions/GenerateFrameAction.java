/*
 * Generates a frame by triggering the export_execute action while every player action is disabled.
 * Afterwards it restores each player action's earlier enabled state. The action is not undoable.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.PlayerAction;
import com.zentaria.guimph.actions.ModelAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.HashMap;

public class GenerateFrameAction extends ModelAction {

  public GenerateFrameAction() {
    super("export_generate_frame", "Generate_frame", new CsIcon("player_generate_frame.png"));
  }
  
  protected void doAction() {
    CsActionManager am = getDesktop().getActionManager();

    // player actions are disabled while the frame is generated, then restored
    HashMap<String, Boolean> enabled = new HashMap<String, Boolean>();
    for (PlayerAction.Type type: PlayerAction.Type.values()) {
      CsAction action = am.getAction(new CsActionInfo(type.getTag()));
      enabled.put(type.getTag(), action.isEnabled());
      action.setEnabled(false);
    }
    try {
      am.getAction(new CsActionInfo("export_execute")).triggerAction();
    } finally {
      for (PlayerAction.Type type: PlayerAction.Type.values()) {
        am.getAction(new CsActionInfo(type.getTag())).setEnabled(enabled.get(type.getTag()));
      }
    }
  }


  public boolean isSuppressed() {
    return false;
  }

  protected UndoType getUndoType() {
    return UndoType.NOT_UNDOABLE;
  }

}
