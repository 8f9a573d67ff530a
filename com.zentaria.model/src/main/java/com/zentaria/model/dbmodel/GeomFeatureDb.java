package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NODE_EVENT_TYPES;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.AbstractSelectionPrim;
import com.zentaria.model.data.primitive.GeomObjectGroupSelectionPrim;
import com.zentaria.model.data.primitive.LocalGeomObjectSelectionPrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.FEATURE_STATUS;
import com.zentaria.model.dbimodel.GEOM_OBJECT_STATUS;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomFeatureList;
import com.zentaria.model.dbimodel.GeomObject;
import com.zentaria.model.dbimodel.GeomObjectGroupSelection;
import com.zentaria.model.dbimodel.GeomObjectList;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.GeomProblemFeature;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SketchObject;
import com.zentaria.model.dbimodel.SketchSnapshotData;
import com.zentaria.model.method.GeomContainerMethod;
import com.zentaria.model.method.GeomFeatureMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.internal.IGeomFeatureInternal;
import com.zentaria.model.method.internal.IGeomObjectGroupSelectionInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlStringUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class GeomFeatureDb extends GeomMeshFeatureDb implements IGeomFeatureInternal {
   private String declaredType;

   @Override
   public void setDeclaredType(String declaredType) {
      this.declaredType = declaredType;
   }

   // Private cache
   private GeomSequence cachedSequence;

   public GeomFeatureDb(Node owner) {
      super(owner);
   }

   @Override
   public GeomFeatureMethod method() {
      return (GeomFeatureMethod) resolveMethod();
   }

   @Override
   public IGeomOperation getOperation() {
      return (IGeomOperation) super.getOperation();
   }

   @Override
   public String getType() {
      return getOperation().getType();
   }

   @Override
   protected IOperation createOperation() {
   	IOperation operation = createGeomOperation();
      return operation;
   }

   @Override
   public void doInitialize() {
      // The output object list must exist before feature() and the superclass initialization run,
      // because those steps may refer to getGeom().
      setGeom((GeomObjectList) node.getRoot().createNode("geomlist", "GeomObjectList").getObjectEntity());
      feature();
      super.doInitialize();
   }

   @Override
   public void setStatus(FEATURE_STATUS status) {
      if(status!=getStatus()) {
         super.setStatus(status);
         GeomSequence sequence = getSequence();
         PrimitiveModelEntity container = sequence.getContainer();
         // The check only applies when the sequence is the call feature's stored local
         // subsequence. Other containers are not notified.
         if(container instanceof GeomSubsequenceCallFeature && ((GeomSubsequenceCallFeature) container).getStoredLocalSubsequence() == sequence) {
            // if a feature inside a foreign subsequence fails, then the launching feature should also fail
            ((GeomSubsequenceCallFeature) container).updateStatusDueToExtraInput();
         }
         // Updates the status of the sketches.
         sequence.method().updateSketchBuiltStatus();
         // This is the status recorded on the sequence level which could be an aggr. status
         sequence.method().updateCurrentStatus();
      }
   }

   @Override
   public int[][][][] getAssocConfig() {
      return (int[][][][]) node.dGet("assocConfig");
   }

   @Override
   public void setAssocConfig(int[][][][] assocConfig) {
      node.dSet("assocConfig", assocConfig);
   }

   @Override
   public boolean isBuilding() {
      return (boolean) node.dGet("building");
   }

   @Override
   public void setBuilding(boolean onOff) {
      node.dSet("building", onOff);
   }

   @Override
   public boolean isBuilt() {
      // A constraint feature that ended in ERROR is reported as built, so it does not block the
      // sequence. Any other status falls through to the normal check.
      if(getOperation().isConstraintFeature()) {
         // A constraint feature in error counts as built
         if(getStatus() == FEATURE_STATUS.ERROR) {
            return true;
         }
      }
      return super.isBuilt();
   }
   
   @Override
   public long getCacheTag() {
      return getCacheTagGen();
   }

   public long getCacheTagGen() {
      return (Long) node.dGet("cacheTag");
   }

   @Override
   public void setCacheTag(long tag) {
      node.dSet("cacheTag", tag);
   }

   public GeomObjectGroupSelection getDefeatureSelection() {
      return (GeomObjectGroupSelection) node.dGet("defeatureSelection");
   }

   public void setDefeatureSelection(GeomObjectGroupSelection defeatureSelection) {
      node.dSet("defeatureSelection", defeatureSelection);
   }

   @Override
   public int[][] getExtraAssocIDs() {
      return (int[][]) node.dGet("extraAssocIDs");
   }

   @Override
   public void setExtraAssocIDs(int[][] assocIDs) {
      GeomSequence sequence = getExtraAssocIDSequence();
      // The references held for the previous IDs are released before the new ones are stored, so
      // no reference counts are left behind. When there is no sequence, the old IDs are
      // overwritten without being released.
      if(sequence!=null) {
         sequence.geomManagerNative().addRemoveRefs(null, getExtraAssocIDs());
      }
      node.dSet("extraAssocIDs", assocIDs);
   }

   @Override
   public GeomObjectListDb getGeom() {
      return (GeomObjectListDb) getChildEntity("geom");
   }

   public void setGeom(GeomObjectList geom) {
      setChild("geom", geom);
   }

   @Override
   public List<GeomObject> getImportedGeom() {
      GeomObjectListDb idb = findImportedGeomDb(false);
      if(idb==null) {
         return Collections.<GeomObject>emptyList();
      }
      List<Node> nodes = idb.node.getChildren();
      // The list is filled in child order. Callers get an unmodifiable view, or a shared empty
      // list when nothing has been imported.
      GeomObject[] geom = new GeomObject[nodes.size()];
      for(int i=0;i<geom.length;i++) {
         geom[i] = (GeomObject) nodes.get(i).getObjectEntity();
      }
      return Collections.unmodifiableList(Arrays.asList(geom));
   }

   @Override
   public void storeImportedGeom(long geomHandle, Geom[] geoms, String tag) {
      GeomObjectListDb importedDb = findImportedGeomDb(true);
      for(int i=0;i<geoms.length;i++) {
         // Object tags are the tag plus the array index, for example "imp0" and "imp1".
         GeomObject geomObject = importedDb.create(tag + i);
         geomObject.setGeom(geomHandle, geoms, i);
      }
   }
   
   @Override
   public void clearImportedGeom() {
      GeomObjectListDb importedDb = findImportedGeomDb(false);
      if(importedDb!=null) {
         importedDb.clear();
      }
   }

   private GeomObjectListDb findImportedGeomDb(boolean create) {

      if(create) {
         // When create is true, a missing "importedGeom" child is created. When it is false, this
         // returns null instead.
         return (GeomObjectListDb) getOrCreateChild("importedGeom", "GeomObjectList");
      }

      Node idbNode = node.getChild("importedGeom");
      if(idbNode!=null) {
         return (GeomObjectListDb) idbNode.getObjectEntity();
      }
      return null;
   }

   @Override
   public GeomSequence getSequence() {
      // The parent sequence is looked up once and then reused. If this feature moves to a
      // different sequence, the cached value would go stale.
      if(cachedSequence == null) {
      	cachedSequence = GeomSequenceDb.getParentSequence(this);
      }
      return cachedSequence;
   }
   
   /**
	 * Sets the feature stored as the parentIf reference.
	 *
	 * @param iF
	 *          the feature to reference.
	 */
   @Override
	public void setParentIf(GeomFeature iF) {
		setReference("parentIf",iF);
	}

   /** 
    * Gets the feature stored as the parentIf reference.
    * 
    * @return the referenced feature.
    */
   @Override
   public GeomFeature getParentIf() {
   	return (GeomFeature)getReference("parentIf");
   }


   /**
    * Accesses the selection that will be used by a defeaturing operation. 
    * 
    * @return a GeomObjectGroupSelection object.
    * 
    */
   @Override
   public GeomObjectGroupSelection detail() {
      // Only operations with defeaturing detail support this call. All others throw.
      if(!getOperation().hasDefeaturingDetail()) {
         throw new FlException("Unsupported_geometry_operation"); 
      }

      IGeomObjectGroupSelectionInternal sel = (IGeomObjectGroupSelectionInternal) getDefeatureSelection();
      // The defeaturing selection is created lazily on first access. setGeom is called before
      // init, and the selection is stored on the node before init runs.
      if(sel==null) {
         int gDim = getOperation().getDefeatureSelectionDimension();
         sel = new GeomObjectGroupSelectionPrim();
         sel.setGeom(getSequence());
         setDefeatureSelection(sel);
         sel.init(gDim);
         
      }
      return sel;
   }

   /** 
    * Accesses a sub feature with the specified tag.
    * 
    * @param subtag the tag of the geometry feature that is to be accessed.
    * @return a GeomFeature object.
    */
   @Override
   public GeomFeature feature(String subtag) {
      GeomFeature gf = (GeomFeature)findFeature(subtag,"geometry_feature");
      return gf;
   }

   @Override
   public GeomFeatureList feature() {
      return (GeomFeatureList) getFeature();
   }

   /**
    * Runs find on this feature and records the call in the history.
    * @return this feature.
    */
   @Override
   public GeomFeature find() {
      // The history entry is completed only when the call returns normally.
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         method().find();
         return handle.completeLog(this);
      }
   }

   /**
    * Accesses the geom sequence containing the shapes created by this feature.
    * @return the GeomSequence that collects this feature's output.
    */
   @Override
   public GeomSequence geom() {
      return method().geom();
   }

   @Override
   public String[][] getLayers() {
      return getOperation().getLayers();
   }

   @Override
   public FEATURE_STATUS getDisplayStatus() {
      return method().getDisplayStatus();
   }

   /**
    * Returns a specific shape in this feature's output table.
    * 
    * @param objName the name of the shape in the GeomObjectList
    * @return a GeomObject object
    */
   @Override
   public GeomObject object(String objName) {
      // The method layer is asked first. If it has nothing, the lookup falls back to searching
      // this feature's own output list by name.
      GeomObject object = method().object(objName);
      if(object!=null) {
         return object;
      } else {
         GeomObjectListDb ldb = getGeom();
         return (GeomObject) findEntity(ldb, objName, "geometry");
      }
   }

   /**
    * Returns the names of the shapes in this feature's output table.
    * 
    * @return an array of object names as strings.
    */
   @Override
   public String[] objectNames() {
      return method().objectNames();
   }

   /** 
    * Returns the tags of the shapes in this feature's output table.
    * 
    * @return an array of object tags as strings.
    */
   @Override
   public String[] objectTags() {
      return method().objectTags();
   }

   /**
    * Accesses this feature's problem list.
    * 
    * @return the GeomProblemFeatureList object that contains this feature's reported problems.
    */
   @Override
   public GeomProblemFeatureListDb problem() {
      return (GeomProblemFeatureListDb) getOrCreateChild("problem", "GeomProblemFeatureList");
   }

   /**
    * Accesses a problem feature with the specified tag.
    * 
    * @param probTag the tag of the problem feature that is to be accessed.
    * @return a GeomProblemFeature object
    */
   @Override
   public GeomProblemFeature problem(String probTag) {
      // If there is no problem list, this throws instead of creating one, unlike problem() without
      // an argument.
      if(hasProblemFeature()) {
         return (GeomProblemFeature) problem().findObject(probTag, "feature");
      } else {
         throw new FlException("No_problem_feature_was_found");
      }
   }

   /**
    * Accesses the specified selection, creating a local selection if none is set.
    * @param selName the name of the input/output selection that is to be accessed.
    * @return a GeomObjectSelection object.
    */
   @Override
   public GeomObjectSelection selection(String selName) {
      PropValuePrim prop = getPropValue(selName);
      GeomObjectSelection sel = method().checkSelection(prop);
      // A local selection is created when none is set yet. History is turned off during its
      // initialization and turned back on even if that fails.
      if(sel == null) {
         sel = new LocalGeomObjectSelectionPrim();
         prop.setSelection(sel);
         try {
            getModel().hist().disable();
            ((AbstractSelectionPrim) sel).initializeSelection();
         } finally {
            getModel().hist().enable();
         }
      }
      return sel;
   }

   
   @Override
   public boolean selectionsInitialized() {
      // This returns false as soon as any selection-type property has no selection set, and true
      // when there are no such properties.
      for(Property property : getOperation().getPropSet().getAllProperties()) {
         if(property.getType() == Property.PropertyType.SELECTION) {
            PropValuePrim propValue = getPropValue(property.getName());
            GeomObjectSelection sel = method().checkSelection(propValue);
            if(sel == null) {
               return false;
            }
         }
      }
      return true;
   }

   
   /**
    * Accesses the output selection object from this feature.
    * @return a GeomObjectSelection object.
    */
   @Override
   public GeomObjectSelection outputSelectionObject() {
      return method().outputSelectionObject();
   }

   /**
    * Creates a new editlist vertex.
    * 
    * @return the new vertex index.
    */
   @Override
   public int vertexNew() {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         return handle.completeLog(method().vertexNew());
      }
   }

   /**
    * Deletes an existing editlist vertex.
    * 
    * @param index Index of vertex to be deleted.
    */
   @Override
   public void vertexDelete(int index) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index)) {
         method().vertexDelete(index);
         handle.completeLog();
      }
   }

   /**
    * Snaps an existing editlist vertex to the closest existing vertex.
    * 
    * @param index Index of vertex to be snapped to closest vertex.
    */
   @Override
   public void vertexSnap(int index) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index)) {
         method().vertexSnap(index);
         handle.completeLog();
      }
   }

   /**
    * Disconnects an existing editlist vertex from all coincident parts.
    * 
    * @param index - Index of vertex to be disconnected.
    */
   @Override
   public void startVertexDisconnect(int index) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index)) {
         method().startVertexDisconnect(index);
         handle.completeLog();
      }
   }

   @Override
   public void endVertexDisconnect(int index) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index)) {
         method().endVertexDisconnect(index);
         handle.completeLog();
      }
   }

   /**
    * Creates a new editlist edge.
    * 
    * @return New edge index.
    */
   @Override
   public int edgeNew() {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         return handle.completeLog(method().edgeNew());
      }
   }

   /**
    * Deletes an existing editlist edge.
    * 
    * @param index - Index of edge to be deleted.
    */
   @Override
   public void edgeDelete(int index) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, index)) {
         method().edgeDelete(index);
         handle.completeLog();
      }
   }
   
   @Override
   public void prepareEdit(boolean useWorkPlane, boolean defaultToAutoWorkPlane, String editObjectName) {
      method().prepareEdit(useWorkPlane, defaultToAutoWorkPlane, editObjectName);
   }
   
   /**
    * Sets a vertex to have the specific coordinate.
    * 
    * @param index
    *          the index of the vertex to be manipulated.
    * @param x
    *          the x coordinate of the vertex.
    * @param y
    *          the y coordinate of the vertex.
    */
   @Override
   public void setVtxCoord(int index,double x,double y) {
      method().setVtxCoord(index, x, y);
   }

   /**
    * Sets an edge to be connected to a vertex.
    * 
    * @param index
    *          the index of the edge to be manipulated
    * @param atSide
    *          the end of the edge that is connected.
    * @param vertKey the vertKey of the vertex that the edge is connected to.
    */
   @Override
   public void setEdgeVertex(int index,boolean atSide,int vertKey) {
      method().setEdgeVertex(index, atSide, vertKey);
   }

   /**
    * Sets the degree of the interpolating manifold.<br>
    *        Use: <br><code>
    *        <li>1 for linear<br>
    *        <li>2 for quadratic<br>
    *        <li>3 for cubic<br>
    *        <li>etc.<br>
    *        </code>
    * @param index the index of the edge to be manipulated
    * @param degree the desired degree of the underlying manifold.
    */
   @Override
   public void setEdgeMfdDegree(int index,int degree) {
      method().setEdgeMfdDegree(index, degree);
   }

   /**
    * Sets the manifold control points of an edge.
    * 
    * @param index the index of the edge to be manipulated
    * @param dim the dimension of the desired set of points.
    * @param ctrl the set of control points.
    */
   @Override
   public void setEdgeMfdCtrl(int index,int dim,double[][] ctrl) {
      method().setEdgeMfdCtrl(index, dim, ctrl);
   }

   /**
    * Builds an Edit Object.
    * 
    * @param order List of internal sketch object index.
    */
   @Override
   public void buildEditObject(int[] order) {
      method().buildEditObject(order);
   }

   @Override
   public void importToTable() {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         getOperation().importToTable();
         handle.completeLog();
      }
   }

   // CAD feature stuff
   @Override
   public int queryCadFeatureVersion(String subNodeTag) {
      return getOperation().queryCadFeatureVersion(subNodeTag);
   }

   @Override
   public String queryCadFeatureType(String subNodeTag) {
      return getOperation().queryCadFeatureType(subNodeTag);
   }

   @Override
   public String[][] getCadParamInfo(String[] paramNames) {
      return getOperation().getCadParamInfo(paramNames);
   }

   @Override
   public void updateCadParamTable(boolean doAll, boolean doSync) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, doAll, doSync)) {
         getOperation().updateCadParamTable(doAll, doSync);
         handle.completeLog();
      }
   }

   @Override
   public String[] getCadGeomUnits() {
      return getOperation().getCadGeomUnits();
   }

   @Override
   public boolean llCadClose() {
      return getOperation().llCadClose();
   }

   @Override
   public void llCadOpenModel(String input) {
      getOperation().llCadOpenModel(input);
   }

   @Override
   public boolean llCadSaveModel(String input) {
      return getOperation().llCadSaveModel(input);
   }

   @Override
   public boolean llCadQuit() {
      return getOperation().llCadQuit();
   }

   /**
    * Updates the selections back to the input.
    * 
    * @return an FlException, or null.
    */
   @Override
   public FlException updateInputSelections() {
      return method().updateInputSelections();
   }

   /**
    * Get the number of active objects of this feature.
    * 
    * @return the number of active objects.
    */
   @Override
   public int getNActiveObjects() {
      return method().getNActiveObjects();
   }

   @Override
   public boolean objectsAreActive() {
      return method().objectsAreActive();
   }
   /**
    * Called before we import any CG-data.
    */
   @Override
   public void prepareUpdateCGHandlerFromFeature() {
      method().prepareUpdateCGHandlerFromFeature();
   }
   
   /**
    * Stores the current working geometry and the associated entity index map into this feature.
    * 
    * @param isBuilding <b>true</b> if we are building.
    * @param trueCgObjectSnapshot Contains the current geometry and the associated Entity-index map.
    */
   @Override
   public void updateFeatureFromCGHandler(boolean isBuilding, SketchSnapshotData trueCgObjectSnapshot) {
      method().updateFeatureFromCGHandler(isBuilding, trueCgObjectSnapshot);
   }

   /**
    * Returns the message of this feature.
    */
   @Override
   public String message() {
      return method().message();
   }
   
   @Override
   public GeomFeature doTag(String tag) {
      if(!FlStringUtil.checkValidTag(tag)) {
         throw new FlException("Invalid_identifier_name");
      }
      // The length of the old tag, or 0 when there is no tag yet, is passed to tagHelper as the
      // prefix length to replace.
      int indeksN = 0;
      if(tag() != null) {
         indeksN = tag().length();
      }
      String oldTag = tag();
      super.doTag(tag);
      SelectionFeature ifs = method().getDepSel();
      if(ifs != null) {
         // The dependent selection's tag is derived as sequenceTag_tag. If retagging it fails,
         // this feature goes back to its old tag, so the two stay consistent, and the error is
         // rethrown.
         try {
            ifs.tag(getSequence().getTag() + "_" + tag);
         } catch(FlException flex) {
            super.doTag(oldTag);
            throw flex;
         }
      }
      method().tagHelper(tag, indeksN);
      return this;
   }

   @Override
   protected PropFeatureListDb getFeatureListDb() {
      return (GeomFeatureListDb) getOrCreateChild("feature", "GeomFeatureList");
   }

   protected IGeomOperation createGeomOperation() {
      // An explicitly declared type overrides the stored operation ID. The operation is registered
      // before initialize() so that getOperation() works during its initialization.
      final String operationId = declaredType!=null ? declaredType:getOperationID();
      IGeomOperation operation = (IGeomOperation) OperationManager.create(OperationType.GEOMETRY, operationId);
      setOperation(operation);
      operation.initialize(getSequence(), this);
      return operation;
   }
   @Override
   protected void afterInitialize() {
      getOperation().addEventHandlers(new EventManagerWrapper(this));
      method().addDerivedImportEventHandlers(null);
   }

   @Override
   protected void postInitialize2() {
      getOperation().postCreateInit();
   }   

   @Override
   public final void importData() {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         initializeProperties();
         handle.completeLog();
      }
   }
   
   @Override
   void initializeProperties() {
     method().importData();
   }
   
   @Override
   String buildKey(String[] props, boolean addname, boolean adddisplaydata) {
      IGeomOperation operation = getOperation();
      // Inactive features contribute a fixed key, so changes to them never invalidate the build.
      // If-operations are keyed even when they are off the active branch.
      if((isOnActiveBranch() || operation.isIfOperation()) && operation.isUsedInBuild()) {
         return super.buildKey(props, addname, adddisplaydata);
      }
      return "[notactive]";
   }

   @Override
   public boolean saveStateKey() {
      // The extra-input key and the cumulative selection key are saved before the base state key.
      // The order follows the sequence in which the keys are combined.
      getOperation().saveExtraInputKey();
      saveInputCumSelContributionKey();
      return super.saveStateKey();
   }

   @Override
   public void notifyPropertyChanged(PropValueUtil.PropValueNotification notification) {
      super.notifyPropertyChanged(notification);
      method().notifyPropertyChanged(false, notification);
   }

   
   @Override
   public void doHandleEvent(NodeEvent nodeEvent) {
     if(nodeEvent.isPropertyEvent()) {
        EventWrapper event = new EventWrapper(nodeEvent);
        try {
           getOperation().handlePropertyEvent(event, event.getOldPropertyValue(), event.getNewPropertyValue());
        } finally {
           // Change notification runs even when the operation's handler throws. It is skipped for
           // events from other entities and while the model is reinitializing.
           if(nodeEvent.getEntity()==this && !getModel().isReinitializing()) {
              method().notifyPropertyChanged(true, null);
           }
        }
     } else {
        // When this feature appears among the removed entities of a remove_geom_feature event, its
        // derived import entities are dropped.
        if(nodeEvent.tag().equals("remove_geom_feature")) {
           for(PrimitiveModelEntity entity : nodeEvent.getRemovedEntities()) {
              // This feature was removed: drop its derived import entities.
              if(entity==this) {
                 method().removeDerivedImportEntities(null);
              }
           }
        }
        if(nodeEvent.type == NODE_EVENT_TYPES.REMOVE || nodeEvent.type == NODE_EVENT_TYPES.ATTRIBUTE || nodeEvent.type == NODE_EVENT_TYPES.NAMED) {
           getOperation().handleEntityEvent(new EventWrapper(nodeEvent));
        } else if(nodeEvent.type.isListEvent()) {
           getOperation().handleListEvent(new EventWrapper(nodeEvent));
        }
     }
     // Events tagged "derived..." are also passed to the method layer, whether or not they are
     // property events.
     if(nodeEvent.getTag().startsWith("derived")) {
        method().handleEvent(new EventWrapper(nodeEvent));
     }
   }
   
   @Override
   public void disposeThis() {
      super.disposeThis();
      // The operation and the method are disposed only if the operation was created. This avoids
      // creating one just to dispose it.
      if(operationIsInitialized()) {
         getOperation().disposeThis();
         method().disposeThis();
      }
   }

   @Override
   public void toLimbo() {
      // release the references held for the extra associative IDs
      int[][] assocID = getExtraAssocIDs();
      if(assocID!=null) {
         GeomSequence sequence = getExtraAssocIDSequence();
         if(sequence!=null) {
            GeomManagerNativeDb db = (GeomManagerNativeDb) sequence.geomManagerNative();
            // The no-create getter is used so that moving the feature to limbo never brings up a
            // native manager just to release references.
            if(db.getGeomManagerNoCreate()!=null) {
               db.addRemoveRefs(null, assocID);
            }
         }
      }
   }

   /**
    * Get name of the feature.
    *
    * @return the tag of the feature.
    */
   @Override
   public String getIdentifierName() {
   	return getTag();
   }
   @Override
   protected String docMarkerText() {
   	return method().docMarker();
   }
   
	@Override
	public void exportStored(String path) {
		method().exportStored(path);
	}
	
   @Override
   public LicenseRequirement[] getRequiredLicenses(boolean checkExportErrors) {
      LicenseType[] requiredLicense = getOperation().getRequiredLicense();
      // A null or empty license list gives an empty array, never null.
      if(requiredLicense != null && requiredLicense.length > 0) {
         return new LicenseRequirement[] {new LicenseRequirement(requiredLicense, this)};
      }
      return new LicenseRequirement[]{};
   }

   @Override
   public boolean isRemovable() {
      // LiveLink features cannot be removed on the CAD desktop
      if(SystemUtil.isCadDesktop() && getOperation().isLiveLink()) {
         return false;
      }
      return super.isRemovable();
   }

   @Override
   public boolean isDeactivatable() {
      // LiveLink features cannot be deactivated on the CAD desktop
      if(SystemUtil.isCadDesktop() && getOperation().isLiveLink()) {
         return false;
      }
      return super.isDeactivatable();
   }

   @Override
   public GeomObject getEditObjGeom() {
      return method().getEditObjGeom();
   }

   @Override
   public IApiMigrator.ModelFeature getFeatureType() {
      return IApiMigrator.ModelFeature.GEOM_FEATURE;
   }

   @Override
   public boolean isRenderWorkPlaneEnabled() {
      return method().isRenderWorkPlaneEnabled();
   }

   /**
    * Add output objects from given {@code geom}. Also adds assocIDs and sketchAssocIDs from given arguments.
    *
    * @return true if output sketch data was removed.
    */
   @Override
   public boolean addOutputObjects(long geometryManagerHandle, Geom[] geom, String[] names, int[][] assocIDs, int[][] sketchAssocIDs, boolean isBuilding) {
      boolean hasRemoved = false;

      int nObjects = geom.length;
      GeomObjectListDb objs = getGeom();
      // There is one slot per existing object, and -1 marks "not produced by this build". The map
      // relates old list positions to new output indices.
      int[] updates = new int[objs.size()];
      Arrays.fill(updates, -1);
      CgKey matchBack = new CgKey(updates);

      for(int i=0;i<nObjects;i++) {
         String name = names[i];
         int index = objs.index(name);

         GeomObject obj;

         if(index>=0) {
            obj = objs.get(index);
            obj.objectStatus(GEOM_OBJECT_STATUS.USUAL);
            obj.active(true);
            // existing object takes the new position i
            matchBack.set(index, i);
         } else {
            obj = objs.create(name);
            // A newly created object is appended at the end of the list, so its slot is added at
            // the end of the map.
            matchBack.add(i);
         }

         ((GeomContainerMethod) ((ModelEntity) obj).method()).setGeom(geometryManagerHandle, geom, i, isBuilding);

         obj.setAssocID(assocIDs[i]);

         // If sketchAssocIDs is null, sketch objects are left untouched. A null entry for one
         // object removes that object's sketch object and sets the return value to true.
         if(sketchAssocIDs!=null) {
            SketchObject sketchObj = obj.getSketchObject();
            int[] sketchAssocID = sketchAssocIDs[i];
            if(sketchAssocID!=null) {
               if(sketchObj==null) {
                  sketchObj = obj.createSketchObject();
               }
               sketchObj.setAssocID(sketchAssocID);
            } else {
               if(sketchObj!=null) {

                  sketchObj.setAssocID(null);
                  obj.removeSketchObject();
                  hasRemoved = true;
               }
            }
         }
      }

      // Any object that was in the old list but not matched in this pass still has -1 in the map.
      // It gets a position after all new outputs, in its old order. Example: with 3 new outputs
      // and old slots [1,-1,0,-1], the map becomes [1,3,0,4].
      int next = nObjects;
      for(int j=0;j<updates.length;j++) {
         int i = matchBack.get(j);
         if(i==-1) {
            matchBack.set(j, next++);
         }
      }
      // This reorders the child nodes so the output list follows the order of the new geom array.
      // Objects that were not produced keep their place behind it.
      objs.node.reorder(matchBack.toArray());

      return hasRemoved;
   }
   

   @Override
   public GeomObjectSelectionFeature getCreateObjectSelection(String name, String resultName) {
      String fullTag;
      // A null or empty result name gives just the name. Otherwise the tag is name.resultName, for
      // example "sel1.dom".
      if(resultName!=null && resultName.length()>0) {
         fullTag = name + "." + resultName;
      } else {
         fullTag = name;
      }
      return getCreateObjectSelection(fullTag);
   }
   
   @Override
   public GeomObjectSelectionFeature getCreateObjectSelection(String tag) {
      GeomObjectSelectionFeatureListDb ifList = (GeomObjectSelectionFeatureListDb) getSequence().selection();
      int index = ifList.index(tag);
      // A new selection feature is owned by this feature, uses object-dimension selection, and
      // cannot be activated, removed or retagged. It is created only when no selection with the
      // same tag exists.
      if(index==-1) {
         GeomObjectSelectionFeatureDb newSelFeature = (GeomObjectSelectionFeatureDb) ifList.getOrCreateChild(tag, "GeomObjectSelectionFeature");
         newSelFeature.setOwner(this);
         newSelFeature.createSelection(getSequence(), SEL_TYPES.OBJECTDIM);
         newSelFeature.addFlag(ModelEntity.Flags.NODEACTIVATE);
         newSelFeature.addFlag(ModelEntity.Flags.NOREMOVE);
         newSelFeature.addFlag(ModelEntity.Flags.NORETAG);
         newSelFeature.initialize();
         newSelFeature.setEntityName(null);
         return newSelFeature;
      } else { 
         return ifList.get(index);
      }
   }
   
   @Override
   public void updateOutputSelections(List<GeomObjectSelectionFeature> outputSelection) {
      method().updateOutputSelections(outputSelection);
   }

   @Override
   public void updateOutputSelections(List<GeomObjectSelectionFeature> outputSelection, int dim) {
      method().updateOutputSelections(outputSelection, dim);
   }

   @Override
   public void addOutputSelections(int index, List<GeomObjectSelectionFeature> outputSelection) {
      // The unchecked cast assumes every element is a GeomObjectSelectionFeatureDb.
      getOutputSelection().addAll(index, (Collection<? extends GeomObjectSelectionFeatureDb>) (Collection) outputSelection);
   }

   @Override
   public void deleteOutputSelection(Set<GeomObjectSelectionFeature> depSel) {
      method().deleteOutputSelection(depSel);
   }

   @Override
   public void retagOutputSelection(GeomObjectSelectionFeature dsel, String newTag) {
      method().retagOutputSelection(dsel, newTag);
   }

   @Override
   public List<GeomObjectSelectionFeatureDb> getOutputSelection() {
      return new DRefListWrapper<>((List) node.dGet("outputSelection"));
   }

   @Override
   public String[] outputSelection() {
      return method().outputSelection();
   }

   @Override
   public boolean isLastEnabledNonSel() {
      return method().isLastEnabledNonSel();
   }

   @Override
   public boolean isOnActiveBranch() {
      return method().isOnActiveBranch();
   }

   @Override
   public long calcPropHashKey() {
      // Hash of the build key.
      String key = buildKey(null, true, false); // all fields, no data
      return FlStringUtil.getLongHash(key);
   }

   @Override
   public long getHashKey() {
      return (long) node.dGet("hashKey");
   }

   @Override
   public void setHashKey(long hashKey) {
      node.dSet("hashKey", hashKey);
   }

   @Override
   public void updateHashKey() {
      getOperation().updateHashKey();
   }

   /**
    * Call this when any input has been changed in such a way that cached output is invalid.
    */
   @Override
   public void updateStatusDueToExtraInput() {
      // This variant flags changes to extra input only.
      method().updateStatus(false, false, true, false, false);
   }
   
   /**
    * Call this when an input object has changed.
    */
   @Override
   public void updateStatusDueToInputObjects() {
      // This variant flags changes to input objects only.
      method().updateStatus(false, true, false, false, false);
   }

   @Override
   public void saveInputCumSelContributionKey() {
      method().saveInputCumSelContributionKey();
   }

   @Override
   public boolean isInSubFeature() {
      PrimitiveModelEntityDb ple = getContainer();
      // This is true only when the container's container is a geometry feature, meaning the
      // feature sits in a sub-feature list.
      if(ple!=null && ple.getContainer() instanceof GeomFeature) {
         return true;
      }
      return false;
   }

   @Override
   public GeomSequence getExtraAssocIDSequence() {
      return getSequence();
   }

   @Override
   public long getImportedMeshHash() {
      return (long) node.dGet("importedMeshHash");
   }

   @Override
   public void setImportedMeshHash(long hash) {
      node.dSet("importedMeshHash", hash);
   }

   @Override
   void appendExtraKey(StringBuilder sb) {
      getOperation().addAdditionalKeyData(sb);
      super.appendExtraKey(sb);
   }

   @Override
   public String buildTag() {
      return method().buildTag();
   }

   @Override
   public boolean isRemoveDetails() {
      // This compares the stored operation ID, not the declared type.
      return "RemoveDetails".equals(getOperationID());
   }

   @Override
   public GeomFeature create(String tag, String feature) {
      try(ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, feature)) {
         return handle.completeLog(feature().create(tag, feature));
      }
   }

   @Override
   public ModelEntityImage image() {
      return (ModelEntityImage) getOrCreateChildWithOperation("image", "ModelEntityImage", getEntityImageOperationID());
   }

   @Override
   public String getEntityImageOperationID() {
      return "GeomFeature";
   }

   @Override
   public boolean getCurrentStatus() {
      return (boolean) node.dGet("currentStatus");
   }

   @Override
   public void setCurrentStatus(boolean status) {
      node.dSet("currentStatus", status);
   }

}
