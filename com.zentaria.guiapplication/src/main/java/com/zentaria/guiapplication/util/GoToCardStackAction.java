package com.zentaria.guiapplication.util;

import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.guimph.actions.MphContextAction;
import com.zentaria.guimph.views.IEditorDesktop;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.CsIcon;
import com.zentaria.widgets.ICsModelContext;

/**
 * Action that goes from a {@link PropFeature} in the context to the feature that contains it,
 * opening the editor of the enclosing application feature.
 */
public class GoToCardStackAction extends MphContextAction {
   
  public final static String ACTION_ID = "application_go_to_cardstack_action";
  
  public GoToCardStackAction() {
    super(ACTION_ID, "Go_to_card_stack", new CsIcon("goto_source.png"));
    // Always show the text of this action.
    setForceUseOfText(true);
  }

  @Override
  protected void doAction() {
    ICsModelContext context = getMphDesktop().getModelContext();
    if (context.getContext() instanceof PropFeature) {
      PropFeature shortcut = (PropFeature)context.getContext();
      // The shortcut's parent is the card, and the card's parent is cast to AppBuilderFeature, so
      // a shortcut must sit two levels below an application builder feature.
      PropFeature card = PropFeatureUtil.getParentFeature(shortcut);
      
      AppBuilderFeature rootNode = (AppBuilderFeature)PropFeatureUtil.getParentFeature(card);
      
      ((IEditorDesktop)getMphDesktop()).noTreeSelectOnNextEditorActivate();
      ((IEditorDesktop)getMphDesktop()).openEditor(rootNode, IEditorDesktop.EditorType.FORM);
      context.setContext(card);
    }
  }

  @Override
  public UndoType getUndoType() {
    return UndoType.NONE;
  }
}
