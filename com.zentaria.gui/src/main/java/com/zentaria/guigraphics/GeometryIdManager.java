package com.zentaria.guigraphics;

import com.zentaria.model.savepoint.interfaces.IGeomSequence;

/**
 * The ids of the geometries that a view's selection manager holds selection models for: a selection
 * model is found by the id of its geometry and its kind of model (the manager's model types).
 */
public interface GeometryIdManager
{
  /** Whether the manager has selection models for the geometry. */
  boolean contains(IGeomSequence geometry);

  /** The id of the geometry's selection model of the type. */
  String getId(IGeomSequence geometry, Enum<?> modelType);
}
