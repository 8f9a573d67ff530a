/*
 * Moves the command list of a property feature into a method feature and leaves one "run" call to
 * that method in its place. In local-method mode it reuses or creates the local method of the
 * feature's supported event. In the other modes it creates a uniquely tagged code-editor feature,
 * either in the model's app builder list or in the list of the matching form. Once attachTo binds
 * it to a property table, table events re-run updateEnabledState, which disables the action while
 * the sequence already calls a local event method. On a runtime failure, any method feature this
 * call created is removed and the error is rethrown as an FlException.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.applapi.variables.VariableData;
import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.application.util.ParserSupport;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.CsApplication;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.featuredata.ApplicationFormsFeatureData;
import com.zentaria.model.featuredata.NonEntityProviderFactory;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.simple.SimpleAppFeature;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.propwidgets.PropTableWidget;
import com.zentaria.propwidgets.TableBoundAction;
import com.zentaria.util.classes.UndoType;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsTableSelection;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.events.CsTableChangeEvent;
import com.zentaria.widgets.events.CsTableRowMovedEvent;
import com.zentaria.widgets.events.CsTableSelectionEvent;
import com.zentaria.widgets.events.CsWidgetEvent;
import com.zentaria.widgets.events.ICsTableListener;

import java.util.Iterator;

public class ApplicationExtractToMethodAction extends MphContextAction
   implements TableBoundAction, ICsTableListener {

   /**
    * Each constant supplies the action tag, the description key and the icon. The numbered
    * variants differ from the plain ones only by the trailing digit of their tag, which
    * getTagSuffix turns into the suffix of the property lists that get edited.
    */
   public static enum ExtractAction {
      EXTRACT_METHOD("application_extract_to_method", "Convert_to_method", "app_extract_to_method.png"),
      EXTRACT_METHOD0("application_extract_to_method0", "Convert_to_method", "app_extract_to_method.png"),
      EXTRACT_METHOD1("application_extract_to_method1", "Convert_to_method", "app_extract_to_method.png"),
      EXTRACT_LOCAL_METHOD("application_create_local_method", "Convert_to_local_method", "app_extract_to_method.png"),
      EXTRACT_FORM_METHOD("application_extract_to_form_method", "Convert_to_form_method", "app_extract_to_method.png"),
      EXTRACT_FORM_METHOD0("application_extract_to_form_method0", "Convert_to_form_method", "app_extract_to_method.png"),
      EXTRACT_FORM_METHOD1("application_extract_to_form_method1", "Convert_to_form_method", "app_extract_to_method.png");

      final String tag;
      final String description;
      final String icon;

      private ExtractAction(String tag, String desc, String icon) {
         this.tag = tag;
         this.description = desc;
         this.icon = icon;
      }
      public String getTag() {
         return tag;
      }
   }

   /**
    * Decides whether doAction creates a local event method, and through findFeatureList whether a
    * new method goes into the form's list or the application's list.
    */
   private final ExtractAction extractAction;
   /**
    * Set only between attachTo and detach; updateEnabledState reads its property to get the
    * command paths.
    */
   private PropTableWidget propTable;

   public ApplicationExtractToMethodAction(ExtractAction act) {
      super(act.tag, act.description, new CsIcon(act.icon));
      extractAction = act;
   }

   protected void doAction() {
      Object propObj = getContextObject();
      if (propObj instanceof PropFeature) {
         PropFeature propFeature = (PropFeature) propObj;
         // Stays null unless this call created a new method feature, so the catch block only
         // removes features that were added here.
         String methodTag = null;
         Model model = propFeature.getModel();
         try {
            ApplicationEvent event = null;
            boolean addFeature = false;
            PropFeature methodFeature;
            // Local mode needs an event supported by the feature; without one the action silently
            // does nothing.
            if (extractAction == ExtractAction.EXTRACT_LOCAL_METHOD) {
               event = ApplicationEvent.findSupportedEvent(propFeature);
               if (event == null) {
                  return;
               }
               boolean exists = propFeature.getFeature().hasTag(event.getMethodTag());
               // An existing local method is reused. addFeature then means a reference to it is
               // appended, rather than the code being extracted into it.
               if (exists) {
                  methodFeature = (PropFeature)propFeature.getFeature().get(event.getMethodTag());
                  addFeature = true;
               } else {
                  methodFeature = MethodCallOperation.createLocalMethod(propFeature, event);
                  methodTag = methodFeature.tag();
               }
            } else {
               // uniquetag is expected to return the tag followed by a number, because the number
               // after tag.length() is parsed below.
               String tag = AppOperationID.CODE_EDITOR.shortName();
               String id = AppOperationID.CODE_EDITOR.id();
               PropFeatureList parentFeature = findFeatureList(propFeature);
               methodTag = parentFeature.uniquetag(tag, id);
               // When the grandparent entity has a matching non-local entity, the new tag must
               // also be unused in that entity's list.
               ModelEntity nonLocalParent = ModelEntityUtil.getMatchingNonLocalModelEntity((ModelEntity)propFeature.getContainer().getContainer());
               if (null != nonLocalParent) {
                  // Take the higher number so the tag is free in both lists
                  PropFeatureList secondaryFeature = findFeatureList(nonLocalParent);
                  String secondaryTag = secondaryFeature.uniquetag(tag, id);
                  int primaryIdx = Integer.parseInt(methodTag.substring(tag.length())) ;
                  int secondaryIdx = Integer.parseInt(secondaryTag.substring(tag.length()));
                  // Example: if the primary list offers the tag with 3 and the secondary list
                  // offers it with 5, then 3 < 5 and the secondary tag (ending in 5) is kept.
                  methodTag = primaryIdx<secondaryIdx ? secondaryTag : methodTag;
               }
               // The feature is created only in the primary list, under the tag that is free in
               // both lists.
               methodFeature = parentFeature.create(methodTag, id);
            }

            Object codeEditorView = null;
            for (Iterator iter = CsApplication.getInstance().getWindowManager().iterator(); iter.hasNext(); ) {
               DesktopWindow desktop = (DesktopWindow)iter.next();
               if (desktop instanceof IEditorDesktop) {
                  IEditorDesktop editorDesktop = (IEditorDesktop)desktop;
               }
            }
            String index;
            // This is "" for the plain tags, or the digit for the numbered ones; it selects which
            // lists are read and written.
            index = getTagSuffix();

            if (addFeature) {
               // The three lists are parallel. Writing at index mult (their current length)
               // appends one entry, so with 2 existing references the new reference, "run" and an
               // empty argument all go to index 2.
               int mult = propFeature.getStringArray("entityReferences" + index).length;
               propFeature.setIndex("entityReferences" + index, ModelEntityUtil.getEntityPath(methodFeature), mult);
               propFeature.setIndex("entityOperations" + index, "run", mult);
               propFeature.setIndex("entityArguments" + index, "", mult);
            } else {
               // Builds a parser context from the window's form model, its app builder feature and
               // its variable data, and then points it at propFeature as the feature being parsed.
               Model formModel = getWindow().getModel();

               ApplicationFormsFeatureData af = NonEntityProviderFactory.instance().createApplicationFormsFeatureData(getWindow().getDesktopDataModel(), formModel);

               com.zentaria.application.util.AppFeatureContainer apHolder = new com.zentaria.application.util.AppFeatureContainer();
               apHolder.setAppBuilderFeature(formModel.appBuilderFeature());
               SimpleAppFeature fakeFeature = new SimpleAppFeature("parseFeature", "ParserApplicationFeature", apHolder, formModel);
               ParserSupport.Context ctx = new com.zentaria.application.util.ParserSupport.Context(fakeFeature, (VariableData)formModel.physics().getVarData());
               ctx.setFeature(propFeature);

               com.zentaria.application.util.MethodCodeExtractor parser = new com.zentaria.application.util.MethodCodeExtractor(ctx, methodFeature);
               // the commands of the list of the action's suffix (a toggle's 0 or 1), which it replaces below
               String methodContent = parser.extractCode(propFeature, index, af);
               // Only when code was extracted are the three lists replaced by a single call to the
               // method's "run" and the code written. On null the lists stay as they were, but the
               // new method feature is not removed.
               if (methodContent != null) {
                  propFeature.set("entityReferences" + index, new String[] { ModelEntityUtil.getEntityPath(methodFeature) });
                  propFeature.set("entityOperations" + index, new String[] { "run" });
                  propFeature.set("entityArguments" + index, new String[] { "" });
                  com.zentaria.application.javaparser.MethodCodeWriter.setCode(methodFeature, methodContent);
               }
            }

            // Re-evaluates the enabled state, since the sequence now references the local method.
            // The event is applied only when the feature's model is not a local model.
            if (extractAction == ExtractAction.EXTRACT_LOCAL_METHOD) {
               updateEnabledState((CsTableSelection)null);
               if (!model.isLocalModel()) {
                  ApplicationEventAction.applyEvent(getWindow(), methodFeature, event);
               }
            }
         } catch(RuntimeException exception) {
            FlLogger.logException(exception);
            if (methodTag != null) {
               if (extractAction == ExtractAction.EXTRACT_LOCAL_METHOD) {
                  propFeature.getFeature().remove(methodTag);
               } else {
                  findFeatureList(propFeature).remove(methodTag);
               }
            }
            throw new FlException("Failed_to_extract_commands", exception);
         }
      }
   }

   /**
    * For the form variants, parent must be a PropFeature, and the list comes from its matching
    * FORM feature. Every other variant uses the model's app builder feature list.
    */
   private PropFeatureList findFeatureList(ModelEntity parent) {
      switch (extractAction) {
         default:
           return (PropFeatureList) parent.getModel().appBuilderFeature();
         case EXTRACT_FORM_METHOD:
         case EXTRACT_FORM_METHOD0:
         case EXTRACT_FORM_METHOD1:
            return PropFeatureUtil.findMatchingFeature((PropFeature)parent, new IOperationID[] { AppOperationID.FORM }).getFeature();
      }
   }

   protected String getTagSuffix() {
      // A negative result means the tag has no number suffix. For example, a tag ending in "1"
      // yields "1", and a tag without a trailing digit yields "".
      int suff = FlStringUtil.extractNumberSuffix(getTag());
      String suffix = suff < 0 ? "" : String.valueOf(suff);
      return suffix;
   }

   protected UndoType getUndoType() {
      return UndoType.UNDOABLE;
   }

   private void updateEnabledState(CsTableSelection selection) {
      // Disabled when the command sequence contains a local method
      // The commands are the value of the table's property (the sequence's entity paths).
      String[] commands = propTable.getProperty() != null ? propTable.getProperty().getStringArray() : new String[0];
      String description = extractAction.description;
      boolean isEnabled = true;
      Model mainModel = getWindow().getModel();
      Model localModel = getSelectionModel();
      String[] arr$ = commands;
      int len$ = commands.length;
      for(int i$ = 0; i$ < len$; ++i$) {
         String command = arr$[i$];
         // Each command path is looked up first in the window's model and then, if not found, in
         // the context entity's model.
         ModelEntity ent = ModelEntityUtil.findEntity(null, mainModel, command.split("/"), 1);
         if (ent == null && localModel != null) {
            ent = ModelEntityUtil.findEntity(null, localModel, command.split("/"), 1);
         }

         if (ent instanceof AppBuilderFeature) {
            AppBuilderFeature entFeature = (AppBuilderFeature)ent;
            ApplicationEvent applicationEvent = ApplicationEvent.findSupportedEvent(PropFeatureUtil.getParentFeature(entFeature));
            if (applicationEvent != null) {
               // A command blocks the action when it is a code-editor feature whose tag equals the
               // method tag of its parent's event, i.e. that event's local method. The tooltip
               // then explains why, with a different text for local mode.
               if (AppOperationID.isCodeEditor(entFeature) && applicationEvent.getMethodTag().equals(entFeature.tag())) {
                  isEnabled = false;
                  description = extractAction == ExtractAction.EXTRACT_LOCAL_METHOD ? "Remove_row_to_delete_local_method" : "Cannot_convert_with_a_local_method_in_the_sequence";
                  break;
               }
            }
         }
      }

      this.setToolTip(description);
      this.setEnabled(isEnabled);
   }

   /**
    * The model of the action's context entity, or null without one.
    */
   protected Model getSelectionModel() {
      // The entity whose table the action edits is its context entity (in a local model when the
      // table is shown in a local model's dialog).
      Model model = null;
      if (getContextEntity() != null) {
         model = getContextEntity().getModel();
      }

      return model;
   }

   public void editorSaved() {
   }

   public void editorCanceled() {
   }

   /**
    * Selection changes, row removal, new table data and clearing re-evaluate the state. Cell
    * edits, row moves and header clicks do not.
    */
   public void selectionChanged(CsTableSelectionEvent evt) {
      updateEnabledState(evt.getSelection());
   }

   public void cellValueChanged(CsTableChangeEvent evt) {
   }

   public void rowRemoved(CsWidgetEvent evt) {
      updateEnabledState((CsTableSelection)null);
   }

   public void tableDataSet(CsWidgetEvent evt) {
      updateEnabledState((CsTableSelection)null);
   }

   public void cleared(CsWidgetEvent evt) {
      updateEnabledState((CsTableSelection)null);
   }

   public void rowMoved(CsTableRowMovedEvent evt) {
   }

   public void columnHeaderClicked(int column) {
   }

   public CsAction.TooltipMode getTooltipMode() {
      return CsAction.TooltipMode.TEXT;
   }

   /**
    * Registers as listener and computes the initial enabled state from the current selection. It
    * must precede detach.
    */
   public void attachTo(PropTableWidget table) {
      propTable = table;
      table.addTableListener(this);
      updateEnabledState(((CsTable)table.getWidget()).getSelection());
   }

   /**
    * Unregisters from the bound table and drops it; calling this without a prior attachTo would
    * dereference null.
    */
   public void detach() {
      propTable.removeTableListener(this);
      propTable = null;
   }
}
