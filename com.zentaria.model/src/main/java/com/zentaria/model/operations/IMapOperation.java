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

  /** The same for a coupling or mesh feature of the EMF layer. */
  public void initDefaults(com.zentaria.model.internal.GeomSequence geomS, com.zentaria.model.internal.PropFeature f, int dim,
      com.zentaria.model.internal.Selection selA, com.zentaria.model.internal.Selection selB);
}
