/*
 * Package-private design entity list that keeps the inherited storage, creation and cloning and
 * only changes the display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignImportsList;
import com.zentaria.util.methods.FlLocale;

class SimpleDesignImportsList
  extends SimpleDesignEntityList
  implements DesignImportsList
{
  private static final long serialVersionUID = 1724315523290719414L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignImportsList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignImportsList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is fetched through FlLocale with the key "External_resources" rather than being
    // hard-coded.
    return FlLocale.getString("External_resources");
  }
}
