package com.zentaria.guiapplication.view;

import com.zentaria.guiapplication.runtime.ApplicationModelActionInfo;
import com.zentaria.util.classes.UndoType;
import com.zentaria.widgets.actions.CsAction;

/**
 * An application builder action that takes its tag, description, icon and preferred size from an
 * ApplicationModelActionInfo.
 * 
 */
public class ApplicationModelAction extends CsAction {

  /** Stores information corresponding to the action */
  private ApplicationModelActionInfo actionInfo;

  /**
   * Initializes the modelAction by giving it the action information needed from an actionInfo variable.
   * 
   * @param actionInfo
   *          application model action information
   */
  public ApplicationModelAction(ApplicationModelActionInfo actionInfo) {
    super(actionInfo.getTag(), actionInfo.getDescription(), actionInfo.getIcon());
    this.actionInfo = actionInfo;
  }

  /**
   * Does nothing for this type of action.
   */
  protected void performAction() {
  }

  /**
   * Gets the undo type of this action.
   * 
   * @return corresponding undo type
   */
  public UndoType getUndoType() {
    // Triggering this action records no undo step.
    return UndoType.NONE;
  }

  /**
   * Gets the preferred size given by the action information.
   * 
   */
  public ActionSize getPreferredSize() {
    // The size comes from the info object, not from the base action.
    return actionInfo.getPreferredSize();
  }
}
