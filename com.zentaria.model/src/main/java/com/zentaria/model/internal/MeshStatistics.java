package com.zentaria.model.internal;

/**
 * Mesh statistics over a selection, broken down by element type.
 */
public abstract interface MeshStatistics extends SelectionEntity
{
  public abstract int getNumElem();

  public abstract int getNumElem(String paramString);

  public abstract String[] getTypes();

  /**
   * Descriptions that go with the type names from getTypes.
   */
  public abstract String[] getTypeDescriptions();

  public abstract double getMinQuality();

  public abstract double getMinQuality(String paramString);

  public abstract double getMeanQuality();

  public abstract double getMeanQuality(String paramString);

  public abstract int[] getQualityDistr(int paramInt);

  public abstract int[] getQualityDistr(String paramString, int paramInt);

  /**
   * Highest dimension for the given element type.
   */
  public abstract int getMaxDimension(String paramString);

  public abstract double getMinVolume();

  public abstract double getMinVolume(String paramString);

  public abstract double getMaxVolume();

  public abstract double getMaxVolume(String paramString);

  public abstract double getVolume();

  public abstract double getVolume(String paramString);

  /**
   * The server-prefixed methods supply the same counts, histograms and type lists computed on the
   * server.
   */
  public abstract int serverGetNumElem(String paramString);

  public abstract int[] serverGetQualDistr(String paramString, int paramInt);

  /**
   * All statistics for one element type packed into one double array.
   */
  public abstract double[] serverGetStatistics(String paramString);

  public abstract String[] serverGetAllTypes();

  public abstract boolean isComplete();

  public abstract boolean isEmpty();
}
