/*
 * Dataset operation that exposes the geometry sequence it is based on.
 */
package com.zentaria.model.operations;

import com.zentaria.model.dbimodel.GeomSequence;

public interface IDataSetXmesh extends IDatasetOperation {
  GeomSequence getGeomSequence();
}
