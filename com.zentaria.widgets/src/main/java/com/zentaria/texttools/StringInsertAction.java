/*
 * A push action that passes its stored string to a text area's encloseText, with the label also
 * given as the last constructor argument. As with CommandInsertAction, setTextArea must come
 * before the first run, and the action takes no focus and reports no undo.
 */
package com.zentaria.texttools;

import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTextArea;
import com.zentaria.widgets.actions.CsAction;

public class StringInsertAction extends CsAction {
   private String text2;
   private CsTextArea textArea;

   public StringInsertAction(String name, String label, String iconPath, String text) {
      super(name, ActionType.PUSH, label, iconPath == null ? null : new CsIcon(iconPath), label);
      this.text2 = text;
      this.setFocusable(false);
   }

   public void setTextArea(CsTextArea textArea) {
      this.textArea = textArea;
   }

   @Override
   protected void performAction() {
      this.textArea.encloseText(this.text2);
   }

   @Override
   public UndoType getUndoType() {
      return UndoType.NONE;
   }
}
