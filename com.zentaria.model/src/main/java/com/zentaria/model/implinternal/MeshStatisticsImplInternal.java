/*
 * Exposes dbimodel mesh statistics through the public MeshStatistics interface, layered on the
 * selection-entity wrapper it extends. Each query forwards to the delegate and returns its number,
 * array or string unchanged. The quality measure is the only setting: setQualityMeasure changes it
 * on the delegate and returns this wrapper when the delegate returns itself. Any later quality
 * reads then reflect whatever measure the delegate now holds.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.MeshStatistics;
import com.zentaria.model.util.ExternalUtil;

public class MeshStatisticsImplInternal extends SelectionEntityImplInternal
  implements MeshStatistics
{
  /**
   * This is the reference passed to super, kept at the statistics type so the statistics-specific
   * methods are reachable without a cast.
   */
  private com.zentaria.model.dbimodel.MeshStatistics internal;

  protected MeshStatisticsImplInternal(com.zentaria.model.dbimodel.MeshStatistics impl)
  {
    super(impl);
    this.internal = impl;
  }

  /**
   * Per-type overloads here pass the type string straight through; an unknown type is handled, or
   * rejected, by the delegate alone.
   */
  public int getMaxDimension(String type) {
    return this.internal.getMaxDimension(type);
  }

  public double getMaxGrowthRate() {
    return this.internal.getMaxGrowthRate();
  }

  public double getMaxVolume() {
    return this.internal.getMaxVolume();
  }

  public double getMaxVolume(String type) {
    return this.internal.getMaxVolume(type);
  }

  public double getMeanGrowthRate() {
    return this.internal.getMeanGrowthRate();
  }

  public double getMeanQuality() {
    return this.internal.getMeanQuality();
  }

  public double getMeanQuality(String type) {
    return this.internal.getMeanQuality(type);
  }

  public double getMinQuality() {
    return this.internal.getMinQuality();
  }

  public double getMinQuality(String type) {
    return this.internal.getMinQuality(type);
  }

  public double getMinVolume() {
    return this.internal.getMinVolume();
  }

  public double getMinVolume(String type) {
    return this.internal.getMinVolume(type);
  }

  public int getNumElem() {
    return this.internal.getNumElem();
  }

  public int getNumElem(String type) {
    return this.internal.getNumElem(type);
  }

  public int getNumVertex() {
    return this.internal.getNumVertex();
  }

  /**
   * The bins argument reaches the delegate unchanged, and the returned array is the delegate's
   * own, not a copy made here.
   */
  public int[] getQualityDistr(int bins) {
    return this.internal.getQualityDistr(bins);
  }

  public int[] getQualityDistr(String type, int bins) {
    return this.internal.getQualityDistr(type, bins);
  }

  /**
   * Reads back the measure most recently set through setQualityMeasure, as the delegate holds it.
   */
  public String getQualityMeasure() {
    return this.internal.getQualityMeasure();
  }

  public String[] getTypeDescriptions() {
    return this.internal.getTypeDescriptions();
  }

  public String[] getTypes() {
    return this.internal.getTypes();
  }

  public double getVolume() {
    return this.internal.getVolume();
  }

  public double getVolume(String type) {
    return this.internal.getVolume(type);
  }

  public boolean isComplete() {
    return this.internal.isComplete();
  }

  public boolean isEmpty() {
    return this.internal.isEmpty();
  }

  public MeshStatistics setQualityMeasure(String measure) {
    // After the change, getMeanQuality, getMinQuality and getQualityDistr are answered by the
    // delegate under the new measure. An identical delegate maps back to this wrapper; any other
    // object goes through ExternalUtil.returnObject.
    com.zentaria.model.dbimodel.MeshStatistics result = this.internal.setQualityMeasure(measure);
    if (result == this.internal) {
      return this;
    }
    return (MeshStatistics)ExternalUtil.returnObject(result, true);
  }
}
