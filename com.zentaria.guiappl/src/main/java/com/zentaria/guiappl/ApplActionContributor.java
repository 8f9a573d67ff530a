/*
 * Turns action-info objects into runnable actions: getAction reads the info's type, casts the info
 * to the matching subclass and wraps it in a new action. addActions registers nothing with the
 * manager.
 */
package com.zentaria.guiappl;

import com.zentaria.gui.AbstractActionContributor;
import com.zentaria.guiappl.actions.AnalysisCaseAction;
import com.zentaria.guiappl.actions.AnalysisCaseActionInfo;
import com.zentaria.guiappl.actions.ApplFeatureAction;
import com.zentaria.guiappl.actions.ApplFeatureActionInfo;
import com.zentaria.widgets.actions.CsAction;
import com.zentaria.widgets.actions.CsActionInfo;
import com.zentaria.widgets.actions.CsActionManager;

public class ApplActionContributor extends AbstractActionContributor {

  public ApplActionContributor() {
  }

  public void addActions(CsActionManager actionManager) {
  }

  /**
   * Get the action corresponding to a given ActionInfo object.
   *
   * @param actionInfo
   *
   * @return The action or null if no action was found
   */
  public CsAction getAction(CsActionInfo actionInfo) {

    // Each cast below assumes the type tag matches the info's class; a mismatched pair throws
    // ClassCastException.
    switch (actionInfo.getType()) {
      case APPLFEATURE: { //ApplFeatureAction
        ApplFeatureActionInfo info = (ApplFeatureActionInfo)actionInfo;
        return new ApplFeatureAction(info);
      }

      case ANALYSISCASE: { //AnalysisCaseAction
        AnalysisCaseActionInfo info = (AnalysisCaseActionInfo)actionInfo;
        return new AnalysisCaseAction(info);
      }

      // Any other type, including one this class does not know, yields null.
      default:
        break;
    }

    return null;
  }
}
