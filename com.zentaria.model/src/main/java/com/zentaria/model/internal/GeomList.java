/*
 * Tag-keyed list of geometry sequences. A sequence is created from a name and a dimension, from a
 * name with a shape and mass unit, or as a particle geometry, and the whole list can be run.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EMap;

public interface GeomList
  extends ModelEntityList<GeomSequence>
{
  EMap<String, GeomSequence> getGeoms();

  public GeomSequence create(String name, int dimension);

  public GeomSequence create(String name, String shape, String massunit);

  public GeomSequence createParticleGeometry(String name);

  void createReset(GeomList src, boolean afterGeomRun);

  public void run();
}
