package com.zentaria.model.impl;

import com.zentaria.model.GeomMeasureBase;
import com.zentaria.util.exceptions.FlException;

/**
 * The measures that the public geometry measures derive from the volume measures of their selection.
 */
public final class GeomMeasures {

  private GeomMeasures() {
  }

  /**
   * getVolume or getBoundaryVolume of the measure, when its selection applies to entities of dimension dim only.
   */
  public static double ofDimension(GeomMeasureBase measure, int dim, boolean boundary, String member) {
    int[] dims = measure.selection().dimension();
    if (dims == null || dims.length != 1 || dims[0] != dim) {
      throw new FlException("X_needs_a_selection_of_dimension_Y#" + member + "#" + dim);
    }
    return boundary ? measure.getBoundaryVolume() : measure.getVolume();
  }
}
