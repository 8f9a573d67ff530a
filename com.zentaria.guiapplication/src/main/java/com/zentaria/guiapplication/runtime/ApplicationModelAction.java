/*
 * Connects a menu or toolbar action to a named application property and runs that property on
 * click. The property name comes from the action's tag with the "application_model_" prefix
 * removed. When a desktop is set, the action binds to the property so its checked state, label,
 * icon, tooltip, visibility and enabled state follow the property's annotations. A click writes
 * toggle state into the model, runs the property on the context feature or on the model with the
 * caller set, then refreshes every application window form. The nested handler opens or closes
 * form dialogs for application commands and defers the exit command.
 */
package com.zentaria.guiapplication.runtime;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.ViewDescriptor;
import com.zentaria.guiapplication.ActionReferenceNodesTree;
import com.zentaria.guiapplication.util.ApplicationCommandHandler;
import com.zentaria.guiapplication.util.ApplicationViewUtil;
import com.zentaria.guiapplication.view.ApplicationWindowView;
import com.zentaria.guimph.GraphicsWindow;
import com.zentaria.guimph.views.MainAxisView;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.ActionScope;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.progress.ProgressType;
import com.zentaria.model.application.util.ApplicationCommandInfo;
import com.zentaria.model.application.util.CommandType;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.edit.properties.IApplicationProperty;
import com.zentaria.model.edit.properties.PropContainerDataBinding;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.propwidgets.BindingTarget;
import com.zentaria.propwidgets.IPropertyContext;
import com.zentaria.propwidgets.IWidgetNode;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsContainer;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.CsWidget;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

import java.util.Collection;
import java.util.Iterator;

public class ApplicationModelAction extends MphContextAction {
   private final ActionSize actionSize;
   private final String labelSetting;
   private PropContainerDataBinding dataBinding = null;

   public ApplicationModelAction(ApplicationModelActionInfo info) {
      // The single accelerator from the info is wrapped in a one-element array.
      super(info.getTag(), info.getActionType(), info.getDescription(), info.getIcon(), info.getTooltip() != null ? info.getTooltip() : null, new CsAction.KeyboardAccelerator[]{info.getKeyboardAccelerator()});
      this.actionSize = info.getPreferredSize();
      // Tooltip mode switches to text only when the info supplies a tooltip; otherwise the
      // inherited mode is kept.
      if (info.getTooltip() != null) {
         this.setTooltipMode(TooltipMode.TEXT);
      }

      this.labelSetting = info.getLabelSetting();
   }

   @Override
   public void setDesktop(DesktopWindow window) {
      // Binding needs the model behind the desktop, so it happens only once a non-null window is
      // set; setting null leaves any existing binding in place.
      super.setDesktop(window);
      if (window != null) {
         this.bindProperty();
      }

   }

   private void bindProperty() {
      // The tag must start with the prefix. For example, the tag "application_model_form1/check1"
      // yields "form1/check1".
      String propertyName = this.getTag().substring("application_model_".length());
      // Binding continues only for NORMAL actions or for TOGGLE actions whose name contains "/". A
      // TOGGLE without "/" returns here, and so does every other action type.
      if ((!propertyName.contains("/") || this.getActionType() != ActionType.TOGGLE) && this.getActionType() != ActionType.NORMAL) {
         return;
      }

      final Property property = this.getModel().modelData().getOperation().getPropSet().getFromAllProperty(propertyName);
      // Only properties that accept data bindings can be followed; anything else, including a
      // missing property, leaves the action unbound.
      if (!(property instanceof IApplicationProperty)) {
         return;
      }

      final boolean isToggle = this.getActionType() == ActionType.TOGGLE;
      byte bindingNeeded = 0;
      if (isToggle) {
         // The initial checked state is ON only when the stored string equals the ON constant; any
         // other value, including null, shows it unchecked.
         this.setSelected(BooleanProp.OnOff.ON.toString().equals(this.getModel().modelData().getString(propertyName)));
         bindingNeeded = 1;
      } else if (property.getAnnotations().hasTooltip() || property.getAnnotations().hasLabel()) {
         bindingNeeded = 1;
      }

      if (bindingNeeded != 0) {
         EventManagerWrapper eventManager = new EventManagerWrapper(this.getModel());
         // The widget's tag is the property name, so updates are looked up by it
         this.dataBinding = new PropContainerDataBinding(new BindingTarget() {
            public boolean isActive() {
               return true;
            }

            // Called on property changes: it resyncs the checked state, then reapplies tooltip,
            // label and icon annotations. After that it sets visibility and enabled state, which
            // apply whether or not anything else changed.
            public void update() {
               if (isToggle) {
                  ApplicationModelAction.this.setSelected(BooleanProp.OnOff.ON.toString().equals(ApplicationModelAction.this.getModel().modelData().getString(this.getTag())), true);
               }

               String tooltip = null;
               if (property.getAnnotations().hasTooltip()) {
                  tooltip = property.getAnnotations().getTooltip();
                  // A tooltip annotation whose value is null is ignored, and tooltip stays null
                  // for the icon fallback below.
                  if (tooltip != null) {
                     ApplicationModelAction.this.setToolTip(tooltip);
                  }
               }

               boolean displayChanged = false;
               String label = null;
               if (property.getAnnotations().hasLabel()) {
                  label = property.getAnnotations().getLabel();
                  if (label != null) {
                     displayChanged = true;
                     ApplicationModelAction.this.setText(label, true);
                  }
               }

               if (property.getAnnotations().hasImage()) {
                  // Any image annotation counts as a display change, even when the path is empty.
                  displayChanged = true;
                  String iconPath = property.getAnnotations().getImage();
                  if (iconPath != null && iconPath.length() > 0) {
                     ApplicationModelAction.this.setIcon(new CsIcon(iconPath));
                     // With an icon and no tooltip annotation value, the label doubles as the
                     // tooltip so the icon still has hover text.
                     if (tooltip == null && label != null) {
                        ApplicationModelAction.this.setToolTip(label);
                     }
                  } else {
                     ApplicationModelAction.this.setIcon(null);
                     if (tooltip == null) {
                        // An empty or null image path removes the icon and clears the tooltip,
                        // unless a tooltip annotation value was already applied.
                        ApplicationModelAction.this.setToolTip("");
                     }
                  }
               }

               if (displayChanged) {
                  ApplicationModelAction.this.refreshDisplay();
               }

               ApplicationModelAction.this.setVisible(property.getAnnotations().isShown());
               ApplicationModelAction.this.setEnabled(!property.getAnnotations().isDisabled());
            }

            public String getTag() {
               // This tag is how the binding is matched to the property; it also supplies the key
               // for the checked-state lookup above.
               return propertyName;
            }
         }, new PropContainerDataBinding.IDirtyHandler() {
            public void setDirty() {
               // Edits made through the binding mark the whole desktop as having unsaved changes.
               ApplicationModelAction.this.getMphDesktop().setDirty(true);
            }
         });
         ((IApplicationProperty)property).addDataBinding(eventManager, this.dataBinding);
         // Applies visibility and enabled state immediately; update runs only on later
         // property changes.
         this.setVisible(property.getAnnotations().isShown());
         this.setEnabled(!property.getAnnotations().isDisabled());
      }

   }

   /**
    * Hook that runs after the label or icon changes in an update; empty here so subclasses can
    * redraw.
    */
   protected void refreshDisplay() {
   }

   protected UndoType getUndoType() {
      return UndoType.NONE;
   }

   protected ProgressType getProgressType() {
      return ProgressType.DEFAULT;
   }

   /**
    * Drops the reference to the binding and always asks to be removed; the binding stays
    * registered on the property.
    */
   public boolean removeOnInitialize() {
      this.dataBinding = null;
      return true;
   }

   @Override
   protected void preDoGuiThreadAction() {
   }

   /**
    * The window's forms show the application's values again, which the run may have set (a data display of a
    * parameter that a button's method set).
    */
   @Override
   protected void postDoGuiThreadAction() {
      refreshForms(this.getMphDesktop());
   }

   /** The window's forms (its application window views and dialogs) show the application's values again. */
   public static void refreshForms(MphDesktopWindow window) {
      // Only views of the application window type are refreshed; other views keep their values.
      for (ViewDescriptor view : window.getViewManager().getViews()) {
         if (view instanceof ApplicationWindowView) {
            refreshValues(view.getContentPanel());
         }
      }
   }

   /**
    * Walks the widget tree depth first. Each node widget reloads its value, and each container
    * recurses into its children, so nested forms are covered.
    */
   private static void refreshValues(CsWidget widget) {
      if (widget instanceof IWidgetNode) {
         ((IWidgetNode)widget).refreshValue();
      }
      if (widget instanceof CsContainer) {
         for (CsWidget child : ((CsContainer)widget).getChildWidgets()) {
            refreshValues(child);
         }
      }
   }

   protected void doAction() {
      ActionScope.enter(this.getMphDesktop(), this);
      String previousCaller = null;
      AppFeature feature = null;
      // Flagged before the try block so that the finally block always clears it, including on the
      // early returns and on exceptions.
      this.getMphDesktop().getServerToClientPort().setActionInProgress(true);

      try {
         Object context = this.getContextObject();
         String propertyName = this.getTag().substring("application_model_".length());
         // The toggle's new state is written to the model before running, so the property's method
         // sees the updated ON or OFF value.
         if (this.isToggleAction()) {
            String value = this.isSelected() ? BooleanProp.OnOff.ON.toString() : BooleanProp.OnOff.OFF.toString();
            this.getModel().modelData().set(propertyName, value);
         }

         if (!(context instanceof AppFeature)) {
            // With a feature list as context, the property runs on each element in iteration
            // order, and the caller is not changed. Each element must be an AppFeature, or the
            // cast fails.
            if (context instanceof AppFeatureList) {
               AppFeatureList featureList = (AppFeatureList)context;
               Iterator iterator = featureList.iterator();

               while(iterator.hasNext()) {
                  PropFeature propFeature = (PropFeature)iterator.next();
                  AppFeature appFeature = (AppFeature)propFeature;
                  appFeature.run(propertyName);
               }

               return;
            }

            Model model = this.getModel();
            feature = model.modelData();
            previousCaller = feature.getCaller();
            // With no feature context, the caller becomes the path of the entity the operation
            // finds for the property name, and the model runs the property.
            feature.setCaller(ModelEntityUtil.getEntityPath(((com.zentaria.application.operation.AppOperation)feature.getOperation()).findEntity(propertyName)));
            model.run(propertyName);
         } else {
            feature = (AppFeature)context;
            previousCaller = feature.getCaller();
            // Each segment gets the list prefix. For example, "form1/check1" becomes
            // "/AppBuilderFeatureList/form1/AppBuilderFeatureList/check1".
            feature.setCaller("/AppBuilderFeatureList/" + propertyName.replace("/", "/AppBuilderFeatureList/"));
            feature.run(propertyName);
            return;
         }
      } finally {
         this.getMphDesktop().getServerToClientPort().setActionInProgress(false);
         if (feature != null) {
            // Restores the caller saved before it was changed. The feature-list path leaves
            // feature null, so nothing is restored there because nothing was set.
            feature.setCaller(previousCaller);
         }

         ActionScope.exit(this.getMphDesktop());
      }

   }

   protected void refreshViews() {
      FeatureViewInfo currentView = this.getMphDesktop().getFeatureViewManager().getActiveView();
      if (currentView != null) {
         // Rereads values into the active feature view, if any, then runs queued delayed actions
         // such as a deferred exit.
         currentView.readValues();
      }

      this.getMphDesktop().executeDelayedActions();
   }

   protected void storeViewSettings() {
      // Every graphics window stores the settings of all its main axis views.
      for (GraphicsWindow graphicsWindow : (Collection<GraphicsWindow>) (Collection) this.getMphDesktop().getGraphicsWindowManager().getWindows().values()) {
         MainAxisView[] mainAxisViews = graphicsWindow.getMainAxisViews();
         int count = mainAxisViews.length;
         for (int i = 0; i < count; i++) {
            mainAxisViews[i].storeViewSettings();
         }
      }
   }

   public static boolean isExitAction(String tag) {
      return ActionReferenceNodesTree.StandardActionApplicationAdaption.EXIT.getStandardActionTag().equals(tag);
   }

   public static class CommandHandler extends ApplicationCommandHandler {
      private final IPropertyContext propWidgets;

      public CommandHandler(IPropertyContext propertyHolder, MphDesktopWindow desktop) {
         super(desktop);
         this.propWidgets = propertyHolder;
      }

      @Override
      protected boolean handleApplicationCommand(ApplicationCommandInfo info) {
         CommandType type = info.getType();
         String name = info.getName();
         String[] path = name.split("/");
         // The command name is split on "/" and resolved from index 1 of that path.
         ModelEntity entity = ModelEntityUtil.findEntity(null, this.model, path, 1);
         switch(type) {
         case SHOW:
         case SHOW_DIALOG:
            // SHOW and SHOW_DIALOG are handled here only for builder features; other entities
            // break out to the parent handler.
            if (entity instanceof AppBuilderFeature) {
               ApplicationViewUtil.dispatchCommand(this.propWidgets, this.window, (AppBuilderFeature)entity, this.model, type);
               return true;
            }
            break;
         case CLOSE:
            // A CLOSE command hides the entity's form dialog; entities of other types fall to the
            // parent handler, as do all other command types.
            if (entity instanceof AppBuilderFeature) {
               ApplicationViewUtil.hideFormDialog(this.window, (AppBuilderFeature)entity);
               return true;
            }
         }

         return super.handleApplicationCommand(info);
      }

      @Override
      protected boolean runStandardAction(ApplicationCommandInfo info) {
         String standardActionTag = info.getStandardActionTag();
         if (ApplicationModelAction.isExitAction(standardActionTag)) {
            // Exit is queued rather than run now, so it happens when the desktop runs its delayed
            // actions, for example from refreshViews.
            this.window.registerDelayedAction(standardActionTag);
            return true;
         } else {
            return super.runStandardAction(info);
         }
      }
   }

   public ActionSize getPreferredSize() {
      return this.actionSize;
   }

   private CsAction findActionFromLabel() {
      if (this.getMphDesktop() != null) {
         CsActionManager actionManager = this.getMphDesktop().getActionManager();
         // Looks for '(' in the label setting. The text between it and the final character is a
         // comma-separated list of action tags.
         int openParen = this.labelSetting.indexOf(40);
         if (actionManager != null && openParen >= 0) {
            // For example, "name(a,b)" gives "a,b". The first tag registered with the action
            // manager wins, and null is returned when none matches.
            String actionList = this.labelSetting.substring(openParen + 1, this.labelSetting.length() - 1);
            String[] actionTags = actionList.split(",");

            for(int i = 0; i < actionTags.length; ++i) {
               CsActionInfo actionInfo = new CsActionInfo(actionTags[i]);
               if (actionManager.hasAction(actionInfo)) {
                  return actionManager.getAction(actionInfo);
               }
            }
         }
      }

      return null;
   }

   @Override
   public CsIcon getIcon() {
      CsAction action = this.findActionFromLabel();
      // The icon and text are taken from the referenced action when one is found, so this action
      // mirrors it; otherwise the action's own icon and text are used.
      return action != null ? action.getIcon() : super.getIcon();
   }

   @Override
   public String getText() {
      CsAction action = this.findActionFromLabel();
      return action != null ? action.getText() : super.getText();
   }
}
