/*
 * Carries the label and the initial on or off state that AnalysisCaseAction reads when it is
 * built; the type is fixed to ANALYSISCASE.
 */
package com.zentaria.guiappl.actions;

import com.zentaria.widgets.actions.CsActionInfo;

public class AnalysisCaseActionInfo extends CsActionInfo
{
  private boolean initialState = false;

  public AnalysisCaseActionInfo(String label, boolean on)
  {
    super(label, Type.ANALYSISCASE);

    this.initialState = on;
  }

  public boolean getInitialState()
  {
    return this.initialState;
  }
}
