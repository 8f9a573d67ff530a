/*
 * Exposes geometric facts about a geometry or mesh object. Scalar facts live in the backing node
 * through dGet/dSet: space dimension, entity counts, flags, scale, tolerance, bounding box and
 * type. Larger derived arrays live in instance fields. Most getters compute lazily: on first use
 * they ask method(), a GeomInfoBaseMethod, to derive data from the native object returned by
 * getGeomOrMesh or getGeomOrMeshStrict, then cache it and usually return a copy. After the native
 * object changes, updateInfo clears every cache and rewrites the node values from it. initialize2
 * instead installs empty placeholders sized to a given dimension.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.dbimodel.GeomInfoBase;
import com.zentaria.model.dbimodel.GeomNative;
import com.zentaria.model.dbimodel.MeshNative;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.method.GeomInfoBaseMethod;
import com.zentaria.model.method.internal.IGeomNativeInternal;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.Geom2;
import com.zentaria.nativemph.geom.Geom3;
import com.zentaria.nativemph.geom.GeomObject;
import com.zentaria.nativemph.util.SparseIntUtil;
import com.zentaria.util.classes.CsAngleInfo;
import com.zentaria.util.classes.CsBitSet;
import com.zentaria.util.classes.CsIntMultimap;
import com.zentaria.util.classes.GeomAdj;
import com.zentaria.util.classes.JSparseInt;
import com.zentaria.util.classes.CurvatureProperties;
import com.zentaria.util.classes.LinearEntityClassification;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

public abstract class GeomInfoBaseDb extends ModelEntityDb implements GeomInfoBase
{
  /**
   * The fields below are lazily filled caches held only in this instance, unlike the values stored
   * through node. resetCache sets them to null so that the next getter recomputes them.
   */
  private GeomAdj geomAdj;
  private GeomAdj geomAdjMesh;
  private CsAngleInfo maxFaceAngles;
  private CsAngleInfo edgeAngles;
  /**
   * Raw up/down data shared by getUpDown and getUpDownExt; entries may be negative, and getUpDown
   * clamps those to 0 only in its copy.
   */
  private int[][] upDown;
  private double[][] edgeInfo;
  private int[][] startEnd;
  private double[][] edgeParamRange;
  private double[][] faceInfo;
  private double[][] faceParamRange;
  private double[][] pEdgeInfo;
  private double[][] pVtxInfo;
  /**
   * Derived from vertexDomain by getSD, with -1 entries turned into NaN.
   */
  private double[] sdValues;
  private double[][] vertexInfo;
  private double[][] vtxInfo;
  private int[] vertexDomain;
  private double[][] vertexCoord;
  private double[][] vertexCoordMesh;
  private double[] edgeLength;
  /**
   * Linearity flags for entities of dimension 1; linearEntities2 holds dimension 2, and other
   * dimensions are not cached.
   */
  private boolean[] linearEntities1;
  private boolean[] linearEntities2;
  private boolean[] faceCylindrical;
  private boolean[] faceSpherical;
  private boolean[] edgeCircular;
  private int[] edgeSpannedDimension;
  private boolean[] faceVirtual;
  /**
   * renderVertices and renderElements are filled together by one setupMLRendering call, whichever
   * getter runs first.
   */
  private float[][] renderVertices;
  private int[][] renderElements;
  /**
   * One multimap per dimension 0..sdim, built all at once by getGeomToMeshGeomMap.
   */
  private CsIntMultimap[] geomToMeshGeomMaps;

  protected GeomInfoBaseDb(Node node)
  {
    super(node);
  }

  /**
   * The resolved method object is cast to GeomInfoBaseMethod; every lazy computation in this class
   * goes through it.
   */
  public GeomInfoBaseMethod method()
  {
    return (GeomInfoBaseMethod)resolveMethod();
  }

  public int[] getNumEntities()
  {
    return (int[])node.dGet("numEntities");
  }
  public void setNumEntities(int[] value) {
    node.dSet("numEntities", value);
  }

  public int[] getNumEntitiesMesh() {
    return (int[])node.dGet("numEntitiesMesh");
  }
  public void setNumEntitiesMesh(int[] value) {
    node.dSet("numEntitiesMesh", value);
  }

  /**
   * Holds -1 after resetCache, which getNFiniteVoids reads as not yet computed.
   */
  public int getNumFiniteVoids() {
    return ((Integer)node.dGet("numFiniteVoids")).intValue();
  }

  public void setNumFiniteVoids(int value) {
    node.dSet("numFiniteVoids", Integer.valueOf(value));
  }

  /**
   * Holds -1 after resetCache; getSDim rejects that value.
   */
  public int getSpaceDim() {
    return ((Integer)node.dGet("spaceDim")).intValue();
  }

  public void setSpaceDim(int value) {
    node.dSet("spaceDim", Integer.valueOf(value));
  }

  public boolean getExisting() {
    return ((Boolean)node.dGet("existing")).booleanValue();
  }
  public void setExisting(boolean value) {
    node.dSet("existing", Boolean.valueOf(value));
  }
  public boolean getCad() {
    return ((Boolean)node.dGet("cad")).booleanValue();
  }
  public void setCad(boolean value) {
    node.dSet("cad", Boolean.valueOf(value));
  }
  public boolean getVirtual() {
    return ((Boolean)node.dGet("virtual")).booleanValue();
  }
  public void setVirtual(boolean value) {
    node.dSet("virtual", Boolean.valueOf(value));
  }
  public boolean getVoidsLabeled() {
    return ((Boolean)node.dGet("voidsLabeled")).booleanValue();
  }

  public void setVoidsLabeled(boolean value) {
    node.dSet("voidsLabeled", Boolean.valueOf(value));
  }
  public double getGeomScale() {
    return ((Double)node.dGet("geomScale")).doubleValue();
  }
  public void setGeomScale(double value) {
    node.dSet("geomScale", Double.valueOf(value));
  }
  public double getGeomTol() {
    return ((Double)node.dGet("geomTol")).doubleValue();
  }
  public void setGeomTol(double value) {
    node.dSet("geomTol", Double.valueOf(value)); }

  /**
   * Returns false here, so the meshing-sequence checks in faceParamRange, getEdgeLength and
   * getGeom2 never throw unless a subclass overrides this.
   */
  public boolean isImportedMeshType() {
    return false;
  }

  public boolean exists() {
    return getExisting();
  }

  /**
   * Valid results are 0 to 3. The -1 written by resetCache, or any other out-of-range value, means
   * the object is not present in the current state, so most dimension-dependent getters fail here
   * first.
   */
  public int getSDim() {
    int res = getSpaceDim();
    if (res < 0 || res > 3) {
      throw new FlException("This_geometry_object_does_not_exist_in_the_current_state");
    }
    return res;
  }

  /**
   * The type string is cached in the node only when the root is writable; on a read-only root it
   * is recomputed from the geometry on every call.
   */
  public String getType()
  {
    String res = getCachedType();
    if (res == null) {
      res = method().getType(getGeomOrMesh());
      if (node.getRoot().isWritable())
        setCachedType(res);
    }
    return res;
  }

  public boolean hasCadRep() {
    return getCad();
  }

  public boolean hasVirtualRep() {
    return getVirtual();
  }

  public boolean isMesh() {
    return this instanceof MeshNative;
  }

  public boolean voidsAreLabeled() {
    return getVoidsLabeled();
  }

  public double getGTol() {
    return getGeomTol();
  }

  public double getGScale()
  {
    return getGeomScale();
  }

  /**
   * The box is computed once, stored in the node and returned as a clone, so callers may change
   * the result freely.
   */
  public double[] getBoundingBox() {
    int sdim = getSDim();

    if (sdim < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }

    if (getCachedBoundingBox() == null)
      setCachedBoundingBox(method().getBoundingBox(getGeomOrMesh()));
    return getCachedBoundingBox().clone();
  }

  public void check()
  {
    method().check(getGeomOrMeshStrict());
  }

  /**
   * Counts come from the node, or from the native object when the node has none; the fetched value
   * is written back, and a clone is returned. Index d holds the number of entities of dimension d.
   */
  public int[] getNEntities() {
    int[] res = getNumEntities();
    if (res == null) {
      res = getGeomOrMeshStrict().numEntities();
      setNumEntities(res);
    }
    return res.clone();
  }

  /**
   * With no separate mesh counts stored, the geometry counts are used and saved as the mesh
   * counts, so later calls return the same values even if the geometry changes without updateInfo.
   */
  public int[] getNEntitiesMesh() {
    int[] res = getNumEntitiesMesh();
    if (res == null) {
      res = getNEntities();
      setNumEntitiesMesh(res);
    }
    return res.clone();
  }

  /**
   * The -1 sentinel triggers one computation. If fetching the object throws, the FlException is
   * swallowed and, like a null object, yields 0. That 0 is stored, so it is not retried until the
   * count is reset.
   */
  public int getNFiniteVoids() {
    int res = getNumFiniteVoids();
    if (res == -1)
    {
      GeomObject ob = null;
      try {
        ob = getGeomOrMesh();
      } catch (FlException fe) {
      }
      if (ob != null)
        res = ob.numFiniteVoids();
      else {
        res = 0;
      }
      setNumFiniteVoids(res);
    }
    return res;
  }

  public int getNVertices() {
    int sdim = getSDim();

    if (sdim < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    return getNEntities()[0];
  }

  public int getNEdges() {
    int sdim = getSDim();

    if (sdim < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    return getNEntities()[1];
  }

  public int getNFaces() {
    int sdim = getSDim();

    if (sdim < 3) {
      throw new FlException("Method_is_not_supported_for_sdim<3");
    }
    return getNEntities()[2];
  }

  /**
   * Boundaries are the entities one dimension below the space dimension, e.g. faces (index 2) for
   * sdim 3 and edges (index 1) for sdim 2.
   */
  public int getNBoundaries() {
    int sdim = getSDim();

    if (sdim < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    return getNEntities()[(sdim - 1)];
  }

  /**
   * Domains are the entities of dimension sdim; there is no lower bound check, so sdim 0 reads
   * index 0.
   */
  public int getNDomains() {
    int sdim = getSDim();

    return getNEntities()[sdim];
  }

  public int[][] getStartEnd()
  {
    if (startEnd == null) {
      startEnd = method().getStartEnd(getGeomOrMesh());
    }

    return GeomInfoBaseMethod.clone(startEnd);
  }

  public int[][] getStartEndMesh() {
    return method().getStartEndMesh();
  }

  /**
   * Requires sdim of at least 2. The array is cached per instance and copied on return.
   */
  public int[] getVertexDomain() {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    if (vertexDomain == null) {
      vertexDomain = method().setupVtxDomain(getGeomOrMesh());
    }
    return vertexDomain.clone();
  }

  /**
   * Converts the vertex-domain indices to doubles, with -1 (no domain) becoming NaN; e.g. {2, -1,
   * 0} becomes {2.0, NaN, 0.0}.
   */
  public double[] getSD()
  {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    if (sdValues == null) {
      int[] temp = getVertexDomain();
      sdValues = new double[temp.length];
      for (int i = 0; i < temp.length; i++) {
        if (temp[i] == -1) {
          sdValues[i] = (0.0D / 0.0D);
        } else {
          sdValues[i] = temp[i];
        }
      }
    }
    return sdValues.clone();
  }

  /**
   * Returns a copy with negative entries replaced by 0; getUpDownExt returns the same cached data
   * with negatives kept.
   */
  public int[][] getUpDown() {
    if (getSDim() < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    if (upDown == null) {
      upDown = method().setupUpDownExt(getGeomOrMesh());
    }
    int[][] tempUpDown = GeomInfoBaseMethod.clone(upDown);
    for (int i = 0; i < tempUpDown.length; i++) {
      int[] updownEntry = tempUpDown[i];
      for (int j = 0; j < updownEntry.length; j++) {
        if (updownEntry[j] < 0)
          updownEntry[j] = 0;
      }
    }
    return tempUpDown;
  }

  public int[][] getUpDownExt() {
    if (getSDim() < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    if (upDown == null) {
      upDown = method().setupUpDownExt(getGeomOrMesh());
    }
    return GeomInfoBaseMethod.clone(upDown);
  }

  /**
   * Without mesh control geometry the mesh shares the geometry topology, so the plain up/down
   * result is reused.
   */
  public int[][] getUpDownMesh() {
    if (getSDim() < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    if (!method().hasMeshControlGeometry()) {
      return getUpDown();
    }
    int sdim = getSDim();
    int[][] updown = getGeomAdjMesh().adjLists(sdim - 1, sdim);
    byte[][] updownor = getGeomAdjMesh().orientLists(sdim - 1, sdim);

    // Orientation 1 fills only the up side; otherwise the down side, and orientation 2 fills both.
    int[][] ret = new int[2][updown.length - 1];
    // Adjacency rows are 1-based, so row 0 is skipped and row i fills column i-1. Zero entries are
    // ignored and a later entry overwrites an earlier one. E.g. row 3 holding 5 with orientation 2
    // sets ret[0][2] and ret[1][2] to 5.
    for (int i = 1; i < updown.length; i++) {
      for (int j = 0; j < updown[i].length; j++) {
        if (updown[i][j] > 0) {
          if (updownor[i][j] == 1) {
            ret[0][(i - 1)] = updown[i][j];
          } else {
            ret[1][(i - 1)] = updown[i][j];
            if (updownor[i][j] == 2)
              ret[0][(i - 1)] = updown[i][j];
          }
        }
      }
    }
    return ret;
  }

  public int[][] getAdj(int d, int dest) {
    return getGeomAdj().adj(d, dest);
  }

  public int[][] getAdjMesh(int d, int dest) {
    return getGeomAdjMesh().adj(d, dest);
  }

  public int[] getAdj(int d, int dest, int i) {
    return getGeomAdj().adj(d, dest, i);
  }

  public int[] getAdjMesh(int d, int dest, int i) {
    return getGeomAdjMesh().adj(d, dest, i);
  }

  public int[][] getAdjOrient(int d, int dest) {
    return getGeomAdj().adjOrient(d, dest);
  }

  public int[] getAdjOrient(int d, int dest, int i) {
    return getGeomAdj().adjOrient(d, dest, i);
  }

  public int[][] getAdjExt(int d, int dest) {
    return getGeomAdj().adjExt(d, dest);
  }

  public int[] getAdjExt(int d, int dest, int i) {
    return getGeomAdj().adjExt(d, dest, i);
  }

  public int[][] getAdjExtOrient(int d, int dest) {
    return getGeomAdj().adjExtOrient(d, dest);
  }

  public int[] getAdjExtOrient(int d, int dest, int i) {
    return getGeomAdj().adjExtOrient(d, dest, i);
  }

  public int[][] getAdjSparse(int d, int dest) {
    return method().getAdjSparse(getGeomOrMeshStrict(), d, dest);
  }

  /**
   * Built on first use from the possibly null object of getGeomOrMesh and then shared; the
   * adjacency getters above all read from this one instance.
   */
  public GeomAdj getGeomAdj() {
    if (geomAdj == null) {
      geomAdj = method().setupGeomAdj(getGeomOrMesh());
    }
    return geomAdj;
  }

  /**
   * When there is no mesh control geometry, the geometry adjacency is returned without being
   * stored here, so the check is repeated on each call.
   */
  public GeomAdj getGeomAdjMesh() {
    if (geomAdjMesh == null) {
      if (!method().hasMeshControlGeometry()) {
        return getGeomAdj();
      }
      geomAdjMesh = method().setupGeomAdjMesh(getGeom2());
    }
    return geomAdjMesh;
  }

  public int getNConComps() {
    return getGeomOrMeshStrict().numConnectedComponents();
  }

  public int[] mapMeshGeomToGeom(int d, int[] meshEntity)
  {
    return method().mapMeshGeomToGeom(d, meshEntity);
  }

  public int[] mapGeomToMeshGeom(int d, int[] geomEntity) {
    return method().mapGeomToMeshGeom(d, geomEntity);
  }

  public CsBitSet mapGeomToMeshGeom(int d, CsBitSet set) {
    return method().mapGeomToMeshGeom(d, set);
  }

  /**
   * Every dimension is built on the first call. A geometry supplies the maps; any other object
   * gets empty multimaps. d must lie in 0..sdim or the array lookup fails.
   */
  public CsIntMultimap getGeomToMeshGeomMap(int d)
  {
    if (geomToMeshGeomMaps == null) {
      int sdim = getSDim();
      geomToMeshGeomMaps = new CsIntMultimap[sdim + 1];
      if ((this instanceof GeomNative)) {
        Geom g = getGeomRequired();
        for (int i = 0; i <= sdim; i++) {
          geomToMeshGeomMaps[i] = g.geomToMeshGeomMap(i);
        }

      }
      else
      {
        for (int i = 0; i <= sdim; i++) {
          geomToMeshGeomMaps[i] = new CsIntMultimap();
        }
      }
    }
    return geomToMeshGeomMaps[d];
  }

  public double[][] getVertexCoord() {
    if (getSDim() < 1) {
      throw new FlException("Method_is_not_supported_for_sdim<1");
    }
    if (vertexCoord == null) {
      vertexCoord = method().setupVertexCoord(getGeomOrMesh());
    }

    return GeomInfoBaseMethod.clone(vertexCoord);
  }

  /**
   * Returns the cached array itself rather than a copy and skips the dimension check, so a caller
   * that writes into it changes what later getVertexCoord calls return.
   */
  public double[][] getVertexCoordReference() {
    if (vertexCoord == null) {
      vertexCoord = method().setupVertexCoord(getGeomOrMesh());
    }
    return vertexCoord;
  }

  /**
   * Falls back to the geometry coordinates when there is no mesh control geometry; otherwise mesh
   * vertex coordinates are read once from the geometry.
   */
  public double[][] getVertexCoordMesh() {
    if (getSDim() >= 1) {
      if (!method().hasMeshControlGeometry()) {
        return getVertexCoord();
      }
      if (vertexCoordMesh == null) {
        vertexCoordMesh = getGeomRequired().vertexCoordMesh();
      }

      return GeomInfoBaseMethod.clone(vertexCoordMesh);
    }throw new FlException("Method_is_not_supported_for_sdim<1");
  }

  /**
   * Edge numbers are 1-based. The pre-decrement converts to an index and the message re-increments
   * to report the caller's number; e.g. edge 1 reads column 0, and edge 0 fails with number 0. Row
   * 0 of the cached table is the start parameter and row 1 the end.
   */
  public double[] edgeParamRange(int edge)
  {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }

    if (--edge < 0 || edge >= getNEdges()) {
      throw new FlException(new StringBuilder().append("Illegal_input_edge_number_X#").append(++edge).toString());
    }
    if (edgeParamRange == null) {
      edgeParamRange = method().setupEdgeParamRange(getGeomOrMesh());
    }
    return new double[] { edgeParamRange[0][edge], edgeParamRange[1][edge] };
  }

  /**
   * The last argument to edgeDerivative is the derivative order: 0 for position here, 1, 2 and 3
   * in the three methods that follow.
   */
  public double[][] edgeX(int edge, double[] t) {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    return method().edgeDerivative(getGeomRequired(), edge, t, 0);
  }

  public double[][] edgeDX(int edge, double[] t) {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    return method().edgeDerivative(getGeomRequired(), edge, t, 1);
  }

  public double[][] edgeDDX(int edge, double[] t) {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    return method().edgeDerivative(getGeomRequired(), edge, t, 2);
  }

  public double[][] edgeDDDX(int edge, double[] t) {
    if (getSDim() < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    return method().edgeDerivative(getGeomRequired(), edge, t, 3);
  }

  public double[][] edgeNormal(int edge, double[] t) {
    return method().edgeNormal(getGeomRequired(), edge, t);
  }

  public double[] edgeCurvature(int edge, double[] t) {
    return method().edgeCurvature(getGeomRequired(), edge, t);
  }

  public double[] edgeTorsion(int edge, double[] t) {
    return method().edgeTorsion(getGeom3(), edge, t);
  }

  public double[][] edgeProject(int edge, double[][] xx) {
    return method().edgeProject(getGeomRequired(), edge, xx);
  }

  public double[] edgeTangentAtVtx(int vtx, int edge) {
    return method().edgeTangentAtVtx(vtx, edge, getGeomOrMeshStrict());
  }

  /**
   * Same 1-based face numbering and check as edgeParamRange. The cached table has one entry per
   * face, and a null entry marks a face without its own parameter range, which is reported as a
   * virtual-face operation.
   */
  public double[] faceParamRange(int face)
  {
    if (isImportedMeshType()) {
      throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
    }

    int sdim = getSDim();
    if (sdim < 3) {
      throw new FlException("Method_is_not_supported_for_sdim<3");
    }

    if (--face < 0 || face >= getNFaces()) {
      throw new FlException(new StringBuilder().append("Illegal_input_face_number_X#").append(++face).toString());
    }
    if (faceParamRange == null) {
      faceParamRange = method().setupFaceParamRange((Geom3)getGeom2());
    }
    if (faceParamRange[face] == null)
    {
      throw new FlException("Unsupported_operation_on_virtual_face");
    }
    return faceParamRange[face].clone();
  }

  public double[][] faceX(int face, double[][] uv) {
    return method().faceX(getGeom3(), face, uv);
  }

  public double[][][] faceDX(int face, double[][] uv) {
    return method().faceDX(getGeom3(), face, uv);
  }

  public double[][][][] faceDDX(int face, double[][] uv) {
    return method().faceDDX(getGeom3(), face, uv);
  }

  public double[][] faceNormal(int face, double[][] uv) {
    return method().faceNormal(getGeom3(), face, uv);
  }

  public double[][][] faceFF1(int face, double[][] uv) {
    return method().faceFF1(getGeom3(), face, uv);
  }

  public double[][][] faceFF2(int face, double[][] uv) {
    return method().faceFF2(getGeom3(), face, uv);
  }

  public double[] faceGaussCurvature(int face, double[][] uv) {
    return method().faceGaussCurvature(getGeom3(), face, uv);
  }

  public double[] faceMeanCurvature(int face, double[][] uv) {
    return method().faceMeanCurvature(getGeom3(), face, uv);
  }

  /**
   * Only dimensions 1 and 2 are cached; for any other d, the method object is asked again on every
   * call.
   */
  public boolean[] getEntityLinear(int d) {
    boolean[] isLinear = null;
    if (d == 1) {
      isLinear = linearEntities1;
    } else if (d == 2) {
      isLinear = linearEntities2;
    }

    if (isLinear == null) {
      isLinear = method().getEntityLinear(d, getGeomOrMesh());
      if (d == 1) {
        linearEntities1 = isLinear;
      } else if (d == 2) {
        linearEntities2 = isLinear;
      }

    }

    return isLinear.clone();
  }

  /**
   * When the geometry is absent but still marked existing, every edge is reported as non-circular,
   * using an all-false array of length getNEdges.
   */
  public boolean[] isEdgeCircular() {
    if (edgeCircular == null) {
      if (getSDim() < 2) {
        throw new FlException("Method_is_not_supported_for_sdim<2");
      }
      Geom g = getGeom2();
      edgeCircular = g != null ? g.edgeCircular() : new boolean[getNEdges()];
    }
    return edgeCircular.clone();
  }

  public boolean[] isFaceCylindrical() {
    if (faceCylindrical == null) {
      if (getSDim() < 3) {
        throw new FlException("Method_is_not_supported_for_sdim<3");
      }
      Geom3 g = (Geom3)getGeom2();
      int nFaces = getNFaces();
      faceCylindrical = g != null ? g.faceCylindrical() : new boolean[nFaces];
    }
    return faceCylindrical.clone();
  }

  public boolean[] isFaceSpherical() {
    if (faceSpherical == null) {
      if (getSDim() < 3) {
        throw new FlException("Method_is_not_supported_for_sdim<3");
      }
      Geom3 g = (Geom3)getGeom2();
      int nFaces = getNFaces();
      faceSpherical = g != null ? g.faceSpherical() : new boolean[nFaces];
    }
    return faceSpherical.clone();
  }

  /**
   * Without a geometry object, each edge gets the value 1 through ArrayUtil.filled.
   */
  public int[] getEdgeSpannedDimension() {
    if (edgeSpannedDimension == null) {
      if (getSDim() < 3) {
        throw new FlException("Method_is_not_supported_for_sdim<3");
      }
      Geom g = getGeom2();
      edgeSpannedDimension = g != null ? ((Geom3)g).edgeSpannedDimension() : ArrayUtil.filled(getNEdges(), 1);
    }
    return edgeSpannedDimension.clone();
  }

  public LinearEntityClassification classifyLinearEntities(int d, int[] geomEntities) {
    GeomObject geom = getGeomOrMeshStrict();
    return geom.classifyLinearEntities(d, geomEntities);
  }

  public CurvatureProperties getCurvatureProperties(int geomEntityType, int geomEntityId, boolean doRadius) {
    return getGeomOrMeshStrict().getCurvatureProperties(geomEntityType, geomEntityId, doRadius);
  }

  public boolean[] isFaceVirtual() {
    if (faceVirtual == null) {
      if (getSDim() < 3) {
        throw new FlException("Method_is_not_supported_for_sdim<3");
      }
      Geom g = getGeom2();
      faceVirtual = g != null ? ((Geom3)g).faceVirtual() : new boolean[getNFaces()];
    }
    return faceVirtual.clone();
  }

  /**
   * Same 1-based edge check as edgeParamRange. All lengths are computed in one pass on first use
   * and cached.
   */
  public double getEdgeLength(int edge) {
    if (isImportedMeshType()) {
      throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
    }

    int sdim = getSDim();
    if (sdim < 2) {
      throw new FlException("Method_is_not_supported_for_sdim<2");
    }
    if (--edge < 0 || edge >= getNEdges()) {
      throw new FlException(new StringBuilder().append("Illegal_input_edge_number_X#").append(++edge).toString());
    }
    if (edgeLength == null) {
      edgeLength = method().setupEdgeLength(getGeom2());
    }
    return edgeLength[edge];
  }

  public double[] edgeMaxFaceAngle(int[] tmpMesh, int[] tmpVtx, int[] tmpEdg, boolean pvp)
  {
    return GeomInfoBaseMethod.edgeMaxFaceAngle(getGeomOrMesh(), tmpMesh, tmpVtx, tmpEdg, pvp);
  }

  public double[] edgeMaxFaceAngle(int[] parentFace, int[] tmpVtx, int[] tmpEdg)
  {
    return GeomInfoBaseMethod.edgeMaxFaceAngle(getGeomOrMesh(), parentFace, tmpVtx, tmpEdg, true);
  }

  /**
   * Only three pairs are served: CAD dimension 2 with sDim 1, and CAD dimension 3 with sDim 1 or
   * 2; e.g. sdim 2 with sDim 2 returns null. sDim 1 gives cached edge angles and sDim 2 cached
   * maximum face angles.
   */
  public CsAngleInfo getMaxAngles(int sDim)
  {
    int sDimCad = getSDim();
    if (((sDimCad != 2) || (sDim != 1)) && ((sDimCad != 3) || ((sDim != 1) && (sDim != 2))))
    {
      return null;
    }

    switch (sDim) {
    case 1:
      if (edgeAngles == null) {
        edgeAngles = method().edgeAngles(getGeomOrMeshStrict());
      }
      return edgeAngles;
    case 2:
      if (maxFaceAngles == null) {
        maxFaceAngles = method().maxFaceAngles(getGeomOrMeshStrict());
      }
      return maxFaceAngles;
    case 3:
      throw new FlException("Method_is_not_supported_for_sdim=3");
    case 0:
      throw new FlException("Method_is_not_supported_for_sdim=0");
    }

    throw new RuntimeException(new StringBuilder().append("Invalid space dimension = ").append(sDim).toString());
  }

  public double[][] getVertex()
  {
    if (vertexInfo == null) {
      vertexInfo = method().setupVertexInfo(getGeomRequired());
    }
    return GeomInfoBaseMethod.clone(vertexInfo);
  }

  public double[][] getVtx() {
    if (vtxInfo == null) {
      vtxInfo = method().setupVtxInfo(getGeomOrMeshStrict());
    }
    return GeomInfoBaseMethod.clone(vtxInfo);
  }

  public double[][] getPVertex() {
    if (pVtxInfo == null) {
      Geom3 g = getGeom3();
      pVtxInfo = method().setupPVtx(g);
    }
    return GeomInfoBaseMethod.clone(pVtxInfo);
  }

  public double[][] getEdge()
  {
    if (edgeInfo == null) {
      edgeInfo = method().getEdgeInfo(getGeomRequired());
    }
    return GeomInfoBaseMethod.clone(edgeInfo);
  }

  public double[][] getPEdge() {
    if (pEdgeInfo == null) {
      Geom3 g = getGeom3();
      pEdgeInfo = method().setupPEdg(g);
    }
    return GeomInfoBaseMethod.clone(pEdgeInfo);
  }

  public double[][] getFace()
  {
    if (faceInfo == null) {
      faceInfo = method().getFace(getGeom3());
    }
    return GeomInfoBaseMethod.clone(faceInfo);
  }

  public double[][] getEdgeMfdCtrl(int edge)
  {
    return method().getEdgeMfdCtrl(getGeomRequired(), edge);
  }

  public int getEdgeMfdDeg(int edge) {
    return method().getEdgeMfdDeg(getGeomRequired(), edge);
  }

  /**
   * Rebuilds the sparse association history from the integer serialization stored on the geometry.
   */
  public JSparseInt[][] getAssocHistory() {
    return SparseIntUtil.fromSerialization(getAssocHistorySerialization());
  }

  public int[] getAssocHistorySerialization() {
    return getGeomRequired().assocHistorySerialization();
  }

  /**
   * The rendering setup yields elements and vertices together, so both caches are filled here to
   * avoid a second setup call from getRenderElements.
   */
  public float[][] getRenderVertices() {
    if (renderVertices == null) {
      GeomInfoBaseMethod.MLRenderData renderInfo = method().setupMLRendering(getGeomOrMeshStrict());
      renderElements = renderInfo.elem;
      renderVertices = renderInfo.renderVtx;
    }
    return GeomInfoBaseMethod.clone(renderVertices);
  }

  public float[][] getRenderVertices(int sdim, int[] tag) {
    return method().getRenderVertices(sdim, tag);
  }

  public int[][] getRenderElements(String elemType) {
    if (renderElements == null) {
      GeomInfoBaseMethod.MLRenderData renderInfo = method().setupMLRendering(getGeomOrMeshStrict());
      renderElements = renderInfo.elem;
      renderVertices = renderInfo.renderVtx;
    }
    return method().getRenderElem(renderElements, elemType);
  }

  public int[][] getRenderElements(int sdim, int[] tag) {
    return method().getRenderElements(sdim, tag);
  }

  public float[][] getRenderNormals(int[] face) {
    return method().getRenderNormals(face);
  }

  protected String doGetDefaultName() {
    return "GeomInfo";
  }

  @Override
  protected String docMarkerText() {
    return null;
  }

  /**
   * Objects match only when the superclass comparison passes, the runtime class names match, and
   * the native geometry or mesh objects are equal. Two null objects count as equal.
   */
  public boolean equalsValue(Object b) {
    if (!super.equalsValue(b)) {
      return false;
    }
    if (!b.getClass().getName().equals(getClass().getName())) {
      return false;
    }
    if (!(b instanceof GeomInfoBase)) {
      return false;
    }
    GeomInfoBaseDb gb = (GeomInfoBaseDb)b;
    GeomObject thisGeom = getGeomOrMeshStrict();
    GeomObject bGeom = gb.getGeomOrMeshStrict();
    if ((thisGeom == null) && (bGeom != null)) return false;
    if ((thisGeom == null) && (bGeom == null)) return true;
    if (!thisGeom.equals(bGeom)) return false;
    return true;
  }

  /**
   * Order matters. resetCache first clears every cache and sets existing to false, so
   * getGeomOrMeshStrict needs a real object and throws otherwise. Only then are the node values
   * rewritten. Cad is set only for Geom3; for Geom2 it keeps the false written by the reset.
   */
  public void updateInfo() {
    resetCache();
    GeomObject geom = getGeomOrMeshStrict();

    int sdim = geom.spaceDim();
    setSpaceDim(sdim);
    setNumEntities(geom.numEntities());
    setNumEntitiesMesh(geom.numEntitiesMesh());
    setNumFiniteVoids(geom.numFiniteVoids());

    setVoidsLabeled(geom.voidsLabeled());
    setExisting(true);
    if (sdim == 2 || sdim == 3) {
      if ((geom instanceof Geom2)) {
        setVirtual(((Geom2)geom).isVirtual());
      } else if ((geom instanceof Geom3)) {
        setCad(((Geom3)geom).hasCad());
        setVirtual(((Geom3)geom).isVirtual());
      }
    }

    setGeomScale(geom.geomScale());
    setGeomTol(geom.geomTol());

    getCachedBoundingBox();
    // Computes the type once more and, on a writable root, stores it in the node.
    getType();
  }

  /**
   * Marks the object as existing with unit scale and a fixed small tolerance, without touching
   * dimension or counts, so those still need their own setup.
   */
  public void setFakeGeomInfo()
  {
    setExisting(true);
    setCad(false);
    setVirtual(false);
    setGeomScale(1.000000D);
    setGeomTol(1E-10D);
  }

  private void setCachedBoundingBox(double[] bbox) {
    node.dSet("boundingBox", bbox);
  }
  private double[] getCachedBoundingBox() {
    return (double[])node.dGet("boundingBox");
  }

  private void setCachedType(String type) {
    if (type == null){
      node.dSet("type", (String)null);
    }else
      node.dSet("type", type); 
    }

  private String getCachedType()
  {
    return (String)node.dGet("type");
  }

  /**
   * Restores the not-computed state. Fields become null, numFiniteVoids and spaceDim become -1,
   * and flags, scale, tolerance, bounding box and type are cleared in the node. Until updateInfo
   * runs again, getSDim throws.
   */
  private void resetCache() {
    setCachedBoundingBox((double[])null);
    upDown = null;
    setCad(false);
    edgeCircular = null;
    faceCylindrical = null;
    faceSpherical = null;
    edgeInfo = null;
    edgeSpannedDimension = null;
    edgeLength = null;
    linearEntities1 = null;
    startEnd = null;
    renderElements = null;
    edgeParamRange = null;
    setExisting(false);
    faceInfo = null;
    linearEntities2 = null;
    faceVirtual = null;
    faceParamRange = null;
    geomAdj = null;
    geomAdjMesh = null;
    edgeAngles = null;
    setGeomScale(0.0D);
    setGeomTol(0.0D);
    setCachedType((String)null);
    maxFaceAngles = null;
    setNumEntities(null);
    setNumEntitiesMesh(null);
    setNumFiniteVoids(-1);
    pEdgeInfo = null;
    pVtxInfo = null;
    sdValues = null;
    setSpaceDim(-1);
    vertexInfo = null;
    setVirtual(false);
    setVoidsLabeled(false);
    vertexCoord = null;
    vertexCoordMesh = null;
    vertexDomain = null;
    vtxInfo = null;
    renderVertices = null;
    geomToMeshGeomMaps = null;
  }

  /**
   * Installs empty results sized for dimension sdim so getters answer without reaching the
   * geometry. E.g. sdim 3 gives a bounding box of 6 zeros, numEntities {0,0,0,0} and type "empty".
   * geomToMeshGeomMaps gets sdim+1 slots that stay null.
   */
  protected void initialize2(int sdim) {
    setCachedBoundingBox(new double[sdim * 2]);
    upDown = new int[2][0];
    setCad(false);
    edgeCircular = new boolean[0];
    faceCylindrical = new boolean[0];
    faceSpherical = new boolean[0];
    edgeLength = new double[0];
    linearEntities1 = new boolean[0];
    startEnd = new int[2][0];
    edgeInfo = new double[10 - sdim][0];
    edgeSpannedDimension = new int[0];
    renderElements = new int[9][0];
    edgeParamRange = new double[2][0];
    setExisting(false);
    linearEntities2 = new boolean[0];
    faceVirtual = new boolean[0];
    faceInfo = new double[4][0];
    faceParamRange = new double[0][4];
    geomAdj = new GeomAdj(new int[sdim + 1], 0, new int[sdim + 1][sdim + 1][1][0], new byte[sdim + 1][sdim + 1][1][0]);

    geomAdjMesh = new GeomAdj(new int[sdim + 1], 0, new int[sdim + 1][sdim + 1][1][0], new byte[sdim + 1][sdim + 1][1][0]);

    edgeAngles = new CsAngleInfo();
    setGeomScale(0.0D);
    setGeomTol(0.0D);
    setCachedType("empty");
    maxFaceAngles = new CsAngleInfo();
    setNumEntities(new int[sdim + 1]);
    setNumEntitiesMesh(new int[sdim + 1]);
    setNumFiniteVoids(0);
    pEdgeInfo = new double[10][0];
    pVtxInfo = new double[6][0];
    sdValues = new double[0];
    setSpaceDim(sdim);
    vertexInfo = new double[sdim + 2][0];
    setVirtual(false);
    setVoidsLabeled(false);
    vertexCoord = new double[sdim][0];
    vertexCoordMesh = new double[sdim][0];
    vertexDomain = new int[0];
    vtxInfo = new double[Math.max(sdim + 1, 3)][0];
    renderVertices = new float[sdim][0];
    geomToMeshGeomMaps = new CsIntMultimap[sdim + 1];
  }

  /**
   * Any instance that is not a GeomNative is treated as a MeshNative. For geometry this version
   * throws when the object is missing, while getGeomOrMesh may return null.
   */
  private GeomObject getGeomOrMeshStrict()
  {
    return (this instanceof GeomNative) ? 
      getGeomRequired() : ((MeshNative)this).getMesh();
  }

  private GeomObject getGeomOrMesh() {
    return (this instanceof GeomNative) ? 
      getGeom2() : ((MeshNative)this).getMesh();
  }

  private Geom getGeomRequired() {
    Geom g = getGeom2();
    if (g == null) {
      FlException e = new FlException("Missing_geometry_object");
      e.addParameterPair("Object", ((ModelEntity)getContainer()).tag());
      throw e;
    }
    return g;
  }

  /**
   * A null geometry is accepted only while the existing flag is set; otherwise the error names the
   * container's tag. Callers that cannot handle null use getGeomRequired instead.
   */
  private Geom getGeom2() {
    if (isImportedMeshType())
    {
      throw new FlException("Method_is_not_supported_in_the_meshing_sequence");
    }

    Geom geom = ((IGeomNativeInternal)this).getGeomAllowNull();
    if ((geom == null) && (!getExisting())) {
      FlException e = new FlException("This_geometry_object_does_not_exist_in_the_current_state");
      e.addParameterPair("Object", ((ModelEntity)getContainer()).tag());
      throw e;
    }

    return geom;
  }

  /**
   * Checks the dimension before casting, so a lower-dimensional geometry gets the sdim error
   * instead of a ClassCastException.
   */
  private Geom3 getGeom3() {
    if (getSDim() < 3) {
      throw new FlException("Method_is_not_supported_for_sdim<3");
    }
    return (Geom3)getGeomRequired();
  }

  /**
   * Only edge angles, geometry adjacency and maximum face angles are actually checked; any other
   * data type is reported as cached.
   */
  public boolean hasCachedData(IGeomSequence.CachedDataType optimization)
  {
    switch (optimization) {
    case EDGEANGLES:
      if (edgeAngles != null) return true;
      return false;
    case GEOMADJ:
      if (geomAdj != null) return true;
      return false;
    case MAXFACEANGLES:
      if (maxFaceAngles != null) return true;
      return false;
    }
    return true;
  }
}
