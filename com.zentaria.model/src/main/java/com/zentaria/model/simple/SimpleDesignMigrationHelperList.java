/*
 * Design entity list with no behavior of its own. Both constructors pass straight to
 * SimpleDesignEntityList, so entries are stored, created and cloned exactly as there, under the
 * DesignMigrationHelperList type.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignMigrationHelperList;

public class SimpleDesignMigrationHelperList
  extends SimpleDesignEntityList
  implements DesignMigrationHelperList
{
  private static final long serialVersionUID = -761749028894258616L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignMigrationHelperList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignMigrationHelperList(PropFeatureList source)
  {
    super(source);
  }
}
