/*
 * Package-private design entity list that inherits all storage, creation and cloning and only
 * replaces the display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignPhysicsList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignPhysicsList
  extends SimpleDesignEntityList
  implements DesignPhysicsList
{
  private static final long serialVersionUID = 4193406738146053852L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignPhysicsList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignPhysicsList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Physics_interfaces" rather than being
    // fixed text.
    return FlLocale.getString("Physics_interfaces");
  }
}
