/*
 * Geometry-object selection whose entities are also organized into numbered groups, each tied to
 * an object name, an entity list and sizes. Object-level calls set, add or remove whole objects or
 * entity indices and return the selection for chaining. Group-level calls pick groups by number.
 */
package com.zentaria.model.internal;

import org.eclipse.emf.common.util.EList;

public abstract interface GeomObjectGroupSelection
  extends GeomObjectSelection
{
  public abstract EList<SelectionGroup> getGroups();
  
  public abstract String getWarning();
  
  public abstract void setWarning(String warning);
  
  public abstract GeomObjectGroupSelection init();
  
  public abstract GeomObjectGroupSelection init(int dim);
  
  public abstract GeomObjectGroupSelection set(String... objects);
  
  public abstract GeomObjectGroupSelection add(String... objects);
  
  public abstract GeomObjectGroupSelection remove(String... objects);
  
  public abstract GeomObjectGroupSelection all(String object);
  
  /**
   * Single-entity, varargs and array overloads; the varargs forms require at least one entity
   * through the leading int.
   */
  public abstract GeomObjectGroupSelection set(String object, int entity);
  
  public abstract GeomObjectGroupSelection set(String object, int entity, int... entities);
  
  public abstract GeomObjectGroupSelection set(String object, int[] entities);
  
  public abstract GeomObjectGroupSelection add(String object, int entity, int... entities);
  
  public abstract GeomObjectGroupSelection add(String object, int[] entities);
  
  /**
   * Returns an int array built from the object and entities, not the selection itself.
   */
  public abstract int[] completeSelection(String object, int[] entities);
  
  public abstract GeomObjectGroupSelection remove(String object, int entity, int... entities);
  
  public abstract GeomObjectGroupSelection remove(String object, int[] entities);
  
  public abstract GeomObjectGroupSelection clear(String object);
  
  public abstract String[] groupNames();
  
  public abstract GeomObjectGroupSelection addGroup(int... groups);
  
  public abstract GeomObjectGroupSelection setGroup(int... groups);
  
  public abstract GeomObjectGroupSelection removeGroup(int... groups);
  
  public abstract int[] group();
  
  public abstract String groupObject(int group);
  
  public abstract int[] groupEntities(int group);
  
  public abstract double[] entSize(int group);
  
  public abstract int size();
  
  /**
   * Takes a geometry tag plus an array of group names, a two-level int array and a two-level
   * double array for the groups.
   */
  public abstract void initialize(String geom, String[] groupName, int[][] group, double[][] groupSize);
  
  public abstract void createReset(AbstractSelection src, boolean afterGeomRun);
  
  /**
   * Deprecated object selectors, one without a dimension and one with a dimension.
   */
  @Deprecated
  public abstract GeomObjectGroupSelection object(String name);
  
  @Deprecated
  public abstract GeomObjectGroupSelection object(String name, int dim);
}
