package com.zentaria.guimph;

import com.zentaria.model.internal.GeomSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers the geometries that the GUI shows: each gets the next index, from 0, when first asked.
 */
public class GeomMap
{
  private final List<GeomSequence> geoms = new ArrayList<GeomSequence>();

  public synchronized int getIndex(GeomSequence geom)
  {
    int i = geoms.indexOf(geom);
    if (i < 0)
    {
      geoms.add(geom);
      i = geoms.size() - 1;
    }
    return i;
  }
}
