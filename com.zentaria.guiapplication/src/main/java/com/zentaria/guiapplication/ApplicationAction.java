/*
 * Turns application-builder operations into desktop actions and keeps their enabled state in step
 * with the model. create builds each action from an operation made by OperationManager, a
 * description (a contributor override, else the operation's own) and a context provider that picks
 * the object the operation acts on. That object is either the open form editor's context object or
 * the nearest entity up the container chain whose allowed operations include the id. Overrides
 * change feature selection, tags, target lists and creation for toolbar and menu operations, and
 * enabling an action also updates main-window wrapper actions. The two nested controllers switch
 * the action on or off, one on model-context changes and one on events from a single matching
 * feature.
 */
package com.zentaria.guiapplication;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.WindowType;
import com.zentaria.gui.views.DiscardAction;
import com.zentaria.guidesign.actions.OperationAction;
import com.zentaria.guiapplication.util.ApplicationActionContributor;
import com.zentaria.guiapplication.util.EditCustomToolbarButtonView;
import com.zentaria.guiapplication.util.LocalModelDialogViewInfo;
import com.zentaria.guiapplication.util.AppBuilderRibbonLayout;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.guimph.views.FormEditorViewModel;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.featuredata.INonEntityItemProvider;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.IOperationID;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.util.classes.TargetGuiType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsTable;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.events.CsModelContextEvent;
import com.zentaria.widgets.events.ICsModelContextListener;
import com.zentaria.widgets.menus.CsMenu;

import java.util.List;

public class ApplicationAction extends OperationAction {
   /**
    * The icon comes from the operation id, and its short name becomes the action tag.
    */
   public ApplicationAction(String name, IOperation operation, String description, IOperationID actionID, OperationAction.ContextProvider contextProvider, CsAction.ActionSize size) {
      super(name, operation, description, actionID.getIcon(), actionID.shortName(), contextProvider, size);
   }

   /**
    * The explicit icon key replaces the id's own icon; the tag is still the id's short name.
    */
   public ApplicationAction(String name, IOperation operation, String description, IOperationID actionID, OperationAction.ContextProvider contextProvider, CsAction.ActionSize size, String icon) {
      super(name, operation, description, icon, actionID.shortName(), contextProvider, size);
   }

   /**
    * The name is "application_" + id + suffix; for example, id "x" with suffix "_b" gives
    * "application_x_b". A null override from the contributor falls back to the operation's
    * description, and a null iconKey uses the id's icon.
    */
   public static ApplicationAction create(AppOperationID id, String nameSuffix, String iconKey) {
      IOperation operation = OperationManager.create(OperationType.APPLICATION, id.id());
      String name = "application_" + id.id() + nameSuffix;
      String descr = ApplicationActionContributor.getActionDescriptionOverride(id);
      if (descr == null) {
         descr = operation.getDescription();
      }

      OperationAction.ContextProvider provider = createContextProvider(id);
      com.zentaria.widgets.actions.CsAction.ActionSize size = actionSize(id);
      return iconKey != null ? new ApplicationAction(name, operation, descr, id, provider, size, iconKey) : new ApplicationAction(name, operation, descr, id, provider, size);
   }

   /**
    * No name suffix, and the icon comes from the id.
    */
   public static ApplicationAction create(AppOperationID id) {
      return create(id, "", null);
   }

   /**
    * Returns DEFAULT whatever the id.
    */
   public static CsAction.ActionSize actionSize(AppOperationID id) {
      return CsAction.ActionSize.DEFAULT;
   }

   public static OperationAction.ContextProvider createContextProvider(final AppOperationID id) {
      return new OperationAction.ContextProvider() {
         public Object resolveContext(Model model, MphDesktopWindow window, String tag) {
            // The form editor's context is used only when editorContextEnabled is set, the window
            // is an application builder and the id is one of the form-editor or data ids. The cast
            // to IEditorDesktop assumes such windows implement it.
            if (editorContextEnabled && window.getWindowType() == WindowType.APPLICATION_BUILDER && ArrayUtil.contains(ArrayUtil.concat(new AppOperationID[][]{AppBuilderRibbonLayout.formEditorActionIDs, AppBuilderRibbonLayout.dataIDs}), id)) {
               FormEditorViewModel vm = ((IEditorDesktop)window).getCurrentFormEditorViewModel();
               // Yields null when no form editor view model is current.
               return vm != null ? vm.getContextObject() : null;
            } else {
               Object result = window.getModelContext().getContext();
               // Model entities are resolved to the first container that allows this operation.
               // Any other context object is passed through unchanged.
               return result instanceof PrimitiveModelEntity ? ApplicationAction.findContext((PrimitiveModelEntity)result, id.id()) : result;
            }
         }
      };
   }

   // Walks up the containers until one allows the given operation.
   private static Object findContext(PrimitiveModelEntity entity, String topLevelOperationID) {
      // A PropFeature is checked against its operation's allowed sub-operations, and an
      // AppBuilderFeatureList against its own allowed operations. A Model is redirected to its app
      // builder feature list, and every other entity type ends the search with null.
      String[] allowedSubOperations = null;
      if (entity instanceof PropFeature) {
         allowedSubOperations = ((PropFeature)entity).getOperation().getAllowedSubOperations();
      } else {
         if (!(entity instanceof AppBuilderFeatureList)) {
            return entity instanceof Model ? findContext(((Model)entity).appBuilderFeature(), topLevelOperationID) : null;
         }

         allowedSubOperations = ((AppBuilderFeatureList)entity).getAllowedOperations();
      }

      // On a miss, the search moves two container levels up, skipping the direct container.
      // Recursion stops at a match or at an entity of none of the handled types.
      return ArrayUtil.contains(allowedSubOperations, topLevelOperationID) ? entity : findContext(entity.getContainer().getContainer(), topLevelOperationID);
   }

   @Override
   protected boolean selectsNewFeature() {
      // Creating toolbar items, toggle items, table commands or dividers leaves the current
      // selection alone. All other operations keep the superclass behaviour.
      if (AppOperationID.TOOLBAR_ITEM.id().equals(this.getOperationId()) || AppOperationID.TOOLBAR_TOGGLE_ITEM.id().equals(this.getOperationId()) || AppOperationID.TOOLBAR_TABLE_COMMAND.id().equals(this.getOperationId()) || AppOperationID.TOOLBAR_DIVIDER.id().equals(this.getOperationId())) {
         return false;
      } else {
         return super.selectsNewFeature();
      }
   }

   @Override
   protected String getNewFeatureTag(PropFeatureList<? extends PropFeature> displayFeature) {
      // Main menu, main toolbar and file menu features get the action's default tag rather than
      // one derived from the displayed feature.
      return AppOperationID.MAIN_MENU.id().equals(this.getOperationId()) || AppOperationID.MAIN_TOOLBAR.id().equals(this.getOperationId()) || AppOperationID.FILE_MENU.id().equals(this.getOperationId()) ? this.getDefaultTag() : super.getNewFeatureTag(displayFeature);
   }

   @Override
   protected PropFeatureList<? extends PropFeature> getTargetList() {
      // Resolution order: a Model target gives its app builder feature list. An item provider
      // whose associated item is a PropFeature gives that feature's child list, and any other
      // provider gives the window model's list. Anything else defers to the superclass.
      Object target = this.getActionTarget();
      if (target instanceof Model) {
         return (PropFeatureList)((Model)target).appBuilderFeature();
      } else if (target instanceof INonEntityItemProvider) {
         INonEntityItemProvider provider = (INonEntityItemProvider)target;
         if (provider.getAssociatedItem() instanceof PropFeature) {
            return ((PropFeature)provider.getAssociatedItem()).getFeature();
         } else {
            return (PropFeatureList)this.getDesktopWindow().getModel().appBuilderFeature();
         }
      } else {
         return super.getTargetList();
      }
   }

   protected boolean proceedWithCreate() {
      // Only toolbar items and toggle items take the dialog path; every other operation returns
      // true and is created in the normal way.
      if (AppOperationID.TOOLBAR_ITEM.id().equals(this.getOperationId()) || AppOperationID.TOOLBAR_TOGGLE_ITEM.id().equals(this.getOperationId())) {
         Object target = this.getActionTarget();
         if (target instanceof PropFeature) {
            final PropFeature feature = (PropFeature)target;
            // The dialog opens only when the target is a table, toolbar or graphics feature. Any
            // other target makes the method return false with no effect.
            if (AppOperationID.isOfType(feature, new AppOperationID[]{AppOperationID.TABLE, AppOperationID.TOOLBAR, AppOperationID.GRAPHICS})) {
               // Cancelling the dialog needs no cleanup, so the discard action does nothing.
               DiscardAction discardAction = () -> {
               };
               EditCustomToolbarButtonView.show(feature, null, () -> {
                  // The dialog's local model is taken and cleared in one call, so it is applied
                  // and disposed at most once. A null result means there are no changes to apply.
                  LocalModel l = EditCustomToolbarButtonView.getAndClearLocalModel(this.getDesktopWindow());
                  if (l != null) {
                     LocalModelDialogViewInfo.effectuateChangesInLocalModel(feature, l, null);
                     l.dispose();
                  }

               }, discardAction, () -> {
                  String viewTag = this.getActionContext().getTag();
                  // A view tag such as "orders_toolbar" is stripped to "orders", which names the
                  // table widget that the toolbar belongs to.
                  if (viewTag != null && viewTag.endsWith("_toolbar")) {
                     CsWidget w = this.getDesktopWindow().getFeatureViewManager().getActiveView().getWidget(viewTag.substring(0, viewTag.length() - "_toolbar".length()));
                     if (w instanceof CsTable) {
                        CsTable table = (CsTable)w;
                        if (table.getRowCount() > 0) {
                           // When the table has rows, column 2 of the last row is selected; an
                           // empty table is left untouched.
                           table.selectCell(table.getRowCount() - 1, 2);
                        }
                     }
                  }

               }, null, this.getDesktopWindow(), false, AppOperationID.fromID(this.getOperationId()));
            }
         }

         // For these two ids the method returns false on every path, so the standard creation
         // never runs; any change goes through the dialog instead.
         return false;
      } else {
         return true;
      }
   }

   @Override
   public void setEnabled(boolean enabled, TargetGuiType guiType, boolean global) {
      // Wrappers are updated only when the action is enabled; disabling leaves their text and icon
      // as they were.
      super.setEnabled(enabled, guiType, global);
      if (enabled) {
         AppOperationID id = AppOperationID.fromID(this.getOperationId());
         AppMainWindowWrapperAction.Type[] types;
         int length = (types = AppMainWindowWrapperAction.Type.values()).length;

         for(int i = 0; i < length; ++i) {
            AppMainWindowWrapperAction.Type type = types[i];
            // Each wrapper type that lists this operation id is updated, so one id can refresh
            // several wrapper actions.
            if (ArrayUtil.contains(type.getOperationIds(), id)) {
               // The wrapper action is looked up by name in the window's action manager, and its
               // text, icon and enhanced tooltip are copied from this action.
               CsAction mainWrapper = this.getDesktopWindow().getActionManager().getAction(type.getWrapperName());
               mainWrapper.setText(id.descr());
               mainWrapper.setIcon(new CsIcon(id.getIcon()));
               mainWrapper.updateEnhancedToolTip(this.getText(), this.getIcon(), this.getEnhancedTooltipKey(), this.getTag());
            }
         }
      }

   }

   /**
    * Base for controllers that react to the window's model context while attached. findFeature
    * searches a PropFeature context for a child matching the operation ids and returns null for
    * any other context.
    */
   public abstract static class ContextAwareAction<T extends com.zentaria.widgets.actions.CsAction> extends com.zentaria.gui.ActionController<T> implements ICsModelContextListener {
      private final AppOperationID[] operationIds;
      protected MphDesktopWindow window;

      public ContextAwareAction(T action, AppOperationID[] operationIds) {
         super(action);
         this.operationIds = operationIds;
      }

      protected PropFeature findFeature(Object context) {
         return context instanceof PropFeature ? PropFeatureUtil.findChild((PropFeature)context, this.operationIds) : null;
      }

      public void attach(DesktopWindow desktopWindow) {
         // attach must run before any context event arrives, because subclasses read window when
         // handling events.
         this.window = (MphDesktopWindow)desktopWindow;
         this.window.getModelContext().addContextListener(this);
      }

      @Override
      public void detach(DesktopWindow desktopWindow) {
         // The window reference is cleared first, then the listener is removed through the window
         // passed in, and the superclass detach runs last.
         this.window = null;
         ((MphDesktopWindow)desktopWindow).getModelContext().removeContextListener(this);
         super.detach(desktopWindow);
      }
   }

   public static class ContextEnablingAction extends ContextAwareAction<ApplicationAction> {
      private final String actionId;

      public ContextEnablingAction(ApplicationAction action, AppOperationID... operationIds) {
         super(action, operationIds);
         // The operation id is cached once from the wrapped action and compared on every context
         // change.
         this.actionId = action.getOperationId();
      }

      public void modelContextChanged(CsModelContextEvent e) {
         Model model = this.window.getModel();
         // Only MODEL-type models are handled; for anything else the enabled state is left as it
         // was.
         if (model != null && model.getModelType() == ModelType.MODEL) {
            PropFeature feature = this.findFeature(this.window.getModelContext().getContext());
            if (feature != null) {
               String[] subOps = feature.getOperation().getAllowedSubOperations();
               // The action is enabled exactly when the matching feature's operation lists this
               // action's id as an allowed sub-operation. When no feature matches, it is disabled.
               this.action.setEnabled(ArrayUtil.contains(subOps, this.actionId));
            } else {
               this.action.setEnabled(false);
            }

            // For menu-tree actions, the home tab's window-items menu is recomputed on every
            // change. It stays enabled while at least one of the layout's menu action tags has an
            // enabled action.
            if (ArrayUtil.contains(AppBuilderRibbonLayout.menuTreeIDs, AppOperationID.fromID(this.actionId))) {
               CsMenu menu = this.window.getMenuManager().getMenu("home_tab@window.items");
               if (menu != null) {
                  CsActionManager mgr = this.window.getActionManager();
                  menu.setEnabled(AppBuilderRibbonLayout.getMenuActionTags().stream().anyMatch((tag) -> {
                     return mgr.getAction(tag).isEnabled();
                  }));
               }
            }
         }

      }
   }

   /**
    * Enables its action only while exactly one feature of the given operation ids exists and that
    * feature's named property equals expectedValue.
    */
   public static class FeatureEventAction extends com.zentaria.gui.ActionController<ApplicationAction> implements IEventHandler {
      private final AppOperationID[] operationIds;
      private final String propertyName;
      private final String expectedValue;
      private MphDesktopWindow window;

      public FeatureEventAction(ApplicationAction action, AppOperationID[] operationIds, String propertyName, String expectedValue) {
         super(action);
         this.operationIds = operationIds;
         this.propertyName = propertyName;
         this.expectedValue = expectedValue;
      }

      public void attach(DesktopWindow desktopWindow) {
         this.window = (MphDesktopWindow)desktopWindow;
         Model model = this.window.getModel();
         if (model != null && model.getModelType() == ModelType.MODEL) {
            EventManagerWrapper manager = new EventManagerWrapper(model);
            AppBuilderFeatureList features = model.appBuilderFeature();
            // With exactly one matching feature, its property is watched directly. With zero or
            // several, the feature list is watched for added children instead.
            List<PropFeature> preExistingFeatures = PropFeatureUtil.findAllOfType((PropFeatureList)features, this.operationIds);
            if (preExistingFeatures.size() == 1) {
               this.registerPropertyHandler(manager, preExistingFeatures.get(0));
            } else {
               manager.addListQueuedEventHandler(features, "listChanged", this, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
            }
         }

      }

      private void registerPropertyHandler(EventManagerWrapper manager, PropFeature feature) {
         manager.addPropertyQueuedEventHandler(feature, "propertyChanged", this, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, new String[]{this.propertyName});
         // The enabled state is computed at once, so it is correct before the first property event
         // arrives.
         this.updateEnabled();
      }

      @Override
      public void detach(DesktopWindow desktopWindow) {
         // Uses the window stored by attach, so detach must follow attach. The property handler is
         // removed only if exactly one match exists at that moment, and removal of the list
         // handler is always attempted.
         Model model = this.window.getModel();
         if (model != null && model.getModelType() == ModelType.MODEL) {
            EventManagerWrapper manager = new EventManagerWrapper(model);
            AppBuilderFeatureList features = model.appBuilderFeature();
            List<PropFeature> preExistingFeatures = PropFeatureUtil.findAllOfType((PropFeatureList)features, this.operationIds);
            if (preExistingFeatures.size() == 1) {
               manager.removePropertyQueuedEventHandler(preExistingFeatures.get(0), "propertyChanged", this, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT, new String[]{this.propertyName});
            }

            manager.removeListQueuedEventHandler(features, "listChanged", this, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
         }

         super.detach(desktopWindow);
      }

      public PrimitiveModelEntity getOwner() {
         return null;
      }

      /**
       * List events carry the added entity. Property events only trigger a new evaluation of the
       * enabled state.
       */
      public void handleEvent(NodeEvent evt) {
         if (evt.isListEvent()) {
            this.handleListEntity(evt.getEntity());
         } else {
            this.updateEnabled();
         }

      }

      private void handleListEntity(PrimitiveModelEntity added) {
         // Additions that are not app builder features of the tracked operation types are ignored.
         // The first matching addition replaces the list listener with a property listener on that
         // feature.
         if (added instanceof AppBuilderFeature && AppOperationID.isOfType((PropFeature)added, this.operationIds)) {
            Model model = this.window.getModel();
            EventManagerWrapper manager = new EventManagerWrapper(model);
            manager.removeListQueuedEventHandler(model.appBuilderFeature(), "listChanged", this, NODE_EVENT_TYPES.ADDCHILD, MetaModelUtil.META_EVENT_INFO.READ_PERMANENT);
            this.registerPropertyHandler(manager, (PropFeature)added);
         }

      }

      private void updateEnabled() {
         Model model = this.window.getModel();
         if (model != null && model.getModelType() == ModelType.MODEL) {
            List<PropFeature> preExistingFeatures = PropFeatureUtil.findAllOfType((PropFeatureList)model.appBuilderFeature(), this.operationIds);
            // For example, two matching features give false. One feature whose property value
            // equals expectedValue gives true, and a missing value fails the equals check.
            boolean enabled = preExistingFeatures.size() == 1 && this.expectedValue.equals(preExistingFeatures.get(0).getString(this.propertyName));
            this.action.setEnabled(enabled);
         }

      }
   }
}
