/*
 * A toggle action that starts or stops method recording. While MacroRecordingManager is not bound,
 * triggering it opens a record-method editor dialog, and that dialog's post-create handler
 * attaches the manager to the created feature. While bound, triggering it detaches the manager. As
 * a change listener, onChanged pushes the bound state to the desktop and refreshes the selection,
 * text, icon and tooltip, all of which are derived from isBound.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.ViewManager;
import com.zentaria.guiapplication.MacroRecordingManager;
import com.zentaria.guiapplication.view.NewEditorView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphAction;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.nativeutil.properties.PropertyGroup;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.List;

public class MethodEditorRecordMethodAction extends MphAction implements MacroRecordingManager.ChangeListener{
  public static final String ACTION_NAME = "MethodEditorRecordMethodAction";
  private CsAction.ActionSize preferredSize;

  public MethodEditorRecordMethodAction() {
    // The initial text and icon reflect the recording state at construction time.
    super(ACTION_NAME, CsAction.ActionType.TOGGLE, getActionText(), getActionIcon(), getActionText(), new CsAction.KeyboardAccelerator[0]);
    this.preferredSize = CsAction.ActionSize.LARGE;
  }

  @Override
  public void onChanged(){
    getMphDesktop().setIsRecordingCode(MacroRecordingManager.getInstance().isBound());
    // Passing false leaves the isUserAction flag untouched.
    refreshState(false);
  }

  private void refreshState(boolean useProgrammaticUpdate) {
    // On a programmatic update, the user-action flag is false while the updates run. It is
    // restored in finally even if an update throws.
    boolean isUserAction = this.isUserAction;
    if (useProgrammaticUpdate) {
      setIsUserAction(false);
    }

    try {
      setSelected(MacroRecordingManager.getInstance().isBound());
      setText(getActionText());
      setIcon(getActionIcon());
      setToolTip(getActionText());
    } finally {
      if (useProgrammaticUpdate) {
        setIsUserAction(isUserAction);
      }
    }
  }

  private static String getActionText() {
    if (!MacroRecordingManager.getInstance().isBound()) {
      return "Record_method";
    } else {
      return "Stop_recording";
    }
  }

  private static CsIcon getActionIcon() {
    if (!MacroRecordingManager.getInstance().isBound()) {
      return new CsIcon("app_recordmethod.png");
    }
    return new CsIcon("app_stoprecordingmethod.png");
  }

  public CsAction.ActionSize getPreferredSize() {
    return preferredSize;
  }

  public void setPreferredSize(CsAction.ActionSize size) {
    preferredSize = size;
  }

  @Override
  public UndoType getUndoType() {
    return UndoType.NONE;
  }

  protected void doAction() {
    if (!MacroRecordingManager.getInstance().isBound()) {
      openRecordMethodEditor(getMphDesktop());
      // After the dialog opens, the toggle's selection, text and icon are resynced to the
      // manager's current bound state as a programmatic update.
      refreshState(true);
    }
    else {
      MacroRecordingManager.getInstance().detach();
    }
  }

  public static void openRecordMethodEditor(MphDesktopWindow window) {
    // The descriptor copies the METHOD editor type except for its view tag
    // "new_editor_method_record" and its description. The recording dialog is therefore looked up
    // as a separate view.
    NewEditorAction.EditorTypeDescriptor editorType = new NewEditorAction.EditorTypeDescriptor() {
      @Override
      public String getViewTag() {
        return "new_editor_method_record";
      }

      @Override
      public String getNameDescriptor() {
        return NewEditorAction.Type.METHOD.getNameDescriptor();
      }

      @Override
      public AppOperationID getOperationId() {
        return NewEditorAction.Type.METHOD.getOperationId();
      }

      @Override
      public String getDescription() {
        return "Record_method";
      }

      @Override
      public String getShortName() {
        return NewEditorAction.Type.METHOD.getShortName();
      }

      @Override
      public AppOperationID[] getOperationIds() {
        return NewEditorAction.Type.METHOD.getOperationIds();
      }

      @Override
      public String[] getOpDescriptions() {
        return NewEditorAction.Type.METHOD.getOpDescriptions();
      }

      @Override
      public PropFeatureList<? extends PropFeature> getFeatureList(MphDesktopWindow window) {
        return NewEditorAction.Type.METHOD.getFeatureList(window);
      }

      @Override
      public PropFeature createFeature(MphDesktopWindow window, PropertyGroup pgroup) {
        return NewEditorAction.Type.METHOD.createFeature(window, pgroup);
      }

      @Override
      public void registerProperties(MphDesktopWindow window, PropertySet registry) {
        NewEditorAction.Type.METHOD.registerProperties(window, registry);
      }
    };
    // The selection is captured before the dialog is shown so that onPostCreateNoFeature can
    // restore it.
    List obj = window.getPrimaryDesktop().getModelContext().getSelection();
    ViewManager viewManager = window.getViewManager();
    NewEditorView methodView = (NewEditorView)viewManager.getView(editorType.getViewTag());
    // An existing view registered under the tag is reused; otherwise a new one is created.
    if (methodView == null) {
      methodView = new NewEditorView(editorType);
    }
    final List selection = obj;
    // Each call replaces the view's post-create handler, so the captured selection is always the
    // latest one.
    methodView.setPostCreateApply(new NewEditorAction.PostCreateHandler() {
      @Override
      public void onPostCreate(MphDesktopWindow window, AppBuilderFeature f) {
        // The new feature is added to the node group, and then recording is attached to it on the
        // primary desktop.
        MphAction.addToNodeGroup(window, f);
        MacroRecordingManager.getInstance().attach(f, window.getPrimaryDesktop());
      }

      @Override
      public void onPostCreateNoFeature(MphDesktopWindow window) {
        window.getPrimaryDesktop().getModelContext().setContext(selection);
      }
    });
    viewManager.showDialogAsync(methodView);
  }

}
