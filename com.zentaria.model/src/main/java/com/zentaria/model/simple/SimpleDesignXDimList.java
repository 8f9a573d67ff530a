/*
 * Design entity list that keeps the inherited storage, creation and cloning and only changes its
 * display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignXDimList;
import com.zentaria.util.methods.FlLocale;

public class SimpleDesignXDimList
  extends SimpleDesignEntityList
  implements DesignXDimList
{
  private static final long serialVersionUID = -1448602802734807005L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignXDimList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignXDimList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Extra_dimension" rather than being
    // fixed text.
    return FlLocale.getString("Extra_dimension");
  }
}
