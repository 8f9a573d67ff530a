/*
 * Adapts a node-backed selection feature to the Selection API by forwarding most queries and edits
 * to a SelectionPrim kept in the node's "outputSelection" attribute, which is created on first
 * use. Public mutators open a history log through ModelDbUtil, run the change on the primitive and
 * complete the log with this feature as the result. Some changes are allowed only for explicit
 * selections unless the editing flag is set. Geometry changes on other selections raise that flag
 * and the synch method's synchGeom flag together, and lower both in finally blocks. Property
 * edits, tag renames, events and notifications are forwarded to the lazily created
 * SelectionFeatureSynchMethod, the resolved method object or the selection operation.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.data.primitive.SelectionPrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.GeomObjectSelection;
import com.zentaria.model.dbimodel.GeomObjectSelectionFeature;
import com.zentaria.model.dbimodel.HL_TYPES;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SEL_TYPES;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionContainer;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.method.PrimitiveModelEntityMethod;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.SelectionFeatureMethod;
import com.zentaria.model.method.SelectionFeatureSynchMethod;
import com.zentaria.model.method.internal.ISelectionFeatureInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternal;
import com.zentaria.model.method.internal.ISelectionSynchInternalCreator;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.ISelectionOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.selections.SelectionMethod;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.util.exceptions.FlException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class SelectionFeatureDb extends PropFeatureDb implements SelectionFeature, ISelectionFeatureInternal, ISelectionSynchInternalCreator {
   /**
    * Created on the first call to selectionSynchMethod. The same instance is handed to method
    * objects in instantiateMethod and has its synchGeom flag toggled around geometry edits.
    */
   private SelectionFeatureSynchMethod synchMethod;
   // Set while the selection may be edited directly even if it is not explicit.
   private boolean editing = false;
   /**
    * Shared by all instances; -1 means the attribute index has not been looked up yet. After the
    * first lookup the stored index is reused for every node, so it relies on each node giving
    * "outputSelection" the same index.
    */
   private static int outputSelectionIndex = -1;

   public SelectionFeatureDb(Node node) {
      super(node);
      initIndices(node);
   }

   /**
    * The check and the assignment run under the class lock, so concurrent constructors perform the
    * lookup only once.
    */
   static synchronized void initIndices(Node node) {
      if (outputSelectionIndex == -1) {
         outputSelectionIndex = node.getAttribIx("outputSelection");
      }

   }

   @Override
   public ISelectionOperation getOperation() {
      return (ISelectionOperation)super.getOperation();
   }

   @Override
   public SelectionFeatureMethod method() {
      return (SelectionFeatureMethod)this.resolveMethod();
   }

   @Override
   protected Constructor<?> lookupConstructor(Class<?> type) throws NoSuchMethodException {
      // Method classes for this feature must declare a public constructor taking
      // (PrimitiveModelEntity, ISelectionSynchInternal); instantiateMethod supplies exactly those
      // two arguments.
      return type.getConstructor(PrimitiveModelEntity.class, ISelectionSynchInternal.class);
   }

   @Override
   protected PrimitiveModelEntityMethod instantiateMethod(Constructor<?> constructor) throws InstantiationException, IllegalAccessException, InvocationTargetException {
      return (PrimitiveModelEntityMethod)constructor.newInstance(this, this.selectionSynchMethod());
   }

   @Override
   public void doInitialize() {
      // Turns off the used-named-selection check for the whole of initialization. The returned
      // flag decides whether the finally block switches it back; when the flag is true, the bypass
      // is left as it was.
      boolean byPassed = SelectionModelUtil.byPassUsedNamedSelectionCheck(this.getModel(), true);

      try {
         super.doInitialize();
      } finally {
         if (!byPassed) {
            SelectionModelUtil.byPassUsedNamedSelectionCheck(this.getModel(), false);
         }

      }

   }

   @Override
   public void initializeSelection() {
      // The synch flag and the editing flag are raised before the primitive runs and lowered in
      // finally even if initialization throws. Later edits on a non-explicit selection are then
      // rejected by checkExplicit again.
      this.selectionSynchMethod().synchGeom = true;
      this.enableEditing();

      try {
         this.primitive().initializeSelection();
      } finally {
         this.selectionSynchMethod().synchGeom = false;
         this.disableEditing();
      }

   }

   /**
    * Lazily creates an empty primitive and stores it in the node, so every later call works on the
    * same instance. This depends on the constructor having run initIndices.
    */
   private SelectionPrim primitive() {
      SelectionPrim prim = (SelectionPrim)this.node.dGet(outputSelectionIndex);
      if (prim == null) {
         prim = new SelectionPrim();
         this.node.dSet(outputSelectionIndex, prim);
      }

      return prim;
   }

   @Override
   public PrimitiveModelEntity getParentEntity() {
      return this.getContainer();
   }

   @Override
   public ModelEntityImage image() {
      // Fetches the "image" child, creating it if needed with the operation ID returned by
      // getEntityImageOperationID.
      return (ModelEntityImage)this.getOrCreateChildWithOperation("image", "ModelEntityImage", this.getEntityImageOperationID());
   }

   @Override
   public String getEntityImageOperationID() {
      return "Selection";
   }

   @Override
   public boolean isExplicit() {
      // The literal is compared first, so a null operation ID yields false instead of throwing.
      return "Explicit".equals(this.getOperationID());
   }

   @Override
   public boolean isFromGeom() {
      return "FromGeom".equals(this.getOperationID());
   }

   @Override
   public boolean isFromMesh() {
      return "FromMesh".equals(this.getOperationID());
   }

   @Override
   public boolean synchronizeWithSavePoints() {
      return this.selectionSynchMethod().synchronizeWithSavePoints();
   }

   @Override
   public boolean synchronizeGeometryWithSavePoints() {
      return this.selectionSynchMethod().synchronizeGeometryWithSavePoints();
   }

   @Override
   public boolean synchronizeNameAndTagWithSavePoints() {
      return this.selectionSynchMethod().synchronizeNameAndTagWithSavePoints();
   }

   @Override
   public boolean synchronizeWithSavePointsOnUpdate() {
      return this.selectionSynchMethod().synchronizeWithSavePointsOnUpdate();
   }

   @Override
   public List<ModelEntityList<? extends ModelEntity>> getListsToSynchronize() {
      return this.selectionSynchMethod().getListsToSynchronize();
   }

   @Override
   public void updateSavePointSelection(boolean flag, String first, String second) {
      this.selectionSynchMethod().updateSavePointSelection(flag, first, second);
   }

   @Override
   public void addToSPGSelections(SavePointGeom target, SavePointGeom source, int index) {
      // Moves the entity at the given index from the source save point's selection list to the
      // target's. The tag is read before the move, source tags are adjusted for the removal,
      // target tags for the addition, and only then is the node transferred.
      ModelEntityListDb sourceList = (ModelEntityListDb)this.selectionSynchMethod().getSPGSelectionList(source);
      ModelEntity entity = sourceList.get(index);
      String entityTag = entity.tag();
      sourceList.updateAllTagsOnRemove(entityTag);
      ModelEntityListDb targetList = (ModelEntityListDb)this.selectionSynchMethod().getSPGSelectionList(target);
      targetList.updateAllTags(entityTag);
      targetList.getNode().transferChild(entity.getNode());
   }

   @Override
   public boolean synchronizePropertiesWithSavePoints() {
      return this.method().synchronizePropertiesWithSavePoints();
   }

   protected void checkExplicit() {
      // Rejects the change with FlException unless the selection is explicit or editing has been
      // enabled.
      if (!this.isExplicit() && !this.editing) {
         throw new FlException("Operation_only_supported_for_explicit_selections");
      }
   }

   @Override
   public final SelectionFeature model(String modelTag) {
      return (SelectionFeature)super.model(modelTag);
   }

   @Override
   public boolean isAllgeom() {
      return this.primitive().isAllgeom();
   }

   @Override
   public boolean isAllvoids() {
      return this.primitive().isAllvoids();
   }

   @Override
   public List<HL_TYPES> getTypeList() {
      return this.primitive().getTypeList();
   }

   @Override
   public boolean isIncludeMeshInterior() {
      return this.primitive().isIncludeMeshInterior();
   }

   @Override
   public SelectionFeature global() {
      // The explicit check runs before the history log is opened, so a rejected call leaves
      // nothing in the log.
      this.checkExplicit();

      // try-with-resources closes the handle even when the primitive throws; completeLog records
      // the call and returns this feature for chaining.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         this.primitive().global();
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature geom(String geomTag) {
      this.checkExplicit();

      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, geomTag)) {
         this.primitive().geom(geomTag);
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature geom(String geomTag, int entityDim) {
      // Unlike geom(String), this overload does not call checkExplicit; setGeomAndDim decides how
      // the change is applied.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, geomTag, entityDim)) {
         this.setGeomAndDim(geomTag, entityDim);
         return handle.completeLog(this);
      }
   }

   /**
    * For a non-explicit selection that is not being edited, the old tag is recorded and the
    * primitive is changed under the editing and synch flags. Operation properties are reset only
    * when the tag changed, and entitydim is written if that property exists. Example: old "geom1",
    * new "geom2" resets the properties, while a repeated "geom1" only updates entitydim. Explicit
    * or already-editing selections just change the primitive.
    */
   void setGeomAndDim(String geomTag, int entityDim) {
      if (!this.isExplicit() && !this.editing) {
         String oldGeomTag = this.geom();
         this.enableEditing();
         this.selectionSynchMethod().synchGeom = true;

         try {
            this.primitive().geom(geomTag, entityDim);
         } finally {
            this.selectionSynchMethod().synchGeom = false;
            this.disableEditing();
         }

         if (!geomTag.equals(oldGeomTag)) {
            this.getOperation().resetPropertiesAfterGeometryChange(this);
         }

         if (this.hasProperty("entitydim")) {
            this.set("entitydim", entityDim);
         }
      } else {
         this.primitive().geom(geomTag, entityDim);
      }

   }

   @Override
   public SelectionFeature geom(String geomTag, int entityDim, int outputDim, String[] options) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, geomTag, entityDim, outputDim, options)) {
         this.doGeom(geomTag, entityDim, outputDim, options);
         return handle.completeLog(this);
      }
   }

   /**
    * Follows the same path as setGeomAndDim, but it writes both entitydim and outputdim without
    * first checking hasProperty.
    */
   public SelectionFeature doGeom(String geomTag, int entityDim, int outputDim, String[] options) {
      if (!this.isExplicit() && !this.editing) {
         String oldGeomTag = this.geom();
         this.enableEditing();
         this.selectionSynchMethod().synchGeom = true;

         try {
            this.primitive().geom(geomTag, entityDim, outputDim, options);
         } finally {
            this.selectionSynchMethod().synchGeom = false;
            this.disableEditing();
         }

         if (!geomTag.equals(oldGeomTag)) {
            this.getOperation().resetPropertiesAfterGeometryChange(this);
         }

         this.set("entitydim", entityDim);
         this.set("outputdim", outputDim);
         return this;
      } else {
         this.primitive().geom(geomTag, entityDim, outputDim, options);
         return this;
      }
   }

   @Override
   public SelectionFeature geom(int entityDim) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, entityDim)) {
         this.doGeom(entityDim);
         return handle.completeLog(this);
      }
   }

   public SelectionFeature doGeom(int entityDim) {
      // Only non-explicit, non-FromMesh selections outside editing take this path. They ask the
      // selection method to find the geometry and store the dimension as a property rather than
      // passing it to the primitive.
      if (!this.isExplicit() && !this.isFromMesh() && !this.editing) {
         this.selectionMethod().findGeom();
         this.set("entitydim", entityDim);
         return this;
      } else {
         this.primitive().geom(entityDim);
         return this;
      }
   }

   @Override
   public SelectionFeature allGeom() {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         this.primitive().allGeom();
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature all() {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         this.primitive().all();
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature allVoids() {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         this.primitive().allVoids();
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature set(int... entities) {
      // The int array is wrapped as a single log argument, and setUseVarArgs tells the handle to
      // treat it as a varargs call.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{entities})) {
         handle.setUseVarArgs(true);
         this.primitive().set(entities);
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature add(int... entities) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{entities})) {
         handle.setUseVarArgs(true);
         this.primitive().add(entities);
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature remove(int... entities) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, new Object[]{entities})) {
         handle.setUseVarArgs(true);
         this.primitive().remove(entities);
         return handle.completeLog(this);
      }
   }

   @Override
   public SelectionFeature inherit(boolean inherit) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, inherit)) {
         this.primitive().inherit(inherit);
         return handle.completeLog(this);
      }
   }

   @Override
   public Selection intersection(Selection selection) {
      // Set operations are forwarded without a history log; the primitive produces the resulting
      // Selection.
      return this.primitive().intersection(selection);
   }

   @Override
   public Selection union(Selection selection) {
      return this.primitive().union(selection);
   }

   @Override
   public Selection difference(Selection selection) {
      return this.primitive().difference(selection);
   }

   @Override
   public int inputDimension() {
      return this.primitive().inputDimension();
   }

   @Override
   public int[] inputEntities() {
      // Returns null for selections that are neither explicit nor FromGeom, for example FromMesh
      // ones.
      if (!this.isExplicit() && !this.isFromGeom()) {
         return null;
      } else {
         return this.primitive().inputEntities();
      }
   }

   @Override
   public boolean isGlobal() {
      return this.primitive().isGlobal();
   }

   @Override
   public boolean isGeom() {
      return this.primitive().isGeom();
   }

   @Override
   public int[] entities(int dim) {
      return this.primitive().entities(dim);
   }

   @Override
   public int[] unfilteredEntities(int dim) {
      return this.primitive().unfilteredEntities(dim);
   }

   @Override
   public boolean inputIsEmpty() {
      return this.primitive().inputIsEmpty();
   }

   @Override
   public int[] interiorEntities(int dim) {
      return this.primitive().interiorEntities(dim);
   }

   @Override
   public boolean isInheriting() {
      return this.primitive().isInheriting();
   }

   /**
    * Changes the cache setting on the primitive without logging and returns this feature for
    * chaining.
    */
   @Override
   public SelectionFeature useSelectionCache(boolean use) {
      this.primitive().useSelectionCache(use);
      return this;
   }

   @Override
   public IGeomSequence getGeomSequence() {
      return this.primitive().getGeomSequence();
   }

   @Override
   public boolean selectOnMeshGeom() {
      // A constant false for this feature type.
      return false;
   }

   @Override
   public void copy(Selection selection, boolean flag) {
      this.primitive().copy(selection, flag);
   }

   @Override
   public int getNEntities(int dim) {
      return this.primitive().getNEntities(dim);
   }

   @Override
   public int[] getAssocUpdatedSelection(int[][] mapping, int first, int second, int third, int fourth, int fifth, int[] selection) {
      return this.primitive().getAssocUpdatedSelection(mapping, first, second, third, fourth, fifth, selection);
   }

   @Override
   public SEL_TYPES getSelType() {
      return this.primitive().getSelType();
   }

   @Override
   public int getDim() {
      return this.primitive().getDim();
   }

   @Override
   public int getHDim() {
      return this.primitive().getHDim();
   }

   @Override
   public SavePointGeom getSavePointGeom() {
      return this.primitive().getSavePointGeom();
   }

   @Override
   public ISelectionFilter getSelectionFilter() {
      return this.primitive().getSelectionFilter();
   }

   @Override
   public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
      // Ignores its argument and asks the container for the filter of this feature. The result is
      // null when the container is not a SelectionContainer.
      PrimitiveModelEntityDb container = this.getContainer();
      return container instanceof SelectionContainer ? ((SelectionContainer)container).getSelectionFilter(this) : null;
   }

   @Override
   public void setSelectionFilter(ISelectionFilter filter) {
      this.primitive().setSelectionFilter(filter);
   }

   @Override
   public boolean isLocked() {
      return this.primitive().isLocked();
   }

   @Override
   public void setLocked(boolean locked) {
      this.primitive().setLocked(locked);
   }

   @Override
   public boolean isFrozen() {
      return this.primitive().isFrozen();
   }

   @Override
   public void setFrozen(boolean frozen) {
      this.primitive().setFrozen(frozen);
   }

   @Override
   public String geom() {
      return this.primitive().geom();
   }

   @Override
   public int[] dimension() {
      return this.primitive().dimension();
   }

   @Override
   public boolean isEmpty() {
      return this.primitive().isEmpty();
   }

   @Override
   public void clear() {
      this.primitive().clear();
   }

   @Override
   public String getSelectionKey() {
      return this.primitive().getSelectionKey();
   }

   @Override
   public String getSelectionStringKey() {
      return this.primitive().getSelectionStringKey();
   }

   @Override
   public Selection copySelection() {
      return this.primitive().copySelection();
   }

   @Override
   public int getEntityDim() {
      try {
         // The property is stored as text and parsed here. "2" gives 2, and text that is not a
         // valid integer gives 0.
         return Integer.parseInt(this.getPropValueInternal("entitydim").getString());
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   @Override
   public int getOutputDim() {
      try {
         return Integer.parseInt(this.getPropValueInternal("outputdim").getString());
      } catch (NumberFormatException e) {
         return 0;
      }
   }

   @Override
   public GeomObjectSelectionFeature getSourceSelection() {
      // Reads the same "origGeomSelection" reference as getOrigGeomSelection, only cast to a
      // different type.
      return (GeomObjectSelectionFeature)this.getReference("origGeomSelection");
   }

   @Override
   public GeomObjectSelection getOrigGeomSelection() {
      return (GeomObjectSelection)this.getReference("origGeomSelection");
   }

   @Override
   public void setSourceSelection(GeomObjectSelectionFeature feature) {
      this.setReference("origGeomSelection", feature);
   }

   @Override
   public Boolean getUsedSelectionCache() {
      return (Boolean)this.node.dGet("usedSelectionCache");
   }

   @Override
   public void setUsedSelectionCache(Boolean usedSelectionCache) {
      // Written with dSetNoLogging, unlike the logged mutators above.
      this.node.dSetNoLogging("usedSelectionCache", usedSelectionCache);
   }

   @Override
   public void setDirty() {
      this.getOperation().setDirty(true);
   }

   @Override
   public void updateSelection() {
      this.getOperation().updateSelection(this);
   }

   @Override
   public void enableEditing() {
      // The flag is a plain boolean, not a counter, so the first disableEditing clears it even
      // after nested enables. The method object is told of each change.
      this.editing = true;
      this.method().synchronizeEnableDisable(true);
   }

   @Override
   public void disableEditing() {
      this.editing = false;
      this.method().synchronizeEnableDisable(false);
   }

   @Override
   protected void onSetValue(String name, Object value) {
      // Property mutation hooks pass an action name and its arguments to
      // synchronizePropertiesWithSavePoints so that save points get the same change.
      this.method().synchronizePropertiesWithSavePoints("set", name, value);
   }

   @Override
   protected void onSetIndexedValue(String name, Object value, int... indices) {
      // At least one index is required. Indices {3} give {name, value, 3}, and {3, 1} give {name,
      // value, 3, 1}.
      Object[] args = new Object[2 + indices.length];
      args[0] = name;
      args[1] = value;
      args[2] = indices[0];
      if (indices.length == 2) {
         args[3] = indices[1];
      }

      this.method().synchronizePropertiesWithSavePoints("setIndex", args);
   }

   @Override
   protected void onSetEntryValue(String name, String key, Object value) {
      this.method().synchronizePropertiesWithSavePoints("setEntry", name, key, value);
   }

   @Override
   protected void doMove(String name, int[] indices, int position) {
      // The superclass applies the move first, so the save points mirror a change that has already
      // succeeded; doRemove follows the same order.
      super.doMove(name, indices, position);
      this.method().synchronizePropertiesWithSavePoints("move", name, indices, position);
   }

   @Override
   protected void doRemove(String name, int index) {
      super.doRemove(name, index);
      this.method().synchronizePropertiesWithSavePoints("remove", name, index);
   }

   @Override
   ModelEntity doTag(String newTag) {
      // The old tag must be captured before the rename so syncTagWithSavePoints gets both names.
      String oldTag = this.tag();
      super.doTag(newTag);
      if (this.selectionSynchMethod().synchronizeNameAndTagWithSavePoints()) {
         SelectionMethod.syncTagWithSavePoints(this, this.getListsToSynchronize(), oldTag, newTag);
      }

      return this;
   }

   @Override
   public SelectionMethod selectionMethod() {
      return this.primitive().selectionMethod();
   }

   @Override
   public SelectionFeatureSynchMethod selectionSynchMethod() {
      // Built lazily through initializeProperties, which subclasses can override to supply another
      // synch method.
      if (this.synchMethod == null) {
         this.synchMethod = this.initializeProperties();
      }

      return this.synchMethod;
   }

   protected SelectionFeatureSynchMethod initializeProperties() {
      return new SelectionFeatureSynchMethod(this);
   }

   @Override
   public void expandContinuousTangentSelection() {
      // Unless all geometry is already selected, replaces the selected entities with the
      // primitive's domains, without a history log.
      if (!this.isAllgeom()) {
         this.primitive().set(this.primitive().getDomains().toArray());
      }

   }

   @Override
   protected PropFeatureListDb getFeatureListDb() {
      // Returns null, so this feature has no feature list.
      return null;
   }

   @Override
   protected void afterInitialize() {
      // Wraps this feature in an event manager so the operation can register its handlers against
      // it.
      EventManagerWrapper eventManager = new EventManagerWrapper(this);
      this.getOperation().addEventHandlers(eventManager, this);
   }

   @Override
   protected IOperation createOperation() {
      // The operation is stored on the feature before initialize(this) runs, so the feature
      // already holds it during initialization.
      IOperation operation = OperationManager.create(OperationType.SELECTION, this.getOperationID());
      this.setOperation(operation);
      ((ISelectionOperation)operation).initialize(this);
      return operation;
   }

   @Override
   public void notifyPropertyChanged(PropValueUtil.PropValueNotification notification) {
      // Order matters: the superclass is notified first, then the operation, then this feature and
      // its dependents are re-evaluated.
      super.notifyPropertyChanged(notification);
      ISelectionOperation operation = this.getOperation();
      operation.notifyPropertyChanged(this);
      operation.evaluateThisAndDependent(this);
   }

   @Override
   public void doHandleEvent(NodeEvent event) {
      this.getOperation().handleEvent(new EventWrapper(event), this);
   }

   @Override
   protected void postInitialize2() {
      this.getOperation().postCreateInit(this);
   }

   @Override
   protected String docMarkerText() {
      // For operation ID "Explicit", the marker is "selection_Explicit".
      return "selection_" + this.getOperationID();
   }

   @Override
   public Selection getInternalSelection() {
      return this.primitive();
   }

   @Override
   @Deprecated
   public Selection allgeom() {
      return this.allGeom();
   }

   @Override
   public Selection newInstance() {
      // Creates a detached primitive that is not stored in the node; the model is set only as its
      // temporary container.
      SelectionPrim prim = new SelectionPrim();
      prim.setTmpContainer(this.getModel());
      return prim;
   }

   @Override
   public void refreshParamProperties(SelectionFeature feature) {
      // The previous synchronizing state is saved and restored in finally, so a nested call leaves
      // the caller's state unchanged.
      boolean wasSynchronizing = SelectionMethod.synchronizing();

      try {
         SelectionMethod.synchronizing(true);
         Object[] attribs = this.node.getAllAttrib();
         int count = attribs.length;

         for(int i = 0; i < count; ++i) {
            Object attrib = attribs[i];
            // Only PropValuePrim attributes are processed. Other attribute objects are skipped.
            if (attrib instanceof PropValuePrim) {
               if (feature != null) {
                  PropValuePrim source;
                  // When the given feature has a property with the same name, its valid double,
                  // double-array or double-matrix value is copied over. Other types and invalid
                  // values are left unchanged. Without a match, or with a null feature, the
                  // attribute is re-evaluated instead.
                  if ((source = (PropValuePrim)feature.getPropValueInternal(((PropValuePrim)attrib).getName())) != null) {
                     if (source.isValid()) {
                        switch(source.getProperty().getType()) {
                        case DOUBLE:
                           this.set(source.getName(), source.getDoubleValue());
                           break;
                        case DOUBLE_ARRAY:
                           this.set(source.getName(), source.getDoubleArrayValue());
                           break;
                        case DOUBLE_MATRIX:
                           this.set(source.getName(), source.getDoubleMatrixValue());
                           break;
                        default:
                           break;
                        }
                     }
                  } else {
                     ((PropValuePrim)attrib).internalReEvaluate();
                  }
               } else {
                  ((PropValuePrim)attrib).internalReEvaluate();
               }
            }
         }
      } finally {
         SelectionMethod.synchronizing(wasSynchronizing);
      }

   }
}
