/*
 * Context-menu action that turns the selected model object into Java source text and puts it on
 * the clipboard. Each ActionInfo constant gives the action its tag, title and icon, and also picks
 * in generateCode which kind of code is produced: creation, access, assignment or run code.
 * doAction reads the selection, asks generateCode for text and writes it out only when some text
 * came back. The generated code refers to the model through a variable named model.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.applapi.variables.VariableData;
import com.zentaria.application.util.FormCodeGenerator;
import com.zentaria.application.util.VarContext;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.featuredata.ModelEntityFeatureData;
import com.zentaria.model.history.Export;
import com.zentaria.model.history.JavaBackend;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsClipBoard;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class CopyAsCodeAction extends MphContextAction {


  private final ActionInfo actionInfo;

  public CopyAsCodeAction(ActionInfo actionInfo) {
    super(actionInfo.tag, actionInfo.title, actionInfo.icon);
    this.actionInfo = actionInfo;
  }

  @Override
  protected void doAction() {
    // The selection may be of any type; generateCode returns null for unsupported ones, and then
    // the clipboard is left as it was.
    String strCode = generateCode(getSelectedObject(), actionInfo);
    if (strCode != null) {
      CsClipBoard.getInstance().writeText(strCode);
    }
  }

  /**
   * If the ModelEntity can not be converted to Java code for specified access
   * type returns null.
   *
   * @param obj  the object to return Java code for. Either a ModelEntity or a
   *             ModelEntityFeatureData object.
   * @param type the action type to return code for
   * @return the Java code, or null
   */
  private static String generateCode(Object obj, ActionInfo type) {
    String strCode = null;
    // Each case handles only the types it tests for; any other selection, including null
    // (instanceof is false for null), leaves strCode null.
    switch (type) {
      case Create:
        if (obj instanceof ModelEntity) {
          strCode = ((ModelEntity) obj).getCreateJavaCode("model");
        }
        break;
      case Access:
        if (obj instanceof ModelEntity) {
          strCode = ((ModelEntity) obj).getAccessJavaCode("model");
        } else if (obj instanceof ModelEntityFeatureData) {
          // A feature-data object has no access code of its own, so the code is built from the
          // entity it refers to and exported through the Java backend.
          strCode = Export.toString(((ModelEntityFeatureData) obj).getModelEntityRef(), "model", new JavaBackend());
        }
        break;
      case Set:
        if (obj instanceof ModelEntity) {
          strCode = ((ModelEntity) obj).getSetJavaCode("model", false);
        } else if (obj instanceof ModelEntityFeatureData) {
          strCode = ((ModelEntityFeatureData) obj).getSetJavaCode(false);
        }
        break;
      case Run:
        if (obj instanceof ModelEntity) {
          // Form features get generated form code built from the variable data of the model that
          // owns the form, instead of access code plus a run call.
          if (obj instanceof AppBuilderFeature && AppOperationID.FORM.isOfType(((PropFeature) obj))) {
            Model appModel = ((ModelEntity) obj).getModel();
            VarContext.Input inputVarContext = new VarContext.Input(((VariableData) appModel.physics().getVarData()));
            FormCodeGenerator gen = new FormCodeGenerator(inputVarContext, null);
            strCode = gen.generate(((ModelEntity) obj), false);
          } else {
            // Any other entity reuses its Access code: access text X becomes X.run();, while null
            // or empty access code is returned unchanged. A ModelEntityFeatureData selection gives
            // null here.
            strCode = generateCode(obj, ActionInfo.Access);
            if (strCode != null && strCode.length() > 0) {
              strCode = strCode + ".run();";
            }
          }
        }
        break;
    }
    return strCode;
  }

  @Override
  protected UndoType getUndoType() {
    // Copying only writes the clipboard and leaves the model untouched, so there is nothing to
    // undo.
    return UndoType.NONE;
  }


  @Override
  public CsAction.TooltipMode getTooltipMode() {
    return CsAction.TooltipMode.ENHANCED;
  }

  //----------------------------------------------------------------------------
  // Inner classes
  //----------------------------------------------------------------------------
  public enum ActionInfo {


    /**
     * The icon is built once per constant, when the enum is initialised.
     */
    Create("copyascode_create", "Create", "copyascode_create.png"),
    Access("copyascode_access", "Get", "copyascode_access.png"),
    Set("copyascode_set", "Set_all", "copyascode_set.png"),
    Run("copyascode_run", "Run", "copyascode_run.png");


    final String tag;
    final String title;
    final CsIcon icon;

    ActionInfo(String tag, String title, String iconFilename) {
      this.tag = tag;
      this.title = title;
      this.icon = new CsIcon(iconFilename);
    }
  }
}
