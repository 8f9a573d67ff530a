/*
 * Package-private design entity list that adds no storage or behavior of its own beyond a display
 * label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignMaterialGroupList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignMaterialGroupList
  extends SimpleDesignEntityList
  implements DesignMaterialGroupList
{
  private static final long serialVersionUID = -9200933004446708263L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignMaterialGroupList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignMaterialGroupList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Definitions_library", so the shown
    // text comes from that lookup.
    return FlLocale.getString("Definitions_library");
  }
}
