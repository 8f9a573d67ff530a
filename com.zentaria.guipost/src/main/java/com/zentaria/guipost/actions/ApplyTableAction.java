/*
 * Menu action that tells the targeted table feature to update itself. It reports itself as not
 * recordable and uses UndoType.NONE, so running it leaves no replay entry and no undo step.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.FeatureAction;
import com.zentaria.model.internal.TableFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class ApplyTableAction extends FeatureAction {
   public ApplyTableAction() {
      super("table_refresh", CsAction.ActionType.DEFAULT, "Apply", new CsIcon("refresh.png"), 151, "Apply");
   }

   protected void doAction() {
      ((TableFeature)this.getTarget()).update();
   }

   public boolean isRecordable() {
      return false;
   }

   protected UndoType getUndoType() {
      return UndoType.NONE;
   }
}
