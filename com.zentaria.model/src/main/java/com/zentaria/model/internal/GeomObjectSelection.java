/*
 * Selection of entities across named geometry objects of one geometry sequence. Fluent calls set,
 * add, remove or clear whole objects or individual entity indices and return the selection. Reader
 * methods return the selected objects and their filtered or unfiltered entities.
 */
package com.zentaria.model.internal;

import java.util.List;
import java.util.Vector;

public abstract interface GeomObjectSelection
  extends AbstractSelection
{
  public abstract GeomSequence getGeom();
  
  /**
   * Dependent selection feature, held alongside the object entries with its own getter and setter.
   */
  public abstract SelectionFeature getDependentSelection();
  
  public abstract void setDependentSelection(SelectionFeature dependentSelection);
  
  public abstract boolean isPermissive();
  
  public abstract void setPermissive(boolean permissive);
  
  public abstract GeomObjectSelection init();
  
  public abstract GeomObjectSelection init(int dim);
  
  public abstract GeomObjectSelection set(String... objects);
  
  public abstract GeomObjectSelection add(String... objects);
  
  public abstract GeomObjectSelection remove(String... objects);
  
  public abstract GeomObjectSelection all(String object);
  
  public abstract GeomObjectSelection all(String[] objects);
  
  public abstract GeomObjectSelection set(String object, int entity);
  
  /**
   * The leading int entity makes at least one entity mandatory, while the array forms accept any
   * length.
   */
  public abstract GeomObjectSelection set(String object, int entity, int... entities);
  
  public abstract GeomObjectSelection set(String object, int[] entities);
  
  public abstract GeomObjectSelection add(String object, int[] entities);
  
  public abstract GeomObjectSelection add(String object, int entity, int... entities);
  
  public abstract GeomObjectSelection remove(String object, int entity, int... entities);
  
  public abstract GeomObjectSelection remove(String object, int[] entities);
  
  public abstract GeomObjectSelection clear(String object);
  
  public abstract List<GeomObject> getGeomObjects();
  
  public abstract int[] getEntities(GeomObject object);
  
  /**
   * Counterpart of getEntities under an unfiltered name, taking the same object argument.
   */
  public abstract int[] getUnfilteredEntities(GeomObject object);
  
  /**
   * Fills the two caller-supplied vectors instead of returning a value.
   */
  public abstract void getNamesAndEntities(Vector<String> names, Vector<ModelEntity> entities);
  
  public abstract void createReset(AbstractSelection src, boolean afterGeomRun);
  
  public abstract void setNativeMyGeom(String geom);
  
  public abstract void createDuplicateServer(String source, String target);
  
  /**
   * Takes object names and a dimension and returns a two-level int array.
   */
  public abstract int[][] entities(String[] objects, int dim);
  
  @Deprecated
  public abstract GeomObjectSelection object(String name);
  
  @Deprecated
  public abstract GeomObjectSelection object(String name, int dim);
}
