/*
 * A feature settings section, named and titled from one resource, whose only field is a list box
 * for another resource's value placed in row 0.
 */
package com.zentaria.guiappl.util;

import com.zentaria.applapi.variables.VariableDB;
import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ListBoxView;

public class DescriptionParamGroup extends FeatureViewBase
{
  public DescriptionParamGroup()
  {
    super(VariableDB.ApiRes.aM.name(), 
      VariableDB.ApiRes.aM.descr());
  }

  @Override
  protected void buildView(ApplFeatureViewInfo info) {
    // The row index that addField returns is not kept, because no other field follows.
    panel.addField(VariableDB.ApiRes.aL.name(), 
      0, 
      new ListBoxView(info, VariableDB.ApiRes.aL.name()), 
      createModelListener());
  }
}
