/*
 * Exposes a post-processing result feature of the model tree. Most queries go to its method
 * object, and render and mesh data are first offered to ModelDbUtil.runClusterOperation, whose
 * value is used when that result is not empty. The keys the post operation lists as local are kept
 * in a second property set, propSet2, and every getter, store and set override asks
 * isLocalProperty whether to hand a key to the base class or serve it from that set under its
 * monitor. Local writes add LocalPropSetTransaction entries on the root, bump a change counter,
 * and queue side effects that run only after the lock is released. Until initLocalProperties
 * builds the set, or when the operation lists no local keys, every key takes the base path. Plot
 * data can also be kept as bound binary resources, stored together with a caller-supplied hash.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.LocalPropSetTransaction;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.LocalSelectionPrim;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.data.primitive.PropValuePrim;
import com.zentaria.model.dbimodel.AbstractSelection;
import com.zentaria.model.dbimodel.HideDraw;
import com.zentaria.model.dbimodel.HideDrawList;
import com.zentaria.model.dbimodel.HideGeom;
import com.zentaria.model.dbimodel.HideGeomList;
import com.zentaria.model.dbimodel.HideMesh;
import com.zentaria.model.dbimodel.HideMeshList;
import com.zentaria.model.dbimodel.LocalSelection;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ResultBaseFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.ResultFeatureList;
import com.zentaria.model.dbimodel.TableFeature;
import com.zentaria.model.dbimodel.ViewBase;
import com.zentaria.model.dbimodel.ViewFeature;
import com.zentaria.model.dbimodel.ViewFeatureList;
import com.zentaria.model.method.PropValueUtil;
import com.zentaria.model.method.ResultFeatureMethod;
import com.zentaria.model.method.ViewFeatureMethod;
import com.zentaria.model.method.internal.IViewFeatureInternal;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.IPostOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.selections.ISelectionFilter;
import com.zentaria.model.util.CameraFromCanvas;
import com.zentaria.model.util.ILocalPropSideEffect;
import com.zentaria.model.util.LocalPropertySideEffect;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.post.PostData;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.ToggleableProperty;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.api.IApiMigrator;
import com.zentaria.util.api.ApiMigratorProvider;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves both as a result node and as the view over it: getOriginal returns this, and camera
 * values from a canvas flow back into its properties through setPropertiesFromCanvas.
 */
public class ResultFeatureDb extends ResultBaseFeatureDb implements ResultFeature, IViewFeatureInternal {

   /**
    * Local property set built by initLocalProperties. It stays null when the operation lists no
    * local keys, and then isLocalProperty reports false for every key. It is also the monitor for
    * every local read and write.
    */
   private PropertySet propSet2;
   /**
    * Lookup from internal property name to Property. It is filled once from propSet2 on the first
    * local getProperty2 call and then kept.
    */
   private Map<String, Property> localProperties;
   /**
    * Internal names, as produced by the API migrator, of the properties held in propSet2.
    * isLocalProperty compares translated keys against this array.
    */
   private String[] localPropertyKeys;
   /**
    * Keys whose change outside a canvas update sets canvasPropsChangedByUser in noteChange. They
    * are compared against the key exactly as passed to noteChange.
    */
   private String[] axisBoundsKeys;
   private boolean storingLocalProperties; // set to true while the props are written to the local property system
   
   private AtomicInteger changeCounter = new AtomicInteger(0); // incremented on every change of a local property,
                                                               // returned by getChangeId
   
   private volatile boolean canvasPropsChangedByUser; // flag if the canvas properties have changed by the user
   /**
    * True only while storeCanvasProperties is writing camera values, so noteChange does not count
    * those writes as user changes.
    */
   private volatile boolean storingFromCanvas;
   
   /**
    * When false, the store overrides skip adding a LocalPropSetTransaction. safeSetLocalProperty
    * clears it for one write and restores it in a finally block.
    */
   private volatile boolean recordTransactions=true;
   
   /**
    * Value returned by canRunLocalPropSideEffect. It starts false, is set false by
    * clearPendingSideEffects before a local write, and is set true by collectSideEffects once the
    * write is done.
    */
   private volatile boolean sideEffectsAllowed;
   /**
    * Side effects queued through addPendingSideEffect during a local write. The list is created by
    * initLocalProperties and is null before that call; the write paths touch it only while holding
    * the propSet2 monitor.
    */
   private List<LocalPropertySideEffect.PendingLocalPropertySideEffect> pendingSideEffects;
   

   public ResultFeatureDb(Node container) {
      super(container);
   }

   /**
    * Fixed feature category. It is also passed to the API migrator whenever a local key is
    * translated to its internal name.
    */
   public IApiMigrator.ModelFeature getFeatureType() {
      return IApiMigrator.ModelFeature.RESULT_FEATURE;
   }

   /**
    * Casts whatever resolveMethod yields, so every delegating member below depends on it being a
    * ResultFeatureMethod.
    */
   public ResultFeatureMethod method() { return (ResultFeatureMethod)this.resolveMethod(); }

   /**
    * Returns null: no hide list is provided here, and the other hide accessors below likewise
    * return null.
    */
   public HideDrawList<? extends HideDraw> hideObjects() {
      return null;
   }

   public HideDraw hideObjects(String name) {
      return null;
   }

   public HideMeshList<? extends HideMesh> hideMesh() {
      return null;
   }

   public HideMesh hideMesh(String name) {
      return null;
   }

   public HideGeomList<? extends HideGeom> hideEntities() {
      return null;
   }

   public HideGeom hideEntities(String name) {
      return null;
   }

   /**
    * Axis, camera and light views are not stored on this node but obtained from the method on each
    * call.
    */
   public ViewFeature axis() {
      return this.method().axis();
   }

   public ViewFeature camera() {
      return this.method().camera();
   }

   public ViewFeatureList<? extends PropFeature> light() {
      return this.method().light();
   }

   public ViewFeature light(String name) {
      return this.method().light(name);
   }

   public int getViewDim() {
      return this.method().getViewDim();
   }

   public void plot(RenderPostData[][] datas) {
      this.method().plot(datas);
   }

   /**
    * If the cluster call returned a value, the operation was handled there and nothing runs
    * locally. Otherwise the method runs inside a history log, and completeLog is reached only when
    * run returns normally.
    */
   public void run() {
      try {
         if (!ModelDbUtil.runClusterOperation(this).isEmpty()) {
            return;
         }

         // The handle is closed by try-with-resources whether or not run throws.
         try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
            this.method().run();
            handle.completeLog();
         }

      } catch (Throwable t) {
         // rethrow lets any Throwable, checked ones included, leave this method unchanged even
         // though it declares none.
         throw rethrow(t);
      }
   }

   /**
    * The local computation runs with model history disabled so the read is not recorded, and the
    * finally block re-enables history even when the method throws. A non-empty cluster result is
    * cast to PostData[] and returned instead.
    */
   public PostData[] getPostData() {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getPostData();
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (PostData[])result.getValue();
      }
   }

   /**
    * Casts the base getFeature result; getFeatureListDb creates that child with type
    * ResultFeatureList.
    */
   public ResultFeatureList feature() {
      return (ResultFeatureList)this.getFeature();
   }

   public ResultFeature feature(String name) {
      // Searches child features of the "postprocessing_feature" kind by name and casts the match.
      return (ResultFeature)this.findFeature(name, "postprocessing_feature");
   }

   public ResultFeature getPlotGroup() {
      return this.method().getPlotGroup();
   }

   /**
    * A plot group has no parent. Otherwise the container's container is returned when it is a
    * ResultBaseFeature: for this feature, then its feature list, then a plot group, the plot group
    * is returned. A missing container or any other type yields null.
    */
   public ResultBaseFeature getParent() {
      return this.isPlotGroup() ? null : (ResultBaseFeature)Optional.ofNullable(this.getContainer()).map((container) -> {
         return container.getContainer();
      }).filter((container) -> {
         return container instanceof ResultBaseFeature;
      }).orElse(null);
   }

   public boolean isPlotGroup() {
      return this.method().isPlotGroup();
   }

   public String getPlotGroupID() {
      return this.method().getPlotGroupID();
   }

   /**
    * Unlike the mesh getters below, this method and getGroupRenderPostData do not disable history
    * around the local call.
    */
   public RenderPostData[] getRenderPostData() {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
      return result.isEmpty() ? this.method().getRenderPostData() : (RenderPostData[])result.getValue();
   }

   public RenderPostData[][] getGroupRenderPostData() {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
      return result.isEmpty() ? this.method().getGroupRenderPostData() : (RenderPostData[][])result.getValue();
   }

   /**
    * Follows the same cluster-first, history-off pattern as getPostData. groupIndex and subIndex
    * go to the cluster call as well, so both branches receive the same arguments.
    */
   public int[] getVertexElements(int groupIndex, int subIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getVertexElements(groupIndex, subIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (int[])result.getValue();
      }
   }

   public float[][] getVertices(int groupIndex, int subIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getVertices(groupIndex, subIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (float[][])result.getValue();
      }
   }

   public float[][] getNormals(int groupIndex, int subIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getNormals(groupIndex, subIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (float[][])result.getValue();
      }
   }

   public int[][] getBoundaryElements(int groupIndex, int subIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getBoundaryElements(groupIndex, subIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (int[][])result.getValue();
      }
   }

   public int[][] getElements(int groupIndex, int subIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getElements(groupIndex, subIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (int[][])result.getValue();
      }
   }

   /**
    * dataType is forwarded to both the cluster call and the method; a cluster value is cast to
    * float[].
    */
   public float[] getData(int groupIndex, int subIndex, String dataType) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex, dataType);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getData(groupIndex, subIndex, dataType);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (float[])result.getValue();
      }
   }

   public float[] getDataMinMax(int groupIndex, int subIndex, String dataType) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex, subIndex, dataType);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getDataMinMax(groupIndex, subIndex, dataType);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (float[])result.getValue();
      }
   }

   /**
    * Only the group index is forwarded here, since the list of data types is asked per render
    * group.
    */
   public String[] getDataTypes(int groupIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getDataTypes(groupIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (String[])result.getValue();
      }
   }

   /**
    * A cluster value arrives as an Object and is unboxed from Integer before being returned.
    */
   public int getRenderGroups() {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getRenderGroups();
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (Integer)result.getValue();
      }
   }

   public int getGroups(int groupIndex) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, groupIndex);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getGroups(groupIndex);
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (Integer)result.getValue();
      }
   }

   public int getSDim() {
      return this.method().getSDim();
   }

   public String getAutoTitle() {
      return this.method().getAutoTitle();
   }

   /**
    * No cluster check here: the preview always runs locally with history off, restored in finally.
    */
   public void roughPreview() {
      try {
         this.getModel().hist().disable();
         this.method().roughPreview();
      } finally {
         this.getModel().hist().enable();
      }

   }

   /**
    * The bounding boxes come as a three-level double array, cast directly from a cluster value or
    * computed locally with history off.
    */
   public double[][][] getGroupBoundingBox() {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this);
      if (result.isEmpty()) {
         try {
            this.getModel().hist().disable();
            return this.method().getGroupBoundingBox();
         } finally {
            this.getModel().hist().enable();
         }
      } else {
         return (double[][][])result.getValue();
      }
   }

   public boolean hasColorAttr() {
      return this.method().hasColorAttr();
   }

   public boolean hasHeightAttr() {
      return this.method().hasHeightAttr();
   }

   public ResultFeature getHeightFeature() {
      return this.method().getHeightFeature();
   }

   public ResultFeature getExportAttr() {
      return this.method().getExportAttr();
   }

   public boolean hasLegend() {
      return this.method().hasLegend();
   }

   /**
    * setOperation runs before initialize, so the operation is already attached to this feature
    * even if initialize throws. The initialization receives the parent feature and the space
    * dimension from getSDim.
    */
   protected IOperation createOperation() {
      IOperation operation = OperationManager.create(OperationType.POST, this.getOperationID());
      this.setOperation(operation);
      ((IPostOperation)operation).initialize(this, OperationIDUtil.getParentFeature(this, null), this.getSDim());
      return operation;
   }

   /**
    * Returns the existing "feature" child, or creates one of type ResultFeatureList when none is
    * present.
    */
   protected PropFeatureListDb getFeatureListDb() {
      return (PropFeatureListDb)this.getOrCreateChild("feature", "ResultFeatureList");
   }

   /**
    * For an operation ID of "Surface" the marker text is "result_Surface".
    */
   protected String docMarkerText() {
      StringBuilder builder = (new StringBuilder("result_")).append(this.getOperationID());
      return builder.toString();
   }

   /**
    * Looks up the property value for name and attaches a LocalSelectionPrim when it has no
    * selection yet. The creation runs with history disabled, so only the outer selection call is
    * logged. The cast requires that any selection already on that value is a LocalSelectionPrim.
    */
   public LocalSelection selection(String name) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, name)) {
         PropValuePrim propValue = this.getPropValue(name);
         LocalSelectionPrim selection = (LocalSelectionPrim)propValue.getSelection();
         if (selection == null) {
            this.getModel().hist().disable();

            try {
               selection = new LocalSelectionPrim();
               propValue.setSelection(selection);
               // initializeSelection runs after setSelection, so the selection is already attached
               // to the value when it initializes.
               selection.initializeSelection();
            } finally {
               this.getModel().hist().enable();
            }
         }

         handle.completeLog();
         return selection;
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Starts with this feature's own key and, when the feature is nested under another result
    * feature, appends each ancestor's key with the first flag false. For this feature inside B's
    * feature list, and B inside A's feature list, the result is key(this)+key(B)+key(A). The loop
    * stops at the first ancestor whose grandparent is not a ResultFeatureDb.
    */
   public String generateKey(String[] keys) {
      StringBuilder builder = new StringBuilder(this.buildKey(keys, true, true));
      if (this.isInModel() && this.getContainer().getContainer() instanceof ResultFeature) {
         ResultBaseFeatureDb db = this;
         while (db.getContainer().getContainer() instanceof ResultFeatureDb) {
            db = (ResultBaseFeatureDb)db.getContainer().getContainer();
            builder.append(db.buildKey(null, false, true));
         }
      }

      return builder.toString();
   }

   public ISelectionFilter getSelectionFilter(AbstractSelection selection) {
      // The filter comes from the post operation attached to this feature, so that operation must
      // already exist.
      IPostOperation operation = (IPostOperation)this.getOperation();
      return operation.getSelectionFilter(this);
   }

   public void createDuplicateView(ViewFeature feature) {
   }

   /**
    * Creation goes through the feature list. The created feature is handed to completeLog, and its
    * return value is what this method returns.
    */
   public ResultFeature create(String tag, String type) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, tag, type)) {
         return handle.completeLog(this.feature().create(tag, type));
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Result features are their own original view.
    */
   public ViewBase getOriginal() {
      return this;
   }

   
   /**
    * Returns at once after the first successful call. A fresh POST operation supplies the local
    * keys, the axis-bounds keys and the property set, which the method fills through
    * initLocalPropset. When the key list is empty, propSet2 stays null, so a later call repeats
    * this work and every key keeps the base path.
    */
   @Override
   public synchronized void initLocalProperties() {

      // creates the local property set 'propSet2' from a fresh post operation
      // and registers the operation's side effects on the local properties.
      
      if (propSet2 != null) {
         // already inited, so just return.
         return;
      }
      
      
      // The list is created before the key check, so addPendingSideEffect has a list even when no
      // local set results.
      pendingSideEffects = new ArrayList<>();
      
      IPostOperation operation = (IPostOperation)OperationManager.create(OperationType.POST, this.getOperationID());
      operation.initialize(this, OperationIDUtil.getParentFeature(this, null), this.getSDim());

      // Keys come back as internal names; isLocalProperty compares translated keys against them.
      localPropertyKeys = operation.propertiesToStoreInLocalPropSet();
      axisBoundsKeys = operation.getAxisBoundsProperties();
      
      if (localPropertyKeys.length>0) {
         // create and add local properties.
         PropertySet local = operation.getPropSet();
         method().initLocalPropset(local, localPropertyKeys);
         // propSet2 is assigned only after initLocalPropset has filled the set, so isLocalProperty
         // does not treat keys as local while the set is still being prepared.
         propSet2 = local;
         
         ( (IPostOperation)this.getOperation() ).addLocalPropertySideEffects(this);
      }
      
   }
   
   @Override
   public synchronized void storeLocalProperties() {
      // Skips when there is no local set, and guards against re-entry. While the flag is set, any
      // set or store call on this feature goes straight to the base class instead of back into
      // propSet2.
      if (propSet2==null || storingLocalProperties) {
         return;
      }
      
      storingLocalProperties = true;
      try {
         // The finally block clears the flag even if the method throws, or every later local write
         // would keep bypassing propSet2.
         method().storeLocalProperties(propSet2, localPropertyKeys);
      } finally {
         storingLocalProperties = false;
      }
      
   }
   
   @Override
   public String getSetJavaCode(String key, boolean stringValue) {

      if (propSet2==null) {
         return super.getSetJavaCode(key, stringValue);
      }
      // With a local set, the code text is produced by the method from propSet2 and the local key
      // list rather than by the base class.
      return method().getSetJavaCode(key, stringValue, propSet2, localPropertyKeys);
   }
   
   /**
    * A local key is rendered from its propSet2 Property, wrapped as a LocalPropValueWrapper and
    * read under the set's monitor.
    */
   @Override
   public String getKey(String key) {
      if (!isLocalProperty(key)) {
         return super.getKey(key);
      }
      synchronized (propSet2) {
         return PropValueUtil.getPropertyKey(new ViewFeatureMethod.LocalPropValueWrapper(getProperty2(key)));
      }
   }
   
   @Override
   public String getStringKey(String key) {
      if (!isLocalProperty(key)) {
         return super.getStringKey(key);
      }
      synchronized (propSet2) {
         return PropValueUtil.getPropertyStringKey(new ViewFeatureMethod.LocalPropValueWrapper(getProperty2(key)));
      }
   }

   /**
    * keyOnly appends just the value key. Otherwise the property name is appended followed by its
    * string key, so for "color" the output is "color" plus the string form.
    */
   @Override
   protected void appendPropKey(StringBuilder stringbuilder, String key, PropValuePrim prim, boolean keyOnly) {

      if (!isLocalProperty(key)) {
         super.appendPropKey(stringbuilder, key, prim, keyOnly);
      } else {
         synchronized (propSet2) {
            if (keyOnly) {
               stringbuilder.append(PropValueUtil.getPropertyKey(new ViewFeatureMethod.LocalPropValueWrapper(getProperty2(key))));
            } else {
               stringbuilder.append(key).append(PropValueUtil.getPropertyStringKey(new ViewFeatureMethod.LocalPropValueWrapper(getProperty2(key))));
            }
         }
      }
   }

   /**
    * Moves and removals change the local Property in place and add no LocalPropSetTransaction,
    * unlike the store overrides.
    */
   @Override
   public void doMove(String key, int[] indices, int offset) {
      if (!isLocalProperty(key)) {
         super.doMove(key, indices, offset);
      } else {
         synchronized (propSet2) {
            Property prop = getProperty2(key);
            prop.move(indices, offset);
         }
      }
   }

   @Override
   public void doRemove(String key, int index) {

      if (!isLocalProperty(key)) {
         super.doRemove(key, index);
      } else {
         synchronized (propSet2) {
            Property prop = getProperty2(key);
            prop.remove(index);
         }
      }
   }
   
   /**
    * For a local key the base setter runs inside runWithSideEffects, which counts the change and
    * runs any queued side effects after the lock. For a non-local key, or while
    * storeLocalProperties is active, the base setter is called directly. Every set, setIndex and
    * setEntry overload below has this same shape.
    */
   @Override
   public PropFeature set(String key, boolean value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, boolean[] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, boolean[][] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, double value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, double[] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, double[][] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, int value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, int[] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, int[][] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, String value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, String[] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   @Override
   public PropFeature set(String key, String[][] value) {
      if (!isLocalProperty(key) || storingLocalProperties) return super.set(key, value);
      return runWithSideEffects(key, () -> { super.set(key, value); });
   }
   
   /**
    * Indexed writes use the same routing as set, with the index arguments passed through
    * unchanged.
    */
   @Override
   public PropFeature setIndex(String key, boolean value, int index, int subi) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index, subi);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index, subi); });
   }
   @Override
   public PropFeature setIndex(String key, boolean value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }
   @Override
   public PropFeature setIndex(String key, boolean[] value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }
   
   @Override
   public PropFeature setIndex(String key, double value, int index, int subi) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index, subi);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index, subi); });
   }
   @Override
   public PropFeature setIndex(String key, double value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }
   @Override
   public PropFeature setIndex(String key, double[] value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }
   
   @Override
   public PropFeature setIndex(String key, int value, int index, int subi) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index, subi);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index, subi); });
   }
   @Override
   public PropFeature setIndex(String key, int value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }
   @Override
   public PropFeature setIndex(String key, int[] value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }

   @Override
   public PropFeature setIndex(String key, String value, int index, int subi) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index, subi);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index, subi); });
   }
   @Override
   public PropFeature setIndex(String key, String value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }
   @Override
   public PropFeature setIndex(String key, String[] value, int index) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setIndex(key, value, index);
      return runWithSideEffects(key, () -> { super.setIndex(key, value, index); });
   }

   /**
    * Entry writes address the element by subKey; the routing is the same as for set.
    */
   @Override
   public PropFeature setEntry(String key, String subKey, boolean value) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setEntry(key, subKey, value);
      return runWithSideEffects(key, () -> { super.setEntry(key, subKey, value); });
   }
   @Override
   public PropFeature setEntry(String key, String subKey, double value) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setEntry(key, subKey, value);
      return runWithSideEffects(key, () -> { super.setEntry(key, subKey, value); });
   }
   @Override
   public PropFeature setEntry(String key, String subKey, int value) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setEntry(key, subKey, value);
      return runWithSideEffects(key, () -> { super.setEntry(key, subKey, value); });
   }
   @Override
   public PropFeature setEntry(String key, String subKey, String value) { 
      if (!isLocalProperty(key) || storingLocalProperties) return super.setEntry(key, subKey, value);
      return runWithSideEffects(key, () -> { super.setEntry(key, subKey, value); });
   }

   /**
    * noteChange, clearing the queue and the write all happen under the propSet2 monitor, so
    * getters for local keys never see a half-applied write. The collected side effects then run
    * after the monitor is released, so a side effect that touches other properties does not hold
    * propSet2 for its whole run. Returns this for chaining.
    */
   private PropFeature runWithSideEffects(String prop, Runnable r) {
      List<LocalPropertySideEffect.PendingLocalPropertySideEffect> sideEffects;
      synchronized(propSet2) {
         noteChange(prop);
         clearPendingSideEffects();
         // During this call canRunLocalPropSideEffect reports false, so side effects triggered by
         // the write can only be queued.
         r.run();
         sideEffects = collectSideEffects();
      }
      // run side-effects *unsynched*!!
      for (LocalPropertySideEffect.PendingLocalPropertySideEffect se : sideEffects) {
         // A side effect that throws stops the remaining ones; the write itself has already
         // completed.
         se.run();
      }
      return this;
   }
   
   /**
    * Turns off immediate side-effect runs and drops anything left in the queue before the new
    * write starts.
    */
   private void clearPendingSideEffects() {
      sideEffectsAllowed=false;
      pendingSideEffects.clear();
   }
   
   /**
    * Turns immediate runs back on and returns a copy of the queue, because the shared list is
    * cleared at once and reused by the next write. An empty queue yields the immutable shared
    * empty list.
    */
   private List<LocalPropertySideEffect.PendingLocalPropertySideEffect> collectSideEffects() {
      sideEffectsAllowed=true;
      List<LocalPropertySideEffect.PendingLocalPropertySideEffect> seList = 
              pendingSideEffects.size() > 0 ? new ArrayList<>(pendingSideEffects) : Collections.emptyList();
      pendingSideEffects.clear();
      return seList;
   }
   
   
   /**
    * Writes a local string without adding a transaction entry. Non-local keys are rejected with
    * IllegalStateException, and recordTransactions is restored in finally even if the write
    * throws. Side effects run after the lock, as in runWithSideEffects.
    */
   @Override
   public PropFeature safeSetLocalProperty(String propname, String value) {
      if (!isLocalProperty(propname)) {
         throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
      }
      List<LocalPropertySideEffect.PendingLocalPropertySideEffect> sideEffects;
      synchronized(propSet2) {
         noteChange(propname);
         clearPendingSideEffects();
         try {
            // the change is not logged by transactions.
            recordTransactions = false;
            // setString reaches the storeString override, which sees recordTransactions false and
            // skips the LocalPropSetTransaction.
            setString(propname, value);
            sideEffects = collectSideEffects();
         }
         finally {
            recordTransactions = true;
         }
      }
      // run side-effects *unsynched*!!
      for (LocalPropertySideEffect.PendingLocalPropertySideEffect se : sideEffects) {
         se.run();
      }
      return this;
   }
   
   @Override
   public PropFeature safeSetLocalProperty(String propname, double d) {
      if (!isLocalProperty(propname)) {
         throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
      }
      List<LocalPropertySideEffect.PendingLocalPropertySideEffect> sideEffects;
      synchronized(propSet2) {
         noteChange(propname);
         clearPendingSideEffects();
         try {
            // the change is not logged by transactions.
            recordTransactions = false;
            setDouble(propname, d);
            sideEffects = collectSideEffects();
         }
         finally {
            recordTransactions = true;
         }
      }
      // run side-effects *unsynched*!!
      for (LocalPropertySideEffect.PendingLocalPropertySideEffect se : sideEffects) {
         se.run();
      }
      return this;
   }   
   @Override
   public PropFeature safeSetLocalProperty(String propname, double[] d) {
      if (!isLocalProperty(propname)) {
         throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
      }
      List<LocalPropertySideEffect.PendingLocalPropertySideEffect> sideEffects;
      synchronized(propSet2) {
         noteChange(propname);
         clearPendingSideEffects();
         try {
            // the change is not logged by transactions.
            recordTransactions = false;
            setDoubleArray(propname, d);
            sideEffects = collectSideEffects();
         }
         finally {
            recordTransactions = true;
         }
      }
      // run side-effects *unsynched*!!
      for (LocalPropertySideEffect.PendingLocalPropertySideEffect se : sideEffects) {
         se.run();
      }
      return this;
   }   
   @Override
   public PropFeature safeSetLocalProperty(String propname, boolean b) {
      if (!isLocalProperty(propname)) {
         throw new IllegalStateException("safeSetLocalProperty may only be used for local properties.");
      }
      List<LocalPropertySideEffect.PendingLocalPropertySideEffect> sideEffects;
      synchronized(propSet2) {
         noteChange(propname);
         clearPendingSideEffects();
         try {
            // the change is not logged by transactions.
            recordTransactions = false;
            // The boolean is stored as a string, so true is written as "on" and false as "off".
            setString(propname, b ? "on" : "off");
            sideEffects = collectSideEffects();
         }
         finally {
            recordTransactions = true;
         }
      }
      // run side-effects *unsynched*!!
      for (LocalPropertySideEffect.PendingLocalPropertySideEffect se : sideEffects) {
         se.run();
      }
      return this;
   }   
   
   
   // local properties of the basic property-types are stored in the
   // local property set; all other properties go through the base implementation.
   
   @Override
   protected void storeDouble(String k, double v) {
      // A local double is written into propSet2, and the transaction pairs the new value with the
      // old value read as a string beforehand. If the base property is a disabled
      // ToggleableProperty, the value is also written to the base store, so both stores hold it.
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeDouble(k, v);
         return;
      }

      Property prop = getProperty2(k);
      // The old value must be read before prop.set; otherwise the transaction would record the new
      // value twice.
      String ov = prop.getString();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(Double.valueOf(v)), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
      // super.getProperty2 bypasses the local lookup, so this is the base model property, not the
      // propSet2 entry.
      Property modelProp = super.getProperty2(k);
      if (modelProp instanceof ToggleableProperty && !((ToggleableProperty)modelProp).isEnabled()) {
         super.storeDouble(k, v);
      }
   }

   
   @Override
   protected void storeDoubleArray(String k, double[] v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeDoubleArray(k, v);
         return;
      }

      // From here on v is the ArrayUtil.copy result, so the property, the transaction and the base
      // store all receive that array rather than the caller's reference.
      v = ArrayUtil.copy(v);
      Property prop = getProperty2(k);
      
      String[] ov = prop.getStringArray();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
      Property modelProp = super.getProperty2(k);
      if (modelProp instanceof ToggleableProperty && !((ToggleableProperty)modelProp).isEnabled()) {
         super.storeDoubleArray(k, v);
      }
   }

   
   @Override
   protected void storeDoubleMatrix(String k, double[][] v) { 
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeDoubleMatrix(k, v);
         return;
      }

      // Same pattern as storeDoubleArray for a matrix: copy, read the old value as a string
      // matrix, set, record, and mirror to the base when its toggle is disabled.
      v = ArrayUtil.copy(v);
      Property prop = getProperty2(k);
      
      String[][] ov = prop.getStringMatrix();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
      Property modelProp = super.getProperty2(k);
      if (modelProp instanceof ToggleableProperty && !((ToggleableProperty)modelProp).isEnabled()) {
         super.storeDoubleMatrix(k, v);
      }
   }
   
   @Override
   protected void storeInt(String k, int v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeInt(k, v);
         return;
      }

      // Integer writes mirror storeDouble: the new value is boxed for the transaction and the old
      // one is taken as a string.
      Property prop = getProperty2(k);
      
      String ov = prop.getString();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(Integer.valueOf(v)), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
      Property modelProp = super.getProperty2(k);
      if (modelProp instanceof ToggleableProperty && !((ToggleableProperty)modelProp).isEnabled()) {
         super.storeInt(k, v);
      }
   }
         
   @Override
   protected void storeIntArray(String k, int[] v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeIntArray(k, v);
         return;
      }
      v = ArrayUtil.copy(v);
      Property prop = getProperty2(k);
      
      String[] ov = prop.getStringArray();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
      Property modelProp = super.getProperty2(k);
      if (modelProp instanceof ToggleableProperty && !((ToggleableProperty)modelProp).isEnabled()) {
         super.storeIntArray(k, v);
      }
   }
   
   @Override
   protected void storeIntMatrix(String k, int[][] v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeIntMatrix(k, v);
         return;
      }

      v = ArrayUtil.copy(v);
      Property prop = getProperty2(k);
      
      String[][] ov = prop.getStringMatrix();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
      Property modelProp = super.getProperty2(k);
      if (modelProp instanceof ToggleableProperty && !((ToggleableProperty)modelProp).isEnabled()) {
         super.storeIntMatrix(k, v);
      }
   }
   
   
   @Override
   protected void storeString(String k, String v) {
      // For a non-local key, or while storeLocalProperties runs, the base store is written first.
      // If a local set exists, getProperty2(k) is then also updated when it is a STRING property.
      // getProperty2 resolves to the propSet2 entry only for local keys and to the base property
      // otherwise.
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeString(k, v);
         // for string-properties we additionally update the local copy if present
         if (propSet2!=null) {
            // The extra update takes the monitor because this path is reached without holding it.
            synchronized (propSet2) {
               Property prop = getProperty2(k);
               if (prop.getType() == Property.PropertyType.STRING) {
                  prop.set(v);
               }
            }
         }
         return;
      }
      
      Property modelProp = super.getProperty2(k);
      Property prop = getProperty2(k);
      String ov = prop.getString();
      // For a toggleable property, the value is also passed to the base store when the base toggle
      // is disabled or the local one is not enabled for v. The local set is updated in every case.
      // The cast of modelProp requires it to be toggleable whenever prop is.
      if (prop instanceof ToggleableProperty && (!((ToggleableProperty)modelProp).isEnabled() || !((ToggleableProperty)prop).isEnabledFor(v))) {
        super.storeString(k, v);
      }
      // Unlike the numeric variants, the base write here happens before the local set and the
      // transaction.
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
   }

   
   @Override
   protected void storeStringArray(String k, String[] v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeStringArray(k, v);
         return;
      }
      // v is replaced by FlStringUtil.copy before use. String arrays and matrices are never
      // mirrored to the base store, unlike the numeric variants.
      v = FlStringUtil.copy(v);
      Property prop = getProperty2(k);
      
      String[] ov = prop.getStringArray();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
   }
   
   @Override
   protected void storeStringMatrix(String k, String[][] v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeStringMatrix(k, v);
         return;
      }

      v = FlStringUtil.copy(v);
      Property prop = getProperty2(k);
      
      String[][] ov = prop.getStringMatrix();
      prop.set(v);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov)));
      }
   }
   
   @Override
   protected void storeIndexedEntryInt(String k, String v, int i1, int i2) {
      // Writes one cell at (i1, i2) and records the old and new cell with both indices, so the
      // transaction covers only that entry.
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeIndexedEntryInt(k, v, i1, i2);
         return;
      }
      
      
      Property ref = getProperty2(k);
      String ov = ref.getString(i1, i2);
      ref.setIndex(v, i1, i2);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(ref, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v, i1, i2), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov, i1, i2)));
      }
         
   }
   
   @Override
   protected void storeEntryInt(String k, String v, int index) {
      // Single-index entry write; the transaction holds the index together with both values.
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeEntryInt(k, v, index);
         return;
      }
      
      Property ref = getProperty2(k);
      String ov = ref.getString(index);
      ref.setIndex(v, index);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(ref, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v, index), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov, index)));
      }   
   }
   
   @Override
   protected void storeStringArrayIndexed(String k, String[] v, int index) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeStringArrayIndexed(k, v, index);
         return;
      }

      Property ref = getProperty2(k);
      // The old value is row index of the string matrix, recorded with the same index as the new
      // row.
      String[] ov = ref.getStringMatrix()[index];
      ref.setIndex(v, index);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(ref, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v, index), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov, index)));
      }   
     
   }
   
   @Override
   protected void storeEntryString(String k, String entrykey, String v) {
      if (!isLocalProperty(k) || storingLocalProperties) {
         super.storeEntryString(k, entrykey, v);
         return;
      }

      Property prop = getProperty2(k);
      // The method turns entrykey into a position, and the entry at that position is replaced and
      // recorded.
      int index = method().getIndexFromKey(prop, entrykey);
      
      String ov = prop.getString(index);
      prop.setIndex(v, index);
      if (recordTransactions) {
         LocalPropSetTransaction.addTransaction(this.node.getRoot(),
               new LocalPropSetTransaction(prop, 
                                           new LocalPropSetTransaction.LocalPropSetValue(v, index), 
                                           new LocalPropSetTransaction.LocalPropSetValue(ov, index)));
      }
      
   }
   
   
   
   /**
    * Reads of local keys hold the propSet2 monitor, so they wait until a write in
    * runWithSideEffects or a canvas update has finished. Non-local reads take no lock. Every
    * public getter below follows this pattern.
    */
   @Override
   public boolean getBoolean(String key) {
      if (!isLocalProperty(key)) {
         return super.getBoolean(key);
      }
      synchronized (propSet2) {
         return super.getBoolean(key);
      }
   }

   @Override
   public boolean[] getBooleanArray(String key) {
      if (!isLocalProperty(key)) {
         return super.getBooleanArray(key);
      }
      synchronized (propSet2) {
         return super.getBooleanArray(key);
      }
   }

   @Override
   public boolean[][] getBooleanMatrix(String key) {
      if (!isLocalProperty(key)) {
         return super.getBooleanMatrix(key);
      }
      synchronized (propSet2) {
         return super.getBooleanMatrix(key);
      }
   }

   @Override
   public double getDouble(String key) {
      if (!isLocalProperty(key)) {
         return super.getDouble(key);
      }
      synchronized (propSet2) {
         return super.getDouble(key);
      }
   }

   @Override
   public double[] getDoubleArray(String key) {
      if (!isLocalProperty(key)) {
         return super.getDoubleArray(key);
      }
      synchronized (propSet2) {
         return super.getDoubleArray(key);
      }
   }

   @Override
   public double[][] getDoubleMatrix(String key) {
      if (!isLocalProperty(key)) {
         return super.getDoubleMatrix(key);
      }
      synchronized (propSet2) {
         return super.getDoubleMatrix(key);
      }
   }

   @Override
   public double getDouble(String key, int index) {
      if (!isLocalProperty(key)) {
         return super.getDouble(key, index);
      }
      synchronized (propSet2) {
         return super.getDouble(key, index);
      }
   }

   @Override
   public int getInt(String key) {
      if (!isLocalProperty(key)) {
         return super.getInt(key);
      }
      synchronized (propSet2) {
         return super.getInt(key);
      }
   }

   @Override
   public int[] getIntArray(String key) {
      if (!isLocalProperty(key)) {
         return super.getIntArray(key);
      }
      synchronized (propSet2) {
         return super.getIntArray(key);
      }
   }

   @Override
   public int[][] getIntMatrix(String key) {
      if (!isLocalProperty(key)) {
         return super.getIntMatrix(key);
      }
      synchronized (propSet2) {
         return super.getIntMatrix(key);
      }
   }

   @Override
   public String getString(String key) {
      if (!isLocalProperty(key)) {
         return super.getString(key);
      }
      synchronized (propSet2) {
         return super.getString(key);
      }
   }

   @Override
   public String getString(String key, int i1, int i2) {
      if (!isLocalProperty(key)) {
         return super.getString(key, i1, i2);
      }
      synchronized (propSet2) {
         return super.getString(key, i1, i2);
      }
   }

   @Override
   public String getString(String key, int i) {
      if (!isLocalProperty(key)) {
         return super.getString(key, i);
      }
      synchronized (propSet2) {
         return super.getString(key, i);
      }
   }

   @Override
   public String getString(String key, String entrykey) {
      if (!isLocalProperty(key)) {
         return super.getString(key, entrykey);
      }
      synchronized (propSet2) {
         return super.getString(key, entrykey);
      }
   }

   @Override
   public String[] getStringArray(String key) {
      if (!isLocalProperty(key)) {
         return super.getStringArray(key);
      }
      synchronized (propSet2) {
         return super.getStringArray(key);
      }
   }

   @Override
   public String[][] getStringMatrix(String key) {
      if (!isLocalProperty(key)) {
         return super.getStringMatrix(key);
      }
      synchronized (propSet2) {
         return super.getStringMatrix(key);
      }
   }

   @Override
   public int getEntryKeyIndex(String key, String entryKey) {
      if (!isLocalProperty(key)) {
         return super.getEntryKeyIndex(key, entryKey);
      }
      synchronized (propSet2) {
         return super.getEntryKeyIndex(key, entryKey);
      }
   }

   @Override
   public String[] getEntryKeys(String key) {
      if (!isLocalProperty(key)) {
         return super.getEntryKeys(key);
      }
      synchronized (propSet2) {
         return super.getEntryKeys(key);
      }
   }
   
   
   /**
    * The protected accessors from here on read the local Property directly and take no lock of
    * their own.
    */
   @Override
   protected boolean getBooleanProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getBooleanProp(key);
      }
      
      Property prop = getProperty2(key);
      return prop.getBoolean();
   }
   
   
   @Override
   protected double getDoubleProp(String key) {
      // A disabled toggleable local property falls back to the base value; otherwise the local
      // property's valid double is returned.
      if (!isLocalProperty(key)) {
         return super.getDoubleProp(key);
      }
   
      Property prop = getProperty2(key);
      if (prop instanceof ToggleableProperty && !((ToggleableProperty)prop).isEnabled()) {
         return super.getDoubleProp(key);
      }
      return prop.getValidDouble();
   }

   
   @Override
   protected double[] getDoubleArrayProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getDoubleArrayProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getValidDoubleArray();
   }

   @Override
   protected double[][] getDoubleMatrixProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getDoubleMatrixProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getValidDoubleMatrix();
   }
   
   @Override
   protected int getIntProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getIntProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getValidInt();
   }

   @Override
   protected int[] getIntArrayProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getIntArrayProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getValidIntArray();
   }

   @Override
   protected int[][] getIntMatrixProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getIntMatrixProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getValidIntMatrix();
   }
   
   /**
    * Same disabled-toggle fallback as getDoubleProp; the other local accessors have none.
    */
   @Override
   protected String getStringProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getStringProp(key);
      }
   
      Property prop = getProperty2(key);
      if (prop instanceof ToggleableProperty && !((ToggleableProperty)prop).isEnabled()) {
         return super.getStringProp(key);
      }
      return prop.getString();
   }

   @Override
   protected String getStringEntryProp(String key, int i1, int i2) {
      if (!isLocalProperty(key)) {
         return super.getStringEntryProp(key, i1, i2);
      }
   
      Property prop = getProperty2(key);
      return prop.getString(i1, i2);
   }

   @Override
   protected String getStringEntryProp(String key, int index) {
      if (!isLocalProperty(key)) {
         return super.getStringEntryProp(key, index);
      }
   
      Property prop = getProperty2(key);
      return prop.getString(index);
   }

   @Override
   protected String[] getStringArrayProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getStringArrayProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getStringArray();
   }
   
   @Override
   protected String[][] getStringMatrixProp(String key) {
      if (!isLocalProperty(key)) {
         return super.getStringMatrixProp(key);
      }
   
      Property prop = getProperty2(key);
      return prop.getStringMatrix();
   }
   
   
   @Override
   protected Property getProperty2(String key) {
      if (!isLocalProperty(key)) {
         return super.getProperty2(key);
      }
      
      // The key is translated to its internal name for this feature's type and operation before
      // the map lookup.
      String internalKey = ApiMigratorProvider.get(this.apiMigrationContext()).toInternalName(IApiMigrator.ModelFeature.RESULT, this.getFeatureType(), this.getOperationID(), key);
      if (localProperties==null) {
         // lazily build a lookup map of the local property set.
         localProperties = new HashMap<>();
         // The map is built once from all of propSet2 and kept, so a property added to the set
         // afterwards is not found here.
         propSet2.getFromAllProperties(localProperties);
      }
      // A name that is not in the map returns null.
      return localProperties.get(internalKey);

   }

   
   /**
    * Local properties hold no references, so each reference accessor here rejects local keys with
    * UnsupportedOperationException.
    */
   @Override
   public ModelEntity getPropertyReference(String s) {
      if( isLocalProperty(s)) {
         throw new UnsupportedOperationException("Reference property not supported.");
      }
      return super.getPropertyReference(s);
   }


   @Override
   public List<ModelEntity> getReferenceArray(String s) {
      if( isLocalProperty(s)) {
         throw new UnsupportedOperationException("Reference property not supported.");
      }
      return super.getReferenceArray(s);
   }
   
   @Override
   public void setReferenceContainerList(String key, ModelEntityList<?> list) {
      if( isLocalProperty(key)) {
         throw new UnsupportedOperationException("Reference property not supported.");
      }
      super.setReferenceContainerList(key, list);
   }
   
   
   @Override
   public ModelEntityList<?> getReferenceContainerList(String key) {
      if( isLocalProperty(key)) {
         throw new UnsupportedOperationException("Reference property not supported.");
      }
      return super.getReferenceContainerList(key);
   }


   /**
    * Display strings for local keys come from the propSet2 Property, read under its monitor.
    */
   @Override
   public String getDisplayString(String key) {
      if (!isLocalProperty(key)) {
         return super.getDisplayString(key);
      }
      
      synchronized (propSet2) {
         Property prop = getProperty2(key);
         return prop.getDisplayString();
      }
   }

   @Override
   public String getDisplayString(String key, int index) {
      if (!isLocalProperty(key)) {
         return super.getDisplayString(key, index);
      }
      
      synchronized (propSet2) {
         Property prop = getProperty2(key);
         return prop.getDisplayString(index);
      }
   }

   @Override
   public String getDisplayString(String key, int i1, int i2) {
      if (!isLocalProperty(key)) {
         return super.getDisplayString(key, i1, i2);
      }
      
      synchronized (propSet2) {
         Property prop = getProperty2(key);
         return prop.getDisplayString(i1, i2);
      }
   }

   @Override
   public boolean supportsDisplayString(String key) {
      if (!isLocalProperty(key)) {
         return super.supportsDisplayString(key);
      }
      
      synchronized (propSet2) {
         Property prop = getProperty2(key);
         return prop.supportsDisplayString();
      }
   }   
   
   
   
   /**
    * The side effect is stored on the local Property, wrapped together with this feature. A key
    * that is not local, including every key before initLocalProperties, raises
    * IllegalStateException.
    */
   @Override
   public void addSideEffectToLocalProperty(String key, ILocalPropSideEffect sideEffect) {
      if (isLocalProperty(key)) {
         synchronized (propSet2) {
            Property prop = getProperty2(key);
            prop.addSideEffect(new LocalPropertySideEffect(sideEffect, this));
         }
      } else {
         throw new IllegalStateException("The result feature '"+this.tag()+"' has no local property set.");
      }
   }

   /**
    * Removal passes a new wrapper around the same side effect and this feature.
    */
   @Override
   public void removeSideEffectFromLocalProperty(String key, ILocalPropSideEffect sideEffect) {
      if (isLocalProperty(key)) {
         synchronized (propSet2) {
            Property prop = getProperty2(key);
            prop.removeSideEffect(new LocalPropertySideEffect(sideEffect, this));
         }
      } else {
         throw new IllegalStateException("The result feature '"+this.tag()+"' has no local property set.");
      }
   }

   @Override
   public boolean canRunLocalPropSideEffect() {
      return sideEffectsAllowed;
   }
   
   /**
    * Requires initLocalProperties to have created the list. The write paths that drain it hold
    * propSet2.
    */
   @Override
   public void addPendingSideEffect(LocalPropertySideEffect.PendingLocalPropertySideEffect se) {
      pendingSideEffects.add(se);
   }
   
   
   /**
    * Without a local set every key is non-local. Otherwise the key is mapped to its internal name,
    * so the caller's name and the stored names are compared in the same form.
    */
   private boolean isLocalProperty(String key) {
      if (propSet2==null) {
         // no local property set at all...
         return false;
      }
      String internalKey = ApiMigratorProvider.get(this.apiMigrationContext()).toInternalName(IApiMigrator.ModelFeature.RESULT, this.getFeatureType(), this.getOperationID(), key);
      return FlStringUtil.contains(localPropertyKeys, internalKey);
   }

   public TableFeature getTable() {
      return this.method().getTable();
   }

   /**
    * Stored directly on the node under "targetAxisSourceForView" with dSet.
    */
   public String getTargetAxisSourceForView() {
      return (String)this.node.dGet("targetAxisSourceForView");
   }

   public void setTargetAxisSourceForView(String source) {
      this.node.dSet("targetAxisSourceForView", source);
   }

   public boolean isNew() {
      // Unboxes the node value, so "isnew" must hold a Boolean.
      return (Boolean)this.node.dGet("isnew");
   }

   public void setIsNew(boolean isNew) {
      // Written with dSetNoLogging, so this change bypasses the logging that dSet applies
      // elsewhere in this class.
      this.node.dSetNoLogging("isnew", isNew);
   }

   /**
    * After the base class changes the activity, the edit status is refreshed with false.
    */
   public ModelEntity active(boolean active) {
      ModelEntity entity = super.active(active);
      this.updateEditStatus(false);
      return entity;
   }

   public String[] getAxisUnits() {
      return this.method().getAxisUnits();
   }

   public ViewFeature prepareView(boolean create) {
      return this.method().prepareView(create);
   }

   
   // returns the active properties of the local property set when present.
   @Override 
   protected Property[] activeProperties() {
      Property[] properties;
      // With a local set, its active properties replace the base list entirely and are read under
      // its monitor.
      if (propSet2!=null) {
         synchronized (propSet2) {
            properties = propSet2.getAllActiveProperties();
         }
      } else {
         properties = super.activeProperties();
      }
      return properties;
   }
   

   /**
    * The counter grows by one per noteChange, so a value of 5 before a local set call becomes 6
    * after it; callers compare two values to detect changes.
    */
   @Override
   public int getChangeId() {
      return changeCounter.get();
   }
   
   
   private void noteChange(String key) {
      // A local write to an axis-bounds key outside storeCanvasProperties marks the canvas values
      // as user-changed. Later canvas updates then return false until
      // clearCanvasPropsChangedByUser is called.
      if (!storingFromCanvas && FlStringUtil.contains(axisBoundsKeys, key)) {
         canvasPropsChangedByUser=true;
      }
      changeCounter.incrementAndGet();
   }
   
   /**
    * Holding the monitor keeps local reads out while the camera writes several values. Without a
    * local set the store runs unlocked. Java monitors are reentrant, so local writes made inside
    * that lock propSet2 again can proceed.
    */
   @Override
   public boolean setPropertiesFromCanvas(CameraFromCanvas camera) {
      // update the properties with the canvas values.
      // we synch on the propset, so no key/value-pair
      // is accessed during the setting of the canvas-props.
      
      if (propSet2!=null) {
         synchronized (propSet2) {
            return storeCanvasProperties(camera);
         }
      } else {
         return storeCanvasProperties(camera);
      }
   }

   /**
    * Returns false and writes nothing once the user has changed an axis-bounds key. Otherwise it
    * writes the camera values with storingFromCanvas set, resets the flag in finally, and returns
    * true.
    */
   private boolean storeCanvasProperties(CameraFromCanvas camera) {
      if (canvasPropsChangedByUser) {
         return false;
      }
      storingFromCanvas=true;
      try {
         camera.storeProperties(this);
      } finally {
         storingFromCanvas=false;
      }
      return true;
   }

   @Override
   public void clearCanvasPropsChangedByUser() {
      canvasPropsChangedByUser = false;
   }

   /**
    * Result views reject camera projection access in both directions.
    */
   @Override
   public void setCameraProjection(String projection) {
      throw new UnsupportedOperationException("Operation not allowed for result views.");
   }

   @Override
   public String getCameraProjection() {
      throw new UnsupportedOperationException("Operation not allowed for result views.");
   }
   
   
   
   @Override
   public boolean hasStoredPlotData() {
      // Unboxes the node value, so "hasPlotdata" must hold a Boolean.
      boolean hasplotdata = (Boolean)this.node.dGet("hasPlotdata");
      return hasplotdata;
   }


   @Override
   public void clearStoredPlotData() {
      // Acts only when data is stored: the binary list is emptied, the flag cleared and the result
      // container notified. The hash is left in place, but getStoredPlotData checks the flag
      // first.
      if( hasStoredPlotData() ) {
         storePlotData(new PostData[0]);
         this.node.dSet("hasPlotdata", false);
         getModel().result().touchStoredPlotData();
      }
   }


   @Override
   public void setStoredPlotData(PostData[] pd, long hash) {
      
      // The hash saved here is the one getStoredPlotData compares against. The flag is set after
      // the data and hash, and the result container is notified last.
      storePlotData(pd);
      this.node.dSet("plotdataHash", hash);
      this.node.dSet("hasPlotdata", true);
      
      getModel().result().touchStoredPlotData();
   }


   /**
    * Rebuilds the node's "plotdata" list from pd. Each PostData is bound as a POST_DATA resource
    * and then referenced by a locked NativePrim that uses the root's resource provider. An empty
    * pd leaves the list empty.
    */
   private void storePlotData(PostData[] pd) {
      
      Root root = this.node.getRoot();
      BinaryFileHandle handle = root.getBinaryManager();

      List<NativePrim> lst = (List)this.node.dGet("plotdata");
      // The list is cleared in place, so earlier NativePrims are dropped before the new ones are
      // added.
      lst.clear();
      BinaryType type = BinaryType.POST_DATA;
      
      for( PostData data : pd ) {
         
         long tag = data.getIdentifyingTag();
         
         // A tag of 0 means the data has no identifying tag, so it is bound under the binary
         // manager's next free id instead.
         if( tag==0 ) {
            tag = handle.getNextFreeId(type);
         }
         
         // The resource is bound under the same type and tag that the NativePrim below refers to.
         handle.bindResource(type, tag, new NativeResource[] {data});
         
         NativePrim np = new NativePrim(type, tag, 0);
         np.setResourceProvider(root.getResourceProvider());
         np.markLocked();
         
         lst.add(np);
         
      }
      
   }
   
   

   /**
    * Returns null unless data is flagged and the stored hash equals hash: data stored with 42 and
    * asked for with 43 gives null. Otherwise each stored NativePrim is resolved to its PostData,
    * in list order.
    */
   @Override
   public PostData[] getStoredPlotData(long hash) {
      
      boolean hasplotdata = (Boolean)this.node.dGet("hasPlotdata");
      
      if( !hasplotdata || (hash != (Long)this.node.dGet("plotdataHash")) ) {
          return null;
      }
      
      List<NativePrim> lst = (List)this.node.dGet("plotdata");
      
      List<PostData> tmp = new ArrayList<>();
      
      for( NativePrim np : lst ) {
         // getNative is cast to PostData, matching what storePlotData bound for each entry.
         tmp.add((PostData)np.getNative());
      }
      
      return tmp.toArray(new PostData[tmp.size()]);
      
   }
   
   
   @Override
   public boolean supportClipBoardCopy() {
      return true;
   }
   
   
   /**
    * Generic erasure makes the cast a no-op, so thrown is rethrown unchanged, checked or not. The
    * RuntimeException return type lets callers write throw rethrow(t) and satisfy the compiler.
    */
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
