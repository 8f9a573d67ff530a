/*
 * Package-private design entity list that keeps the inherited storage, creation and cloning and
 * only supplies a display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignPhysicsMakerList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignPhysicsMakerList
  extends SimpleDesignEntityList
  implements DesignPhysicsMakerList
{
  private static final long serialVersionUID = 3572109391830377037L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignPhysicsMakerList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignPhysicsMakerList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Components[Physics_Builder]", passed
    // exactly as written.
    return FlLocale.getString("Components[Physics_Builder]");
  }
}
