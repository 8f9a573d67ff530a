/*
 * A context-menu action on a model entity, with a per-index name and undo type, an icon, submenu
 * items, and a press handler that receives an array of indices. Unless overridden, it is always
 * enabled and never selected, and it keeps the null context-menu path default.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.nativeutil.properties.ActionContextMenuInfo;
import com.zentaria.util.classes.UndoType;

import java.util.Collection;

public interface IApplContextAction extends IActionCreateFeature, ActionContextMenuInfo.ActionInfo {
   String getActionName(ModelEntity entity, int index);

   String getIcon(ModelEntity entity);

   Collection<ActionContextMenuInfo.MenuItem> getSubMenuItems(ModelEntity entity);

   void handleButtonPressed(ModelEntity entity, int[] indices);

   UndoType getUndoType(ModelEntity entity, int index);

   default boolean isEnable(ModelEntity pc) {
      return true;
   }

   default boolean isSelected(ModelEntity pc) {
      return false;
   }
}
