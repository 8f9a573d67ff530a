/*
 * Declares the contract for one geometry feature in a geometry sequence. Several concerns share
 * it: navigation to child features, the owning sequence and problem features; the output geometry
 * objects and output selections the feature produces; a vertex/edge editing API for GeomEdit
 * features; calls into a linked CAD program; and bookkeeping such as hash keys, cache tags, status
 * flags and a stored copy of imported geometry. Annotated methods describe themselves through
 * MethodDoc. The unannotated ones take raw arrays, cache tags and selection lists and form a
 * separate, undocumented surface. A long cache tag links getCacheTag/setCacheTag with
 * storeImportedGeom and addOutputObjects, which both take one.
 */
package com.zentaria.model.dbimodel;

import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.MethodType;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.ParamDoc;
import com.zentaria.model.dbimodel.PrimitiveModelEntity.TypeDoc;
import com.zentaria.model.method.GeomFeatureMethod;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.util.exceptions.FlException;

import java.util.List;
import java.util.Set;

/**
 * Geometry feature
 *
 *
 **/
@TypeDoc("Geometry feature")
public interface GeomFeature extends GeomMeshFeature, IPlotAndImageExport {

  /**
   * Shared string key for the defeaturing selection; referring to this constant keeps every
   * caller's spelling identical.
   */
  public static final String DEFEATURE_SELECTION = "defeatureSelection";
  
  /**
   * detail() gives the selection of details to remove, and find() at the next declaration searches
   * for such details; both apply only to defeaturing operations.
   */
  @MethodDoc(doc="For a defeaturing operation, access the selection of details to remove",
      ret="Detail selection", type=MethodType.ACCESS)
  GeomObjectGroupSelection detail();

  /**
   * The no-argument form returns the whole child list; the overload below looks up a single child
   * by tag.
   */
  @MethodDoc(doc="Returns all geometry features", ret="List of geometry features",type=MethodType.ACCESS)
  GeomFeatureList<? extends GeomFeature> feature();

  @MethodDoc(doc="Returns a geometry feature",ret="Geometry feature",type=MethodType.ACCESS)
  GeomFeature feature(@ParamDoc(name="tag",doc="Geometry feature tag")String tag);
  
  @MethodDoc(doc="For a defeaturing operation, search for small details", ret="Geometry feature", 
      type=MethodType.WRITE)
  GeomFeature find();

  /**
   * What this returns depends on the feature kind: a work plane's 2D sequence or a part instance's
   * local part.
   */
  @MethodDoc(doc="For a work plane feature, access its 2D geometry sequence."
      +"For a part instance feature, access its local part.",
      ret="Geometry sequence",type=MethodType.ACCESS)
  GeomSequence geom();
    
  /**
   * Read side of a four-dimensional int array; setAssocConfig further down writes it.
   */
  public int[][][][] getAssocConfig();

  /**
   * Cache tag paired with setCacheTag; the same kind of long tag is also passed into
   * storeImportedGeom and addOutputObjects.
   */
  public long getCacheTag();

  public int[][] getExtraAssocIDs();

  /**
   * getGeom returns the output object list, getImportedGeom the stored imported geometry, and
   * object(tag) looks up a single output object.
   */
  public GeomObjectList<? extends GeomObject> getGeom();
  
  public List<? extends GeomObject> getImportedGeom();

  /**
   * Stores imported geometry together with its cache tag and a version string; clearImportedGeom
   * below discards it.
   */
  public void storeImportedGeom(long cacheTag, Geom[] geom, String version);

  public void clearImportedGeom();

  public String[][] getLayers();

  @Override
  public IGeomOperation getOperation();

  public GeomSequence getSequence();
  
  public GeomObject object(String tag);
  
  /**
   * objectNames is documented as returning names, while objectTags below returns tags; the two are
   * separate String arrays.
   */
  @MethodDoc(doc="Returns the names of all output objects", 
      type=MethodType.READ,ret="Vector of output object names")
  public String[] objectNames();
  
  public String[] objectTags();
  
  /**
   * The no-argument form returns the whole problem-feature list; the overload below looks up one
   * problem feature by tag.
   */
  @MethodDoc(doc="Gets the list of problem features", type=MethodType.ACCESS,
      ret="List of geometry problem features")
  GeomProblemFeatureList<? extends GeomFeature> problem();

  @MethodDoc(doc="Returns the problem feature with tag fTag",type=MethodType.ACCESS,
      ret="Geometry problem feature")
  GeomProblemFeature problem(@ParamDoc(name="fTag",doc="Problem feature tag") String fTag);
  
  /**
   * Access the selection property with the given name
   *
   * @param name of selection property
   * @return the geometry object selection
   */
  @Override
  @MethodDoc(doc="Access the selection property with the given name",
        type=MethodType.ACCESS,ret="Geometry object selection")
  GeomObjectSelection selection(@ParamDoc(name="name",doc="Selection property name")String name);
  
  /**
   * Returns a selection object, whereas outputSelection below returns only the tags of the created
   * selections.
   */
  public GeomObjectSelection outputSelectionObject();
  
  /**
   * Get all the output selections
   * @return string of tags
   */
  @MethodDoc(doc="Returns tags of selection output objects",
      type=MethodType.READ,ret="Tags of created selections")
  public String[] outputSelection();
  
  /**
   * Two overloads, one with an extra type string and one with only the tag.
   */
  public GeomObjectSelectionFeature getCreateObjectSelection(String tag, String type);
  
  public GeomObjectSelectionFeature getCreateObjectSelection(String tag);

  /**
   * Returns the 1-based number of the new vertex, yet the annotation marks it READ even though the
   * documented effect adds a vertex.
   */
  @MethodDoc(doc="Add a new vertex to a GeomEdit geometry feature. Returns the (1-based) number of the new vertex",
      type=MethodType.READ,ret="Vertex index") 
  public int vertexNew();
  
  @MethodDoc(doc="Deletes a vertex from a GeomEdit geometry feature", type=MethodType.WRITE) 
  public void vertexDelete(@ParamDoc(name="vertex",doc="vertex Vertex index to delete")   int vertex);
    
  @MethodDoc(doc="Removes a vertex from a GeomEdit geometry feature, and moves all edge endpoints "+
      "connected to the removed vertex to the closest remaining vertex",
      type=MethodType.WRITE) 
  public void vertexSnap(@ParamDoc(name="vertex",doc="Vertex index")int vertex);

  /**
   * Disconnect variants for the start and end of an edge; both keep the old coordinate on the new
   * vertex.
   */
  @MethodDoc(doc="Creates a new vertex for an edge start point in a GeomEdit geometry feature. The new vertex " +
      "gets the same coordinate as the old start vertex",
      type=MethodType.WRITE) 
  public void startVertexDisconnect(@ParamDoc(name="edge",doc="Edge index") int edge);

  @MethodDoc(doc = "Creates a new vertex for an edge end point in a GeomEdit geometry feature. The new vertex "
      + "gets the same coordinate as the old end vertex", type = MethodType.WRITE)
  public void endVertexDisconnect(@ParamDoc(name="edge",doc="Edge index") int edge);
    
  /**
   * The returned edge number is 1-based, like the one from vertexNew.
   */
  @MethodDoc(doc="Creates a new edge in a GeomEdit geometry feature. The edge will have zero length, located " +
      "at the origin, and not connected to any vertex. Returns the (1-based) number of the new edge",
      ret="Index of new edge",type=MethodType.WRITE) 
  public int edgeNew();

  @MethodDoc(doc = "Removes an edge from a GeomEdit geometry feature. If the act of removing the edge makes "
      + "one or both end point vertices isolated, those vertices are also removed", ret = "Index of new edge",
      type = MethodType.WRITE)
  public void edgeDelete(@ParamDoc(name = "edge", doc = "Edge index") int edge);
  
  /**
   * Unannotated low-level editing calls; setVtxCoord takes just two coordinates, and
   * buildEditObject takes an int array named vmap.
   */
  public void prepareEdit(boolean create, boolean partCopy, String rmGeomComp);
  
  public void setVtxCoord(int i, double x, double y);
  public void setEdgeVertex(int i, boolean first, int vertex);
  public void setEdgeMfdDegree(int i, int v);
  public void setEdgeMfdCtrl(int i, int f, double[][] val);
  
  public void buildEditObject(int[] vmap);

  @MethodDoc(doc="Import data from a file to a table", type=MethodType.WRITE)
  public void importToTable();
 
  /**
   * Queries about a CAD feature node, identified by a string, for its version and its type.
   */
  public int queryCadFeatureVersion(String cadFeatureNode);
  
  public String queryCadFeatureType(String cadFeatureNode);

  public String[][] getCadParamInfo(String[] tags);

  /**
   * The two flags are independent: one controls adding new parameters, the other controls
   * overwriting existing values.
   */
  @MethodDoc(doc="Update LiveLink node parameter table with information from CAD program.", 
        type=MethodType.WRITE)
  public void updateCadParamTable(
      @ParamDoc(name="addParameters",doc="If addParameters is <code>true</code>, add new "+
          "parameters to the LiveLink node parameter table.") boolean addParameters,
      @ParamDoc(name="overwriteValues",doc="If overwriteValues is <code>true</code>, overwrite "+
          "parameter values in ZENTARIA with values from CAD program.") boolean overwriteValues);
  
  public String[] getCadGeomUnits();
  /**
   * These LiveLink calls close, open, save and quit the CAD side; the close, save and quit calls
   * return a boolean.
   */
  public boolean llCadClose();
  public void llCadOpenModel(String geomUnit);
  public boolean llCadSaveModel(String geomUnit);
  public boolean llCadQuit();
  
  /**
   * Hands back an FlException as a return value instead of throwing it, so callers must check what
   * is returned.
   */
  public FlException updateInputSelections();

  public int getNActiveObjects();

  public boolean objectsAreActive();

  /**
   * Two calls that move data between the feature and a CG handler in opposite directions; the
   * second takes a constraints-only flag and a sketch snapshot.
   */
  public void prepareUpdateCGHandlerFromFeature();  
  public void updateFeatureFromCGHandler(boolean constrOnly, SketchSnapshotData snapshotAll);

  public void setAssocConfig(int[][][][] value);

  public void setCacheTag(long value);

  public void setExtraAssocIDs(int[][] value);
  
  public GeomSequence getExtraAssocIDSequence();

  public boolean isRenderWorkPlaneEnabled();
  
  /**
   * Takes parallel inputs (geometry array, tag list, two int tag tables and an extra-tag flag)
   * plus a cache tag, and returns a boolean.
   */
  public boolean addOutputObjects(long cacheTag, Geom[] geomList, String[] tagList, int[][] tagArr,
      int[][] extraTagArr, boolean isExtraTag);
 
  public List<? extends GeomObjectSelectionFeature> getOutputSelection();

  /**
   * Overloads for updating output selections with and without a count, while addOutputSelections
   * takes the count first; mind the argument order when switching between them.
   */
  public void updateOutputSelections(List<GeomObjectSelectionFeature> selList);

  public void updateOutputSelections(List<GeomObjectSelectionFeature> selList, int nList);

  public void addOutputSelections(int nList, List<GeomObjectSelectionFeature> selList);
  
  /**
   * Deletes by set and retags a single selection; both operate on GeomObjectSelectionFeature
   * instances.
   */
  public void deleteOutputSelection(Set<GeomObjectSelectionFeature> selSet);
 
  public void retagOutputSelection(GeomObjectSelectionFeature sel, String tag);
  
  public boolean isLastEnabledNonSel();

  public boolean isOnActiveBranch();

  public long getImportedMeshHash();
  public void setImportedMeshHash(long hashKey);

  public void setParentIf(GeomFeature parent);
  public GeomFeature getParentIf();
  
  /**
   * calcPropHashKey returns a long, updateHashKey takes no argument, and get/set expose the stored
   * key directly.
   */
  public long calcPropHashKey();
  public void updateHashKey();
  public long getHashKey();
  public void setHashKey(long hashKey);
  
  /**
   * Three status hooks with no arguments and no return value, named for extra input, input objects
   * and input selection contributions.
   */
  public void updateStatusDueToExtraInput();
  public void updateStatusDueToInputObjects();
  public void saveInputCumSelContributionKey();
  
  public boolean isInSubFeature();
  
  @Override
  @MethodDoc(doc="Update the output geometry objects of this feature to account for the following "+
      "external changes:<br> "
      + "1. Import geometry data from a file, a LiveLink, or another sequence.<br> "
      + "2. Update geometry after changes in functions.<br> "
      + "3. Update a deformed configuration from a solution data set.<br>",
      type=MethodType.WRITE)
  void importData();
  
  /**
   * Create a method object 
   * @return an instance of the subclassed method object
   */
  @Override
  GeomFeatureMethod method();
  
  /**
   * retrieves tag of geometry Feature
   * @return tag of Feature
   */
  public String buildTag();
  
  public boolean isRemoveDetails();
  
  /**
   * Same signature and annotation as create in GeomFeatureList, so a feature can create children
   * directly.
   */
  @MethodDoc(doc="Creates a geometry feature",ret="Created geometry feature", type=MethodType.WRITE)
  GeomFeature create(@ParamDoc(name="featureTag", doc="Tag of created feature")String featureTag,
      @ParamDoc(name="featureType", doc="Type of created feature")String featureType);

  public boolean selectionsInitialized();
    
  /**
   * Boolean status flag with a plain get/set pair.
   */
  public boolean getCurrentStatus();
  
  public void setCurrentStatus(boolean b);
}
