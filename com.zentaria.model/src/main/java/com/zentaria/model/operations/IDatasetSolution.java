/*
 * Geometry-sequence dataset that can also resolve a Model.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.Model;

public interface IDatasetSolution extends IDataSetXmesh {
  Model resolveModel();
}
