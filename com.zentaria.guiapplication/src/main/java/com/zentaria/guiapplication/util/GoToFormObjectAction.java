/*
 * Provides a go-to action for the property table of a shortcut data field. attachWidget stores the
 * widget and ties the enabled state to a single-row selection through a table listener;
 * detachWidget undoes both. doAction reads the "path" value of the selected row from the context
 * feature, resolves it to a model entity and hands it to the method editor helper's goTo. Without
 * an attached widget, doAction does nothing.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.EntityEditorHelper;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.AttachableAction;
import com.zentaria.propwidgets.PropTableWidget;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.events.CsTableAdapter;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.ICsTableListener;

/**
 * Go to action for the tables of shortcut data fields.
 * It is enabled when the table has a row selected and opens the entity that the path of that row refers to.
 */
public class GoToFormObjectAction extends MphContextAction implements AttachableAction {
  
  static final String ACTION_ID = "application_go_to_form_object_context";
  private PropTableWidget widget;
  private ICsTableListener tableListener;
  
  protected GoToFormObjectAction() {
    super(ACTION_ID, "Go_to_source", new CsIcon("goto_source.png"));
  }

  @Override
  public void attachWidget(PropTableWidget widget) {
    this.widget = widget;
    final CsTable table = (CsTable)this.widget.getWidget();
    // The initial state is set here because the listener reports only later selection changes.
    setEnabled(table.getSelection().isSingleRow());
    tableListener = new CsTableAdapter() {
      @Override
      public void selectionChanged(CsTableSelectionEvent e) {
        setEnabled(table.getSelection().isSingleRow());
      }
    };
    widget.addTableListener(tableListener);
  }

  @Override
  public void detachWidget() {
    // If detach is called without an earlier attach, tableListener is null and the guard skips the
    // removal.
    if(tableListener != null) {
      widget.removeTableListener(tableListener);
      tableListener = null;
    }
    widget = null;
  }  

  @Override
  protected UndoType getUndoType() {
    return UndoType.NONE;
  }
  
  @Override
  protected void doAction() {
    if(widget != null && getContextObject() instanceof PropFeature) {
      // A row of -1 means no single row is selected, which makes the later row check fail so
      // nothing opens.
      int row = -1;
      CsTableSelection selection = ((CsTable)widget.getWidget()).getSelection();
      if(selection.isSingleRow())
        row = selection.getRow();
      
      PropFeature applicationFeature = (PropFeature)getContextObject();
      
      // Only features of type SHORTCUT_DATA_FIELD are followed.
      if(AppOperationID.isOfType(applicationFeature, AppOperationID.SHORTCUT_DATA_FIELD) && row >= 0) {
          String path = applicationFeature.getString("path", row);
        // The path is split on "/" into keys; for example, "/Forms/Main" gives "", "Forms" and
        // "Main", and findEntity receives 1 as its last argument.
        ModelEntity node = ModelEntityUtil.findEntity((StringBuilder)null, getContextModel(), path.split("/"), 1);
        ((EntityEditorHelper)((IEditorDesktop)getMphDesktop()).getEditorHelper(IEditorDesktop.EditorType.METHOD))
        .goTo(node);
      }
    }
  }
}
