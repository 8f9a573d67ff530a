/*
 * Registers the numerical_execute action with the evaluate icon and the text Evaluate; running it
 * is left to ExecuteAction.
 */
package com.zentaria.guipost.actions;

import com.zentaria.guimph.actions.ExecuteAction;
import com.zentaria.widgets.CsIcon;

public class EvaluateAction extends ExecuteAction {
  
  public EvaluateAction() {
    super("numerical_execute", new CsIcon("evaluate.png"), 151, "Evaluate");
  }

  public boolean isSuppressed() {
    return false;
  }
}
