/*
 * Package-private design entity list that inherits all storage, creation and cloning from
 * SimpleDesignEntityList and only replaces its display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignFeatureList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignFeatureList
  extends SimpleDesignEntityList
  implements DesignFeatureList
{
  private static final long serialVersionUID = 2568414372250486707L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignFeatureList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignFeatureList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale by the key "Features" rather than being fixed text.
    return FlLocale.getString("Features");
  }
}
