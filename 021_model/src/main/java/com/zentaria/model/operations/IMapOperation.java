package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Selection;

public interface IMapOperation extends IOperation {

  /**
   * Sets defaults for a map feature from the two selections selA and selB at the given dimension.
   */
  public void initDefaults(GeomSequence geomS, PropFeature f, int dim,
      Selection selA, Selection selB);
}
