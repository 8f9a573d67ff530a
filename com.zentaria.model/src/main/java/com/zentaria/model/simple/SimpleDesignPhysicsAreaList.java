/*
 * Package-private design entity list that keeps the inherited storage, creation and cloning and
 * only changes the display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignPhysicsAreaList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignPhysicsAreaList
  extends SimpleDesignEntityList
  implements DesignPhysicsAreaList
{
  private static final long serialVersionUID = -5568073019231443718L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignPhysicsAreaList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignPhysicsAreaList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Physics_areas" rather than being fixed
    // text.
    return FlLocale.getString("Physics_areas");
  }
}
