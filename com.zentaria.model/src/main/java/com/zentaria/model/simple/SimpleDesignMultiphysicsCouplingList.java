/*
 * Design entity list that relies entirely on SimpleDesignEntityList for storage, creation and
 * cloning and supplies only its own display label.
 */
package com.zentaria.model.simple;

import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.design.DesignMultiphysicsCouplingList;
import com.zentaria.util.methods.FlLocale;

public class SimpleDesignMultiphysicsCouplingList
  extends SimpleDesignEntityList
  implements DesignMultiphysicsCouplingList
{
  private static final long serialVersionUID = 6023781109768908460L;

  //
  // STANDARD CONSTRUCTOR
  //
  public SimpleDesignMultiphysicsCouplingList(String tag)
  {
    super(tag);
  }

  //
  // CLONE CONSTRUCTOR
  //
  protected SimpleDesignMultiphysicsCouplingList(PropFeatureList source)
  {
    super(source);
  }

  @Override
  public String getDisplayString()
  {
    // The label is looked up through FlLocale with the key "Coupling_feature" rather than being
    // fixed text.
    return FlLocale.getString("Coupling_feature");
  }
}
