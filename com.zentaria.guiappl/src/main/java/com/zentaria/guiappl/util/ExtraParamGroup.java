/*
 * A settings section holding one coefficient cell that is shown only in advanced mode. The section
 * is constructed with the extra flag false and reports that it has advanced physics.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.EquCoeffCell;
import com.zentaria.guiappl.view.FeatureViewBase;

public class ExtraParamGroup extends FeatureViewBase
{
  protected int index = 0;

  public ExtraParamGroup()
  {
    super(VariableDB.ApiRes.h.name(), 
      VariableDB.ApiRes.h.descr(), false);
  }

  @Override
  protected boolean hasAdvancedPhysics()
  {
    return true;
  }

  @Override
  protected void buildView(ApplFeatureViewInfo info)
  {
    // addField returns the next row index, which is stored in the protected index field for rows
    // added later.
    this.index = panel.addField(VariableDB.ApiRes.aG.name(), 
      this.index, 
      new EquCoeffCell(info, VariableDB.ApiRes.aG.name()), 
      createModelListener().advancedOnly());
  }
}
