/*
 * Package-private design entity list that inherits all storage, creation and cloning and only
 * replaces the display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignPropertyList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignPropertyList
  extends SimpleDesignEntityList
  implements DesignPropertyList
{
  private static final long serialVersionUID = 106885893243649496L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignPropertyList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignPropertyList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Properties" rather than being fixed
    // text.
    return FlLocale.getString("Properties");
  }
}
