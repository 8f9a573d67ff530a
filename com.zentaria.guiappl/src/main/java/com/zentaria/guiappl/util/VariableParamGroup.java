/*
 * A settings section with one scalar field control in row 0. It is titled from one resource and
 * bound to the name of another resource or of a variable, and the two constructors differ only in
 * where that name comes from.
 */
package com.zentaria.guiappl.util;

import com.zentaria.guiappl.view.ApplFeatureViewInfo;
import com.zentaria.guiappl.view.FeatureViewBase;
import com.zentaria.guiappl.view.ScalarFieldControl;
import com.zentaria.model.applapi.ResourceDataBase;
import com.zentaria.model.applapi.VariableDataBase;

public class VariableParamGroup extends FeatureViewBase
{
  private String name;

  public VariableParamGroup(ResourceDataBase var, ResourceDataBase title)
  {
    super(title.name(), title.descr());
    this.name = var.name();
  }

  public VariableParamGroup(VariableDataBase v, ResourceDataBase title) {
    super(title.name(), title.descr());
    this.name = v.name();
  }

  @Override
  protected void buildView(ApplFeatureViewInfo info)
  {
    panel.addField(this.name, 0, 
      new ScalarFieldControl(info, this.name), 
      createModelListener());
  }
}
