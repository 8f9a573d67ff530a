/*
 * Exposes a dbimodel mesh sequence through the public MeshSequence interface, inheriting the
 * entity metadata members from ModelEntityImplInternal and forwarding mesh calls to one delegate.
 * Plain values and arrays come straight from the delegate. Object results are passed through
 * ExternalUtil.returnObject and cast to their public type. Fluent setters return this wrapper when
 * the delegate returns itself. The lock flag is read and set through the delegate's locked-mesh
 * accessors. A group of members tied to auto-building, geometric models, plots and geometry checks
 * does not forward and instead always throws FlException.
 */
package com.zentaria.model.implinternal;

import com.zentaria.model.GeomInfo;
import com.zentaria.model.MeshData;
import com.zentaria.model.MeshExport;
import com.zentaria.model.MeshFeature;
import com.zentaria.model.MeshFeatureList;
import com.zentaria.model.MeshSequence;
import com.zentaria.model.MeshStatistics;
import com.zentaria.model.ModelEntityImage;
import com.zentaria.model.util.ExternalUtil;
import com.zentaria.model.GeomMeasureFinal;
import com.zentaria.model.ResultFeature;
import com.zentaria.util.exceptions.FlException;

public class MeshSequenceImplInternal
  extends ModelEntityImplInternal
  implements MeshSequence
{
  /**
   * The same reference handed to super, kept at the mesh-sequence type so each forwarding call
   * reaches methods that exist only on that type.
   */
  private com.zentaria.model.dbimodel.MeshSequence internal;

  protected MeshSequenceImplInternal(com.zentaria.model.dbimodel.MeshSequence impl)
  {
    super(impl);
    this.internal = impl;
  }

  public String adaptationStudyFeature()
  {
    return this.internal.adaptationStudyFeature();
  }

  public void adaptationStudyFeature(String feature)
  {
    this.internal.adaptationStudyFeature(feature);
  }

  public double autoMeshSize()
  {
    return this.internal.autoMeshSize();
  }

  public MeshSequence autoMeshSize(double size)
  {
    com.zentaria.model.dbimodel.MeshSequence result = this.internal.autoMeshSize(size);
    // The identity check lets chained calls such as autoMeshSize(0.1).run() keep operating on this
    // same wrapper instead of on a separate object.
    if (result == this.internal) {
      return this;
    }
    return (MeshSequence)ExternalUtil.returnObject(result, true);
  }

  public void automatic(boolean automatic)
  {
    this.internal.automatic(automatic);
  }

  public void clearMesh()
  {
    this.internal.clearMesh();
  }

  public MeshSequence contribute(String tag, boolean contribute)
  {
    com.zentaria.model.dbimodel.MeshSequence result = this.internal.contribute(tag, contribute);
    if (result == this.internal) {
      return this;
    }
    return (MeshSequence)ExternalUtil.returnObject(result, true);
  }

  public boolean contributing(String tag)
  {
    return this.internal.contributing(tag);
  }

  public MeshFeature create(String tag, String type)
  {
    // The feature built by the delegate from the tag and type goes through
    // ExternalUtil.returnObject; if the result is not a MeshFeature, the cast throws
    // ClassCastException.
    return (MeshFeature)ExternalUtil.returnObject(this.internal.create(tag, type), true);
  }

  public String current()
  {
    return this.internal.current();
  }

  public MeshSequence current(String tag)
  {
    com.zentaria.model.dbimodel.MeshSequence result = this.internal.current(tag);
    if (result == this.internal) {
      return this;
    }
    return (MeshSequence)ExternalUtil.returnObject(result, true);
  }

  public MeshData data()
  {
    // The mesh data, export, feature, info and statistics accessors below all follow this pattern:
    // they hand the delegate's result to ExternalUtil.returnObject and cast it to the matching
    // public interface.
    return (MeshData)ExternalUtil.returnObject(this.internal.data(), true);
  }

  public MeshExport export()
  {
    return (MeshExport)ExternalUtil.returnObject(this.internal.export(), true);
  }

  public String export(String filename)
  {
    return this.internal.export(filename);
  }

  public MeshFeatureList feature()
  {
    return (MeshFeatureList)ExternalUtil.returnObject(this.internal.feature(), true);
  }

  public MeshFeature feature(String tag)
  {
    return (MeshFeature)ExternalUtil.returnObject(this.internal.feature(tag), true);
  }

  public String geom()
  {
    return this.internal.geom();
  }

  /**
   * Element arrays come back exactly as the delegate returns them, with no copying or conversion
   * in this layer.
   */
  public int[][] getElem(String type)
  {
    return this.internal.getElem(type);
  }

  public int[][] getElem(String type, int start, int count)
  {
    return this.internal.getElem(type, start, count);
  }

  public int[] getElemEntity(String type)
  {
    return this.internal.getElemEntity(type);
  }

  public int[] getElemEntity(String type, int start, int count)
  {
    return this.internal.getElemEntity(type, start, count);
  }

  public int[] getGeomEntities(String type)
  {
    return this.internal.getGeomEntities(type);
  }

  public double getMaxGrowthRate()
  {
    return this.internal.getMaxGrowthRate();
  }

  public double getMaxVolume()
  {
    return this.internal.getMaxVolume();
  }

  public double getMaxVolume(String type)
  {
    return this.internal.getMaxVolume(type);
  }

  public double getMeanGrowthRate()
  {
    return this.internal.getMeanGrowthRate();
  }

  public double getMeanQuality()
  {
    return this.internal.getMeanQuality();
  }

  public double getMeanQuality(String type)
  {
    return this.internal.getMeanQuality(type);
  }

  public double getMinQuality()
  {
    return this.internal.getMinQuality();
  }

  public double getMinQuality(String type)
  {
    return this.internal.getMinQuality(type);
  }

  public double getMinVolume()
  {
    return this.internal.getMinVolume();
  }

  public double getMinVolume(String type)
  {
    return this.internal.getMinVolume(type);
  }

  public int getNumElem()
  {
    return this.internal.getNumElem();
  }

  public int getNumElem(String type)
  {
    return this.internal.getNumElem(type);
  }

  public int getNumVertex()
  {
    return this.internal.getNumVertex();
  }

  /**
   * The bins count goes unchanged to the delegate; this layer neither checks nor clamps it.
   */
  public int[] getQualityDistr(int bins)
  {
    return this.internal.getQualityDistr(bins);
  }

  public int[] getQualityDistr(String type, int bins)
  {
    return this.internal.getQualityDistr(type, bins);
  }

  public int getSDim()
  {
    return this.internal.getSDim();
  }

  public String[] getTypes()
  {
    return this.internal.getTypes();
  }

  public double[][] getVertex()
  {
    return this.internal.getVertex();
  }

  public double[][] getVertex(int start, int count)
  {
    return this.internal.getVertex(start, count);
  }

  public double getVolume()
  {
    return this.internal.getVolume();
  }

  public double getVolume(String type)
  {
    return this.internal.getVolume(type);
  }

  public boolean hasProblems()
  {
    return this.internal.hasProblems();
  }

  public boolean hasSecondOrderElements()
  {
    return this.internal.hasSecondOrderElements();
  }

  public GeomInfo info()
  {
    return (GeomInfo)ExternalUtil.returnObject(this.internal.info(), true);
  }

  public GeomInfo infoCurrent()
  {
    return (GeomInfo)ExternalUtil.returnObject(this.internal.infoCurrent(), true);
  }

  public boolean isAutomatic()
  {
    return this.internal.isAutomatic();
  }

  public boolean isComplete()
  {
    return this.internal.isComplete();
  }

  public boolean isEmpty()
  {
    return this.internal.isEmpty();
  }

  public String[] problems()
  {
    return this.internal.problems();
  }

  /**
   * The three run variants differ only in which delegate method they reach: all, by tag, or
   * current; ordering and validation are left to the delegate.
   */
  public void run()
  {
    this.internal.run();
  }

  public void run(String tag)
  {
    this.internal.run(tag);
  }

  public void runCurrent()
  {
    this.internal.runCurrent();
  }

  public MeshStatistics stat()
  {
    return (MeshStatistics)ExternalUtil.returnObject(this.internal.stat(), true);
  }

  public ModelEntityImage image() {
    return (ModelEntityImage)ExternalUtil.returnObject(this.internal.image(), true);
  }

  public boolean isLocked() {
    // Maps the public lock query onto the delegate's isLockedMesh flag.
    return internal.isLockedMesh();
  }

  /**
   * Only sets the flag to true; no member in this class clears it again.
   */
  public void lockMesh() {
    internal.setLockedMesh(true);
  }

  /**
   * The measurement of the finalized geometry that this mesh is built on.
   */
  public GeomMeasureFinal measure() {
    // The result passes through two delegate calls: first getGeom() on the mesh, then
    // measureFinal() on that geometry, and that result is wrapped through
    // ExternalUtil.returnObject.
    return (GeomMeasureFinal) ExternalUtil.returnObject(internal.getGeom().measureFinal(), true);
  }

  public boolean autoBuildNew() {
    // Each member from here to isGeometry throws FlException every time, with the member's public
    // name placed after the '#' in the message, so callers must catch it or avoid these calls.
    throw new FlException("X_is_not_available#MeshSequence.autoBuildNew");
  }

  public MeshSequence autoBuildNew(boolean b) {
    throw new FlException("X_is_not_available#MeshSequence.autoBuildNew");
  }

  public boolean autoRebuild() {
    throw new FlException("X_is_not_available#MeshSequence.autoRebuild");
  }

  public MeshSequence autoRebuild(boolean b) {
    throw new FlException("X_is_not_available#MeshSequence.autoRebuild");
  }

  public void geometricModel(boolean b) {
    throw new FlException("X_is_not_available#MeshSequence.geometricModel");
  }

  public String geometricModel() {
    throw new FlException("X_is_not_available#MeshSequence.geometricModel");
  }

  public void geometricModel(String tag) {
    throw new FlException("X_is_not_available#MeshSequence.geometricModel");
  }

  public ResultFeature createPlot(String s, String tag) {
    throw new FlException("X_is_not_available#MeshSequence.createPlot");
  }

  public boolean isGeometry() {
    throw new FlException("X_is_not_available#MeshSequence.isGeometry");
  }

  /**
   * Unlike the auto-build and auto-rebuild members above, this one forwards to the delegate.
   */
  public void runAuto() {
    internal.runAuto();
  }
}
