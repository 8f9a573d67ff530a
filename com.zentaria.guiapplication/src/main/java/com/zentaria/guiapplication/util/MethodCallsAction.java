/*
 * Dynamic menu that lists method features and creates a method call to the chosen one.
 * createActionGroup registers a FeatureActionProvider for CODE_EDITOR features, backed by
 * MethodCallActionFactory, which makes one MethodCallItemAction per method. Running an item
 * creates a method call under a fresh unique tag, hands it to onFeatureCreated and then focuses it
 * in the model context.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.guimph.DynamicActionGroup;
import com.zentaria.guimph.actions.DynamicMenuAction;
import com.zentaria.model.application.util.AddinInfo;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class MethodCallsAction extends DynamicMenuAction {
   public static final String ACTION_ID = "methodcalls";
   private static final String ICON_FILE = "method_calls.png";
   private static final String LABEL = "Method_call";
   /**
    * Returned by getMenuPaths: one path on the home tab and one on the developer tab.
    */
   public static final String[] TABS = new String[]{"home_tab@application.methodcalls", "developer_tab@methodcalls.methodcalls"};

   public MethodCallsAction() {
      super("methodcalls", new CsIcon("method_calls.png"), "Method_call", new AppOperationID[]{AppOperationID.CODE_EDITOR});
   }

   protected String[] getMenuPaths() {
      return TABS;
   }

   public DynamicActionGroup createActionGroup() {
      DynamicActionGroup actions = new FeatureActionProvider.ActionGroup("methodcalls", "methodcalls");
      actions.addProvider(new FeatureActionProvider(new MethodCallActionFactory(), AppOperationID.CODE_EDITOR));
      return actions;
   }

   private static class MethodCallItemAction extends MethodCallActionBase {
      private final String tag;

      public MethodCallItemAction(String featureText, PropFeature methodFeature) {
         // The id includes the method tag, so each method gets its own action. The menu path
         // carries the method's display string after '#'.
         super("methodcall_" + methodFeature.getTag(), featureText, "methodcall", "#" + methodFeature.getDisplayString(), new CsIcon("app_model_method.png"));
         // Only the tag is kept, and each created call is given that tag.
         this.tag = methodFeature.getTag();
      }

      @Override
      protected MethodCallFeature createFeature() {
         Model model = this.getWindow().getModel();
         // A new unique tag is requested on every run, so repeated clicks create separate calls.
         String mcTag = model.methodCall().uniquetag(AppOperationID.METHOD_CALL.shortName());
         return model.methodCall().create(mcTag, this.tag);
      }
   }

   public abstract static class MethodCallActionBase extends DynamicMenuAction.ItemAction {
      public MethodCallActionBase(String id, String label, String helpId, String menuPath, CsIcon icon) {
         super(id, label, helpId, menuPath, icon);
      }

      protected abstract MethodCallFeature createFeature();

      /**
       * Subclasses can return false to make execute do nothing.
       */
      protected boolean isCreatable() {
         return true;
      }

      protected void execute() {
         if (this.isCreatable()) {
            MethodCallFeature feature = this.createFeature();
            // onFeatureCreated runs before the new call gets context and focus.
            this.onFeatureCreated(feature);
            this.getWindow().getModelContext().setContextAndSetFocus(feature);
         }

      }
   }

   private static class MethodCallActionFactory implements FeatureActionProvider.ActionFactory {
      @Override
      public CsAction createAction(String path, PropFeature methodFeature) {
         // Any feature that is not a CODE_EDITOR type throws RuntimeException.
         if (AppOperationID.CODE_EDITOR.isOfType(methodFeature)) {
            return new MethodCallItemAction(path, methodFeature);
         } else {
            throw new RuntimeException("Unknown feature type");
         }
      }

      @Override
      public CsAction createAddinAction(String path, AddinInfo.AddinFeature addinFeature) {
         // Add-in features get no action.
         return null;
      }
   }
}
