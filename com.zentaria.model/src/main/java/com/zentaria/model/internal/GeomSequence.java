package com.zentaria.model.internal;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

import org.eclipse.emf.common.util.EList;

/**
 * Model-side view of one geometry sequence, exposing both EMF-style getters and setters and the
 * scripting-style accessors that return this sequence for chaining.
 */
public abstract interface GeomSequence extends GeomContainer, GeomSequenceWrapper
{
  public abstract boolean allowsMeshImportSequence();

  public abstract String angularUnit();

  /**
   * Returns the sequence itself so unit settings can be chained.
   */
  public abstract GeomSequence angularUnit(String paramString);

  public abstract GeomSequence axisymmetric(boolean paramBoolean);

  public abstract void createDefeatures();

  public abstract GeomObject createFreeGeomObject(String paramString);

  public abstract void createReset(GeomSequence paramGeomSequence, boolean paramBoolean);

  public abstract String current();

  public abstract GeomDefeature defeaturing(String paramString);

  public abstract void delete(String[] paramArrayOfString);

  public abstract GeomExport export();

  public abstract void export(String paramString);

  public abstract void exportFinal(String paramString);

  public abstract GeomFeatureList feature();

  public abstract GeomFeature feature(String paramString);

  public abstract String geomRep();

  public abstract GeomSequence geomRep(String paramString);

  public abstract double geomScaleFactor();

  public abstract List<PropFeature> getActiveFeatures();

  public abstract String getAngularUnit();

  public abstract int[][] getAssocMaps();

  public abstract UnitSystem getBaseUnitSystem();

  public abstract int getBuildNumber();

  public abstract int getBuildNumberFin();

  public abstract GeomFeature getCadSyncFeature();

  public abstract GeomFeature getCurrent();

  /**
   * Builds an association map from the two index arrays and the integer argument; the result is a
   * two-dimensional int array like the one held by setAssocMaps.
   */
  public abstract int[][] getDefaultMap(int[] paramArrayOfInt1, int[] paramArrayOfInt2, int paramInt);

  public abstract EList<GeomDefeature> getDefeature();

  public abstract GeomExport getExporter();

  public abstract boolean isExternallySet();

  public abstract void setExternallySet(boolean paramBoolean);

  public abstract GeomFeatureList getFeature();

  public abstract GeomFeature getFeatureOfObject(String paramString);

  public abstract GeomFeature getFinalizeFeature();

  public abstract Frame getFrame(String paramString);

  public abstract long getGeomId();

  public abstract GeomFeature getLastFeature();

  public abstract GeomInfoBase getGeomInfo();

  public abstract String getGeomrep();

  public abstract GeomFeature getLastBuiltFeature();

  public abstract String getLengthUnit();

  public abstract Frame getMaterialFrame();

  public abstract Frame getGeometryFrame();

  public abstract String getPreceding(String paramString);

  /**
   * Converts an angle given in this sequence's angular unit to radians.
   */
  public abstract double getRadians(double paramDouble);

  public abstract RenderDraw[] getRenderDrawArray(int[][] paramArrayOfInt, int paramInt1, int paramInt2);

  public abstract RenderDrawInfo getRenderDrawInfo(String paramString, int[] paramArrayOfInt, RenderLevel paramRenderLevel);

  public abstract RenderDraw getRenderDrawEditObject(String paramString, RenderLevel paramRenderLevel);

  public abstract double getRepairtol();

  public abstract double getRotation(double paramDouble);

  public abstract int getSdim();

  public abstract Frame getSpatialFrame();

  public abstract IUnitConverter getUnitConverter();

  public abstract IUnitConverter getAngleUnitConverter();

  public abstract void insertFile(String paramString1, String paramString2);

  public abstract void insertSequence(String paramString1, String paramString2);

  public abstract int getXmeshIndex();

  public abstract boolean isAxisymmetric();

  public abstract boolean isBuiltUntil(String paramString);

  public abstract boolean isDefinedByMesh();

  public abstract boolean isDeformed();

  public abstract void updateSelections(int[][] paramArrayOfInt);

  /**
   * Returns the indices of entities of the given kind that lie inside a ball of the given centre
   * and radius.
   */
  public abstract int[] findEntitiesInBall(int paramInt, double[] paramArrayOfDouble, double paramDouble, int paramInt1, boolean paramBoolean, int[] paramArrayOfInt);

  /**
   * Returns the indices of entities of the given kind that lie inside the box given by the
   * coordinate array.
   */
  public abstract int[] findEntitiesInBox(int paramInt1, double[] paramArrayOfDouble, int paramInt2, boolean paramBoolean, int[] paramArrayOfInt);

  public abstract boolean isEmpty();

  public abstract boolean isMainGeometry();

  public abstract boolean isParticle();

  public abstract boolean isHasFinalize();

  public abstract boolean isInDrawMode();

  public abstract boolean isWorkPlane();

  public abstract String lengthUnit();

  public abstract GeomSequence lengthUnit(String paramString);

  public abstract double lengthUnitValue();

  public abstract void logInsertFile(String paramString1, String paramString2);

  public abstract String makeCADDesktopSequence();

  public abstract boolean needsBuildFinal();

  public abstract GeomObject object(String paramString);

  public abstract String[] objectNames();

  public abstract String[] objectNamesCAD();

  public abstract void preExecute(String paramString);

  public abstract void removeDeadReferences(int paramInt);

  public abstract double repairTol();

  public abstract void repairTol(double paramDouble);

  /**
   * Resolves one object name to its geometry object; the flag and integer narrow how the lookup is
   * done.
   */
  public abstract GeomObject resolveObjectName(String paramString, boolean paramBoolean, int paramInt);

  public abstract List<ModelEntity> resolveObjectNames(String[] paramArrayOfString, boolean paramBoolean, int paramInt);

  public abstract void run();

  /**
   * Builds the sequence up to the named feature and returns this sequence for chaining.
   */
  public abstract GeomSequence run(String paramString);

  public abstract GeomSequence runAll();

  public abstract GeomSequence runCurrent();

  public abstract GeomSequence runPre(String paramString);

  public abstract void runPreInsertion(boolean paramBoolean);

  public abstract boolean scaleUnitValue();

  public abstract GeomSequence scaleUnitValue(boolean paramBoolean);

  public abstract void serverBuild(String paramString);

  /**
   * Forward and inverse association maps are stored separately, so both must be updated together
   * to stay consistent.
   */
  public abstract void setAssocMaps(int[][] paramArrayOfInt);

  public abstract int[][] getInverseAssocMaps();

  public abstract void setInverseAssocMaps(int[][] paramArrayOfInt);

  public abstract void setCurrent(GeomFeature paramGeomFeature);

  public abstract String[] getDynamicOperations();

  public abstract void setDynamicOperations(String[] paramArrayOfString);

  public abstract void setGeom(String paramString);

  /**
   * Installs a native geometry together with an int array that goes with it.
   */
  public abstract void setGeom(Geom paramGeom, int[] paramArrayOfInt);

  public abstract void setGeomFromLastActiveFeature();

  public abstract void setGeomInfo(GeomInfoBase paramGeomInfoBase);

  public abstract void setGeomrep(String paramString);

  public abstract double getUnitScale();

  public abstract void setHasFinalize(boolean paramBoolean);

  public abstract void setInDrawMode(boolean paramBoolean);

  public abstract void setLastBuiltFeature(GeomFeature paramGeomFeature);

  public abstract void setMaterialFrame(Frame paramFrame);

  public abstract Frame getMeshFrame();

  public abstract void setMeshFrame(Frame paramFrame);

  public abstract void setGeometryFrame(Frame paramFrame);

  public abstract void setRepairtol(double paramDouble);

  /**
   * Space dimension of the geometry.
   */
  public abstract void setSdim(int paramInt);

  public abstract void setSpatialFrame(Frame paramFrame);

  public abstract GeomMeasure getMeasure();

  public abstract GeomMeasureFinal getMeasureFinal();

  public abstract void setUnits(String paramString1, String paramString2);

  public abstract void updateHideDrawDefsServer();

  public abstract void updateHideDrawServer();

  public abstract GeomMeasure measure();

  public abstract GeomMeasureFinal measureFinal();

  public abstract void prepareParametricSweep();

  public abstract String[] meshes();

  public abstract void setXmeshIndex(int paramInt);

  public abstract GEOMSEQUENCE_TYPES getSequenceType();

  public abstract void setSequenceType(GEOMSEQUENCE_TYPES paramGEOMSEQUENCE_TYPES);

  /**
   * Paired geometry sequence kept alongside this one.
   */
  public abstract GeomSequence getUndefGeom();

  public abstract void setUndefGeom(GeomSequence paramGeomSequence);
}
