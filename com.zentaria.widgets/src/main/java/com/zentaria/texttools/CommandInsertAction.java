/*
 * A push action that inserts a backslash-prefixed command into a text area; commandName "alpha"
 * becomes "\alpha". setTextArea must be called before the action runs, or performAction has no
 * area to insert into. The action takes no focus and reports no undo.
 */
package com.zentaria.texttools;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.actions.CsAction;

public class CommandInsertAction extends CsAction {
   private String command;
   private CsTextArea textArea;

   public CommandInsertAction(String name, String label, String iconPath, String commandName) {
      super(name, ActionType.PUSH, label, iconPath == null ? null : new CsIcon(iconPath), "");
      this.command = "\\" + commandName;
      this.setFocusable(false);
   }

   public void setTextArea(CsTextArea textArea) {
      this.textArea = textArea;
   }

   @Override
   protected void performAction() {
      this.textArea.insertText(this.command);
   }

   @Override
   public UndoType getUndoType() {
      return UndoType.NONE;
   }
}
