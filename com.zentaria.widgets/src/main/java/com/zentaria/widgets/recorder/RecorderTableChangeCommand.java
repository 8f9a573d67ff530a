/*
 * Records a table edit whose WidgetChange comes from the supplied change handler, not from the
 * stored tag and value, and produces no script line.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.changes.ITableChangeHandler;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderTableChangeCommand extends RecorderCommand {
   private final String tag;
   private final String value;
   private final ITableChangeHandler handler;

   public RecorderTableChangeCommand(String doChange, String oldValue, String tag, String newValue, ITableChangeHandler changeHandler) {
      super(doChange, oldValue);
      this.tag = tag;
      this.value = newValue;
      this.handler = changeHandler;
   }

   @Override
   public String getTag3() {
      return null;
   }

   @Override
   protected WidgetChange toWidgetChange() {
      // The handler is not checked at construction, so it must be non-null by the time the change
      // is requested.
      return this.handler.getChange();
   }

   @Override
   public String getKey() {
      return this.getClass().getName() + "$" + this.tag + "$" + this.value;
   }
}
