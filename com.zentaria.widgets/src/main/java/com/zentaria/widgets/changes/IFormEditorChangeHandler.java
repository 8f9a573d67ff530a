/*
 * Supplies the widget change a form editor has accumulated.
 */
package com.zentaria.widgets.changes;

public interface IFormEditorChangeHandler {
  
  WidgetChange getChange();

}
