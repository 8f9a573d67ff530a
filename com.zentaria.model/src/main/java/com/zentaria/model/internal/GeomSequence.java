/*
 * Declares the operations of a geometry sequence: feature lookup, running commands, file import,
 * export and insertion, unit and frame settings, association maps, measuring, entity search and
 * render data. It extends GeomContainer and GeomSequenceWrapper, and the latter extends CDOObject,
 * so any implementation is also an EMF CDO object. Several values are reachable in two ways. One
 * is a getX/setX pair. The other is a name-style pair whose no-argument form returns the value and
 * whose one-argument form takes it and returns a GeomSequence, so calls can be chained.
 */
package com.zentaria.model.internal;

import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawInfo;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.util.interfaces.IUnitConverter;

import java.util.List;

import org.eclipse.emf.common.util.EList;

public abstract interface GeomSequence extends GeomContainer, GeomSequenceWrapper
{
  public abstract boolean allowsMeshImportSequence();

  public abstract String angularUnit();

  /**
   * Returns a GeomSequence rather than void, so unit calls chain, as in
   * angularUnit(a).lengthUnit(b); setUnits takes both unit names in one call.
   */
  public abstract GeomSequence angularUnit(String unitName);

  public abstract GeomSequence axisymmetric(boolean on);

  public abstract void createDefeatures();

  public abstract GeomObject createFreeGeomObject(String objectTag);

  /**
   * Takes a peer GeomSequence and a boolean; many interfaces in this package declare createReset
   * with the same shape of peer object plus flag.
   */
  public abstract void createReset(GeomSequence gs, boolean fullReset);

  public abstract String current();

  public abstract GeomDefeature defeaturing(String feature);

  public abstract void delete(String[] names);

  public abstract GeomExport export();

  /**
   * export(String) and exportFinal(String) both take a file name, while export() returns a
   * GeomExport object, the same type getExporter returns.
   */
  public abstract void export(String filename);

  public abstract void exportFinal(String filename);

  /**
   * feature() and getFeature() both return a GeomFeatureList, while feature(String) returns one
   * GeomFeature for a tag, as getFeatureOfObject also does.
   */
  public abstract GeomFeatureList feature();

  public abstract GeomFeature feature(String tag);

  public abstract String geomRep();

  public abstract GeomSequence geomRep(String newGeomrep);

  public abstract double geomScaleFactor();

  public abstract List<PropFeature> getActiveFeatures();

  public abstract String getAngularUnit();

  /**
   * Association maps are int[][] values set through setAssocMaps; getInverseAssocMaps and
   * setInverseAssocMaps hold a second int[][] beside them.
   */
  public abstract int[][] getAssocMaps();

  public abstract UnitSystem getBaseUnitSystem();

  public abstract int getBuildNumber();

  public abstract int getBuildNumberFin();

  public abstract GeomFeature getCadSyncFeature();

  public abstract GeomFeature getCurrent();

  /**
   * Takes two arrays of domain ids and an int type, and returns an int[][] of the same shape as
   * the association maps.
   */
  public abstract int[][] getDefaultMap(int[] domainsids1, int[] domainsids2, int type);

  public abstract EList<GeomDefeature> getDefeature();

  public abstract GeomExport getExporter();

  public abstract boolean isExternallySet();

  public abstract void setExternallySet(boolean value);

  public abstract GeomFeatureList getFeature();

  public abstract GeomFeature getFeatureOfObject(String tag);

  public abstract GeomFeature getFinalizeFeature();

  public abstract Frame getFrame(String tag);

  public abstract long getGeomId();

  public abstract GeomFeature getLastFeature();

  public abstract GeomInfoBase getGeomInfo();

  public abstract String getGeomrep();

  public abstract GeomFeature getLastBuiltFeature();

  public abstract String getLengthUnit();

  public abstract Frame getMaterialFrame();

  public abstract Frame getGeometryFrame();

  public abstract String getPreceding(String tag);

  public abstract double getRadians(double angle);

  /**
   * The three render accessors return nativeutil data types: RenderDraw[] for an entid array,
   * RenderDrawInfo for an object tag and feature list, and one RenderDraw from
   * getRenderDrawEditObject.
   */
  public abstract RenderDraw[] getRenderDrawArray(int[][] entid, int repType, int selType);

  public abstract RenderDrawInfo getRenderDrawInfo(String objTag, int[] feats, RenderLevel rlev);

  public abstract RenderDraw getRenderDrawEditObject(String objTag, RenderLevel rLev);

  public abstract double getRepairtol();

  public abstract double getRotation(double angle);

  public abstract int getSdim();

  public abstract Frame getSpatialFrame();

  public abstract IUnitConverter getUnitConverter();

  public abstract IUnitConverter getAngleUnitConverter();

  public abstract void insertFile(String nativeImportName, String filePath);

  public abstract void insertSequence(String name, String file2include);

  public abstract int getXmeshIndex();

  public abstract boolean isAxisymmetric();

  public abstract boolean isBuiltUntil(String featureTag);

  public abstract boolean isDefinedByMesh();

  public abstract boolean isDeformed();

  public abstract void updateSelections(int[][] value);

  /**
   * findEntitiesInBall and findEntitiesInBox share the dim, condition, include and entities
   * parameters and differ only in the region: a center and radius here, one double[] box there.
   */
  public abstract int[] findEntitiesInBall(int dim, double[] center, double radius, int condition, boolean include, int[] entities);

  public abstract int[] findEntitiesInBox(int dim, double[] box, int condition, boolean include, int[] entities);

  public abstract boolean isEmpty();

  public abstract boolean isMainGeometry();

  public abstract boolean isParticle();

  public abstract boolean isHasFinalize();

  public abstract boolean isInDrawMode();

  public abstract boolean isWorkPlane();

  public abstract String lengthUnit();

  public abstract GeomSequence lengthUnit(String unit);

  public abstract double lengthUnitValue();

  public abstract void logInsertFile(String file1, String file2);

  public abstract String makeCADDesktopSequence();

  public abstract boolean needsBuildFinal();

  public abstract GeomObject object(String label);

  public abstract String[] objectNames();

  public abstract String[] objectNamesCAD();

  public abstract void preExecute(String cmd);

  public abstract void removeDeadReferences(int fromFeatureIndex);

  public abstract double repairTol();

  public abstract void repairTol(double tol);

  public abstract GeomObject resolveObjectName(String name, boolean selectionWanted, int type);

  public abstract List<ModelEntity> resolveObjectNames(String[] names, boolean selectionWanted, int type);

  /**
   * run() returns nothing, while run(String), runAll, runCurrent and runPre return a GeomSequence.
   */
  public abstract void run();

  public abstract GeomSequence run(String cmd);

  public abstract GeomSequence runAll();

  public abstract GeomSequence runCurrent();

  public abstract GeomSequence runPre(String cmd);

  public abstract void runPreInsertion(boolean inInsertMode);

  public abstract boolean scaleUnitValue();

  /**
   * Takes the flag and returns a GeomSequence like the unit setters; scaleUnitValue() returns a
   * boolean.
   */
  public abstract GeomSequence scaleUnitValue(boolean scale);

  public abstract void serverBuild(String cmd);

  public abstract void setAssocMaps(int[][] value);

  public abstract int[][] getInverseAssocMaps();

  public abstract void setInverseAssocMaps(int[][] value);

  public abstract void setCurrent(GeomFeature value);

  public abstract String[] getDynamicOperations();

  public abstract void setDynamicOperations(String[] value);

  /**
   * Overloaded to take either a file name or a nativemph Geom together with an int[] idList.
   */
  public abstract void setGeom(String filename);

  public abstract void setGeom(Geom geom, int[] idList);

  public abstract void setGeomFromLastActiveFeature();

  public abstract void setGeomInfo(GeomInfoBase value);

  public abstract void setGeomrep(String value);

  public abstract double getUnitScale();

  public abstract void setHasFinalize(boolean value);

  public abstract void setInDrawMode(boolean value);

  public abstract void setLastBuiltFeature(GeomFeature value);

  public abstract void setMaterialFrame(Frame value);

  public abstract Frame getMeshFrame();

  public abstract void setMeshFrame(Frame value);

  public abstract void setGeometryFrame(Frame value);

  public abstract void setRepairtol(double value);

  public abstract void setSdim(int value);

  public abstract void setSpatialFrame(Frame value);

  /**
   * getMeasure and measure return the same GeomMeasure type, and getMeasureFinal and measureFinal
   * the same GeomMeasureFinal type.
   */
  public abstract GeomMeasure getMeasure();

  public abstract GeomMeasureFinal getMeasureFinal();

  public abstract void setUnits(String lengthUnit, String angularUnit);

  public abstract void updateHideDrawDefsServer();

  public abstract void updateHideDrawServer();

  public abstract GeomMeasure measure();

  public abstract GeomMeasureFinal measureFinal();

  public abstract void prepareParametricSweep();

  public abstract String[] meshes();

  public abstract void setXmeshIndex(int newXmeshIndex);

  public abstract GEOMSEQUENCE_TYPES getSequenceType();

  public abstract void setSequenceType(GEOMSEQUENCE_TYPES newSequenceType);

  /**
   * A sequence holds a reference to another GeomSequence, read here and replaced by setUndefGeom.
   */
  public abstract GeomSequence getUndefGeom();

  public abstract void setUndefGeom(GeomSequence newUndefGeom);
}
