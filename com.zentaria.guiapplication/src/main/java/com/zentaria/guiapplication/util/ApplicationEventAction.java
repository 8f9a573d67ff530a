/*
 * Toggles or opens the code method tied to an application event for the features in the current
 * context. doAction first picks a main window feature and a feature list from the context. An
 * events feature data object maps to the application's main window alone. A PropFeature context
 * uses every selected context object. Tags ending in "_1" switch the event method on or off across
 * those features and are recorded for undo. Other tags only open the code editor through the
 * public static applyEvent, which the toggle path also calls when exactly one feature is involved.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.application.operations.MethodCallOperation;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.featuredata.ApplicationEventsFeatureData;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.util.classes.UndoType;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ApplicationEventAction extends MphContextAction {
   /**
    * The event that supplies this action's tag, the method tag and the event method to create.
    */
   private final ApplicationEvent applicationEvent;

   public ApplicationEventAction(ApplicationEvent applicationEvent, String tag) {
      // The action id is derived from the event and the given tag. A tag ending in "_1" selects
      // the toggle path in doAction and getUndoType.
      super(applicationEvent.getActionTag(tag), "#", null);
      this.applicationEvent = applicationEvent;
   }

   public boolean isIgnoredByHistory() {
      return false;
   }

   protected UndoType getUndoType() {
      // Only the toggle changes the model, so only it is undoable; opening an editor records
      // nothing.
      return this.getTag().endsWith("_1") ? UndoType.UNDOABLE : UndoType.NONE;
   }

   protected void doAction() {
      Object fn = this.getContextObject();
      PropFeature mainWindow;
      List<?> features;
      if (fn instanceof ApplicationEventsFeatureData) {
         mainWindow = ApplicationUtil.getMainWindow(((ApplicationEventsFeatureData)fn).getModelObject());
         features = Collections.singletonList(mainWindow);
      } else {
         if (!(fn instanceof PropFeature)) {
            // Any context other than events feature data or a PropFeature makes the action do
            // nothing.
            return;
         }

         mainWindow = (PropFeature)fn;
         features = this.getContextObjects();
      }

      // Tags ending in "_1" toggle the event method on the features, following the main window's state
      if (this.getTag().endsWith("_1")) {
         String methodTag = this.applicationEvent.getMethodTag();
         // Read from the main window only, so every feature follows its state. Example: the main
         // window has the tag and a second feature lacks it; the second feature is skipped and the
         // main window's tag is removed.
         boolean noMethod = !mainWindow.getFeature().hasTag(methodTag);
         Iterator<?> iterator = features.iterator();

         while(iterator.hasNext()) {
            Object feature = iterator.next();
            if (feature instanceof PropFeature) {
               PropFeature propFeature = (PropFeature)feature;
               if (!propFeature.getFeature().hasTag(methodTag)) {
                  // A feature without the method is left alone when the toggle is removing
                  // methods.
                  if (!noMethod) {
                     continue;
                  }

                  MethodCallOperation.createEventMethod(propFeature, this.applicationEvent);
                  // A value equal to the tag itself marks the feature as using the default event
                  // method.
                  propFeature.set(methodTag, methodTag);
               } else {
                  // The stored value may name a method other than the tag.
                  String currentMethod = propFeature.getString(methodTag);
                  if (!noMethod) {
                     propFeature.getFeature().remove(methodTag);
                     // After the remove, a value that names another method is set back, so that
                     // reference is kept.
                     if (!currentMethod.equals(methodTag)) {
                        propFeature.set(methodTag, currentMethod);
                     }

                     // eventTouch is flipped on every removal, including when the reference was
                     // set back.
                     propFeature.set("eventTouch", !propFeature.getBoolean("eventTouch"));
                  } else if (!currentMethod.equals(methodTag)) {
                     // When adding, a feature that points to another method is reset to the
                     // default tag.
                     propFeature.set(methodTag, methodTag);
                  }
               }
            }
         }

         // With a single feature, for example the main window taken from events feature data, the
         // editor opens after toggling.
         if (features.size() == 1) {
            applyEvent(this.getWindow(), mainWindow, this.applicationEvent);
         }
      } else {
         Iterator<?> iterator = features.iterator();

         while(iterator.hasNext()) {
            Object feature = iterator.next();
            if (feature instanceof PropFeature) {
               PropFeature propFeature = (PropFeature)feature;
               applyEvent(this.getWindow(), propFeature, this.applicationEvent);
            }
         }
      }

   }

   public static void applyEvent(MphDesktopWindow window, PropFeature feature, ApplicationEvent applicationEvent) {
      // Code features are opened directly in the code editor.
      if (AppOperationID.isOfType(feature, AppOperationID.CODE_FEATURES)) {
         ContextOpenEditorAction.openEditorForFeature(window, (AppBuilderFeature)feature, feature, IEditorDesktop.EditorType.CODE, false);
      } else {
         // Otherwise the method is found through the property reference named by the method tag.
         // Nothing opens unless that reference is an AppBuilderFeature.
         ModelEntity configMethod = feature.getPropertyReference(applicationEvent.getMethodTag());
         if (configMethod instanceof AppBuilderFeature) {
            // A reference whose tag equals the method tag makes the feature itself the editor
            // target; otherwise the referenced entity is the target.
            ModelEntity methodFeature = applicationEvent.getMethodTag().equals(configMethod.tag()) ? feature : configMethod;
            ContextOpenEditorAction.openEditorForFeature(window, (AppBuilderFeature)configMethod, methodFeature, IEditorDesktop.EditorType.CODE, false);
         }
      }

   }
}
