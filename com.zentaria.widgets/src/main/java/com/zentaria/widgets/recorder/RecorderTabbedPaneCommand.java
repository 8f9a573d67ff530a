/*
 * Records a tab change in a tabbed pane, keeping the tab name, its selected and enabled state and
 * the widget, and passes them on as a TAB WidgetChange wrapped in a TabbedPaneWidgetChangeValue.
 * It produces no script line, and its key depends only on tag, tab name and new value.
 */
package com.zentaria.widgets.recorder;

import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.changes.TabbedPaneWidgetChangeValue;
import com.zentaria.widgets.changes.WidgetChange;

public class RecorderTabbedPaneCommand extends RecorderCommand {
   private final String tag;
   private final String value;
   private final String tabName;
   private final CsWidget widget;
   private final boolean enabled;
   private final boolean selected;

   /**
    * No argument is checked here, so tag and tabName may be null and then appear as null in the
    * key.
    */
   public RecorderTabbedPaneCommand(String kind, String oldValue, String tag, String newValue, String tabName, boolean selected, boolean enabled, CsWidget widget) {
      super(kind, oldValue);
      this.tag = tag;
      this.value = newValue;
      this.tabName = tabName;
      this.selected = selected;
      this.enabled = enabled;
      this.widget = widget;
   }

   @Override
   public String getTag3() {
      return null;
   }

   @Override
   protected WidgetChange toWidgetChange() {
      return new WidgetChange(this.kind, this.widgetName, this.tag, this.value, WidgetChange.WidgetType.TABBEDPANE, WidgetChange.ChangeType.TAB, new TabbedPaneWidgetChangeValue(this.tabName, this.widget, this.selected, this.enabled));
   }

   @Override
   public String getKey() {
      return this.getClass().getName() + "$" + this.tag + "$" + this.tabName + "$" + this.value;
   }
}
