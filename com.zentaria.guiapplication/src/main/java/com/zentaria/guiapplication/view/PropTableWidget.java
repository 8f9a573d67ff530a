/*
 * An editable property table that forwards cell edits to a WidgetEventDispatcher when it asks for
 * data-change events, and reapplies its style after each update.
 */
package com.zentaria.guiapplication.view;

import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.propwidgets.PropTable;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableChangeEvent;

public class PropTableWidget extends PropTable {
  private final WidgetEventDispatcher dataListener;

  public PropTableWidget(final String key, WidgetEventDispatcher dataListener) {
    super(key, false, false);
    this.dataListener = dataListener;
  }

  @Override
  public CsWidget getWidget() {
    // The table is set up only the first time; the listener is added only if the dispatcher wants
    // OnDataChange at that point, and each edit checks again, so a dispatcher that stops wanting
    // it gets no further calls.
    if (null == table) {
      super.getWidget();
      table.setEditable(true);

      if ((null != dataListener) && dataListener.wantsEvent(ApplicationEvent.OnDataChange)) {
        table.addTableListener(new CsTableAdapter() {
              public void cellValueChanged(CsTableChangeEvent changeEvent) {
                if (PropTableWidget.this.dataListener.wantsEvent(ApplicationEvent.OnDataChange)) {
                  PropTableWidget.this.dataListener.cellValueChanged(changeEvent);
                }
              }
            });
      }
    }

    return table;
  }
  
  @Override
  public void updateWidget(){
    super.updateWidget();
    updateStyle(table);
  }
  protected void refreshWidget(){
    updateWidget();
  }

}
