/*
 * Keeps a feature-switcher action for application features in step with GUI events on its desktop.
 * initialize registers the action as a listener on the desktop's event manager. handleGuiEvent
 * turns each application-feature change into a quick-tools item id and passes it to
 * updateCurrentItem. dispose removes the listener before the base class disposes.
 */
package com.zentaria.guiapplication.util;

import com.zentaria.gui.DesktopWindow;
import com.zentaria.guimph.events.GuiEvent;
import com.zentaria.guimph.events.IGuiEventListener;
import com.zentaria.guimph.MphDesktopWindow;
import com.zentaria.guimph.actions.FeatureSwitcherAction;
import com.zentaria.guimph.actions.QuickToolsMenuItemAction;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.util.ModelType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.actions.CsAction;

public class ApplicationFeatureSwitcherAction extends FeatureSwitcherAction implements IGuiEventListener {

  public static final String ACTION_ID = "applicationFeatureSwitcherAction";
  
  public ApplicationFeatureSwitcherAction() {
    // The empty accelerator array gives this action no keyboard shortcut.
    super(ACTION_ID, 
        new CsIcon(AppOperationID.APPLICATION_FEATURE.getIcon()), 
        AppOperationID.APPLICATION_FEATURE.descr(),
        new CsAction.KeyboardAccelerator[0]);
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    Model model = event.getDesktop().getModel();
    // Only APPLICATION_FEATURE_CHANGED events count, and they are ignored when the desktop's model
    // is itself an application model.
    if(event.getType() == GuiEvent.Type.APPLICATION_FEATURE_CHANGED && model.getModelType() != ModelType.APPLICATION_MODEL) {
      PropFeature feature = event.getApplicationEntity();
      // The tag stays null when the event carries no feature, so updateCurrentItem is then called
      // with null.
      String tag = null;
      if(feature != null)
        tag = QuickToolsMenuItemAction.getItemId(QuickToolsMenuItemAction.TYPE.APPLICATION_FEATURE, feature.tag());
      
      // The second argument is true when the model has no app builder features at all.
      updateCurrentItem(tag, model.appBuilderFeature().size() == 0);
    }
  }

  @Override
  public void initialize(DesktopWindow desktop) {
    ((MphDesktopWindow)desktop).getGuiEventManager().addListener(this);
  }

  @Override
  public void dispose() {
    getMphDesktop().getGuiEventManager().removeListener(this);
    super.dispose();
  }
}
