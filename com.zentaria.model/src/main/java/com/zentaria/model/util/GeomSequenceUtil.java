/*
 * Static helpers that geometry sequences and their objects share. They build a base unit system,
 * render geometry and cache it, answer ball, disk, box and cylinder selection queries, and grow or
 * prune tangent-continuous groups of faces or edges. They also map selection tags between work
 * planes and 3D, resolve tag paths to features and sequences, report CAD license errors, find
 * linked part files and classify sequences. Render geometry is shared through the CacheManager
 * singleton, keyed per container, render level and mesh-control set. The spatial queries take and
 * return entity tags one higher than the indices the render objects and vertex arrays use, so bit
 * or tag 0 stays unused.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOMSEQUENCE_TYPES;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomInfo;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeatureList;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.MODEL_NODE_TYPES;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.UNIT_TYPES;
import com.zentaria.model.dbimodel.Unit;
import com.zentaria.model.dbimodel.UnitList;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.method.GeomContainerMethod;
import com.zentaria.model.method.GeomObjectMethod;
import com.zentaria.model.method.UnitSystemMethod;
import com.zentaria.model.method.internal.IGeomSequenceInternal;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.IUnitInternal;
import com.zentaria.model.method.internal.IUnitSystemInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.savepoint.interfaces.IGeomContainer;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.nativemph.io.MpgWriter;
import com.zentaria.nativemph.io.MphWriter;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativeutil.licensing.LicenseChecker;
import com.zentaria.nativeutil.data.RenderDraw;
import com.zentaria.nativeutil.data.RenderDrawGeom;
import com.zentaria.nativeutil.data.RenderGeom;
import com.zentaria.nativeutil.data.RenderLevel;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.InvalidPropertyValueException;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.exceptions.CadKernelException;
import com.zentaria.util.exceptions.CsParserException;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class GeomSequenceUtil
{
  /**
   * Creates the node first and attaches it to the sequence before filling it.
   * resetConversionFactors runs last because the factors depend on the units that setBaseUnits has
   * just copied in.
   */
  public static IUnitSystemInternal createBaseUnitSystem(IGeomSequence theGeomContainer, Model theModel, IUnitSystemInternal theUnitSystemToCopy)
  {
    IUnitSystemInternal aBaseUnitSystem = (IUnitSystemInternal)theModel.getNode().createNode("baseUnitSystem", "UnitSystem").getObjectEntity();
    theGeomContainer.setBaseUnitSystem(aBaseUnitSystem);
    String aLengthUnit = theGeomContainer.lengthUnit();
    String anAngularUnit = theGeomContainer.angularUnit();
    setBaseUnits(aBaseUnitSystem, theUnitSystemToCopy, aLengthUnit, anAngularUnit);
    aBaseUnitSystem.resetConversionFactors();
    return aBaseUnitSystem;
  }

  /**
   * Both lists are cleared first, so a repeated call replaces the units and does not append to
   * them. The length unit becomes the only base unit. The derived list always gets the
   * dimensionless unit "1" plus both "rad" and "deg", copied from the source system.
   * setupUnitHash(true) then rebuilds the lookup so the new tags can be found.
   */
  public static void setBaseUnits(IUnitSystemInternal theBaseUnitSystem, IUnitSystemInternal theUnitSystemToCopy, String theLengthBaseUnitTag, String theAngleUnitTag)
  {
    IUnitInternal aLengthUnit = theUnitSystemToCopy.getUnit(theLengthBaseUnitTag);
    IUnitInternal aDimensionlessUnit = theUnitSystemToCopy.getUnit("1");
    IUnitInternal anAngleUnitRad = theUnitSystemToCopy.getUnit("rad");
    IUnitInternal anAngleUnitDeg = theUnitSystemToCopy.getUnit("deg");
    UnitList aBaseUnits = theBaseUnitSystem.getBaseUnit();
    aBaseUnits.clear();
    copyUnit(aBaseUnits, aLengthUnit);
    UnitList aDerivedUnits = theBaseUnitSystem.getDerivedUnit();
    aDerivedUnits.clear();
    copyUnit(aDerivedUnits, aDimensionlessUnit);
    copyUnit(aDerivedUnits, anAngleUnitRad);
    copyUnit(aDerivedUnits, anAngleUnitDeg);

    UnitSystemMethod aUnitSystemMethod = (UnitSystemMethod)theBaseUnitSystem.method();
    aUnitSystemMethod.setupUnitHash(true);
  }

  /**
   * In a base list the copy gets scale 1, and the source's full scale to SI moves into siScale. A
   * source with scale 0.001 and siScale 1 gives scale 1 and siScale 0.001. A source with scale 2
   * and siScale 0.001 gives siScale 0.002. Derived units keep both values as they are. Symbol,
   * aliases and quantity are copied in both cases.
   */
  private static Unit copyUnit(UnitList theTargetUnitList, IUnitInternal theSourceUnit)
  {
    Unit aUnit = theTargetUnitList.create(theSourceUnit.tag(), theSourceUnit.dimension());
    if (UNIT_TYPES.BASE == theTargetUnitList.getListType())
    {
      aUnit.scale(1.0D);
      double topLevelScale = theSourceUnit.getSiScale();
      if (topLevelScale == 1.0D) {
        topLevelScale = theSourceUnit.scale();
      } else {
        topLevelScale *= theSourceUnit.scale();
      }aUnit.setSiScale(topLevelScale);
    }
    else
    {
      aUnit.scale(theSourceUnit.scale());
      aUnit.setSiScale(theSourceUnit.getSiScale());
    }
    aUnit.symbol(theSourceUnit.symbol());
    aUnit.aliases(theSourceUnit.aliases());
    aUnit.quantity(theSourceUnit.quantity());
    return aUnit;
  }

  /**
   * Returns a cached render geometry when one exists for the container, render level and
   * mesh-control set. Otherwise it builds one from the mesh, for mesh-defined sequences, or from
   * the native Geom, and stores it. It returns null, with nothing cached, when the needed mesh
   * sequence, mesh or Geom is absent.
   */
  public static RenderGeom getRenderGeom(IGeomContainer theGeomContainer, RenderLevel theLevel, int theSpaceDim, String theMeshSequenceTag, int[][] theMeshEntitiesToKeep, String theAlphaRenderOption, boolean theWireframe, boolean theUseMphCache)
  {
    IGeomSequence aGeomSequence = (theGeomContainer instanceof IGeomSequence) ?
      (IGeomSequence)theGeomContainer : 
      ((GeomObject)theGeomContainer).getSequence();
    // An empty tag is treated like no tag, so it neither looks up a mesh nor changes the cache
    // key.
    if ("".equals(theMeshSequenceTag)) {
      theMeshSequenceTag = null;
    }
    // The key part stays 0 when neither a mesh tag nor explicit keep entities are given. Those
    // requests therefore share one cache entry per container and level.
    long aGeomMeshHashKey = 0L;
    if (theMeshSequenceTag != null)
      aGeomMeshHashKey = ((IGeomSequenceInternal)aGeomSequence).getMeshKeepEntitiesKey(theMeshSequenceTag);
    else if (theMeshEntitiesToKeep != null) {
      aGeomMeshHashKey = GeomContainerMethod.calculateMeshControlHashKey(theMeshEntitiesToKeep);
    }
    long aGeomHashKey = getRenderCacheKey(theGeomContainer, aGeomMeshHashKey, theLevel.level);

    CacheManager aCacheManager = CacheManager.getCacheManager();
    RenderGeom aGeom = aCacheManager.getRenderGeom(aGeomHashKey);
    // A wireframe request cannot be served by lightweight cached geometry. Clearing the hit forces
    // a full rebuild, which then replaces the cache entry.
    if ((theWireframe) && (aGeom != null) && (aGeom.isLightweight())) {
      aGeom = null;
    }
    if (aGeom != null) {
      // A cached object may have been built for another space dimension, so the caller's value is
      // set on it before returning.
      aGeom.setSpaceDim(theSpaceDim);
      return aGeom;
    }
    long aStart = System.currentTimeMillis();
    if (aGeomSequence.isDefinedByMesh()) {
      IMeshSequence aMeshSequence = null;
      IModel aModel = aGeomSequence.getModel();
      // Without a tag, the first mesh sequence in model order whose geometry is this sequence is
      // used.
      if (theMeshSequenceTag == null) {
        for (IMeshSequence aSequence : aModel.mesh()) {
          if (aSequence.getGeom().equals(aGeomSequence)) {
            aMeshSequence = aSequence;
            break;
          }
        }
      }
      else {
        aMeshSequence = aModel.mesh(theMeshSequenceTag);
      }
      if (aMeshSequence == null) {
        return null;
      }
      // A named mesh renders its current mesh, which needs the concrete MeshSequence. An unnamed
      // one renders getMesh().
      if (theMeshSequenceTag != null) {
        if (!(aMeshSequence instanceof MeshSequence)) {
          return null;
        }
        if (((MeshSequence)aMeshSequence).getMeshCurrent() == null) {
          return null;
        }
        aGeom = ((MeshSequence)aMeshSequence).getMeshCurrent().createRenderGeom(theSpaceDim);
      } else {
        if (aMeshSequence.getMesh() == null) {
          return null;
        }
        aGeom = aMeshSequence.getMesh().createRenderGeom(theSpaceDim);
      }
    } else {
      Geom aGeomInternal = theGeomContainer.getGeom();
      if (aGeomInternal == null) {
        return null;
      }
      int[][] aMeshEntitiesToKeep = null;
      if (theMeshSequenceTag != null) {
        MeshSequence aMeshSequence = (MeshSequence)aGeomSequence.getModel().mesh(theMeshSequenceTag);
        aMeshEntitiesToKeep = aMeshSequence.getConstructionEntitiesToKeep();
      }
      else if (theMeshEntitiesToKeep != null) {
        aMeshEntitiesToKeep = theMeshEntitiesToKeep;
      } else {
        // An empty 2D array, not null, tells the native renderer that there are no entities to
        // keep.
        aMeshEntitiesToKeep = new int[0][0];
      }
      aGeom = aGeomInternal.getRenderGeom(theLevel.level, theSpaceDim, aMeshEntitiesToKeep, theAlphaRenderOption, theWireframe);
    }
    // The build time in milliseconds is stored with the entry, together with the flag that says
    // whether the MPH cache may also hold it.
    int aBuildTime = (int)(System.currentTimeMillis() - aStart);
    aCacheManager.addRenderGeom(aGeomHashKey, aBuildTime, aGeom, theUseMphCache);
    return aGeom;
  }

  /**
   * For a sequence, the mesh hash is added to the geometry id, and the prefix carries the render
   * level, so level 1 and level 2 get different keys. A GeomObject supplies its own cache tag per
   * level, and theGeomMeshHashKey plays no part in that key.
   */
  private static long getRenderCacheKey(IGeomContainer theGeomContainer, long theGeomMeshHashKey, int theRenderLevel)
  {
    if ((theGeomContainer instanceof IGeomSequence)) {
      long aGeomId = ((IGeomSequence)theGeomContainer).getGeomId();
      String aRenderPrefix = "RenderGeom" + theRenderLevel;
      return CacheManager.getKey(aGeomId + theGeomMeshHashKey, aRenderPrefix);
    }
    return ((GeomObjectMethod)((GeomObject)theGeomContainer).method()).getRenderCacheTag(theRenderLevel);
  }

  /**
   * Matching is by sequence tag, not identity. The tags come back in model order, and the array is
   * empty when no mesh uses this sequence.
   */
  public static String[] meshes(IGeomSequence theGeomSequence)
  {
    List aMeshes = new ArrayList();
    IModel aModel = theGeomSequence.getModel();
    for (IMeshSequence aMeshSeq : aModel.mesh()) {
      IGeomSequence aGeomSequence = aMeshSeq.getGeom();
      if (aGeomSequence.tag().equals(theGeomSequence.tag()))
        aMeshes.add(aMeshSeq.tag());
    }
    return (String[])aMeshes.toArray(new String[0]);
  }

  /**
   * Only sequences defined by a mesh have a master. For those it is the first mesh sequence, in
   * model order, whose geometry has the same tag. Otherwise the result is null.
   */
  public static IMeshSequence getMeshMaster(IGeomSequence theGeomSequence)
  {
    if (theGeomSequence.isDefinedByMesh()) {
      IModel aModel = theGeomSequence.getModel();
      for (IMeshSequence aMeshSeq : aModel.mesh()) {
        IGeomSequence aTmpGeomSeq = aMeshSeq.getGeom();
        if (aTmpGeomSeq.tag().equals(theGeomSequence.tag())) {
          return aMeshSeq;
        }
      }
    }
    return null;
  }

  /**
   * Same search as getMeshMaster on the concrete types. Every mesh in the model is cast to
   * MeshSequence before its geometry is compared.
   */
  public static MeshSequence meshMaster(GeomSequence theGeomSequence) {
    if (theGeomSequence.isDefinedByMesh()) {
      IModel aModel = theGeomSequence.getModel();
      for (IMeshSequence aMesh : aModel.mesh()) {
        MeshSequence aMeshSeq = (MeshSequence)aMesh;
        GeomSequence aTmpGeomSeq = aMeshSeq.getGeom();
        if (aTmpGeomSeq.tag().equals(theGeomSequence.tag())) {
          return aMeshSeq;
        }
      }
    }
    return null;
  }

  /**
   * Converts a value given in theAngularUnit to radians: 90 with "deg" gives about 1.5708, and
   * "rad" values pass through. Any other unit throws a RuntimeException.
   */
  public static double getRadian(double theAngularLength, String theAngularUnit)
  {
    double anAngleInRadian = theAngularLength;
    if (theAngularUnit.equals("deg"))
      anAngleInRadian = theAngularLength * 3.141592653589793D / 180.0D;
    else if (!theAngularUnit.equals("rad"))
      throw new RuntimeException("Unknown angular unit. " + theAngularUnit);
    return anAngleInRadian;
  }

  /**
   * Converts a radian value into theAngularUnit: π with "deg" gives 180, and "rad" leaves it
   * unchanged. Other units throw.
   */
  public static double getRotation(double theAngularLength, String theAngularUnit)
  {
    double anAngleInDegree = theAngularLength;
    if (theAngularUnit.equals("deg"))
      anAngleInDegree = theAngularLength * 180.0D / 3.141592653589793D;
    else if (!theAngularUnit.equals("rad"))
      throw new RuntimeException("Unknown angular unit. " + theAngularUnit);
    return anAngleInDegree;
  }

  /**
   * Converts a degree value into theAngularUnit: 180 with "rad" gives π, and "deg" leaves it
   * unchanged. Other units throw.
   */
  public static double getRotationFromDegree(double theAngularLength, String theAngularUnit)
  {
    double anAngle = theAngularLength;
    if (theAngularUnit.equals("deg"))
      anAngle = theAngularLength;
    else if (theAngularUnit.equals("rad"))
      anAngle = theAngularLength * 3.141592653589793D / 180.0D;
    else {
      throw new RuntimeException("Unknown angular unit. " + theAngularUnit);
    }
    return anAngle;
  }

  /**
   * Checks whether the sequence currently holds the state just before the feature being checked.
   * That feature is the operation's selection-end feature when the operation has one, and
   * otherwise theFeature itself.
   */
  public static boolean isInValidState(GeomFeature theFeature)
  {
    GeomFeature aSelectionLastFeature = theFeature.getOperation().getSelectionEnd();
    if (aSelectionLastFeature == null) {
      aSelectionLastFeature = theFeature;
    }
    GeomSequence aGeomSequence = aSelectionLastFeature.getSequence();
    return aGeomSequence.isCurrentStateCorrect(aGeomSequence.getPreceding(aSelectionLastFeature.tag()));
  }

  /**
   * Same as isInValidState, but the preceding feature is looked up by build tag and the check
   * ignores the cumulative selection key.
   */
  public static boolean isInValidStateIgnoreCumSelKey(GeomFeature theFeature)
  {
    GeomFeature aSelectionLastFeature = theFeature.getOperation().getSelectionEnd();
    if (aSelectionLastFeature == null) {
      aSelectionLastFeature = theFeature;
    }
    GeomSequence aGeomSequence = aSelectionLastFeature.getSequence();
    return aGeomSequence.isCurrentStateCorrectIgnoreCumSelKey(aGeomSequence.getPreceding(aSelectionLastFeature.buildTag()));
  }

  /**
   * A GeomObject supplies its own render object. Any other container goes through getRenderGeom
   * with space dimension 0, and returns null while the model is in a create-reset.
   */
  private static RenderDrawGeom getRenderDrawGeom(IGeomContainer theGeomContainer, int theRenderLevel)
  {
    RenderDrawGeom aRenderDrawGeom = null;

    if (!(theGeomContainer instanceof GeomObject))
    {
      IModel theModel = theGeomContainer.getModel();

      if (((theModel instanceof Model)) && (((Model)theModel).isCreateReset())) {
        return null;
      }
      RenderLevel aRenderLevel = RenderLevel.DEFAULT;
      // Maps the integer level to its enum constant. DEFAULT is kept when no constant matches.
      for (RenderLevel aTmpLevel : RenderLevel.values()) {
        if (aTmpLevel.level == theRenderLevel) {
          aRenderLevel = aTmpLevel;
        }
      }
      aRenderDrawGeom = (RenderDrawGeom)theGeomContainer.getRenderGeom(aRenderLevel, 0);
    }
    else
    {
      aRenderDrawGeom = (RenderDrawGeom)((GeomObject)theGeomContainer).getRenderDraw(theRenderLevel);
    }
    return aRenderDrawGeom;
  }

  /**
   * Finds entities of theAdjacentEntityType inside a ball. theEntityTags limits the candidates;
   * with theAllInclusive the render object decides whether an entity must lie fully inside. The
   * tags are shifted by -1 for the render object and the result by +1, so callers work with tags
   * one higher than the render object's indices. Returns an empty array when no render object is
   * available.
   */
  public static int[] findEntitiesInBall(IGeomContainer theGeomContainer, int theRenderLevel, double[] theCenter, double theRadius, int theAdjacentEntityType, boolean theAllInclusive, int[] theEntityTags)
  {
    RenderDrawGeom aRenderDrawGeom = null;

    aRenderDrawGeom = getRenderDrawGeom(theGeomContainer, theRenderLevel);
    if (aRenderDrawGeom == null)
      return new int[0];
    int[] aFoundEntities = aRenderDrawGeom.findInBall(theCenter, theRadius, theAdjacentEntityType, theAllInclusive, ArrayUtil.offset(theEntityTags, -1));

    return ArrayUtil.offset(aFoundEntities, 1);
  }

  /**
   * Tests all entities of the given type, passed as indices 0 to n-1, against the ball. Returns
   * false when the object has no render data.
   */
  public static boolean isInBall(GeomObject theGeomObject, int theRenderLevel, double[] theCenter, double theRadius, int theAdjacentEntityType, boolean theAllInclusive)
  {
    RenderDraw aRenderDrawGeom = theGeomObject.getRenderDraw(theRenderLevel);
    if (aRenderDrawGeom == null)
      return false;
    int[] aEntityTags = ArrayUtil.range(0, 1, theGeomObject.getNEntities()[theAdjacentEntityType] - 1);
    return aRenderDrawGeom.isInBall(theCenter, theRadius, theAdjacentEntityType, theAllInclusive, aEntityTags);
  }

  /**
   * Tests vertices directly against the coordinates in theSpaceDim dimensions. Squared distances
   * are compared, so no square root is needed. Bit vtx+1 is set for vertex index vtx, and bit 0
   * stays clear.
   */
  public static CsBitSet findVerticesInBall(IGeomContainer theGeomContainer, int theSpaceDim, double theRadius, double[] theCenter)
  {
    int nVertices = theGeomContainer.getNVertices();

    CsBitSet aFoundVertices = new CsBitSet(nVertices + 1);
    aFoundVertices.setAll(false);

    double[][] aVertexCoord = theGeomContainer.getVertexCoord();

    double aR2 = theRadius * theRadius;

    // The coordinates are stored per dimension, as aVertexCoord[dim][vertex], so the vertex count
    // comes from the first row.
    for (int vtx = 0; vtx < aVertexCoord[0].length; vtx++) {
      double aDist2 = 0.0D;
      for (int aDim = 0; aDim < theSpaceDim; aDim++)
      {
        double aDiff = theCenter[aDim] - aVertexCoord[aDim][vtx];
        aDist2 += aDiff * aDiff;
      }
      boolean aIsInside = aDist2 <= aR2;
      if (aIsInside) {
        aFoundVertices.set(vtx + 1);
      }
    }
    return aFoundVertices;
  }

  /**
   * Disk variant of findEntitiesInBall. The outer and inner radius bound an annulus, and the two
   * angles limit it to a sector; tags are shifted the same way, by -1 in and +1 out.
   */
  public static int[] findEntitiesInDisk(IGeomContainer theGeomContainer, int theRenderLevel, double[] theCenter, double theRadius, double anInnerRadius, double aStartAngle, double anEndAngle, int theAdjacentEntityType, boolean theAllInclusive, int[] theEntityTags)
  {
    RenderDrawGeom aRenderDrawGeom = null;

    aRenderDrawGeom = getRenderDrawGeom(theGeomContainer, theRenderLevel);
    if (aRenderDrawGeom == null)
      return new int[0];
    int[] aFoundEntities = aRenderDrawGeom.findInDisk(theCenter, theRadius, anInnerRadius, aStartAngle, anEndAngle, theAdjacentEntityType, theAllInclusive, ArrayUtil.offset(theEntityTags, -1));

    return ArrayUtil.offset(aFoundEntities, 1);
  }

  /**
   * Disk variant of isInBall, run over every entity of the given type.
   */
  public static boolean isInDisk(GeomObject theGeomObject, int theRenderLevel, double[] theCenter, double theRadius, double anInnerRadius, double aStartAngle, double anEndAngle, int theAdjacentEntityType, boolean theAllInclusive)
  {
    RenderDraw aRenderDrawGeom = theGeomObject.getRenderDraw(theRenderLevel);
    if (aRenderDrawGeom == null)
      return false;
    int[] aEntityTags = ArrayUtil.range(0, 1, theGeomObject.getNEntities()[theAdjacentEntityType] - 1);
    return aRenderDrawGeom.isInDisk(theCenter, theRadius, anInnerRadius, aStartAngle, anEndAngle, theAdjacentEntityType, theAllInclusive, aEntityTags);
  }

  /**
   * Planar vertex test. Only the first two coordinates are read. The squared radii, the sector
   * width and the unit vectors of the two limit angles are computed once, outside the loop, and
   * shared by every vertex.
   */
  public static CsBitSet findVerticesInDisk(IGeomContainer theGeomContainer, double[] theCenter, double theRadius, double theInnerRadius, double theStartAngle, double theEndAngle)
  {
    int nVertices = theGeomContainer.getNVertices();
    CsBitSet aFoundVertices = new CsBitSet(nVertices + 1);
    aFoundVertices.setAll(false);

    double[][] aVertexCoord = theGeomContainer.getVertexCoord();

    double aR2 = theRadius * theRadius;
    double anR2 = theInnerRadius * theInnerRadius;
    double aTheta = Math.abs(theEndAngle - theStartAngle);

    double[] aStartLimit = { Math.cos(theStartAngle), Math.sin(theStartAngle) };
    double[] anEndLimit = { Math.cos(theEndAngle), Math.sin(theEndAngle) };

    for (int vtx = 0; vtx < aVertexCoord[0].length; vtx++) {
      double[] aPnt = { aVertexCoord[0][vtx], aVertexCoord[1][vtx] };
      boolean aIsInside = isVertexInsideDisk(aPnt, theCenter, aR2, anR2, aTheta, aStartLimit, anEndLimit);

      if (aIsInside) {
        aFoundVertices.set(vtx + 1);
      }
    }
    return aFoundVertices;
  }

  /**
   * Checks the annulus first, then the angular sector. The sign of the planar cross product tells
   * which side of each limit ray the unit direction lies on. With start 0, end π/2 and direction
   * (0.707, 0.707), both cross products pass, so the point is inside. With direction (-1, 0) the
   * end-side test gives 1, which is not below the tolerance, so the point is outside.
   */
  public static boolean isVertexInsideDisk(double[] theVertex, double[] theCenter, double r2, double anInnerR2, double aTheta, double[] aStartLimit, double[] anEndLimit)
  {
    assert (theVertex.length == 2 && theCenter.length == 2);
    assert ((aStartLimit.length == 2) && (anEndLimit.length == 2));

    double[] aPnt = ArrayUtil.subtract(theVertex, theCenter);
    double aRadius2 = ArrayUtil.dot(aPnt, aPnt);

    boolean anInsideDisk = (aRadius2 <= r2) && (aRadius2 >= anInnerR2);
    if (!anInsideDisk) {
      return false;
    }
    double aRadius = ArrayUtil.norm(aPnt);
    // A vertex exactly at the centre is not normalized, which would divide by zero. Its zero
    // vector then passes both side tests within the tolerance.
    if (aRadius != 0.0D) {
      aPnt = ArrayUtil.scale(aPnt, 1.0D / aRadius);
    }
    double aLeftTol = 1.0E-6D;
    double aRightTol = 1.0E-6D;

    boolean anInsideSector;
    // A sweep of about a full turn (2π) or more accepts every direction.
    if (aTheta > 6.283185307178586D)
    {
      anInsideSector = true;
    }
    else
    {
      boolean aLeft = aStartLimit[0] * aPnt[1] - aStartLimit[1] * aPnt[0] > -aLeftTol;

      boolean aRight = anEndLimit[0] * aPnt[1] - anEndLimit[1] * aPnt[0] < aRightTol;

      // For an almost zero sweep, the two side tests cannot tell the start ray from its opposite.
      // The dot product keeps only directions on the start ray's half.
      if (aTheta < 1.0E-6D) {
        anInsideSector = (ArrayUtil.dot(aPnt, aStartLimit) > -aLeftTol) && (aLeft) && (aRight);
      }
      else if (aTheta <= 3.141592653589793D) {
        anInsideSector = (aLeft) && (aRight);
      } else {
        anInsideSector = (aLeft) || (aRight);
      }
    }
    return anInsideSector;
  }

  /**
   * Box variant of findEntitiesInBall. theCriterias is handed to the render object unchanged; tags
   * are shifted by -1 in and +1 out.
   */
  public static int[] findEntitiesInBox(IGeomContainer theGeomContainer, int theRenderLevel, double[] theCriterias, int theEntityType, boolean theAllInclusive, int[] theGeomTags)
  {
    RenderDrawGeom aRenderDrawGeom = null;

    aRenderDrawGeom = getRenderDrawGeom(theGeomContainer, theRenderLevel);
    if (aRenderDrawGeom == null)
      return new int[0];
    int[] aFoundEntities = aRenderDrawGeom.findInBox(theCriterias, theEntityType, theAllInclusive, ArrayUtil.offset(theGeomTags, -1));

    return ArrayUtil.offset(aFoundEntities, 1);
  }

  /**
   * Box variant of isInBall, run over every entity of theEntityType.
   */
  public static boolean isInBox(GeomObject theGeomObject, int theRenderLevel, double[] theCriterias, int theEntityType, boolean theAllInclusive)
  {
    RenderDraw aRenderDrawGeom = theGeomObject.getRenderDraw(theRenderLevel);
    if (aRenderDrawGeom == null)
      return false;
    int[] aEntityTags = ArrayUtil.range(0, 1, theGeomObject.getNEntities()[theEntityType] - 1);
    return aRenderDrawGeom.isInBox(theCriterias, theEntityType, theAllInclusive, aEntityTags);
  }

  /**
   * theBox holds min and max per dimension as {min0, max0, min1, max1, ...}. With box {0,1,0,1},
   * vertex (0.5, 2) fails on y and is skipped. Bounds are inclusive.
   */
  public static CsBitSet findVerticesInBox(IGeomContainer theGeomContainer, int theSpaceDim, double[] theBox)
  {
    int nVertices = theGeomContainer.getNVertices();

    CsBitSet aFoundVertices = new CsBitSet(nVertices + 1);
    aFoundVertices.setAll(false);

    double[][] aVertexCoord = theGeomContainer.getVertexCoord();

    for (int vtx = 0; vtx < aVertexCoord[0].length; vtx++) {
      boolean aIsInside = true;
      for (int aDim = 0; aDim < theSpaceDim; aDim++) {
        double aCompare = aVertexCoord[aDim][vtx];
        if ((aCompare < theBox[(2 * aDim)]) || (aCompare > theBox[(2 * aDim + 1)])) {
          aIsInside = false;
          break;
        }
      }
      if (aIsInside) {
        aFoundVertices.set(vtx + 1);
      }
    }
    return aFoundVertices;
  }

  /**
   * Cylinder variant of findEntitiesInBall; tags are shifted by -1 in and +1 out.
   */
  public static int[] findEntitiesInCylinder(IGeomContainer theGeomContainer, int theRenderLevel, double[] thePoint, double[] theAxisDir, double[] theDir1, double theRadius, double theInnerRadius, double theBaseRadius, double theTopRadius, double theStartAngle, double theEndAngle, int theEntityType, boolean theAllInclusive, int[] theGeomTags)
  {
    RenderDrawGeom aRenderDrawGeom = null;

    aRenderDrawGeom = getRenderDrawGeom(theGeomContainer, theRenderLevel);
    if (aRenderDrawGeom == null)
      return new int[0];
    int[] aFoundEntities = aRenderDrawGeom.findInCylinder(thePoint, theAxisDir, theDir1, theRadius, theInnerRadius, theBaseRadius, theTopRadius, theStartAngle, theEndAngle, theEntityType, theAllInclusive, ArrayUtil.offset(theGeomTags, -1));

    return ArrayUtil.offset(aFoundEntities, 1);
  }

  /**
   * Cylinder variant of isInBall, run over every entity of theEntityType.
   */
  public static boolean isInCylinder(GeomObject theGeomObject, int theRenderLevel, double[] thePoint, double[] theAxisDir, double[] theDir1, double theRadius, double theInnerRadius, double theBaseRadius, double theTopRadius, double theStartAngle, double theEndAngle, int theEntityType, boolean theAllInclusive)
  {
    RenderDraw aRenderDrawGeom = theGeomObject.getRenderDraw(theRenderLevel);
    if (aRenderDrawGeom == null)
      return false;
    int[] aEntityTags = ArrayUtil.range(0, 1, theGeomObject.getNEntities()[theEntityType] - 1);
    return aRenderDrawGeom.isInCylinder(thePoint, theAxisDir, theDir1, theRadius, theInnerRadius, theBaseRadius, theTopRadius, theStartAngle, theEndAngle, theEntityType, theAllInclusive, aEntityTags);
  }

  /**
   * Three-dimensional vertex test against a cylindrical shell around the axis through thePoint.
   * The angles are measured from theDir1 around the axis.
   */
  public static CsBitSet findVerticesInCylinder(IGeomContainer theGeomContainer, double[] thePoint, double[] theAxisDir, double[] theDir1, double theRadius, double theInnerRadius, double theBaseRadius, double theTopRadius, double theStartAngle, double theEndAngle)
  {
    int nVertices = theGeomContainer.getNVertices();
    CsBitSet aFoundVertices = new CsBitSet(nVertices + 1);
    aFoundVertices.setAll(false);

    double[][] aVertexCoord = theGeomContainer.getVertexCoord();

    double aR2 = theRadius * theRadius;
    double anR2 = theInnerRadius * theInnerRadius;
    // theTopRadius serves as the lower bound and theBaseRadius as the upper bound of the axial
    // coordinate that isVertexInsideCylinder compares.
    double aHmin = theTopRadius;
    double aHmax = theBaseRadius;

    // The axis direction is normalized in place.
    double[] anAxisDir = theAxisDir;
    ArrayUtil.normalize(anAxisDir);
    double aTheta = Math.abs(theEndAngle - theStartAngle);

    // The limit directions are theDir1 rotated about the axis by each angle. Their cross products
    // with the axis point toward the inside of the sector, and the sector tests use them.
    double[] aStartDir = rotate3Dvector(anAxisDir, theDir1, theStartAngle);
    double[] anEndDir = rotate3Dvector(anAxisDir, theDir1, theEndAngle);
    double[] aStartLimit = ArrayUtil.cross(anAxisDir, aStartDir);
    double[] anEndLimit = ArrayUtil.cross(anAxisDir, anEndDir);

    for (int vtx = 0; vtx < aVertexCoord[0].length; vtx++) {
      double[] aVertex = { aVertexCoord[0][vtx], aVertexCoord[1][vtx], aVertexCoord[2][vtx] };

      boolean aIsInside = isVertexInsideCylinder(aVertex, thePoint, aR2, anR2, aHmax, aHmin, anAxisDir, aTheta, aStartDir, anEndDir, aStartLimit, anEndLimit);

      if (aIsInside) {
        aFoundVertices.set(vtx + 1);
      }
    }
    return aFoundVertices;
  }

  /**
   * p is the axial coordinate of the vertex relative to theCenter. aRadius2 - p*p is its squared
   * distance from the axis, with abs guarding against a small negative rounding result. The axial
   * range and the radial range are checked before the sector test. theAxis must be a unit vector
   * for p to be a length.
   */
  public static boolean isVertexInsideCylinder(double[] theVertex, double[] theCenter, double r2, double anInnerR2, double aHmax, double aHmin, double[] theAxis, double aTheta, double[] aStartDir, double[] anEndDir, double[] aStartLimit, double[] anEndLimit)
  {
    assert (theVertex.length == 3) && (theCenter.length == 3);
    assert ((theAxis.length == 3) && (aStartDir.length == 3) && (anEndDir.length == 3));
    assert ((aStartLimit.length == 3) && (anEndLimit.length == 3));

    double[] aPnt = ArrayUtil.subtract(theVertex, theCenter);
    double aRadius2 = ArrayUtil.dot(aPnt, aPnt);
    double p = ArrayUtil.dot(aPnt, theAxis);
    double r2_radial = Math.abs(aRadius2 - p * p);

    boolean anInsideCylinder = (aHmin <= p) && (p <= aHmax) && (anInnerR2 <= r2_radial) && (r2_radial <= r2);

    if (!anInsideCylinder) {
      return false;
    }
    // The full 3D offset is normalized, axial part included. This changes only the magnitude of
    // the side-test dot products, not their sign.
    double aRadial = ArrayUtil.norm(aPnt);
    if (aRadial != 0.0D) {
      aPnt = ArrayUtil.scale(aPnt, 1.0D / aRadial);
    }
    double aLeftTol = 1.0E-6D;
    double aRightTol = 1.0E-6D;

    boolean anInsideSector;
    // As in the planar case, about a full turn accepts all directions, a reflex sweep needs only
    // one side test, and a near-zero sweep also requires the direction to lie on the start
    // direction's half.
    if (aTheta > 6.283185307178586D)
    {
      anInsideSector = true;
    }
    else
    {
      boolean aLeft = ArrayUtil.dot(aPnt, aStartLimit) > -aLeftTol;

      boolean aRight = ArrayUtil.dot(aPnt, anEndLimit) < aRightTol;

      if (aTheta < 1.0E-6D) {
        anInsideSector = (ArrayUtil.dot(aPnt, aStartDir) > -aLeftTol) && (aLeft) && (aRight);
      }
      else if (aTheta <= 3.141592653589793D) {
        anInsideSector = (aLeft) && (aRight);
      } else {
        anInsideSector = (aLeft) || (aRight);
      }
    }
    return anInsideSector;
  }

  /**
   * Rodrigues' rotation of theVector about the axis by theAngle in radians: v cosθ + (k×v) sinθ +
   * k(k·v)(1−cosθ). Rotating (1,0,0) about (0,0,1) by π/2 gives (0,1,0).
   */
  public static double[] rotate3Dvector(double[] theRotationAxis, double[] theVector, double theAngle)
  {
    // The rotation axis is normalized in place.
    ArrayUtil.normalize(theRotationAxis);

    double[] aU = ArrayUtil.scale(theVector, Math.cos(theAngle));

    double[] aV = ArrayUtil.scale(ArrayUtil.cross(theRotationAxis, theVector), Math.sin(theAngle));

    double[] aW = ArrayUtil.scale(theRotationAxis, ArrayUtil.dot(theRotationAxis, theVector) * (1.0D - Math.cos(theAngle)));

    double[] aRotatedVector = ArrayUtil.add(ArrayUtil.add(aU, aV), aW);

    return aRotatedVector; }

  /**
   * Selects entities from theEntitiesToCheck using a vertex bitset indexed like the adjacency's
   * vertex entries. Duplicates collapse in the set, and the output order is the set's iteration
   * order, not the input order.
   */
  public static int[] findEntitiesAdjacentToVertices(IGeomContainer theGeomContainer, int theAdjacentEntityType, boolean theAllInclusive, CsBitSet theVerticesToCheck, int[] theEntitiesToCheck)
  {
    HashSet aFoundEntities = new HashSet();
    // Type 0 means the candidates are vertices themselves, so each one is looked up in the bitset
    // directly.
    if (theAdjacentEntityType == 0) {
      for (int anEntity : theEntitiesToCheck) {
        if (theVerticesToCheck.get(anEntity)) {
          aFoundEntities.add(anEntity);
        }
      }
    }
    else
    {
      int[][] anAjd = theGeomContainer.getAdj(theAdjacentEntityType, 0);

      // In all-inclusive mode every adjacent vertex must be in the set. Otherwise one adjacent
      // vertex is enough, and the inner loop stops at the first hit.
      if (theAllInclusive)
      {
        for (int anEntity : theEntitiesToCheck) {
          boolean aIsAllInclusive = true;
          for (int aVtxIdx = 0; aVtxIdx < anAjd[anEntity].length; aVtxIdx++) {
            if (!theVerticesToCheck.get(anAjd[anEntity][aVtxIdx])) {
              aIsAllInclusive = false;
              break;
            }
          }
          if (aIsAllInclusive) {
            aFoundEntities.add(anEntity);
          }
        }
      } else {
        for (int anEntity : theEntitiesToCheck) {
          for (int aVtxIdx = 0; aVtxIdx < anAjd[anEntity].length; aVtxIdx++) {
            if (theVerticesToCheck.get(anAjd[anEntity][aVtxIdx])) {
              aFoundEntities.add(anEntity);
              break;
            }

          }

        }

      }

    }

    int[] aFoundEntitiesArr = new int[aFoundEntities.size()];
    int anEntity = 0;
    for (Iterator anIter = aFoundEntities.iterator(); anIter.hasNext(); ) { int aFoundEntity = ((Integer)anIter.next()).intValue();
      aFoundEntitiesArr[(anEntity++)] = aFoundEntity;
    }

    return aFoundEntitiesArr;
  }

  /**
   * Widens or narrows a selection to whole tangent-continuous groups. This applies only to faces
   * or edges in 3D, or edges in 2D, and only when "groupcontang" is set. With condition
   * "intersects" or "somevertex", touched groups are filled completely; with any other condition,
   * groups that are only partly selected are removed. An unreadable property value yields an empty
   * selection.
   */
  public static int[] handleContinuousTangentMode(IGeomContainer geom, int[] selection, int[] levelTags, PropFeature selectionFeature)
  {
    int sdim = geom.getSDim();
    int levelDim = selectionFeature.getInt("entitydim");
    String condition = selectionFeature.getString("condition");

    boolean handleContang = ((sdim == 3) && ((levelDim == 2) || (levelDim == 1))) || ((sdim == 2) && (levelDim == 1));

    handleContang = (handleContang) && (selectionFeature.getBoolean("groupcontang"));

    if (handleContang) {
      try {
        double angleTol = selectionFeature.getDouble("angletol");
        if ((condition.equals("intersects")) || (condition.equals("somevertex")))
          selection = geom.fillContinuousAdjacencyClasses(selection, angleTol, levelDim, levelTags);
        else {
          selection = geom.removeIncompleteContinuousAdjacencyClasses(selection, angleTol, levelDim, levelTags);
        }
      } catch (InvalidPropertyValueException e) {
        return new int[0];
      } catch (CsParserException e) {
        return new int[0];
      }
    }
    return selection;
  }

  /**
   * Expands each entity to its continuous class and returns the union, in no particular order.
   * Entities already covered by an earlier class are skipped. An entity missing from
   * theEntitiesToKeep yields an empty class and so disappears from the result.
   */
  public static int[] fillContinuousAdjacencyClasses(IGeomContainer theGeomContainer, int[] theEntities, double angleTol, int theEntityType, int[] theEntitiesToKeep)
  {
    HashSet filledSet = new HashSet();
    for (int entity : theEntities)
      if (!filledSet.contains(entity))
      {
        int[] ec = getContinuousAdjacencyClass(theGeomContainer, entity, angleTol, theEntityType, theEntitiesToKeep);
        for (int id : ec)
          filledSet.add(id);
      }
    return ArrayUtil.toIntArray((Integer[])filledSet.toArray(new Integer[filledSet.size()]));
  }

  /**
   * Keeps only input entities whose whole continuous class was selected. With input {1,2} and
   * class {1,2,3}, all three are marked bad and the result is empty. An entity outside
   * theEntitiesToKeep gets an empty class, which counts as complete, so it is kept.
   */
  public static int[] removeIncompleteContinuousAdjacencyClasses(IGeomContainer theGeomContainer, int[] theEntities, double angleTol, int theEntityType, int[] theEntitiesToKeep)
  {
    HashSet preservedSet = new HashSet();
    HashSet goodEntity = new HashSet();
    HashSet badEntity = new HashSet();
    for (int entity : theEntities) {
      preservedSet.add(entity);
    }
    for (int entity : theEntities)
      if ((!goodEntity.contains(entity)) && (!badEntity.contains(entity)))
      {
        int[] ec = getContinuousAdjacencyClass(theGeomContainer, entity, angleTol, theEntityType, theEntitiesToKeep);
        boolean incompleteAdjacencyClass = false;

        // The scan stops at the first class member missing from the input. Members after that
        // point are not marked good, but all of them still become bad below.
        for (int id : ec) {
          goodEntity.add(id);
          if (!preservedSet.contains(id)) {
            incompleteAdjacencyClass = true;
            break;
          }
        }

        // A class that is only partly selected is dropped entirely.
        if (incompleteAdjacencyClass)
        {
          for (int id : ec)
            badEntity.add(id);
        }
      }
    for (Integer badEntityId : (HashSet<Integer>)badEntity)
      preservedSet.remove(badEntityId.intValue());
    return ArrayUtil.toIntArray((Integer[])preservedSet.toArray(new Integer[preservedSet.size()]));
  }

  /**
   * Collects the class of theEntity for the given type. The type's adjacency to the dimension
   * below and the reverse adjacency are read, and the reverse lists are cut down to allowed
   * entities. The tolerance is converted from the container's angular unit to radians before the
   * breadth-first search.
   */
  public static int[] getContinuousAdjacencyClass(IGeomContainer theGeomContainer, int theEntity, double angleTol, int theEntityType, int[] theEntitiesToKeep)
  {
    CsAngleInfo ai = theGeomContainer.getMaxAngles(theEntityType);
    HashSet cls = new HashSet();
    HashSet allowedEntities = new HashSet();

    for (int id : theEntitiesToKeep) {
      allowedEntities.add(Integer.valueOf(id));
    }
    int[][] adj = theGeomContainer.getAdj(theEntityType, theEntityType - 1);
    int[][] adjInv = theGeomContainer.getAdj(theEntityType - 1, theEntityType);

    adjInv = filterAdjacencyToSet(adjInv, allowedEntities);

    String unit = getAngularUnit(theGeomContainer);
    double angleTolRad = getRadian(angleTol, unit);

    collectContinuousClass(theEntity, angleTolRad, adj, adjInv, theEntityType, allowedEntities, cls, ai);

    return ArrayUtil.toIntArray((Integer[])cls.toArray(new Integer[cls.size()]));
  }

  /**
   * Falls back to "deg". A sequence in a save-point model prefers the unit of the matching
   * save-point sequence in the current model, and its own unit when there is none. A GeomObject
   * uses its owning sequence's unit when it has one. Any other container type throws.
   */
  public static String getAngularUnit(IGeomContainer theGeomContainer)
  {
    String anAngularUnit = "deg";
    if ((theGeomContainer instanceof IGeomSequence)) {
      IModel aModel = theGeomContainer.getModel();
      if (aModel.isSavePoint()) {
        GeomSequence aSavePointGeomSequence = aModel.getCurrentModel().savePoint(aModel.getTag()).geom().getCurrentGeom((IGeomSequence)theGeomContainer);
        if (aSavePointGeomSequence != null) {
          anAngularUnit = aSavePointGeomSequence.getAngularUnit();
        }
        else {
          anAngularUnit = ((GeomSequence)theGeomContainer).getAngularUnit();
        }

      }
      else {
        anAngularUnit = ((GeomSequence)theGeomContainer).getAngularUnit();
      }

    }
    else if ((theGeomContainer instanceof GeomObject)) {
      GeomSequence aGeomSequence = ((GeomObject)theGeomContainer).getSequence();
      if (aGeomSequence != null)
        anAngularUnit = aGeomSequence.angularUnit();
    } else {
      throw new RuntimeException("Invalid IGeomContainer type");
    }
    return anAngularUnit;
  }

  /**
   * Produces a row for every original row. Within a row, only the ids in theEntitiesToKeep remain,
   * in their original order, so rows may end up empty.
   */
  private static int[][] filterAdjacencyToSet(int[][] theAdjacency, HashSet<Integer> theEntitiesToKeep) {
    int[][] aFilteredAdjacency = new int[theAdjacency.length][];

    ArrayList aTmpList = new ArrayList();
    for (int i = 0; i < theAdjacency.length; i++) {
      aTmpList.clear();

      int[] originalAdjacency = theAdjacency[i];
      for (int id : originalAdjacency) {
        if (theEntitiesToKeep.contains(Integer.valueOf(id))) {
          aTmpList.add(Integer.valueOf(id));
        }
      }
      int[] aNewAdjacency = new int[aTmpList.size()];
      int j = 0;
      for (Integer id : (ArrayList<Integer>)aTmpList) {
        aNewAdjacency[(j++)] = id.intValue();
      }
      aFilteredAdjacency[i] = aNewAdjacency;
    }

    return aFilteredAdjacency;
  }

  /**
   * Breadth-first search from theEntity, which does nothing if theEntity is not allowed. A
   * neighbour in the adjacency is a shared lower-dimensional entity: an edge between faces, or a
   * vertex between edges.
   */
  private static void collectContinuousClass(int theEntity, double angleTolRad, int[][] adj, int[][] adjInv, int theEntityType, HashSet<Integer> allowedEntities, HashSet<Integer> cls, CsAngleInfo ai)
  {
    if (!allowedEntities.contains(Integer.valueOf(theEntity))) {
      return;
    }
    Queue toExplore = new LinkedList();
    toExplore.add(Integer.valueOf(theEntity));
    cls.add(Integer.valueOf(theEntity));

    while (!toExplore.isEmpty()) {
      int entityId = ((Integer)toExplore.poll()).intValue();

      int[] neighbours = adj[entityId];

      for (int neighbour : neighbours) {
        int theOtherEntity = -1;
        boolean found = true;

        // Around each shared entity, exactly one other allowed entity must meet the current one
        // below the angle tolerance. A second such candidate makes the junction ambiguous, and it
        // is not followed.
        for (int entityIdInv : adjInv[neighbour]) {
          if ((entityIdInv != entityId) && (allowedEntities.contains(Integer.valueOf(entityIdInv))))
          {
            // The angle data must agree with the adjacency. A mismatch throws, naming the edge and
            // faces for type 2, and the vertex and edges otherwise.
            if (!ai.isAdjacent(neighbour, entityId, entityIdInv)) {
              throw new FlException((theEntityType == 2 ? "Edge " : "Vertex ") + neighbour + " not adjacent to " + (theEntityType == 2 ? "faces " : "edges ") + entityId + ", " + entityIdInv);
            }

            // Example: with a tolerance of 5 degrees, which is about 0.0873 rad, a face meeting
            // the current face at 0.01 rad becomes the candidate. A second face at 0.02 rad on the
            // same edge makes the edge ambiguous.
            if (ai.getAngle(neighbour, entityId, entityIdInv) < angleTolRad) {
              if (theOtherEntity != -1) {
                found = false;
                break;
              }
              theOtherEntity = entityIdInv;
            }
          }
        }
        if (theOtherEntity != -1)
        {
          // A candidate that is already in the class is not queued again. This keeps the search
          // finite.
          if (cls.contains(Integer.valueOf(theOtherEntity))) {
            found = false;
          }

          if ((found) && (ai.getAngle(neighbour, entityId, theOtherEntity) >= angleTolRad))
          {
            found = false;
          }
          if (found) {
            // The candidate must also be unambiguous from its own side: no third entity on the
            // shared entity may meet it below the tolerance.
            for (int entityIdInv : adjInv[neighbour]) {
              if ((entityIdInv == theOtherEntity) || (entityIdInv == entityId)) continue;
              if (ai.getAngle(neighbour, theOtherEntity, entityIdInv) < angleTolRad) {
                found = false;

                break;
              }
            }
          }
          if (found) {
            toExplore.add(Integer.valueOf(theOtherEntity));
            cls.add(Integer.valueOf(theOtherEntity));
          }
        }
      }
    }
  }

  /**
   * Returns null when there is no Geom. Without a mesh tag the native map is built with null keep
   * entities; with a tag, the mesh sequence's construction entities to keep are used. theGeom must
   * be a Geom3, because it is cast.
   */
  public static int[][] getRealToVirtualMap(Geom theGeom, IModel theModel, String theMeshSequenceTag)
  {
    Geom3 aGeomInternal = (Geom3)theGeom;
    if (aGeomInternal == null)
      return (int[][])null;
    if (theMeshSequenceTag == null) {
      return aGeomInternal.getRealToVirtualMap(null);
    }
    MeshSequence aMeshSequence = (MeshSequence)theModel.mesh(theMeshSequenceTag);
    return aGeomInternal.getRealToVirtualMap(aMeshSequence.getConstructionEntitiesToKeep());
  }

  /**
   * Writes to a server-side file and then copies it to the client path. Paths accepted by the
   * type-M file filter get the MpgWriter with theScaleFactor; any other path gets the MphWriter
   * with its reciprocal, 1/theScaleFactor. Returns false only when there is no geometry.
   */
  public static boolean exportManifoldBodies(Geom theGeom, String thePath, double theScaleFactor)
  {
    if (theGeom == null) {
      return false;
    }
    File aServerSideFile = FileManagerUtil.getServerFile(thePath, FileOpFlags.DEFAULT);

    FlFileTypes aMpgFilter = new FlFileTypes(FlFileTypes.Type.M);

    if (aMpgFilter.accept(new File(thePath))) {
      MpgWriter aMpgWriter = new MpgWriter(aServerSideFile, false);

      aMpgWriter.write(new Geom3[] { (Geom3)theGeom }, false, theScaleFactor, "7.0", true);
    } else {
      MphWriter aMphWriter = new MphWriter(aServerSideFile.getAbsolutePath(), null, null);

      aMphWriter.write(new Geom3[] { (Geom3)theGeom }, true, 1.0D / theScaleFactor, -1, true);
    }

    FileManagerUtil.copyToClient(aServerSideFile, thePath, FileOpFlags.DEFAULT);

    return true;
  }

  /**
   * Copies the axisymmetric flag, the length and angular units, and the repair tolerance from
   * source to target.
   */
  public static void copySettingsFrom(IGeomSequence source, GeomSequence target)
  {
    target.axisymmetric(source.isAxisymmetric());
    target.setUnits(source.lengthUnit(), source.angularUnit());
    target.setRepairtol(source.getRepairtol());
  }

  /**
   * aUpDown[0] and aUpDown[1] give, for each boundary, the domain on either side, where 0 means
   * none. For each side, the result lists the 1-based tags of boundaries whose domain on that side
   * is in theNoUniquePropDomains. With row {1,0,2} and list {2}, that row becomes {3}. Listed tags
   * outside 1 to the domain count are ignored.
   */
  public static int[][] getUpDownBnds(GeomInfo theGeomInfo, int[] theNoUniquePropDomains)
  {
    int[][] aUpDown = theGeomInfo.getUpDown();

    boolean[] aNoUniquePropDomain = new boolean[theGeomInfo.getNDomains() + 1];
    for (int aDomTag : theNoUniquePropDomains) {
      if ((aDomTag > 0) && (aDomTag < aNoUniquePropDomain.length)) {
        aNoUniquePropDomain[aDomTag] = true;
      }
    }

    // Two passes per side: the first counts the matches so that the array can be sized exactly,
    // and the second fills it.
    int[][] aNewUpDown = new int[2][];
    for (int anUpDownIdx = 0; anUpDownIdx < 2; anUpDownIdx++) {
      int aNbBnds = 0;
      for (int domTag = 0; domTag < aUpDown[anUpDownIdx].length; domTag++) {
        if ((aUpDown[anUpDownIdx][domTag] > 0) && 
          (aNoUniquePropDomain[aUpDown[anUpDownIdx][domTag]])) {
          aNbBnds++;
        }
      }
      aNewUpDown[anUpDownIdx] = new int[aNbBnds];

      int aNewBndsIdx = 0;
      for (int domTag = 0; domTag < aUpDown[anUpDownIdx].length; domTag++) {
        if ((aUpDown[anUpDownIdx][domTag] > 0) && 
          (aNoUniquePropDomain[aUpDown[anUpDownIdx][domTag]])) {
          aNewUpDown[anUpDownIdx][(aNewBndsIdx++)] = (domTag + 1);
        }
      }
    }

    return aNewUpDown;
  }

  /**
   * Cuts at the last dot: "sel1.dom" gives "sel1" and "a.b.c" gives "a.b". A tag without a dot is
   * returned as it is, and null stays null.
   */
  public static String trimmedTag(String aTag)
  {
    if (aTag == null) {
      return null;
    }
    int aPos = aTag.lastIndexOf(".");
    if (aPos != -1) {
      return aTag.substring(0, aPos);
    }
    return aTag;
  }

  /**
   * -1 maps to "obj". Otherwise the checks run in order: dimension equal to theSdim gives "dom",
   * theSdim−1 gives "bnd", 1 gives "edg", and anything else gives "pnt". In 2D, dimension 1
   * therefore becomes "bnd", because that check comes before "edg".
   */
  public static String getLevelLabel(int theSdim, int theEntityDim)
  {
    String theDomainLabel = "dom";
    if (theEntityDim == -1) {
      theDomainLabel = "obj";
    } else if (theEntityDim == theSdim)
      theDomainLabel = "dom";
    else if (theEntityDim == theSdim - 1)
      theDomainLabel = "bnd";
    else if (theEntityDim == 1)
      theDomainLabel = "edg";
    else {
      theDomainLabel = "pnt";
    }
    return theDomainLabel;
  }

  /**
   * Inverse of getLevelLabel for the given space dimension. Any unrecognized label, null included,
   * returns 0.
   */
  public static int getLevelLabelInv(int theSdim, String theLevelLabel) {
    if ("obj".equals(theLevelLabel))
      return -1;
    if ("dom".equals(theLevelLabel))
      return theSdim;
    if ("bnd".equals(theLevelLabel))
      return theSdim - 1;
    if ("edg".equals(theLevelLabel)) {
      return 1;
    }
    return 0;
  }

  /**
   * Maps the sequence type to a message key. Subsequences and work planes get their own keys;
   * every other type gets "Show_in_physics".
   */
  public static String getShowSelectionDescription(GEOMSEQUENCE_TYPES theGeomSequenceType) {
    if (theGeomSequenceType == GEOMSEQUENCE_TYPES.SUBSEQUENCE)
      return "Show_in_instances";
    if (theGeomSequenceType == GEOMSEQUENCE_TYPES.WORK_PLANE) {
      return "Show_in_3D";
    }
    return "Show_in_physics";
  }

  /**
   * Builds the 3D tag as the work-plane tag, "_", and the original tag without its suffix. A level
   * suffix for 3D is added back only when the original had one: "wp1", "sel1.dom" and entity type
   * 2 give "wp1_sel1.bnd".
   */
  public static String get3DSelectionFullTag(String theWorkPlaneTag, String theOriginalTag, int theEntityType)
  {
    String aSelectionTag = theWorkPlaneTag + "_" + trimmedTag(theOriginalTag);
    String anEntityLabel = null;
    if (theOriginalTag.contains(".")) {
      anEntityLabel = getLevelLabel(3, theEntityType);
    }
    if (anEntityLabel != null) {
      aSelectionTag = aSelectionTag + "." + anEntityLabel;
    }
    return aSelectionTag;
  }

  /**
   * Finds the 3D counterpart of a 2D selection in the work plane's owning sequence. When the
   * create flag is set, an existing one has its entity name synced to the 2D label, and a missing
   * one is created, named and categorized. update3DSelection then fills the new selection. Without
   * the flag, a missing selection yields null.
   */
  public static GeomObjectSelectionFeature get3DSelection(WorkPlaneFeature theWorkPlane, GeomObjectSelectionFeature theSelectionFeature2D, boolean theCreateSelectionIfNotExist)
  {
    GeomObjectSelectionFeature aSelectionFeature3D = null;
    String aSelectionFeature3DTag = get3DSelectionFullTag(theWorkPlane.tag(), theSelectionFeature2D.tag(), theSelectionFeature2D.getDim());
    GeomObjectSelectionFeatureList aList = theWorkPlane.getSequence().selection();
    int aSelectionTagIdx = aList.index(aSelectionFeature3DTag);
    if (aSelectionTagIdx >= 0) {
      aSelectionFeature3D = (GeomObjectSelectionFeature)aList.get(aSelectionTagIdx);

      if (theCreateSelectionIfNotExist) {
        String anEntityNameXY = theSelectionFeature2D.label();
        String anEntityNameXYZ = aSelectionFeature3D.getEntityName();
        if (!anEntityNameXY.equals(anEntityNameXYZ)) {
          aSelectionFeature3D.setEntityName(anEntityNameXY);
        }
      }
    }
    else {
      if (theCreateSelectionIfNotExist)
      {
        aSelectionFeature3D = theWorkPlane.getCreateObjectSelection(aSelectionFeature3DTag);
        aSelectionFeature3D.setEntityName(theSelectionFeature2D.label());
        aSelectionFeature3D.setCategory(6);

        theWorkPlane.update3DSelection(theSelectionFeature2D);
      }
    }
    return aSelectionFeature3D;
  }

  /**
   * Like get3DSelectionFullTag, but the level label is computed for 2D from one dimension lower:
   * entity type 2 gives "bnd" and entity type 3 gives "dom".
   */
  public static String get2DSelectionFullTag(String theWorkPlaneTag, String theOriginalTag, int theEntityType)
  {
    String aSelectionTag = theWorkPlaneTag + "_" + trimmedTag(theOriginalTag);
    String anEntityLabel = null;
    if (theOriginalTag.contains(".")) {
      anEntityLabel = getLevelLabel(2, theEntityType - 1);
    }
    if (anEntityLabel != null) {
      aSelectionTag = aSelectionTag + "." + anEntityLabel;
    }
    return aSelectionTag;
  }

  /**
   * Reverses the tag mapping. Tags without the "<workplane>_" prefix give null. Otherwise the
   * prefix and the level suffix are stripped, and the rest is looked up in the 2D sequence at the
   * selection's dimension.
   */
  public static GeomObjectSelectionFeature get2DSelection(WorkPlaneFeature theWorkPlane, GeomObjectSelectionFeature theSelectionFeature)
  {
    GeomObjectSelectionFeature aSelectionFeature2D = null;
    String aPrefix = theWorkPlane.tag() + "_";
    if (theSelectionFeature.tag().startsWith(aPrefix)) {
      String aFeatureTagGeom2D = trimmedTag(theSelectionFeature.tag().substring(aPrefix.length()));

      aSelectionFeature2D = theWorkPlane.getSequence2D().method().getSelection(aFeatureTagGeom2D, theSelectionFeature.getDim());
    }
    return aSelectionFeature2D;
  }

  /**
   * Builds "<sequence>_<tag>" with dots turned into underscores, so "geom1" and "sel1.dom" give
   * "geom1_sel1_dom". When that equals theOldTag, the old tag is reused as is. Otherwise a tag
   * that is already taken among model selections is replaced by the list's unique variant.
   */
  public static String makeUniqueTagForSelectionFromGeom(GeomSequence theGeomSequence, String theTag, String theOldTag)
  {
    String aOrigTag = theGeomSequence.tag() + "_" + theTag.replace(".", "_");
    if ((theOldTag == null) || (!theOldTag.equals(aOrigTag))) {
      if (theGeomSequence.getModel().selection().index(aOrigTag) != -1)
        aOrigTag = theGeomSequence.getModel().selection().uniquetag(aOrigTag);
    }
    else {
      aOrigTag = theOldTag;
    }
    return aOrigTag;
  }

  /**
   * Maps a set of entities of dimension theDim to entities of the lower dimension theHigherDim;
   * despite the name, theHigherDim must be below theDim. INTERIOR and EXTERIOR in theTypeList
   * choose the parts: both give all adjacent entities, INTERIOR alone removes those on the set's
   * boundary, and EXTERIOR alone keeps only those. With neither, an empty set is returned.
   */
  public static CsBitSet hDimToDim(CsBitSet theEntities, IGeomContainer theGeomContainer, int theHigherDim, int theDim, List<HL_TYPES> theTypeList)
  {
    if (theEntities == null) {
      throw new IllegalArgumentException("Internal error in selection.");
    }

    int aSdim = theGeomContainer.getSDim();
    // Arguments outside 0 ≤ theHigherDim < theDim ≤ space dimension are rejected.
    if ((theHigherDim >= theDim) || (theDim > aSdim) || (theHigherDim < 0)) {
      throw new RuntimeException("Internal error in selection.");
    }
    boolean onInterior = false;
    boolean onBoundary = false;

    for (Iterator anIter = theTypeList.iterator(); anIter.hasNext(); ) { HL_TYPES aType = (HL_TYPES)anIter.next();
      switch (aType) {
      case EXTERIOR:
        onBoundary = true;
        break;
      case INTERIOR:
        onInterior = true;
      }
    }
    CsBitSet aSet = new CsBitSet(theGeomContainer.getNEntities()[theHigherDim] + 1);

    GeomAdj aGeomAdj = theGeomContainer.getGeomAdj();

    if (onInterior) {
      CsBitSet adjSet = adjacentEntitiesInDim(theEntities, theHigherDim, theDim, aGeomAdj);

      aSet = onBoundary ? adjSet : adjSet.andNot(lowerDimAdjacentSet(theEntities, theHigherDim, theDim, aGeomAdj));
    }
    else if (onBoundary) {
      aSet = lowerDimAdjacentSet(theEntities, theHigherDim, theDim, aGeomAdj);
    }

    return aSet;
  }

  /**
   * Collects the theHigherDim entities adjacent to each set member. Adjacency rows are indexed by
   * the entity plus the dimension's offset into GeomAdj's combined numbering.
   */
  private static CsBitSet adjacentEntitiesInDim(CsBitSet theEntities, int theHigherDim, int theDim, GeomAdj theAdj)
  {
    CsBitSet aSet = new CsBitSet(theAdj.getNEntities(theHigherDim) + 1);
    int[][] anAdj = theAdj.getAdj(theDim, theHigherDim);

    int anOffset = theAdj.getOffset(theDim);
    for (int anEnt : theEntities.toIndexArray()) {
      for (int aNeighbour : anAdj[(anEnt + anOffset)]) {
        aSet.set(aNeighbour);
      }
    }
    return aSet;
  }

  /**
   * Takes the boundary of the set one dimension down. When that is already theHigherDim, it is the
   * result. Otherwise the result is the theHigherDim entities adjacent to those boundary entities,
   * so the boundary of a face set in 3D becomes the vertices of its boundary edges.
   */
  private static CsBitSet lowerDimAdjacentSet(CsBitSet theHDimEntities, int theHigherDim, int theDim, GeomAdj theAdj)
  {
    CsBitSet aBndEntities = boundaryEntitiesOfSet(theHDimEntities, theDim, theAdj);
    CsBitSet aRes = null;

    if (theDim == theHigherDim + 1) {
      aRes = aBndEntities;
    } else {
      int aLowerDim = theDim - 1;
      aRes = adjacentEntitiesInDim(aBndEntities, theHigherDim, aLowerDim, theAdj);
    }

    return aRes;
  }

  // Boundary entities are those adjacent to exactly one entity of the set.
  private static CsBitSet boundaryEntitiesOfSet(CsBitSet theEntitySet, int theDim, GeomAdj theAdj)
  {
    // Membership is summed from the orientation magnitudes, so an adjacency entry with orientation
    // 0 adds nothing.
    int[][] aAdj = theAdj.getAdj(theDim, theDim - 1);
    byte[][] anOrientation = theAdj.getAdjOrient(theDim, theDim - 1);

    int anOffset = theAdj.getOffset(theDim);

    int aLowerDim = theDim - 1;

    int[] aNrOfMembershipInSet = new int[theAdj.getNEntities(aLowerDim) + 1];
    for (int anEntity : theEntitySet.toIndexArray()) {
      int[] aBnds = aAdj[(anEntity + anOffset)];
      byte[] aBndsOriens = anOrientation[(anEntity + anOffset)];
      for (int aBndIdx = 0; aBndIdx < aBnds.length; aBndIdx++) {
        // Two faces of the set that share edge 5 each add one, so edge 5 ends with 2 and counts as
        // interior. Edges used by only one face end with 1.
        aNrOfMembershipInSet[aBnds[aBndIdx]] += Math.abs(aBndsOriens[aBndIdx]);
      }
    }
    CsBitSet aBndSet = new CsBitSet(aNrOfMembershipInSet.length);
    for (int aBndSeti = 0; aBndSeti < aNrOfMembershipInSet.length; aBndSeti++) {
      if (aNrOfMembershipInSet[aBndSeti] == 1) {
        aBndSet.set(aBndSeti);
      }
    }
    return aBndSet;
  }

  /**
   * True only when the source selection exists, has an owning feature whose operation is a
   * geometry selection, and its tag carries a level suffix (a dot).
   */
  public static boolean hasObjectLevelSourceSelection(SelectionFeature theSelection)
  {
    GeomObjectSelectionFeature aSourceSelection = theSelection.getSourceSelection();
    if (aSourceSelection != null)
    {
      GeomFeature aGeomFeature = theSelection.getSourceSelection().getOwner();
      if (aGeomFeature != null)
      {
        IGeomOperation aFeatureOperation = aGeomFeature.getOperation();
        if ((aFeatureOperation != null) && (aFeatureOperation.isGeomSelection()))
        {
          String aTag = aSourceSelection.tag();
          if ((aTag != null) && (aTag.contains("."))) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Walks a tag path: element 0 names the sequence, element 1 the first feature, and each later
   * element a feature inside the previous one. A work plane continues in its 2D sequence and a
   * subsequence call in its local subsequence. A trailing "$" selects the stored local
   * subsequence. {"geom1","wp1","r1"} returns feature r1 of wp1's 2D sequence. Fewer than two
   * elements throw.
   */
  public static GeomFeature resolveGeomFeature(String[] theGeomTagArr, Model theModel)
  {
    if (theGeomTagArr.length < 2) {
      throw new FlException("Found_no_feature_to_copy");
    }
    String aFirstTag = theGeomTagArr[1];
    boolean aStoredFlag = aFirstTag.endsWith("$");
    if (aStoredFlag) {
      aFirstTag = aFirstTag.substring(0, aFirstTag.length() - 1);
    }
    GeomFeature aFeature = theModel.geom(theGeomTagArr[0]).feature(aFirstTag);

    for (int i = 2; i < theGeomTagArr.length; i++) {
      GeomSequence aSeq = null;
      if ((aFeature instanceof WorkPlaneFeature)) {
        aSeq = ((WorkPlaneFeature)aFeature).getSequence2D();
      }
      else if ((aFeature instanceof GeomSubsequenceCallFeature)) {
        if (aStoredFlag)
          aSeq = ((GeomSubsequenceCallFeature)aFeature).getStoredLocalSubsequence();
        else {
          aSeq = ((GeomSubsequenceCallFeature)aFeature).getLocalSubsequence();
        }
      }
      String aTag = theGeomTagArr[i];
      aStoredFlag = aTag.endsWith("$");
      if (aStoredFlag) {
        aTag = aTag.substring(0, aTag.length() - 1);
      }
      // Features that are neither work planes nor subsequence calls are searched through their own
      // child features.
      if (aSeq == null)
        aFeature = aFeature.feature(aTag);
      else {
        aFeature = aSeq.feature(aTag);
      }
    }
    return aFeature;
  }

  /**
   * Walks the same kind of path as resolveGeomFeature, but returns the sequence reached. A
   * one-element path gives the named top-level sequence. After a feature that holds no sequence,
   * the current sequence becomes null.
   */
  public static GeomSequence resolveGeomSequence(String[] theGeomTagArr, Model theModel)
  {
    GeomSequence aCurrentSequence = theModel.geom(theGeomTagArr[0]);

    for (int i = 1; i < theGeomTagArr.length; i++) {
      String aTag = theGeomTagArr[i];
      boolean aStoredFlag = aTag.endsWith("$");
      if (aStoredFlag) {
        aTag = aTag.substring(0, aTag.length() - 1);
      }
      GeomFeature aFeature = aCurrentSequence.feature(aTag);
      aCurrentSequence = null;
      if ((aFeature instanceof WorkPlaneFeature)) {
        aCurrentSequence = ((WorkPlaneFeature)aFeature).getSequence2D();
      }
      else if ((aFeature instanceof GeomSubsequenceCallFeature)) {
        if (aStoredFlag)
          aCurrentSequence = ((GeomSubsequenceCallFeature)aFeature).getStoredLocalSubsequence();
        else {
          aCurrentSequence = ((GeomSubsequenceCallFeature)aFeature).getLocalSubsequence();
        }
      }
    }
    return aCurrentSequence;
  }

  /**
   * True when at least one requirement consists entirely of CAD-related product types. A
   * requirement without products also counts, since its flag stays true; an empty requirement
   * array gives false.
   */
  public static boolean containsCadLicense(LicenseRequirement[] theRequirements)
  {
    for (LicenseRequirement aRequirement : theRequirements) {
      boolean aIsCAD = true;
      for (LicenseType lt : aRequirement.getProducts()) {
        if ((!LicenseType.CADIMPORT.equals(lt)) && 
          (!LicenseType.DESIGN.equals(lt)) && 
          (!LicenseType.CATIA5.equals(lt)) && 
          (!LicenseType.LLAUTOCAD.equals(lt)) && 
          (!LicenseType.LLCREOPARAMETRIC.equals(lt)) && 
          (!LicenseType.LLINVENTOR.equals(lt)) && 
          (!LicenseType.LLPROENGINEER.equals(lt)) && 
          (!LicenseType.LLSOLIDEDGE.equals(lt)) && 
          (!LicenseType.LLSOLIDWORKS.equals(lt)) && 
          (!LicenseType.LLREVIT.equals(lt))) {
          aIsCAD = false;
          break;
        }
      }
      if (aIsCAD) {
        return true;
      }
    }
    return false;
  }

  /**
   * Checks out the CAD import license. On failure the feature, when given, gets an error node and
   * its label is prepended to the exception. The requirement message is prepended last, so it
   * comes first, before the exception is rethrown.
   */
  public static void checkOutCad(GeomFeature theFailingFeature)
  {
    try {
      LicenseChecker.checkOut(LicenseType.CADIMPORT);
    } catch (LicenseException le) {
      String aMessage = "This_feature_requires_CAD_Import_Module_functionality";

      if (theFailingFeature != null) {
        createFeatureErrorNode(theFailingFeature, aMessage);
        le.prependMessage(new StringBuilder().append("Feature_X#").append(theFailingFeature.label()).toString());
      }
      le.prependMessage(aMessage);
      throw le;
    }
  }

  /**
   * Records the error on the feature and then always throws, with the feature and sequence labels.
   */
  public static void throwCadKernelException(GeomFeature theFailingFeature)
  {
    String aMessage = "This_feature_requires_the_CAD_kernel";

    createFeatureErrorNode(theFailingFeature, aMessage);

    throw new CadKernelException(theFailingFeature.label(), theFailingFeature.getSequence().label());
  }

  /**
   * History is disabled so that creating the problem node is not recorded, and the finally block
   * re-enables it even if a step throws. Old problems are reset first, so this error is the
   * feature's only one, and the build status becomes ERROR.
   */
  public static void createFeatureErrorNode(GeomFeature theFailingFeature, String theMessage) {
    Model theModel = theFailingFeature.getModel();
    History aHist = theModel.hist();
    aHist.disable();
    try
    {
      theFailingFeature.resetProblems();
      GeomProblemFeature aNode = (GeomProblemFeature)theFailingFeature.problem().create("error", "GeomError");
      aNode.set("message", theMessage);
      theFailingFeature.setBuildStatus(FEATURE_STATUS.ERROR);
    } finally {
      aHist.enable();
    }
  }

  /**
   * A modify time of 0 means the entity was never modified, so the creation time is used instead.
   */
  public static long getModifyTime(Model theTopMostModel)
  {
    long aModifyTime = theTopMostModel.getEntityModifyTime();
    if (aModifyTime == 0L)
    {
      aModifyTime = theTopMostModel.getEntityCreationTime();
    }
    return aModifyTime;
  }

  /**
   * Both kinds of separator are replaced with the client's separator, and the name is then
   * resolved against the model's own path and the subsequence search path. A failed resolution
   * throws "File_not_found" with the file name as a parameter.
   */
  public static String resolveLinkedSubsequenceFile(Model theModel, String anArgFileName) {
    IModelManager aManager = ModelInternalUtil.getModelManager();
    String aTag = theModel.tag();

    String aModelPath = null;
    try
    {
      aModelPath = aManager.getModelPath(aTag);
    }
    catch (FlException e)
    {
      // Without a model path the file is looked up on the search path only.
    }

    FileOpFlags aFileOpFlags = ImageTokenService.getInstance();
    anArgFileName = anArgFileName.replace("\\", SystemUtil.getClientFileSeparator());
    anArgFileName = anArgFileName.replace("/", SystemUtil.getClientFileSeparator());
    String aColaborativServerPath = aFileOpFlags.resolvePath(anArgFileName, aModelPath, getSubsequenceSearchPath(theModel.modelPath()), aTag);

    String anOutputFileName = aColaborativServerPath;
    if (anOutputFileName != null) {
      return anOutputFileName;
    }

    FlException anEx = new FlException("File_not_found");
    anEx.addParameterPair("Filename", anArgFileName);
    throw anEx;
  }

  /**
   * Application models and absolute names are resolved through AppMethodFileUtil and loaded as
   * absolute paths. Other names go through the linked-subsequence search. The absolute flag
   * reaches the loader along with the default load options.
   */
  public static Model loadPartModel(IModelInternal theModel, String aFileName, String aModelTag) throws IOException
  {
    String aLoadPath = null;

    boolean aIsLoadPathAbsoluteFlag = false;

    if ((theModel.getModelType() == ModelType.APPLICATION_MODEL) || (ImageTokenService.getInstance().isAbsolutePath(aFileName)))
    {
      aIsLoadPathAbsoluteFlag = true;

      aLoadPath = AppMethodFileUtil.resolveFile(theModel, aFileName, false).getAbsolutePath();
    }
    else
    {
      aLoadPath = resolveLinkedSubsequenceFile(theModel, aFileName);
    }

    Model aModel = ModelInternalUtil.load(aModelTag, aLoadPath, new com.zentaria.nativemph.util.ModelLoadOptions.DefaultLoadOptions(), aIsLoadPathAbsoluteFlag);

    return aModel;
  }

  /**
   * Resolves the name the same way as loadPartModel and asks whether that file is protected,
   * passing the same absolute flag.
   */
  public static boolean isPartModelProtected(Model theModel, String aFileName) {
    boolean aIsLoadPathAbsoluteFlag = false;

    if ((theModel.getModelType() == ModelType.APPLICATION_MODEL) || (ImageTokenService.getInstance().isAbsolutePath(aFileName)))
    {
      aIsLoadPathAbsoluteFlag = true;

      aFileName = AppMethodFileUtil.resolveFile(theModel, aFileName, false).getAbsolutePath();
    }
    else
    {
      aFileName = resolveLinkedSubsequenceFile(theModel, aFileName);
    }

    return FlFileUtil.isProtected(aFileName, aIsLoadPathAbsoluteFlag);
  }

  /**
   * Joins the user part-library folders, each followed by the client path separator, then the
   * parts root, then the trimmed relative path when it is not blank. Libraries A and B with ";"
   * give "A;B;<root>;path".
   */
  public static String getSubsequenceSearchPath(String theCurrentRelativePath)
  {
    StringBuilder aStringBuilder = new StringBuilder();

    Preferences aPrefs = Preferences.getInstance();
    String[] anUserLibs = aPrefs.getUserLibraryPaths("geometry.library.userpartlibraries");
    String aDelimiter = SystemUtil.getClientPathSeparator();

    for (String aFolder : anUserLibs) {
      aStringBuilder.append(aFolder).append(aDelimiter);
    }
    aStringBuilder.append(SystemUtil.getPartsRoot());

    if ((theCurrentRelativePath != null) && (theCurrentRelativePath.trim().length() > 0)) {
      aStringBuilder.append(aDelimiter).append(theCurrentRelativePath.trim());
    }
    return aStringBuilder.toString();
  }

  /**
   * Checks run in order: mesh parts give "MESH_PART"; a parent of extra-dimension type gives
   * "HIDDEN" when it is derived, else "EXTRA_DIMENSION"; particle and ray sequences give "HIDDEN";
   * every other sequence gives its type's display name.
   */
  public static String getType(GeomSequence theSequence)
  {
    String aType = theSequence.isMeshPart() ? "MESH_PART" : null;
    if (aType == null) {
      ModelNode aNode = theSequence.getParentModel();
      if ((aNode != null) && (aNode.getModelType() == MODEL_NODE_TYPES.EXTRA_DIMENSION)) {
        if (aNode.getDerivedFrom() != null) aType = "HIDDEN"; else
          aType = "EXTRA_DIMENSION";
      }
    }
    if (aType == null) {
      GEOMSEQUENCE_TYPES aGeomType = theSequence.getSequenceType();
      if ((aGeomType == GEOMSEQUENCE_TYPES.PARTICLE) || (aGeomType == GEOMSEQUENCE_TYPES.RAY))
      {
        aType = "HIDDEN";
      } else
        aType = aGeomType.getDisplayName();
    }
    return aType;
  }

  /**
   * Searches the features for a programming operation, descending recursively into the geometry of
   * work planes only.
   */
  public static boolean containsProgrammingNodes(GeomSequence theSequence) {
    for (PropFeature f : theSequence.feature()) {
      GeomFeature theFeature = (GeomFeature)f;

      if (theFeature.getOperation().isProgramming()) {
        return true;
      }
      boolean isFeatureWithContainedGeometry = theFeature instanceof WorkPlaneFeature;
      if ((isFeatureWithContainedGeometry) && 
        (containsProgrammingNodes(theFeature.geom())))
        return true;
    }
    return false;
  }

  /**
   * Without finalized geometry the answer is false. Otherwise a virtual representation of an
   * existing sequence or any virtual operation among the features makes it true.
   */
  public static boolean containsVirtual(GeomSequence theSequence)
  {
    if (!theSequence.hasFinalizedGeometry()) {
      return false;
    }
    if ((theSequence.exists()) && (theSequence.hasVirtualRep())) {
      return true;
    }
    for (PropFeature f : theSequence.feature()) {
      GeomFeature theFeature = (GeomFeature)f;

      if (theFeature.getOperation().isVirtual()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Mesh control shows as a difference between the entity counts of the geometry and those of the
   * mesh geometry. Only existing, finalized sequences are checked.
   */
  public static boolean containsMeshControl(GeomSequence theSequence)
  {
    if ((theSequence.hasFinalizedGeometry()) && (theSequence.exists()))
      return !Arrays.equals(theSequence.getNEntities(), theSequence.getNEntitiesMesh());
    return false;
  }

  /**
   * Returns the product tag of the first license of the first live-link feature that lists
   * licenses. Live-link features without a license list are skipped; null when none match.
   */
  public static String getLiveLinkNodeType(GeomSequence theSequence)
  {
    for (PropFeature fp : theSequence.feature()) {
      IGeomOperation aOperation = ((GeomFeature)fp).getOperation();
      if (aOperation.isLiveLink()) {
        LicenseType[] aLicenseTypes = aOperation.getRequiredLicense();
        if (aLicenseTypes != null) {
          return aLicenseTypes[0].getProductTag();
        }
      }
    }
    return null;
  }

  /**
   * -2 acts as "no dimension yet" and -1 as "mixed". (-2,3) gives 3, (2,2) and (2,-2) give 2, and
   * (1,2) gives -1, so folding this over a list yields the common dimension or -1.
   */
  public static int combineDim(int theDim1, int theDim2)
  {
    int anDim;
    if (theDim1 == -2) {
      anDim = theDim2;
    } else {
      if ((theDim2 == theDim1) || (theDim2 == -2)) {
        anDim = theDim1;
      }
      else
        anDim = -1;
    }
    return anDim;
  }

  /**
   * Returns the two planar end points of theEdge ordered by orientation: the vertex with
   * orientation 1 goes first, the other second. Vertex tags from the adjacency are 1-based, hence
   * the -1 when indexing the coordinates.
   */
  public static double[][] getOrderedVtxCoord(GeomObject theGeomObject, int theEdge)
  {
    double[][] aVertexCoords = theGeomObject.getVertexCoord();

    int[] aVtx1Idx2Idx = theGeomObject.getAdj(1, 0, theEdge);
    int[] aVtx1Idx2IdxOrient = theGeomObject.getAdjOrient(1, 0, theEdge);

    double[][] aOrderedVtxCoord = new double[2][];
    for (int vtxIndex = 0; vtxIndex < 2; vtxIndex++) {
      int vtxOrder = aVtx1Idx2IdxOrient[vtxIndex] == 1 ? 0 : 1;

      aOrderedVtxCoord[vtxOrder] = new double[] { aVertexCoords[0][(aVtx1Idx2Idx[vtxIndex] - 1)], aVertexCoords[1][(aVtx1Idx2Idx[vtxIndex] - 1)] };
    }

    return aOrderedVtxCoord;
  }

  /**
   * Always throws, with the method name as a parameter of the message.
   */
  public static void throwMethodNotAllowed(String theMethodName)
  {
    FlException anEx = new FlException("This_method_is_not_allowed_in_this_context");
    anEx.addParameterPair("Method", theMethodName);
    throw anEx;
  }

  /**
   * Without a sequence a placeholder "#x" plus the number is returned. Otherwise the sequence
   * names the coordinate, knowing whether it is a work plane.
   */
  public static String getCoordName(GeomSequence theGeom, int theCoordNb) {
    if (theGeom == null) {
      return "#x" + theCoordNb;
    }
    return theGeom.getCoordName(theCoordNb, theGeom.isWorkPlane());
  }

  /**
   * Converts the parameter sequence's length unit with the source's converter and uses element 1
   * of the result. The factor stays 1 when either sequence has no unit.
   */
  public static double getScaleFactor(GeomSequence theGeomSource, GeomSequence theGeomParameter)
  {
    double aSIConversionFactor = 1.0D;
    if ((theGeomParameter.hasAnyUnit()) && (theGeomSource.hasAnyUnit())) {
      aSIConversionFactor = theGeomSource.getUnitConverter().convertUnit(theGeomParameter.getLengthUnit())[1];
    }

    return aSIConversionFactor;
  }

  /**
   * The feature is the container of the problem's container. For an error the failed feature has
   * no valid output, so the state before it is checked instead; a problem without a container
   * gives false.
   */
  public static boolean isInCorrectStateForShowingInputSelection(GeomSequence theGeom, GeomProblemFeature theProblem)
  {
    if (theProblem.getContainer() == null) {
      return false;
    }
    String aTargetForShowing = ((GeomFeature)theProblem.getContainer().getContainer()).tag();
    if (theProblem.getOperation().isError()) {
      aTargetForShowing = theGeom.getPreceding(aTargetForShowing);
    }
    boolean aStateIsCorrect = theGeom.isCurrentStateCorrect(aTargetForShowing);
    return aStateIsCorrect;
  }

  public static boolean isInCorrectStateForShowingInputSelection(GeomSequence theGeom, GeomFeature thePecidingFeature, String theTargetForShowing)
  {
    // Checks that the sequence holds the state just before theTargetForShowing.
    boolean aStateIsCorrect = theGeom.isCurrentStateCorrect(theGeom.getPreceding(theTargetForShowing));
    return aStateIsCorrect;
  }

  /**
   * A work plane with "workplane3d" set is shown in 3D, even though its own sequence has a lower
   * space dimension.
   */
  public static int getRenderEventViewDim(GeomSequence theGeom)
  {
    int aSdim = theGeom.getSDim();
    PrimitiveModelEntity aContainer = theGeom.getContainer();
    if ((aContainer instanceof WorkPlaneFeature)) {
      if (((WorkPlaneFeature)aContainer).getBoolean("workplane3d"))
      {
        aSdim = 3;
      }
    }
    return aSdim;
  }
}
