/*
 * A toggle action, one per desktop, that switches the settings view into and out of data-access
 * editing. A process-wide registry keeps the toggle state equal across all registered desktops.
 * While the action is selected it listens to GUI events and turns checkbox changes in the settings
 * view into edits of the model's accessible-attribute list, recording each change. updateView is
 * the one place that sets the toggle, adds or removes the listener and refreshes the view.
 * applySelection runs it for this action and then for every registered action whose state differs.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.ViewManager;
import com.zentaria.gui.WindowType;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.view.FormInstanceFeatureView;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.ModelEntityViewInfo;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.util.ModelDataAccessUtil;
import com.zentaria.model.util.ModelPath;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.recorder.RecorderBoolCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

/**
 * Toggle action for editing the data access of the entity shown in the
 * settings view.
 */
public class EditSourceAction
  extends MphContextAction
  implements IGuiEventListener {

  // The registry that keeps track of all EditSourceActions of all open desktops.
  // When one of the actions changes state it sends update to all others.
  public static class EditSourceActionRegistry { 
    /**
     * Created on the first getInstance call and then shared by every desktop.
     */
    private static EditSourceActionRegistry instance = null;
    /**
     * Holds each action object at most once, since register rejects duplicates.
     */
    private final ArrayList<EditSourceAction> actions = new ArrayList<EditSourceAction>();
    private EditSourceActionRegistry() {}
    
    public static EditSourceActionRegistry getInstance() {
      if (EditSourceActionRegistry.instance == null)
        EditSourceActionRegistry.instance = new EditSourceActionRegistry();
      return EditSourceActionRegistry.instance;
    }
    
    public void register(CsActionManager manager) {
      EditSourceAction action = findAction(manager);
      // A manager without this action adds nothing, and registering the same manager twice leaves
      // the list unchanged.
      if( action != null && !actions.contains(action) ) {
        actions.add(action);
      }
    }
    
    public void unregister(CsActionManager manager) {
      // For a manager without the action, findAction returns null, and removing null changes
      // nothing because null is never added.
      actions.remove(findAction(manager));
    }
    
    private EditSourceAction findAction(CsActionManager actionManager) {
      EditSourceAction action = null;
      // The hasAction check avoids asking for an id the manager lacks; the cast expects the action
      // under that id to be an EditSourceAction.
      if( actionManager.hasAction(new CsActionInfo(EditSourceAction.ACTION_ID)) )
        action = (EditSourceAction)actionManager.getAction(EditSourceAction.ACTION_ID);
      return action;
    }
    
    private void applySelectionToAll(boolean selection, boolean showView) {
      for( EditSourceAction action : actions ) {
        // Actions already in the requested state are skipped, including the calling action, which
        // updateView has just set.
        if( action.isSelected() != selection )
          action.updateView(selection, showView);
      }
    }
    
    private boolean isAnySelected() {
      // The first action's state stands for all of them, because applySelectionToAll keeps every
      // registered action in the same state.
      if( actions.isEmpty() ) return false;
      return actions.get(0).isSelected();
    }
  }
  
  public static final String ACTION_ID = "application_edit_source_action";

  public EditSourceAction() {
    super(ACTION_ID,
          CsAction.ActionType.TOGGLE,
          "Data_access",
          new CsIcon("app_edit_source.png"),
          "Data_access",
          new CsAction.KeyboardAccelerator[] {});

  }

  @Override
  protected UndoType getUndoType() {
    return UndoType.NONE;
  }

  /**
   * Resets the selection in the main window; other windows take the
   * selection shared by the registered actions.
   */
  @Override
  public void initialize(DesktopWindow window) {
    super.initialize(window);
    if( window.getWindowType() == WindowType.MAIN ) {
      // A selected main window is reset to unselected, and the reset is pushed to every registered
      // action, turning data-access mode off everywhere. Other windows instead adopt the shared
      // state without showing the view.
      if( isSelected() ) applySelection(false, false); // Reset state when the desktop window initialized
    } else
      this.updateView(EditSourceActionRegistry.getInstance().isAnySelected(), false);
  }

  @Override
  protected void doAction() {
    // The toggle's current state goes to this and all other registered actions, with showView true
    // so the settings view is brought forward.
    applySelection(isSelected(), true);
  }
  
  private void applySelection(boolean selection, boolean showView) {
    this.updateView(selection, showView);
    EditSourceActionRegistry.getInstance().applySelectionToAll(selection, showView);
  }
  
  private void updateView(boolean selection, boolean showView) {
    // The listener is kept only while selected, so checkbox events are handled only in data-access
    // mode.
    setSelected(selection);
    if (isSelected()) {
      getMphDesktop().getGuiEventManager().addListener(this);
    } else {
      getMphDesktop().getGuiEventManager().removeListener(this);
    }
    
    ViewManager vm = getMphDesktop().getViewManager();
    String id = vm.getCurrentView("settings");
    if (vm.hasView(id)) {
      ViewDescriptor view = vm.getView(id);
      // Form instance feature views are left unchanged by the toggle.
      if(view instanceof FormInstanceFeatureView) return;
              
      // The entity comes from the action or menu context first, else from the view's context
      // holder; see resolveEntity.
      Object context = resolveContext(getMphDesktop(), getActionContext(), getMenuContext());
      ModelEntity entity = resolveEntity(view, context);
      if (entity != null) {
        ModelEntityViewInfo.updateCurrentView(view, entity, isSelected());            
        if (showView) {
          // Only show the view when the action is triggered by user
          MphDesktopWindow mphDesktop = (MphDesktopWindow)view.getDesktop();
          mphDesktop.getViewManager().showView(view);
        }
      }
    }
  }
  
  public void handleGuiEvent(GuiEvent event) {
    // Only checkbox-selector events for this desktop's current settings view are handled; events
    // for other views or desktops are ignored.
    if (event.getType() == GuiEvent.Type.WIDGET_CHECKBOX_SELECTOR_CHANGED) {
      ViewManager viewManager = getMphDesktop().getViewManager();
      String id = viewManager.getCurrentView("settings");
      String viewTag = event.getParameter("viewTag");
      String desktopTag = event.getParameter("desktopTag");
      if (viewTag.equals(id) && getMphDesktop().getTag().equals(desktopTag)) {
        Object context = getMphDesktop().getModelContext().getContext();                
        ViewDescriptor view = viewManager.getView(viewTag);
        ModelEntity entity = resolveEntity(view, context);
        if (entity != null) {
          // A set collapses duplicates. For example, attributes "a" and "b" plus a checked box for
          // "c" give the set a, b, c, written back in the set's order.
          Collection<String> list = new HashSet<String>();
          Model model = entity.getModel(); 
          list.addAll(Arrays.asList(model.getAccessibleAttributes()));                
          String widgetTag = event.getParameter("widgetTag");
          ModelPath path = ModelDataAccessUtil.findAttributeRef(widgetTag, entity);
          if (path != null) {
            String attRef = path.getString();
            RecorderBoolCommand command = null;
            String var = view.getWidget(widgetTag).getTag() + "_extra_selector_check_box";
            String disp = view.getWidget(widgetTag).getLabel2() + "_extra_selector_check_box";// display name for the recorder
            // newValue is compared case-insensitively. Any value other than true or false leaves
            // the list as it was, and nothing is recorded.
            if ("true".equalsIgnoreCase(event.getParameter("newValue"))) {
              list.add(attRef);
              command = new RecorderBoolCommand(view.getContainerTag(), view.getTag(), var, disp, RecorderBoolCommand.RecordingType.CHECK, true);
            } else if ("false".equalsIgnoreCase(event.getParameter("newValue"))) { 
              list.remove(attRef);
              command = new RecorderBoolCommand(view.getContainerTag(), view.getTag(), var, disp, RecorderBoolCommand.RecordingType.CHECK, false);
            }
            // The list is written back even when no command was created.
            model.setAccessibleAttributes(list.toArray(new String[0]));
            // record the change in the widget recorder.
            if (command != null)
              getMphDesktop().getWidgetRecorder().record(command, true);                   
          }
        }
      }
    }
  }
  
  private ModelEntity resolveEntity(ViewDescriptor view, Object context) {
    // A ModelEntity context wins over the view's context target.
    if (context instanceof ModelEntity) return (ModelEntity) context;
    else if( view != null && view.getProperties() != null ) {
      Object o = view.getProperties().getContextHolder().getTarget();
      if( o instanceof ModelEntity ) return (ModelEntity) o;
    }
    return null;
  }
  
  public CsAction.ActionSize getPreferredSize() {
    return CsAction.ActionSize.LARGE;
  }
}
