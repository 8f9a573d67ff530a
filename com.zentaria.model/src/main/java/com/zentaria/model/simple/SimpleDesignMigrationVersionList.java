/*
 * Design entity list that inherits storage, creation and cloning and fixes its automatic-migration
 * flag.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignMigrationVersionList;

public class SimpleDesignMigrationVersionList
  extends SimpleDesignEntityList
  implements DesignMigrationVersionList
{
  private static final long serialVersionUID = -3687581324387439106L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignMigrationVersionList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignMigrationVersionList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public boolean isAutoMigrate()
  {
    // Returns false whatever entries the list holds.
    return false;
  }
}
