/*
 * Selection entity reporting element counts, type names and descriptions, quality figures, volumes
 * and maximum dimension. Most figures come in an all-types form and one taking an element type
 * string, beside server-prefixed methods returning raw counts, distributions, statistics arrays
 * and type names.
 */
package com.zentaria.model.internal;

public abstract interface MeshStatistics extends SelectionEntity
{
  public abstract int getNumElem();

  public abstract int getNumElem(String type);

  public abstract String[] getTypes();

  public abstract String[] getTypeDescriptions();

  public abstract double getMinQuality();

  public abstract double getMinQuality(String type);

  public abstract double getMeanQuality();

  public abstract double getMeanQuality(String type);

  /**
   * The quality distribution overloads take ntriesPlusOne, while serverGetQualDistr takes ntries;
   * both return int[].
   */
  public abstract int[] getQualityDistr(int ntriesPlusOne);

  public abstract int[] getQualityDistr(String type, int ntriesPlusOne);

  public abstract int getMaxDimension(String type);

  public abstract double getMinVolume();

  public abstract double getMinVolume(String type);

  public abstract double getMaxVolume();

  public abstract double getMaxVolume(String type);

  public abstract double getVolume();

  public abstract double getVolume(String type);

  /**
   * The server methods take a type string, except serverGetAllTypes, and return int, int[],
   * double[] or String[].
   */
  public abstract int serverGetNumElem(String type);

  public abstract int[] serverGetQualDistr(String type, int ntries);

  public abstract double[] serverGetStatistics(String type);

  public abstract String[] serverGetAllTypes();

  public abstract boolean isComplete();

  public abstract boolean isEmpty();
}
