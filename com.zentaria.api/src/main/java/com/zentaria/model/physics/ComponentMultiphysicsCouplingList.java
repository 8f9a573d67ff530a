/*
 * Adds coupling creation without a geometry argument, with or without a dimension, and an insert
 * from a file that returns a string table.
 */
package com.zentaria.model.physics;

public abstract interface ComponentMultiphysicsCouplingList extends MultiphysicsCouplingList
{
  public abstract MultiphysicsCoupling create(String tag, String type);

  public abstract MultiphysicsCoupling create(String tag, String type, int dim);

  public abstract String[][] insert(String filename, String[] tags, String... options);
}
