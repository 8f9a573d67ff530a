/*
 * Describes a button bound to a parameter container: a name and undo type per index, an icon, and
 * press handling. Its enabled state defaults to true and its public API command to null.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.util.classes.UndoType;

public interface IApplButtonAction {
   String getActionName(ParameterContainer container, int index);

   String getIcon(ParameterContainer container);

   void handleButtonPressed(ParameterContainer container, int index);

   UndoType getUndoType(ParameterContainer container, int index);

   default boolean isEnable(ParameterContainer pc) {
      return true;
   }

   default String publicApiCommand() {
      return null;
   }
}
