package com.zentaria.guiapplication.util;

import com.zentaria.guimph.WindowOpenListener;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.AttachableAction;
import com.zentaria.propwidgets.PropTableWidget;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.events.CsMouseEvent;
import com.zentaria.widgets.events.CsMouseWheelEvent;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsMouseListener;
import com.zentaria.widgets.events.ICsTableListener;

public class GoToMethodAction extends MphContextAction implements AttachableAction, ICsMouseListener, ICsTableListener
{
  public static final String ACTION_ID = "application_go_to_method";

  private PropTableWidget widget;
 
  /**
   * Checker for IsValid function
   */
  private EnabledChecker validityCheck = null;
  
  public GoToMethodAction() {
    super(ACTION_ID, "Go_to_method", new CsIcon("app_go_to_method.png"));
  }

  /**
   * Constructor with ActionID extension which allows multiple instances of this action
   * to exists, each operating on their own table.
   */
  public GoToMethodAction(String actionExtId)
  {
    // The extension is appended to the base ID, so each table gets its own action instance and its
    // own action ID.
    super(ACTION_ID+actionExtId, "Go_to_method", new CsIcon("app_go_to_method.png"));
  }

  @Override
  public void attachWidget(PropTableWidget widget)
  {
    this.widget = widget;
    widget.addTableListener(this);
    widget.getWidget().addMouseListener(this);
    
    // Update enabled state
    CsTable table = (CsTable) widget.getWidget();
    CsTableSelection sel = table.getSelection();
    // The enabled state is set from the current selection right away, because the listeners only
    // react to later changes.
    updateEnabled(sel);
  }

  @Override
  public void detachWidget()
  {
    // This assumes attachWidget was called first, since the widget is dereferenced without a null
    // check.
    widget.removeTableListener(this);
    widget.getWidget().removeMouseListener(this);
    widget = null;
  }

  @Override
  protected void doAction()
  {
    if(widget != null)
    {
      int row = -1;
      CsTableSelection selection = ((CsTable)widget.getWidget()).getSelection();
      if(selection.isSingleRow())
        row = selection.getRow();

      String[] methodNames = getMethodNames(row);
      
      // Find the model that contains the relevant entities
      Model model = getMphDesktop().getModel();
      Model sourceModel = getSourceModel();

      // The source model is searched too, so the method may be found outside the desktop's model.
      final AppBuilderFeature method = findFeature(row, methodNames, model, sourceModel);

      if(method == null)
        return;
      
      // The optional validity check can cancel the action only after a method has been found.
      if( validityCheck != null && validityCheck.isValid() == false ) return; 
      
      // Find the method feature in a model.
      final AppBuilderFeature target = method.isInModel() ? method : 
                                       findFeature(row, methodNames, model, null);
      
      // Open method in editor:
      OpenEditorDesktopAction action = (OpenEditorDesktopAction)getMphDesktop().getPrimaryDesktop().
          getActionManager().getAction(new CsActionInfo(OpenEditorDesktopAction.Type.APPLICATION.getEditorTag()));
      // The editor is opened from the listener, after the application editor desktop has opened.
      action.setOpenListener(new WindowOpenListener()
      {
        public void windowOpened(MphDesktopWindow activeDesktop)
        {
          ((IEditorDesktop)activeDesktop).openEditor(target, IEditorDesktop.EditorType.METHOD);
        }
      });
      action.triggerAction();
    }
  }

  /**
   * Extract the entity which is a method corresponding to the selected row
   * @param row
   * @return null if no method exist in the selected row.
   */
  private AppBuilderFeature findMethodFeature(int row)
  {
    String[] methodNames = getMethodNames(row);
    
    // Find the model that contains the relevant entities
    Model model = getMphDesktop().getModel();
    Model sourceModel = getSourceModel();
    
    // Null names mean no method, which keeps the action disabled.
    return methodNames != null ? findFeature(row, methodNames, model, sourceModel) : null;
  }

  /**
   * Return the model of the entity in the context of the widget's property.
   * @return null if the context is no model entity.
   */
  protected Model getSourceModel() {
    Model sourceModel = null;
    if(widget.getProperty() instanceof com.zentaria.guimph.prop.DataGroup) {
      final com.zentaria.guimph.prop.DataGroup dataGroup = (com.zentaria.guimph.prop.DataGroup)widget.getProperty();
      if(dataGroup.getContextHolder().getTarget() instanceof ModelEntity) {
        final ModelEntity entity = (ModelEntity)dataGroup.getContextHolder().getTarget();
        sourceModel = entity.getModel();
      }
    }
    return sourceModel;
  }

  /**
   * Find the method in the model or the source model.
   * @param row
   * @param names
   * @param model
   * @param sourceModel
   * @return null if no method or more than one method was found.
   */
  protected AppBuilderFeature findFeature(int row, String[] names, Model model, Model sourceModel) {
    // The selected row is tried first. If it yields nothing, a scan across all rows accepts only a
    // unique match.
    AppBuilderFeature method = null;
    // If we know the row, then we check that one directly first
    // If we have a method, then we found what we wanted.
    if(row >= 0 && row < names.length) {
      // The part after the first ":" is dropped. For example, "a/b:3" becomes the path "a/b",
      // which splits into the keys {"a","b"}.
      final String path = names[row].split(":")[0]; // remove any index reference
      String[] keys = path.split("/");
      ModelEntity methodEntity = ModelEntityUtil.findEntity(null, model, keys, 1);

      // Find the model entity
      if(methodEntity == null && sourceModel != null)
        methodEntity = ModelEntityUtil.findEntity(null, sourceModel, keys, 1);

      // If it is a method, then return it.
      if(methodEntity instanceof AppBuilderFeature && 
         AppOperationID.isOfType((PropFeature)methodEntity, AppOperationID.METHOD_FEATURES)) {
        return (AppBuilderFeature)methodEntity;
      }
    }
    
    // If method was not directly found, then look at all methods.
    for(int i = 0; i < names.length; i++) {
      // Associate to the ModelEntities
      final String path = names[i].split(":")[0]; // remove any index reference
      String[] keys = path.split("/");
      ModelEntity methodEntity = ModelEntityUtil.findEntity(null, model, keys, 1);
      if(methodEntity == null && sourceModel != null)
        methodEntity = ModelEntityUtil.findEntity(null, sourceModel, keys, 1);
      
      if(methodEntity instanceof AppBuilderFeature && 
         AppOperationID.isOfType((PropFeature)methodEntity, AppOperationID.METHOD_FEATURES)) {
        if(method != null) {
          // Two or more matching methods make the result ambiguous, so null is returned.
          method = null; // If we find more than one match, then we bail out.
          break;
        }
        method = (AppBuilderFeature)methodEntity;
      }
    }
    return method;

  }
  
  /**
   * Get the method paths from the values of the widget's property
   * @return null if there is no widget or property.
   */
  private String[] getMethodNames(int row)
  {
    // The row argument is not used here. Every row's value is returned, indexed by row.
    return (widget != null && widget.getProperty() != null ? widget.getProperty().getStringArray() : null);
  }

  @Override
  protected UndoType getUndoType()
  {
    return UndoType.NONE;
  }

  @Override
  public void editorSaved()
  {
    // nothing to do
  }

  @Override
  public void editorCanceled()
  {
    // nothing to do.
  }

  private void updateEnabled(CsTableSelection selection)
  {
    int row = -1;
    if(selection.isSingleRow())
      row = selection.getRow();

    // Only enabled if a method can be found for the selection.
    setEnabled(findMethodFeature(row) != null);
  }

  @Override
  public void selectionChanged(CsTableSelectionEvent e)
  {
    updateEnabled(e.getSelection());
  }

  @Override
  public void cellValueChanged(CsTableChangeEvent e)
  {
    // nothing to do
  }

  @Override
  public void rowRemoved(CsWidgetEvent e)
  {
    // After a row is removed, or the data is set or cleared, the old selection is no longer valid.
    // An empty selection enables the action only when exactly one method exists among all rows.
    updateEnabled(new CsTableSelection());
  }

  @Override
  public void tableDataSet(CsWidgetEvent e)
  {
    updateEnabled(new CsTableSelection());
  }

  @Override
  public void cleared(CsWidgetEvent e)
  {
    updateEnabled(new CsTableSelection());
  }

  @Override
  public void rowMoved(CsTableRowMovedEvent e)
  {
    // nothing to do.
  }

  @Override
  public void columnHeaderClicked(int colIndex)
  {
    // nothing to do.
  }

  @Override
  public CsAction.TooltipMode getTooltipMode()
  {
    return CsAction.TooltipMode.ENHANCED;
  }

  public void setValidityCheck(EnabledChecker validityCheck)
  {
    this.validityCheck = validityCheck;
  }

  @Override
  public void mouseDoubleClicked(CsMouseEvent event)
  {
    CsTable table = (CsTable)widget.getWidget();
    // The goto command is valid for single selections
    CsTableSelection selection = table.getSelection();
    // Only a double-click on a single cell in the first column triggers the go-to action.
    if(selection.isSingleCell() && selection.getColumn() == 0) {
      doAction();
    }
  }

  @Override
  public void mousePressed(CsMouseEvent event)
  {
  }

  @Override
  public void mouseReleased(CsMouseEvent event)
  {
  }

  @Override
  public void mouseClicked(CsMouseEvent event)
  {
  }

  @Override
  public void mouseMoved(CsMouseEvent event)
  {
  }

  @Override
  public void mouseWheelMoved(CsMouseWheelEvent event)
  {
  }

  @Override
  public void mouseEnter(CsMouseEvent event)
  {
  }

  @Override
  public void mouseExit(CsMouseEvent event)
  {
  }

  @Override
  public EventTypes[] getMouseEventsToListenTo()
  {
    // Only double clicks are delivered to this listener, so the other mouse handlers stay empty.
    return new EventTypes[] { EventTypes.DOUBLECLICKED };
  }
  
  /**
   * Interface for checking if action is enabled.
   */
  public interface EnabledChecker
  {
    public boolean isValid();
  }
}
