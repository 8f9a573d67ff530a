package com.zentaria.widgets.menus;

import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;
import com.zentaria.widgets.recorder.RecorderMenuRefreshCommand;

import java.util.HashSet;
import java.util.Set;

/** Menu modifier that adds its own actions to the action manager and removes them again before each activation. **/
public abstract class CsMenuModifierGlobal extends CsMenuModifier{
  
  protected Set<String> tags = new HashSet<String>();

  /**
   * Cleans up leftover actions from the content of the menu. All actions left in the tags
   * list will be removed from the action manager.
   */
  @Override
  public final void preActivate(CsMenuItemContainer container) {
    this.removeTagActions();
  }
  
  public void addAction(CsAction action, String parentTag) {
    String tag = action.getTag();
    CsActionInfo actionInfo = new CsActionInfo(tag);
    // An existing action is replaced only when its text differs; an action with the same tag and
    // text is kept as it is.
    if(!this.getActionManager().hasAction(actionInfo)) {
      this.getActionManager().addAction(action);
    } else {
      CsAction menuAction = this.getActionManager().getAction(actionInfo);
      if(!FlStringUtil.equals(action.getText(), menuAction.getText())) {
        this.getActionManager().removeAction(actionInfo);
        this.getActionManager().addAction(action);
      }
    }
    // The tag is tracked even if the action already existed, so the next activation removes it as
    // well.
    this.addTag(action);
    // A null parentTag registers the action without placing it in any menu.
    if(parentTag != null) {
      this.getMenuManager().addAction(actionInfo, parentTag);
    }
  }
  
  protected void addTag(CsAction action) {
    this.tags.add(action.getTag());
  }
  
  private void removeTagActions() {
    CsActionManager actionManager = this.getActionManager();
    for(String tag : this.tags) {
      CsActionInfo actionInfo = new CsActionInfo(tag);
      if(actionManager.hasAction(actionInfo)) {
        actionManager.removeAction(actionInfo);
      }
    }
    // The tags are cleared even for actions that were already gone from the manager.
    this.tags.clear();
  }
  
  /**
   * Connection to the recorder to make sure that when the menu is viewed the refresh is recorded
   */
  @Override
  protected void recordMenuRefresh(CsMenuItemContainer container){
    // Unlike the base class, records only while recording is active. It also leaves out the
    // recording type and context tag, so no action manager is needed.
    if(container.getWidgetRecorder().isRecording()) {
      container.getWidgetRecorder().record(
          new RecorderMenuRefreshCommand(
              container.getContainerTag(), 
              container.getViewTag(), 
              container.getFullName()));
    }
  }

}
