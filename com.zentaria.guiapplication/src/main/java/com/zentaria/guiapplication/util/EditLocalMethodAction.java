/*
 * Context-menu action that opens, or starts creating, the code method attached to the event of a
 * selected application feature. Each Type constant gives the action its tag and description.
 * doAction treats only the CREATE tag as a request to create and passes the selection to
 * runEventAction. That method finds the feature's event and then does one of three things:
 * triggers another registered action by tag, applies the event to the method features found by
 * findMethodFeatures, or triggers the extract-to-local-method action.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.util.CommandWalker;
import com.zentaria.application.util.DialogTitles;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

import java.util.ArrayList;
import java.util.List;

public class EditLocalMethodAction extends MphContextAction {

  //----------------------------------------------------------------------------
  // consts/enums
  //----------------------------------------------------------------------------

  public enum Type {
    /**
     * The tag also identifies the action at run time: only CREATE's tag makes doAction request a
     * new method.
     */
    CREATE("app_context_create_local_method", "Create_local_method"),
    EDIT("app_context_edit_global_method", "Edit_method"),
    EDIT_LOCAL("app_context_edit_local_method", "Edit_local_method"),
    EDIT_MULTI("app_context_edit_methods", "Edit_methods");

    private String tag;
    private String description;

    Type(String tag, String description) {
      this.tag = tag;
      this.description = description;
    }

    public String getTag() {
      return tag;
    }

  }

  //----------------------------------------------------------------------------
  // members
  //----------------------------------------------------------------------------

  public EditLocalMethodAction(Type type) {
    super(type.tag, type.description, new CsIcon("app_code_editor.png"));
  }

  @Override
  protected void doAction() {

    // Every edit type gives false here, e.g. EDIT_LOCAL opens existing methods rather than
    // creating one.
    boolean shouldCreate = getTag().equals(Type.CREATE.getTag());

    // The selection is cast without a check, so this action expects an AppBuilderFeature to be
    // selected.
    runEventAction(getMphDesktopWindow(), ((AppBuilderFeature) getSelectedObject()), shouldCreate);
  }

  public static void runEventAction(MphDesktopWindow win, AppBuilderFeature methodFeature, boolean createNew) {

    ApplicationEvent event = ApplicationEvent.findSupportedEvent(methodFeature);
    // Features without a supported event are ignored, and so is any event other than OnDataChange,
    // OnClick or OnEvent.
    if (event != null) {
      String tag = event.getMethodTag();

      if (event == ApplicationEvent.OnDataChange) {

        boolean isTag = methodFeature.getFeature().hasTag(tag);
        String method = methodFeature.getString(tag);

        boolean shouldCreate = false;

        // A method value of none means none is set: if the feature has the event's method tag, the
        // property is pointed at it and the plain action runs; otherwise creation is forced,
        // whatever createNew says.
        if ("none".equals(method)) {
          if (isTag) {
            methodFeature.set(tag, tag);
          }
          shouldCreate = !isTag;
        } else {
          // With a method already set, creation happens only when requested and the tag is absent.
          shouldCreate = !isTag && createNew;
        }

        // Creation picks the variant action whose tag carries the _1 suffix; e.g. method none and
        // tag absent gives shouldCreate true and the _1 action.
        String modifier = shouldCreate ? "_1" : "";
        win.getActionManager().getAction(event.getActionTag(modifier)).triggerAction();

      } else if (event == ApplicationEvent.OnClick || event == ApplicationEvent.OnEvent) {

        boolean isTag = methodFeature.getFeature().hasTag(tag);
        List<AppBuilderFeature> methodFeatures = findMethodFeatures(methodFeature);
        // Existing methods are applied when the tag exists or, for a non-create request, when the
        // commands run at least one method feature; otherwise a new local method is extracted. If
        // the tag exists but no method features are found, the loop does nothing.
        if (isTag || (!createNew && !methodFeatures.isEmpty())) {

          for (AppBuilderFeature m : methodFeatures) {
            ApplicationEventAction.applyEvent(win, m, event);
          }

        } else {
          String actionTag = ApplicationExtractToMethodAction.ExtractAction.EXTRACT_LOCAL_METHOD.getTag();
          win.getActionManager().getAction(actionTag).triggerAction();
        }
      }
    }
  }

  /**
   * Walks the commands associated with the feature and collects the distinct method features that they run.
   *
   * @param feature The feature whose commands are walked.
   * @return A list of the method features run by those commands.
   */
  public static List<AppBuilderFeature> findMethodFeatures(PropFeature feature) {
    List<AppBuilderFeature> result = new ArrayList<AppBuilderFeature>();
    Model m = feature.getModel();
    CommandWalker walker = new CommandWalker(m, feature, false);
    while (walker.hasNext()) {
      DialogTitles.Command command = walker.nextCommand();

      // Only RUN commands whose target is an AppBuilderFeature of a method type are collected.
      if (command.commandType == CommandType.RUN) {
        if (command.target instanceof AppBuilderFeature) {
          AppBuilderFeature methodFeature = (AppBuilderFeature) command.target;
          // The contains check keeps each method once, in the order first met, at the cost of a
          // linear scan per command.
          if (AppOperationID.isOfType(methodFeature, AppOperationID.METHOD_FEATURES) && !result.contains(methodFeature)) {
            result.add(methodFeature);
          }
        }
      }
    }

    return result;
  }

  //----------------------------------------------------------------------------
  // Implementation of CsAction
  //----------------------------------------------------------------------------
  @Override
  protected UndoType getUndoType() {
    return UndoType.UNDOABLE;
  }

  @Override
  public CsAction.TooltipMode getTooltipMode() {
    return CsAction.TooltipMode.ENHANCED;
  }
}
