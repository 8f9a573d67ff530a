/*
 * Root entity of a model tree. It wraps the Root node and hands out each top-level list (geometry,
 * mesh, physics, studies, results and more) in three ways: a getter that creates the child node on
 * first access, a short accessor, and a tag lookup through findEntity. Persisted settings are node
 * attributes read and written with dGet and dSet. Transient state lives in fields: encrypted
 * passwords, thumbnail paths, reinitialization depth, the run counter and the model-data stack.
 * Many public setters delegate to the method object inside a history-log handle, so the call is
 * recorded. Save points are tracked in two ways: as complete save points in a map held by the
 * model manager, and as four index-aligned attribute lists of native geometry and mesh binaries
 * keyed by save point tag, sequence tag and binary type. A static map from xmesh id to model lets
 * the registered native function lookup route interpolation requests to the right model's file
 * resources.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.api.AppModel;
import com.zentaria.model.applapi.IContributionList;
import com.zentaria.model.applapi.UnitConverter;
import com.zentaria.model.application.util.ApplicationCommandManager;
import com.zentaria.model.data.CompleteSavePoint;
import com.zentaria.model.data.MList;
import com.zentaria.model.data.Node;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.RuntimeInfo;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.data.events.NodeEvent;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.data.primitive.SelectionPrim;
import com.zentaria.model.dbimodel.BEMFeature;
import com.zentaria.model.dbimodel.BEMFeatureList;
import com.zentaria.model.dbimodel.BatchFeature;
import com.zentaria.model.dbimodel.BatchList;
import com.zentaria.model.dbimodel.CGHandlerNative;
import com.zentaria.model.dbimodel.CapeOpen;
import com.zentaria.model.dbimodel.Coeff;
import com.zentaria.model.dbimodel.CoeffList;
import com.zentaria.model.dbimodel.CommonFeature;
import com.zentaria.model.dbimodel.CommonList;
import com.zentaria.model.dbimodel.Constr;
import com.zentaria.model.dbimodel.ConstrList;
import com.zentaria.model.dbimodel.Coordsys;
import com.zentaria.model.dbimodel.CoordsysList;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.Cpl;
import com.zentaria.model.dbimodel.CplList;
import com.zentaria.model.dbimodel.EVAL;
import com.zentaria.model.dbimodel.ElemList;
import com.zentaria.model.dbimodel.Element;
import com.zentaria.model.dbimodel.ElementSet;
import com.zentaria.model.dbimodel.ElementSetList;
import com.zentaria.model.dbimodel.Event;
import com.zentaria.model.dbimodel.EventList;
import com.zentaria.model.dbimodel.Expr;
import com.zentaria.model.dbimodel.ExprList;
import com.zentaria.model.dbimodel.ExtraDimFeature;
import com.zentaria.model.dbimodel.ExtraDimList;
import com.zentaria.model.dbimodel.Field;
import com.zentaria.model.dbimodel.FieldList;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.FormFeature;
import com.zentaria.model.dbimodel.FormFeatureList;
import com.zentaria.model.dbimodel.Frame;
import com.zentaria.model.dbimodel.FrameList;
import com.zentaria.model.dbimodel.FunctionFeature;
import com.zentaria.model.dbimodel.FunctionFeatureList;
import com.zentaria.model.dbimodel.GeomFeature;
import com.zentaria.model.dbimodel.GeomList;
import com.zentaria.model.dbimodel.GeomManagerNative;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.GeomSubsequenceCallFeature;
import com.zentaria.model.dbimodel.Group;
import com.zentaria.model.dbimodel.GroupList;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.Information;
import com.zentaria.model.dbimodel.InformationList;
import com.zentaria.model.dbimodel.Init;
import com.zentaria.model.dbimodel.InitList;
import com.zentaria.model.dbimodel.IntRule;
import com.zentaria.model.dbimodel.IntRuleList;
import com.zentaria.model.dbimodel.Material;
import com.zentaria.model.dbimodel.MaterialList;
import com.zentaria.model.dbimodel.MeshImportAssocNative;
import com.zentaria.model.dbimodel.MeshList;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.MethodCallFeature;
import com.zentaria.model.dbimodel.MethodCallFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ModelEntityList;
import com.zentaria.model.dbimodel.ModelNode;
import com.zentaria.model.dbimodel.ModelNodeList;
import com.zentaria.model.dbimodel.ModelParam;
import com.zentaria.model.dbimodel.ModelParamGroup;
import com.zentaria.model.dbimodel.NodeGroup;
import com.zentaria.model.dbimodel.NodeGroupList;
import com.zentaria.model.dbimodel.Ode;
import com.zentaria.model.dbimodel.OdeList;
import com.zentaria.model.dbimodel.OptSequence;
import com.zentaria.model.dbimodel.Pair;
import com.zentaria.model.dbimodel.PairList;
import com.zentaria.model.dbimodel.PhysicsList;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.ProbeFeature;
import com.zentaria.model.dbimodel.ProbeFeatureList;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReducedModel;
import com.zentaria.model.dbimodel.ReducedModelList;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.dbimodel.ResultFeature;
import com.zentaria.model.dbimodel.Results;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointDataList;
import com.zentaria.model.dbimodel.Selection;
import com.zentaria.model.dbimodel.SelectionFeature;
import com.zentaria.model.dbimodel.SelectionList;
import com.zentaria.model.dbimodel.Shape;
import com.zentaria.model.dbimodel.ShapeList;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbimodel.SolverSequenceList;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.StudyList;
import com.zentaria.model.dbimodel.UnitSystem;
import com.zentaria.model.dbimodel.UnitSystemList;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.Weak;
import com.zentaria.model.dbimodel.WeakList;
import com.zentaria.model.dbimodel.WorkPlaneFeature;
import com.zentaria.model.dbimodel.XMeshNative;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppFeatureList;
import com.zentaria.model.dbimodel.physics.MultiphysicsCoupling;
import com.zentaria.model.dbimodel.physics.MultiphysicsCouplingList;
import com.zentaria.model.dbimodel.physics.Physics;
import com.zentaria.model.definitions.SubListModelEntityList;
import com.zentaria.model.events.IMultiphysicsEventHandler;
import com.zentaria.model.events.MultiphysicsEvent;
import com.zentaria.model.history.DefaultResetHistoryErrorHandler;
import com.zentaria.model.history.IResetHistoryErrorHandler;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.method.ModelMethod;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.method.internal.MultiphysicsContributorInternal;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.ICommonFeatureID;
import com.zentaria.model.operations.ICommonFeatureIdOperation;
import com.zentaria.model.operations.IOperation;
import com.zentaria.model.operations.OperationManager;
import com.zentaria.model.operations.OperationType;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.properties.ModelEntityPropSet;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.savepoint.interfaces.IModelCloneable;
import com.zentaria.model.util.ApplicationUtil;
import com.zentaria.model.util.EventManagerWrapper;
import com.zentaria.model.util.EventWrapper;
import com.zentaria.model.util.IParamDatabase;
import com.zentaria.model.util.LicenseRequirement;
import com.zentaria.model.util.LoadExpressionUpdater40;
import com.zentaria.model.util.MetaModelUtil;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MultiphysicsLicenseManager;
import com.zentaria.model.util.ParameterManager;
import com.zentaria.model.util.ReInitInfo;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.SelectionModelUtil;
import com.zentaria.model.util.UnitUtil;
import com.zentaria.model.util.saveload.CompleteSavePointConverter;
import com.zentaria.model.util.saveload.CompleteSavePointConverterSaver;
import com.zentaria.model.util.saveload.emfmigration.IEMFLoadUtil;
import com.zentaria.nativejni.mesh.InterpolationMatrix;
import com.zentaria.nativejni.mesh.Mesh;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.binary.IBinaryManager;
import com.zentaria.nativemph.binary.ReplaceableBinaryResource;
import com.zentaria.nativemph.cad.CadNativeHelper;
import com.zentaria.nativemph.geom.CGHandler;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.mesh.MeshImportAssoc;
import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.FunctionCallbackProxy;
import com.zentaria.nativeutil.FunctionLookup;
import com.zentaria.nativeutil.NativeResource;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CgKey;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.FlVersion;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.classes.ObjectFeaturePair;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.exceptions.UnknownEntityException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.location.IModelSaveLocation;
import com.zentaria.util.location.SaveLocations;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * The node passed to the constructor must be the tree's Root, because getRootNode,
 * isLockedForWriting and disposeSavePointModel cast it to Root.
 */
public class ModelDb extends ModelEntityDb implements IEventHandler, IMultiphysicsEventHandler, IModelInternal, MultiphysicsContributorInternal {
   /**
    * Built once per model with a back reference to it. metaUtil() hands it out, and handleEvent
    * uses its event manager to forward multiphysics notifications.
    */
   private final MetaModelUtil metaModelUtil;
   /**
    * Holds one location per client, keyed by the client platform and host that SystemUtil reports
    * at each call, so two clients of the same model can see different file locations. setUri(null)
    * stores a null entry, which getUri then returns.
    */
   private final Map<ModelMethod.ModelURIKey, ModelFileLocation> uriByClient;
   /**
    * Three-state flag. Null means no explicit choice, in which case isLocalModel asks the model
    * manager and isExplicitlyLocalModel answers false.
    */
   private Boolean localModelFlag;
   /**
    * Source of the random ids given to complete save points when the caller supplies no id.
    */
   private final Random random;
   /**
    * Nesting count for the running state. decreaseRunCounter stops at zero, so unmatched
    * decrements leave it at 0 and isRunning reports false.
    */
   private int runCounter;
   boolean decryptAttributesFlag;
   private boolean createReset;
   boolean selectionCacheOn;
   /**
    * Created lazily by getParamDatabase and released in disposeThis. hasOwnParamDatabase reports
    * whether it exists yet.
    */
   private IParamDatabase ownParamDatabase;
   private String mainGraphicsTargetAxis;
   private String thumbnailPathServer;
   private String thumbnailLargePathServer;
   private final Map<String, String> thumbnailPathsClient;
   private final Map<String, String> thumbnailPathsClientLarge;
   /**
    * Owned by this model. Replacing it with a different file deletes the old file, and disposeRoot
    * deletes it and clears the field. isReadOnly also checks whether it is set.
    */
   private File temporaryServerFile;
   private File temporaryFileAfterFailedSave;
   private MultiphysicsLicenseManager multiphysicsLicenseManager;
   private IOperation rootOperation;
   /**
    * Both passwords are held only in encrypted form, made with encryptString and the stored
    * password key. Null means that kind of protection is off.
    */
   private String password;
   private String runtimePassword;
   /**
    * Suffix counter for xmesh node tags. It is incremented before use, so the first node of a
    * model instance is xmesh1.
    */
   private int xmeshCounter;
   /**
    * Used only by save point models. It keeps the Root of the model they belong to, and
    * getCurrentModel reads the entity back from it.
    */
   private Root currentModelRoot;
   /**
    * Depth of ongoing reinitialization. reInitialize and each beginReInitialize raise it; the
    * matching finally and endReInitialize lower it. isReinitializing tests for any depth above
    * zero.
    */
   private int reinitDepth;
   private boolean clusterReinitializing;
   private boolean clusterOperationsBlocked;
   /**
    * True only while disposeThis runs. Its finally block resets it even if disposal throws.
    */
   private boolean disposing;
   private boolean partiallyLoaded;
   private boolean preventUnloading;
   /**
    * Both default to true. noDisposeOfSavePointModels and noDeleteOfTemporaryFiles turn them off,
    * and disposal then leaves save points, the recovery directory or temporary files behind.
    */
   private boolean disposeSavePointModels;
   private boolean deleteTemporaryFiles;
   private boolean reInitOldEmfModel;
   /**
    * Test-run copies set this to false, which makes disposeThis delete their save point directory.
    */
   private boolean allowsRecovery;
   private IUnitConverter converter;
   private boolean runningModelMethod;
   private boolean addinModel;
   private String loadedFileName;
   /**
    * Stack of owner/feature pairs, newest first. The head decides what modelData() returns, and
    * popModelData removes entries by owner identity rather than by position.
    */
   private final LinkedList<ObjectFeaturePair<Object, AppFeature>> modelDataStack;
   /**
    * Both caches are built on first use by getSublistIds and getSubEntityList and are not rebuilt
    * afterwards.
    */
   private List<ICommonFeatureID.SubListID> sublistIds;
   private Map<ICommonFeatureID.ISubListID, ModelEntityList<? extends ModelEntity>> subEntityLists;
   private RuntimeInfo runtimeInfo;
   private String loadedTitle;
   private Model.ProtectionLevel protectionLevel;
   private IResetHistoryErrorHandler resetHistoryErrorHandler;
   private IContributionList contributionList;
   /**
    * Shared by every model in the process, so native callbacks that know only an xmesh id can find
    * their model. Each access synchronizes on the map itself.
    */
   private static final HashMap<Long, ModelDb> modelsByXMeshId;

   /**
    * Only transient state is set here. Persisted settings are node attributes read through dGet,
    * and child lists come from doInitialize or from the getters that create them on first access.
    * runCounter, localModelFlag, converter and the other unset fields keep the Java defaults.
    */
   protected ModelDb(Node node) {
      super(node);
      this.metaModelUtil = new MetaModelUtil(this);
      this.uriByClient = new HashMap<>();
      this.random = new Random();
      this.decryptAttributesFlag = false;
      this.createReset = false;
      this.selectionCacheOn = false;
      this.ownParamDatabase = null;
      this.mainGraphicsTargetAxis = "";
      this.thumbnailPathsClient = new HashMap<>();
      this.thumbnailPathsClientLarge = new HashMap<>();
      this.rootOperation = null;
      this.password = null;
      this.runtimePassword = null;
      this.xmeshCounter = 0;
      this.reinitDepth = 0;
      this.clusterReinitializing = false;
      this.clusterOperationsBlocked = false;
      this.disposing = false;
      this.partiallyLoaded = false;
      this.disposeSavePointModels = true;
      this.deleteTemporaryFiles = true;
      this.allowsRecovery = true;
      this.modelDataStack = new LinkedList<>();
      this.runtimeInfo = null;
      this.resetHistoryErrorHandler = new DefaultResetHistoryErrorHandler();
   }

   @Override
   public void clear() {
      // Local clearing happens only when runClusterOperation gives an empty result; a non-empty
      // result skips the whole body.
      if (ModelDbUtil.runClusterOperation(this).isEmpty()) {
         // Couplings and physics interfaces are cleared before the generic pass over the children
         // below.
         this.multiphysics().clear();
         this.physics().clear();
         // Children with these tags are skipped entirely, so application nodes, model data, the
         // geometry manager, file resources, method calls, application features and form instances
         // survive a clear.
         FlStringList keptTags = new FlStringList(new String[]{"applicationNodeList", "modelData", "geomManagerNative", "file", "methodCall", "applicationFeature", "formInstance"});
         // The loop walks a snapshot of the children, so clearing lists cannot disturb the
         // iteration.
         for (Node child : new ArrayList<>(this.node.getChildren())) {
            if (keptTags.contains(child.tag())) {
               continue;
            }
            // A child that is itself a list is emptied. Otherwise the loop goes one level down and
            // empties each grandchild that is a list, which covers containers of lists; deeper
            // levels are not visited.
            PrimitiveModelEntityDb entity = child.getObjectEntity();
            if (entity instanceof ModelEntityList) {
               ((ModelEntityList)entity).clear();
               continue;
            }
            for (Node grandChild : new ArrayList<>(child.getChildren())) {
               PrimitiveModelEntityDb childEntity = grandChild.getObjectEntity();
               if (childEntity instanceof ModelEntityList) {
                  ((ModelEntityList)childEntity).clear();
               }
            }
         }

         // Parameters are handled after the generic pass. The global ones are emptied and hidden,
         // the default group's parameter cases are emptied, and result parameters are emptied and
         // hidden too. The history is cleared last.
         this.param().clear();
         this.param().setVisible(false);
         this.param("default").paramCase().clear();
         this.result().param().clear();
         this.result().param().setVisible(false);
         this.hist().clear();
      }

   }

   /**
    * Resolves a numeric object id through the root's object table. The result is null when no node
    * has that id.
    */
   @Override
   public PrimitiveModelEntity getEntity(int id) {
      Node object = this.getNode().getRoot().getObject(id);
      return object != null ? object.getObjectEntity() : null;
   }

   @Override
   public PrimitiveModelEntity getEntityFromModelPath(String path) {
      // parseRef turns a model path into a node. A path it cannot resolve yields null rather than
      // an exception.
      Node found = this.getNode().getRoot().parseRef(path);
      return found != null ? found.getObjectEntity() : null;
   }

   @Override
   public AppModel app() {
      // Goes through modelData(), so for a builder-mode model with no pushed model data this
      // throws.
      return this.modelData().app();
   }

   @Override
   public void doInitialize() {
      this.initializeNodes();
      if (this.tag() == null) {
         ;
      }

   }

   /**
    * Default lists come first, then the geometry manager and the history node. Event handlers are
    * registered before commonInit runs.
    */
   private void initializeNodes() {
      this.createDefaultChildren();
      this.setGeomManagerNative(this.createGeomManagerNative());
      this.node.createChild("hist", "History");
      this.method().addEventHandlers(new EventManagerWrapper(this));
      this.method().commonInit();
   }

   @Override
   protected void beginReInitialize() {
      // Paired with endReInitialize. The depth rises by one, and the named-selection use check is
      // bypassed until endReInitialize turns it back on.
      ++this.reinitDepth;
      SelectionModelUtil.byPassUsedNamedSelectionCheck(this, true);
      // Only when switching into builder mode (builder now, not builder last time) are declaration
      // initial values refreshed from the current modelData feature. The feature stays null if
      // there is no modelData child.
      if (this.isBuilderMode() && !this.isLastBuilderMode()) {
         AppFeature feature = null;
         Node child = this.getNode().getChild("modelData");
         if (child != null) {
            feature = (AppFeature)child.getObjectEntity();
         }

         this.method().getApplicationHelper().updateDeclarationInitialValues(feature);
      }

      // In builder mode, or right after it, the modelData and applicationFeature nodes are
      // dropped. modelData() and appFeature() create them again on demand.
      if (this.isBuilderMode() || this.isLastBuilderMode()) {
         this.removeAppNodes();
      }

   }

   /**
    * Marks the reinitialization as cluster-driven for its duration. The finally clears the flag
    * even if reInitialize throws, so isClusterReinitializing cannot stay set.
    */
   public void reInitializeAtClusterOperation(ModelLoadTask task, double progress, boolean reinitOption) {
      this.clusterReinitializing = true;

      try {
         this.reInitialize(task, progress, reinitOption);
      } finally {
         this.clusterReinitializing = false;
      }

   }

   /**
    * Reuses the cluster-reinitializing flag while every solver sequence that has solution info
    * gets a clusterTouch; sequences without info are skipped.
    */
   public void touchSolutionInfo() {
      this.clusterReinitializing = true;

      try {
         for (SolverSequence sequence : this.sol()) {
            if (sequence.getSolutioninfo() != null) {
               sequence.getSolutioninfo().clusterTouch();
            }
         }
      } finally {
         this.clusterReinitializing = false;
      }

   }

   /**
    * Entry point for a full reinitialization of the tree. The function modification lock on the
    * parameter database is held throughout and released by try-with-resources. The asserts require
    * that no reinitialization is already running, so calls must not nest. The depth goes to 1
    * here, and beginReInitialize and endReInitialize move it further during the walk.
    */
   public void reInitialize(ModelLoadTask task, double progress, boolean reinitOption) {
      try (IParamDatabase.IFunctionModificationLock lock = this.paramDatabase().getFunctionModificationLock()) {
         assert this.reinitDepth == 0;

         ++this.reinitDepth;
         super.reInitializeWithChildren(ReInitInfo.create(true, reinitOption), task, progress);
      } finally {
         // Decrementing in finally keeps the depth balanced when reinitialization throws.
         --this.reinitDepth;

         assert this.reinitDepth == 0;

      }

   }

   @Override
   protected void endReInitialize() {
      // Undoes beginReInitialize: the depth goes back down and the named-selection check is active
      // again.
      --this.reinitDepth;
      SelectionModelUtil.byPassUsedNamedSelectionCheck(this, false);
   }

   @Override
   protected void postLoadMigrateThis(int version, int subVersion) {
      // Files saved before version 1329 may have no geomManagerNative child, so one is created
      // before the base migration runs.
      if (version < 1329 && this.node.getChild("geomManagerNative") == null) {
         this.setGeomManagerNative(this.createGeomManagerNative());
      }

      super.postLoadMigrateThis(version, subVersion);
   }

   @Override
   public void reInitializeThis(ReInitInfo info) {
      // Per-node reinitialization of the root. Missing default lists are recreated, event handlers
      // re-registered, fonts reinitialized without forcing, and the stored last computation time
      // handed to the method object.
      this.createDefaultChildren();
      this.method().addEventHandlers(new EventManagerWrapper(this));
      this.method().reinitFonts(false);
      this.method().setLastComputationTime((Long)this.node.dGet("lastComputationTime"));
   }

   public void reInitializeOldEmfCompleteSavePointModel(boolean reInit) {
      this.reInitOldEmfModel = reInit;
   }

   public boolean isReInitializingOldEmfCompleteSavePointModel() {
      return this.reInitOldEmfModel;
   }

   public void noDisposeOfSavePointModels() {
      // After this call, disposeThis and disposeRoot leave complete save points, save point models
      // and the recovery directory in place.
      this.disposeSavePointModels = false;
   }

   @Override
   public void noDeleteOfTemporaryFiles() {
      this.deleteTemporaryFiles = false;
   }

   @Override
   protected void finalizeLoadThis2() {
      // Application models (not in builder mode) refresh their executable before the base class
      // finishes loading.
      if (this.getModelType() == ModelType.APPLICATION_MODEL) {
         ApplicationUtil.updateExecutable(this);
      }

      super.finalizeLoadThis2();
   }

   @Override
   protected void disposeThis() {
      // Disposal order matters. xmesh registrations go first, so the native callback can no longer
      // reach this model, then the application command manager and helper, then the base class. A
      // model can hold several xmesh ids, so every entry pointing at this model is removed through
      // the iterator.
      synchronized(modelsByXMeshId) {
         Iterator<Map.Entry<Long, ModelDb>> iterator = modelsByXMeshId.entrySet().iterator();

         while(iterator.hasNext()) {
            if (iterator.next().getValue() == this) {
               iterator.remove();
            }
         }
      }

      this.getApplicationCommandManager().dispose(this);
      this.method().getApplicationHelper().dispose();
      this.disposing = true;

      try {
         super.disposeThis();
         if (this.ownParamDatabase != null) {
            this.ownParamDatabase.release();
         }

         // Save point models skip this block, as does any model on which
         // noDisposeOfSavePointModels was called.
         if (!this.isSavePoint() && this.disposeSavePointModels) {
            // Passing false means an absent map is not created just to be disposed. A failing
            // dispose is logged and ends the loop, but the finally clears the map either way.
            Map<String, CompleteSavePoint> points = this.fetchCompleteSavePointMap(false);
            if (points != null) {
               try {
                  for (CompleteSavePoint point : points.values()) {
                     point.dispose();
                  }
               } catch (RuntimeException e) {
                  FlLogger.d("Error when disposing savepoint: " + e.getMessage());
               } finally {
                  points.clear();
               }
            }

            // The tags are copied first because disposeSavePointModel removes each tag from the
            // live list that would otherwise be iterated.
            List<String> tags = new ArrayList<>();
            tags.addAll(this.getSavePointTags());
            for (String tag : tags) {
               this.disposeSavePointModel(tag, true);
            }

            // Models that allow no recovery, such as test-run copies, also delete their save point
            // directory from disk.
            if (!this.allowsRecovery) {
               String savePointDir = this.getSavePointDir();
               if (savePointDir != null) {
                  SystemUtil.deleteDirectory(new File(savePointDir));
               }
            }
         }

         // The temporary directory and image tokens are looked up by the model tag.
         if (!this.isSavePoint() && this.deleteTemporaryFiles) {
            SystemUtil.removeTmpDirForModel(this.tag());
            ImageTokenService.getInstance().removeTokens(this.tag());
         }
      } finally {
         this.disposing = false;
      }

   }

   @Override
   public void disposeRoot() {
      // Deletes and forgets the temporary server file. The recovery directory is removed unless
      // this is a save point or disposal of save points was turned off.
      if (this.temporaryServerFile != null) {
         this.temporaryServerFile.delete();
         this.temporaryServerFile = null;
      }

      if (!this.isSavePoint() && this.disposeSavePointModels) {
         String recoveryDir = this.getRecoveryDir();
         if (recoveryDir != null) {
            ModelInternalUtil.deleteRecovery(recoveryDir);
         }
      }

   }

   private void createDefaultChildren() {
      // Each getter creates its child on first call, so these calls exist only for that side
      // effect. getBaseSystem also stores SI when no base system is set yet.
      this.param();
      this.func();
      this.variable();
      this.cpl();
      this.geom();
      this.frame();
      this.selection();
      this.pair();
      this.extraDim();
      this.view();
      this.common();
      this.material();
      this.physics();
      this.mesh();
      this.batch();
      this.opt().objective();
      this.study();
      this.sol();
      this.probe();
      this.massProp();
      this.result().dataset();
      this.result().export();
      this.result().numerical();
      this.result().table();
      this.result().evaluationGroup();
      this.getBaseSystem();
   }

   @Override
   public void setLocalModel(boolean local) {
      this.localModelFlag = local;
   }

   @Override
   public boolean isExplicitlyLocalModel() {
      return this.localModelFlag != null ? this.localModelFlag : false;
   }

   @Override
   public boolean isLocalModel() {
      // An explicit setting wins; without one, the model manager decides.
      return this.localModelFlag != null ? this.localModelFlag : ModelInternalUtil.getModelManager().isLocalModel(this);
   }

   @Override
   ModelEntity doTag(String tag) {
      // Tags listed by ModelInternalUtil.tags() are rejected unless this is a local model, which
      // may reuse them. The exception carries the rejected tag as its Name parameter.
      if (ArrayUtil.contains(ModelInternalUtil.tags(), tag) && !this.isLocalModel()) {
         FlException e = new FlException("An_object_with_the_given_name_already_exists");
         e.addParameterPair("Name", tag);
         throw e;
      } else {
         return super.doTag(tag);
      }
   }

   @Override
   public int getModelID() {
      // The id comes from the Root node, not from this entity.
      return this.node.getRoot().getModelID();
   }

   /**
    * Each getXxx below returns the child under a fixed tag, creating it with the named type on the
    * first call, so repeated calls give the same entity. The cast assumes the child under that tag
    * was made with that type.
    */
   public StudyList getStudyList() {
      return (StudyList)this.getOrCreateChild("study", "StudyList");
   }

   public FrameList getFrame() {
      return (FrameList)this.getOrCreateChild("frame", "FrameList");
   }

   public WeakList getWeak() {
      return (WeakList)this.getOrCreateChild("weak", "WeakList");
   }

   public SelectionList getSelection() {
      return (SelectionList)this.getOrCreateChild("selection", "SelectionList");
   }

   public BEMFeatureList<BEMFeature> getBEM() {
      return (BEMFeatureList)this.getOrCreateChild("bem", "BEMFeatureList");
   }

   public MultiphysicsCouplingList<MultiphysicsCoupling> getMultiphysics() {
      return (MultiphysicsCouplingList)this.getOrCreateChild("multiphysics", "MultiphysicsCouplingList");
   }

   public ViewList getView() {
      return (ViewList)this.getOrCreateChild("view", "ViewList");
   }

   public FieldList getField() {
      return (FieldList)this.getOrCreateChild("field", "FieldList");
   }

   public BatchList getBatch() {
      return (BatchList)this.getOrCreateChild("batch", "BatchList");
   }

   public ConstrList getConstr() {
      return (ConstrList)this.getOrCreateChild("constr", "ConstrList");
   }

   public ExprList getExpr() {
      return (ExprList)this.getOrCreateChild("expr", "ExprList");
   }

   public InitList getInit() {
      return (InitList)this.getOrCreateChild("init", "InitList");
   }

   public MeshList getMesh() {
      return (MeshList)this.getOrCreateChild("mesh", "MeshList");
   }

   public ModelNodeList getModelNode() {
      return (ModelNodeList)this.getOrCreateChild("modelNode", "ModelNodeList");
   }

   public OdeList getOde() {
      return (OdeList)this.getOrCreateChild("ode", "OdeList");
   }

   public FileResourceList getFile() {
      return (FileResourceList)this.getOrCreateChild("file", "FileResourceList");
   }

   public SavePointDataList getSavePointData() {
      return (SavePointDataList)this.getOrCreateChild("savePointData", "SavePointDataList");
   }

   public EventList<Event> getEvent() {
      return (EventList)this.getOrCreateChild("event", "EventList");
   }

   public GroupList getGroup() {
      return (GroupList)this.getOrCreateChild("group", "GroupList");
   }

   public ExtraDimList getExtraDim() {
      return (ExtraDimList)this.getOrCreateChild("extraDim", "ExtraDimList");
   }

   public GeomList getGeom() {
      return (GeomList)this.getOrCreateChild("geom", "GeomList");
   }

   public ShapeList getShape() {
      return (ShapeList)this.getOrCreateChild("shape", "ShapeList");
   }

   public CoeffList getCoeff() {
      return (CoeffList)this.getOrCreateChild("coeff", "CoeffList");
   }

   public MaterialList getMaterial() {
      return (MaterialList)this.getOrCreateChild("material", "MaterialList");
   }

   public CommonList getCommonList() {
      return (CommonList)this.getOrCreateChild("common", "CommonList");
   }

   public CplList getCpl() {
      return (CplList)this.getOrCreateChild("cpl", "CplList");
   }

   public PhysicsList<Physics> getPhysics() {
      return (PhysicsList)this.getOrCreateChild("physics", "PhysicsList");
   }

   public OptSequence getOpt() {
      return (OptSequence)this.getOrCreateChild("optsequence", "OptSequence");
   }

   /**
    * Unlike getOpt, this never creates the node; it returns null when no optsequence child exists.
    */
   @Override
   public OptSequence getOptGen() {
      Node child = this.node.getChild("optsequence");
      return (OptSequence)(child != null ? child.getObjectEntity() : null);
   }

   public Results getResult() {
      // The flags are added on every call if missing, so a results node loaded without NOREMOVE or
      // NODEACTIVATE gets them back on first access.
      Results results = (Results)this.getOrCreateChild("result", "Results");
      if (!results.hasFlag(ModelEntity.Flags.NOREMOVE)) {
         results.addFlag(ModelEntity.Flags.NOREMOVE);
      }

      if (!results.hasFlag(ModelEntity.Flags.NODEACTIVATE)) {
         results.addFlag(ModelEntity.Flags.NODEACTIVATE);
      }

      return results;
   }

   public SolverSequenceList getSol() {
      return (SolverSequenceList)this.getOrCreateChild("sol", "SolverSequenceList");
   }

   public SolutionDataDb getSolData() {
      // The node is created with type SolutionData and cast to the SolutionDataDb implementation.
      return (SolutionDataDb)this.getOrCreateChild("soldata", "SolutionData");
   }

   public IntRuleList getIntrule() {
      return (IntRuleList)this.getOrCreateChild("intrule", "IntRuleList");
   }

   public ElemList getElem() {
      return (ElemList)this.getOrCreateChild("elem", "ElemList");
   }

   @Override
   public ElemList createElemList(String tag) {
      // Unlike getElem, this uses the caller's tag and creates a node each time instead of looking
      // one up.
      return (ElemList)this.getRootNode().createNode(tag, "ElemList").getObjectEntity();
   }

   public ElementSetList getElementset() {
      return (ElementSetList)this.getOrCreateChild("elementset", "ElementSetList");
   }

   @Override
   public UnitSystemList getUnitsystem() {
      return (UnitSystemList)this.getOrCreateChild("unitsystem", "UnitSystemList");
   }

   public CoordsysList getCoordsys() {
      return (CoordsysList)this.getOrCreateChild("coordsys", "CoordsysList");
   }

   public ModelParam getParam() {
      // Makes sure a default group list exists before the parameters are handed out; param(tag)
      // resolves groups through it.
      ModelParamDb param = (ModelParamDb)this.getOrCreateChild("param", "ModelParam");
      if (param.getGroupsGen() == null) {
         param.createDefaultGroupList();
      }

      return param;
   }

   public PairList getPair() {
      return (PairList)this.getOrCreateChild("pair", "PairList");
   }

   @Override
   public CapeOpen getCapeopen() {
      // Stored under the tag thermo rather than capeopen.
      return (CapeOpen)this.getOrCreateChild("thermo", "CapeOpen");
   }

   public ProbeFeatureList getProbe() {
      return (ProbeFeatureList)this.getOrCreateChild("probe", "ProbeFeatureList");
   }

   public ProbeFeatureList getMassProp() {
      // Mass properties share the ProbeFeatureList type with probes but live under their own tag,
      // so the two lists are separate.
      return (ProbeFeatureList)this.getOrCreateChild("massProp", "ProbeFeatureList");
   }

   public FunctionFeatureList getFunc() {
      return (FunctionFeatureList)this.getOrCreateChild("func", "FunctionFeatureList");
   }

   public ReducedModelList getReduced() {
      return (ReducedModelList)this.getOrCreateChild("reduced", "ReducedModelList");
   }

   @Override
   public String getZentariaVersion() {
      // With no stored version, one is derived once and stored without logging. Saved models get a
      // V4.0 beta string from savedInVersion: below 20 is Beta 1, otherwise Beta 2, with "
      // snapshot" appended unless the value is exactly 24 or 0. For example, 15 gives "ZENTARIA
      // V4.0 Beta 1 snapshot", 24 gives "ZENTARIA V4.0 Beta 2", and 0 gives "ZENTARIA V4.0 Beta
      // 1". Unsaved models get the current product version string.
      String version = (String)this.node.dGet("zentariaVersion");
      if (version == null) {
         String path = this.getSaveLocation().getPath();
         if (path != null && path.length() != 0) {
            int savedInVersion = this.getSavedInVersion();
            if (savedInVersion < 20) {
               version = "ZENTARIA V4.0 Beta 1";
            } else {
               version = "ZENTARIA V4.0 Beta 2";
            }

            if (savedInVersion != 24 && savedInVersion != 0) {
               version = version + " snapshot";
            }
         } else {
            version = FlVersion.currentProductVersionLongString();
         }

         this.setZentariaVersion(version);
      }

      return version;
   }

   public void setZentariaVersion(String version) {
      this.node.dSetNoLogging("zentariaVersion", version);
   }

   @Override
   public String getBaseSystem() {
      // Defaults to SI. The default is written back only when the tree is writable and the node
      // not removed; otherwise it is returned without being stored, and the next call derives it
      // again.
      String system = (String)this.node.dGet("baseSystem");
      if (system == null) {
         system = "SI";
         if (this.isLockedForWriting() || this.node.isRemoved()) {
            return system;
         }

         this.setBaseSystem(system);
      }

      return system;
   }

   public void setBaseSystem(String system) {
      this.node.dSet("baseSystem", system);
   }

   @Override
   public IUnitConverter getConverter() {
      // Created on first request with this model and a null second argument. setConverter replaces
      // it, and setting null makes the next call build a fresh one.
      if (this.converter == null) {
         this.setConverter(new UnitConverter(this, null));
      }

      return this.converter;
   }

   @Override
   public void setConverter(IUnitConverter converter) {
      this.converter = converter;
   }

   public String getModelPath() {
      return (String)this.node.dGet("modelPath");
   }

   @Override
   public void setModelPath(String path) {
      this.node.dSet("modelPath", path);
   }

   @Override
   public void setUri(ModelFileLocation uri) {
      // The key is built from the current client at call time, so the stored entry is visible only
      // to later calls from the same platform and host.
      this.uriByClient.put(new ModelMethod.ModelURIKey(SystemUtil.getClientPlatform(), SystemUtil.getClientHost()), uri);
   }

   @Override
   public ModelFileLocation getUri() {
      return this.uriByClient.get(new ModelMethod.ModelURIKey(SystemUtil.getClientPlatform(), SystemUtil.getClientHost()));
   }

   @Override
   public IModelSaveLocation getSaveLocation() {
      // Three cases choose the name supplier. With no URI, the loaded file name is used if set;
      // otherwise "Untitled" with the first open file type's extension, or "Untitled.mph" when the
      // model type lists none. A database URI uses the database model version title. A file URI
      // uses the title part of the comments, or "" when that is null. Names are computed when
      // asked for.
      ModelFileLocation uri = this.getUri();
      if (uri == null) {
         if (!FlStringUtil.isNullOrEmpty(this.getLoadedFileName())) {
            return SaveLocations.of(null, () -> this.getLoadedFileName());
         }
         return SaveLocations.of(null, () -> {
            FlFileTypes.Type[] openFileTypes = this.getModelType().getOpenFileTypes();
            if (openFileTypes.length > 0) {
               return (new FlFileTypes(openFileTypes[0])).addExtension("Untitled");
            }
            return "Untitled.mph";
         });
      }
      if (uri.isDatabaseLocation()) {
         return SaveLocations.of(uri, () -> this.getNode().getRoot().getDatabaseModelDescriptor().getModelVersionTitle());
      }
      return SaveLocations.of(uri, () -> {
         String title = FileManagerUtil.splitComments(this.comments())[0];
         return title != null ? title : "";
      });
   }

   @Override
   public String colorTheme() {
      return this.getColorTheme();
   }

   @Override
   public void colorTheme(String theme) {
      // Pattern shared by the logged setters below: the history handle is opened before the
      // change, and completeLog runs only after the change returns. Try-with-resources closes the
      // handle on every path, including when the change throws.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, theme)) {
         this.method().colorTheme(theme);
         handle.completeLog();
      }
   }

   public String getColorTheme() {
      return (String)this.node.dGet("colortheme");
   }

   @Override
   public String title() {
      return FileManagerUtil.splitComments(this.comments())[0];
   }

   @Override
   public Model title(String title) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, title)) {
         // Title and description share the comments attribute, joined by a newline, so setting one
         // rebuilds the comments with the other's current value.
         this.method().comments(title + "\n" + this.description());
         return handle.completeLog(this);
      }
   }

   @Override
   public String description() {
      return FileManagerUtil.splitComments(this.comments())[1];
   }

   @Override
   public Model description(String description) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, description)) {
         this.method().comments(this.title() + "\n" + description);
         return handle.completeLog(this);
      }
   }

   @Override
   public String location() {
      return this.getSaveLocation().getPathString();
   }

   @Override
   public String locationUri() {
      // Gives an empty string, not null, when the save location has no URI.
      ModelFileLocation uri = this.getSaveLocation().getUri();
      return uri != null ? uri.toString() : "";
   }

   @Override
   public void setColorTheme(String theme) {
      this.node.dSet("colortheme", theme);
   }

   public String getFontfamily() {
      return (String)this.node.dGet("fontfamily");
   }

   @Override
   public void setFontfamily(String family) {
      this.node.dSet("fontfamily", family);
   }

   public int getFontsize() {
      return (Integer)this.node.dGet("fontsize");
   }

   @Override
   public void setFontsize(int size) {
      this.node.dSet("fontsize", size);
   }

   @Override
   public String getSrl() {
      return (String)this.node.dGet("srl");
   }

   @Override
   public void setSrl(String srl) {
      this.node.dSet("srl", srl);
   }

   @Override
   public boolean isDisableUpdates() {
      return (Boolean)this.node.dGet("disableUpdates");
   }

   @Override
   public void setDisableUpdates(boolean disable) {
      this.node.dSet("disableUpdates", disable);
   }

   @Override
   public void fireDirtyColorsOrMaterials() {
      // Both fire named events through the root's event manager with this node as source; nothing
      // is stored.
      this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.DIRTYCOLORSORMATERIALS);
   }

   @Override
   public void fireDirtySymbols() {
      this.node.getRoot().getEventManager().sendNamedEvent(this.node, NAMED_EVENT.DIRTYSYMBOLS);
   }

   @Override
   public void setMainGraphicsTargetAxis(String axis) {
      // Null is rejected, and the field starts as "", so the getter does not return null.
      Objects.requireNonNull(axis, "Target axis must not be null");
      this.mainGraphicsTargetAxis = axis;
   }

   @Override
   public String getMainGraphicsTargetAxis() {
      return this.mainGraphicsTargetAxis;
   }

   @Override
   public GeomManagerNative getGeomManagerNative() {
      return (GeomManagerNative)this.getChildEntity("geomManagerNative");
   }

   public void setGeomManagerNative(GeomManagerNative geomManagerNative) {
      this.setChild("geomManagerNative", geomManagerNative);
   }

   public GeomManagerNative createGeomManagerNative() {
      // The new native wrapper is initialized before it is handed back; setGeomManagerNative is
      // what installs it as the geomManagerNative child.
      GeomManagerNative geomManagerNative = (GeomManagerNative)this.node.createNode("geomManagerNative", "GeomManagerNative").getObjectEntity();
      geomManagerNative.initialize();
      return geomManagerNative;
   }

   @Override
   public List<String> getSavePointTags() {
      // Returns the live attribute list. disposeSavePointModel removes tags from it directly, and
      // disposeThis copies it before iterating.
      return (List)this.node.dGet("savePointTags");
   }

   @Override
   public boolean isSavePoint() {
      return (Boolean)this.node.dGet("savePoint");
   }

   public void setSavePoint(boolean savePoint) {
      this.node.dSet("savePoint", savePoint);
   }

   @Override
   public int getSavedInVersion() {
      return (Integer)this.node.dGet("savedInVersion");
   }

   @Override
   public void setSavedInVersion(int version) {
      this.node.dSet("savedInVersion", version);
   }

   @Override
   public void save(String path) throws IOException {
      this.save(path, false);
   }

   @Override
   public void saveFromRecovery(String path, boolean absolute) throws IOException {
      // Absolute paths take the bare file name and are made absolute. Relative paths get their
      // name from getFileName, and a null path sets no name. The entity name is set before the
      // save, and the RENAME event is sent only after the save returns, so a failing save changes
      // the name without an event.
      String name = null;
      if (absolute) {
         File file = new File(path);
         name = file.getName();
         path = file.getAbsolutePath();
      } else if (path != null) {
         name = FlStringUtil.getFileName(new File(path), false);
      }

      if (name != null) {
         this.setEntityName(name);
      }

      ModelInternalUtil.saveFromRecovery(this, path, absolute);
      if (name != null) {
         this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.RENAME);
      }

   }

   @Override
   public void saveServer(File file) throws IOException {
      String name = file.getName();
      if (name != null) {
         this.setEntityName(name);
      }

      ModelInternalUtil.saveModelServer(this, file, false);
      if (name != null) {
         this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.RENAME);
      }

   }

   @Override
   public void saveServer(File file, boolean copy) throws IOException {
      // A copy keeps the current name and sends no RENAME event.
      String name = file.getName();
      if (name != null && !copy) {
         this.setEntityName(name);
      }

      ModelInternalUtil.saveModelServer(this, file, copy);
      if (name != null && !copy) {
         this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.RENAME);
      }

   }

   @Override
   public void save(String path, boolean copy) throws IOException {
      // Non-copy saves derive the name from the path, passing the current tag to
      // modelNameFromPath. The RENAME event follows only a save that returns normally.
      String name = null;
      if (path != null && !copy) {
         name = FileManagerUtil.modelNameFromPath(path, this.tag());
      }

      if (name != null && !copy) {
         this.setEntityName(name);
      }

      ModelInternalUtil.saveModel(this, path, copy);
      if (name != null && !copy) {
         this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.RENAME);
      }

   }

   @Override
   public void save() throws IOException {
      // Needs a non-empty current file path; otherwise it throws No_filename_given without saving.
      if (this.getFilePath() != null && this.getFilePath().length() != 0) {
         this.save(this.getFilePath(), false);
      } else {
         throw new FlException("No_filename_given");
      }
   }

   @Override
   public void save(String path, String type) {
      this.method().save(path, type);
   }

   public void setTemporaryServerFile(File file) {
      // Replacing the file with a different one deletes the old file on disk; setting the same
      // file again keeps it.
      if (this.temporaryServerFile != null && !this.temporaryServerFile.equals(file)) {
         this.temporaryServerFile.delete();
      }

      this.temporaryServerFile = file;
   }

   @Override
   public File getTemporaryServerFile() {
      return this.temporaryServerFile;
   }

   public void setTemporaryFileAfterFailedSave(File file, boolean deleteOld) {
      // The old file is deleted only when deleteOld is true; otherwise it is just forgotten.
      if (this.temporaryFileAfterFailedSave != null && deleteOld) {
         this.temporaryFileAfterFailedSave.delete();
      }

      this.temporaryFileAfterFailedSave = file;
   }

   public File getTemporaryFileAfterFailedSave() {
      return this.temporaryFileAfterFailedSave;
   }

   @Override
   public void checkValidOneWindowCad() {
      this.method().checkValidOneWindowCad();
   }

   @Override
   public XMeshNative meshextendLocal(String tag, boolean extendFlag, boolean clusterSection) {
      boolean enteredSection = false;
      // When a cluster section is requested and the process runs in cluster mode, the cluster file
      // utility enters a section, is disabled and set to mode 2 while the operation runs. The
      // finally undoes this in reverse order (mode 0, enabled, section exited), and only if the
      // section was entered.
      if (clusterSection && SystemUtil.isCluster() && ClusterFileUtil.isClusterMode()) {
         enteredSection = true;
         ClusterFileUtil.enterSection();
         ClusterFileUtil.setEnabled(false);
         ClusterFileUtil.setMode(2);
      }

      try {
         ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, tag, extendFlag, clusterSection);
         // An empty result means the work happens here. History is off so the internal meshextend
         // call is not logged, and the finally turns it back on.
         if (result.isEmpty()) {
            this.hist().disable();

            try {
               return this.meshextendLocalInternal(extendFlag, tag);
            } finally {
               this.hist().enable();
            }
         }

         return (XMeshNative)result.getValue();
      } finally {
         if (enteredSection) {
            ClusterFileUtil.setMode(0);
            ClusterFileUtil.setEnabled(true);
            ClusterFileUtil.exitSection();
         }

      }
   }

   @Override
   public SavePoint meshextend(String tag, String sourceTag, boolean extendFlag, SolverSequence sequence, boolean storeFlag, int index) {
      // Cluster mode goes through meshextendCluster, which itself falls back to
      // meshextendSavePoint when the cluster call gives an empty result.
      return ClusterFileUtil.isClusterMode() ? this.meshextendCluster(tag, sourceTag, extendFlag, sequence, storeFlag, index) : this.meshextendSavePoint(tag, sourceTag, extendFlag, sequence, storeFlag, index);
   }

   public SavePoint meshextendCluster(String tag, String sourceTag, boolean extendFlag, SolverSequence sequence, boolean storeFlag, int index) {
      ModelDbUtil.ModelCallResult result = ModelDbUtil.runClusterOperation(this, tag, sourceTag, extendFlag, sequence, storeFlag, index);
      return result.isEmpty() ? this.meshextendSavePoint(tag, sourceTag, extendFlag, sequence, storeFlag, index) : (SavePoint)result.getValue();
   }

   @Override
   public Boolean startedMeshextend() {
      return this.method().getStartedXmesh();
   }

   @Override
   public void resetHist() {
      // As the EMF form in ModelInternalUtil.resetHistory: every list is replayed into a fresh local
      // model by createReset (pass 1 creates, pass 2 resets), then the copy's actions replace this
      // history's. Autoplot is off during the replay and restored in finally.
      boolean plot = Preferences.getInstance().getBooleanPreference("results.plot.autoplot");
      Preferences.getInstance().setBooleanPreference("results.plot.autoplot", false);
      // The local model is closed when the try block ends, after its history has been copied out.
      try (com.zentaria.model.util.LocalModel local = ModelInternalUtil.createLocalModel()) {
         ModelDb copy = (ModelDb)local.getModel();
         // The copy takes this model's tag and has createReset set, which its isCreateReset then
         // reports.
         copy.setTag(this.tag());
         copy.setCreateReset(true);
         String filePath = this.getFilePath();
         // The copy's model path is the directory of the saved file, or this model's model path
         // when it has never been saved. For example, a file path /work/beam.mph gives /work.
         copy.setModelPath(filePath.length() == 0 ? this.modelPath() : new File(filePath).getParent());
         for (int i = 1; i <= 2; i++) {
            boolean create = i == 1;
            ModelInternalUtil.ResetPass pass = create ? ModelInternalUtil.ResetPass.OnlyCreate : ModelInternalUtil.ResetPass.DoReset;
            this.unitSystem().createReset(copy.unitSystem(), create);
            // The lists in this block are replayed only in pass 1, each with two calls: first with
            // true, then with false.
            if (create) {
               this.method().createReset(copy, true);
               this.method().createReset(copy, false);
               this.param().createReset(copy.param(), true);
               this.param().createReset(copy.param(), false);
               this.modelNode().createReset(copy.modelNode(), true);
               this.modelNode().createReset(copy.modelNode(), false);
               this.file().createReset(copy.file(), true);
               this.file().createReset(copy.file(), false);
               this.func().createReset(copy.func(), copy, true);
               this.func().createReset(copy.func(), copy, false);
            }
            // Lists outside the create-only blocks are called in both passes, with create telling
            // them which pass it is. Physics gets the ResetPass value instead of a boolean.
            this.capeopen().createReset(copy.capeopen(), create);
            if (create) {
               this.geom().createReset(copy.geom());
               this.selection().createReset(copy.selection(), copy, true);
               this.selection().createReset(copy.selection(), copy, false);
            }
            this.variable().createReset(copy.variable(), create);
            this.view().createReset(copy.view(), create);
            this.pair().createReset(copy.pair(), create);
            this.material().createReset(copy.material(), create);
            this.physics().createReset(copy.physics(), pass);
            this.mesh().createReset(copy.mesh(), create, null);
            this.frame().createReset(copy.frame(), create);
            this.intRule().createReset(copy.intRule(), create);
            this.weak().createReset(copy.weak(), create);
            this.init().createReset(copy.init(), create);
            this.field().createReset(copy.field(), create);
            this.coeff().createReset(copy.coeff(), create);
            this.shape().createReset(copy.shape(), create);
            this.cpl().createReset(copy.cpl(), copy, create);
            this.result().table().createReset(copy.result().table(), copy, create);
            this.probe().createReset(copy.probe(), copy, create);
            this.ode().createReset(copy.ode(), create);
            this.elem().createReset(copy.elem(), create);
            this.elementSet().createReset(copy.elementSet(), create);
            this.coordSystem().createReset(copy.coordSystem(), copy, create);
            this.constr().createReset(copy.constr(), create);
            this.opt().createReset(copy.opt(), create);
         }
         // Studies, solvers, batches and results refer to the model content, so they come last.
         for (int i = 1; i <= 2; i++) {
            boolean create = i == 1;
            this.study().createReset(copy.study(), create);
            this.sol().createReset(copy.sol(), create);
            this.batch().createReset(copy.batch(), create);
            this.result().createReset(copy.result(), create);
            if (create) {
               // Probe results are made after the studies in pass 1, so that result nodes made in
               // pass 2 find them.
               for (com.zentaria.model.dbimodel.ProbeFeature feature : copy.probe().getActiveList()) {
                  feature.genResult((String)null);
               }
            }
         }
         // The copy's actions are collected before this history is cleared. They are then appended
         // one by one, and a new block is opened whenever the last one has grown large.
         HistoryDb hist = (HistoryDb)this.hist();
         List<String> actions = new ArrayList<>();
         copy.hist().getActions().forEach(actions::add);
         hist.clear();
         for (String action : actions) {
            hist.getLastBlock().getActions().add(action);
            hist.addNewBlockIfLastIsLarge();
         }
      } finally {
         Preferences.getInstance().setBooleanPreference("results.plot.autoplot", plot);
      }
   }

   @Override
   public void setResetHistoryErrorHandler(IResetHistoryErrorHandler handler) {
      // Null restores the default handler, so getResetHistoryErrorHandler never returns null.
      if (handler == null) {
         this.resetHistoryErrorHandler = new DefaultResetHistoryErrorHandler();
      } else {
         this.resetHistoryErrorHandler = handler;
      }

   }

   @Override
   public IResetHistoryErrorHandler getResetHistoryErrorHandler() {
      return this.resetHistoryErrorHandler;
   }

   /**
    * Accessor pairs from here on: the no-argument form returns the list, creating it if needed,
    * and the tag form calls findEntity with that list, the tag and the name of the entity kind.
    */
   @Override
   public PairList<Pair> pair() {
      return this.getPair();
   }

   @Override
   public Pair pair(String tag) {
      return (Pair)this.findEntity(this.getPair(), tag, "pair");
   }

   @Override
   public CapeOpen capeopen() {
      return this.getCapeopen();
   }

   @Override
   public ProbeFeatureList<ProbeFeature> probe() {
      return this.getProbe();
   }

   @Override
   public ProbeFeature probe(String tag) {
      return (ProbeFeature)this.findEntity(this.getProbe(), tag, "probe");
   }

   @Override
   public ProbeFeatureList<ProbeFeature> massProp() {
      return this.getMassProp();
   }

   @Override
   public ProbeFeature massProp(String tag) {
      return (ProbeFeature)this.findEntity(this.getMassProp(), tag, "mass_properties");
   }

   @Override
   public FileResourceList<? extends FileResource> file() {
      return this.getFile();
   }

   @Override
   public FileResource file(String tag) {
      return (FileResource)this.findEntity(this.getFile(), tag, "file");
   }

   @Override
   public Study study(String tag) {
      return (Study)this.findEntity(this.getStudyList(), tag, "study");
   }

   @Override
   public StudyList<Study> study() {
      return this.getStudyList();
   }

   @Override
   public IntRuleList<IntRule> intRule() {
      return this.getIntrule();
   }

   @Override
   public IntRule intRule(String tag) {
      return (IntRule)this.findEntity(this.getIntrule(), tag, "integration_rule");
   }

   @Override
   public Frame frame(String tag) {
      return (Frame)this.findEntity(this.getFrame(), tag, "frame");
   }

   @Override
   public FrameList<Frame> frame() {
      return this.getFrame();
   }

   @Override
   public GeomSequence geom(String tag) {
      return (GeomSequence)this.findEntity(this.getGeom(), tag, "geometry");
   }

   @Override
   public GeomList<GeomSequence> geom() {
      return this.getGeom();
   }

   @Override
   public Shape shape(String tag) {
      return (Shape)this.findEntity(this.getShape(), tag, "shape_function");
   }

   @Override
   public ShapeList<Shape> shape() {
      return this.getShape();
   }

   @Override
   public Weak weak(String tag) {
      return (Weak)this.findEntity(this.getWeak(), tag, "weak_object");
   }

   @Override
   public WeakList<Weak> weak() {
      return this.getWeak();
   }

   @Override
   public PhysicsList physics() {
      return this.getPhysics();
   }

   @Override
   public Physics physics(String tag) {
      return (Physics)this.findEntity(this.getPhysics(), tag, "physics_interface");
   }

   @Override
   public BatchFeature batch(String tag) {
      // Batch and result lookups search the feature sublist of their container, not the container
      // itself.
      return (BatchFeature)this.findEntity(this.batch().getFeature(), tag, "batch_feature");
   }

   @Override
   public BatchList batch() {
      return this.getBatch();
   }

   @Override
   public History hist() {
      // Recreates the history node when it is missing; resetModelData relies on this after
      // removing it.
      return (History)this.getOrCreateChild("hist", "History");
   }

   @Override
   public FunctionFeature func(String tag) {
      return (FunctionFeature)this.findEntity(this.getFunc(), tag, "function");
   }

   @Override
   public FunctionFeatureList<FunctionFeature> func() {
      return this.getFunc();
   }

   @Override
   public CoordsysList<Coordsys> coordSystem() {
      return this.getCoordsys();
   }

   @Override
   public Coordsys coordSystem(String tag) {
      return (Coordsys)this.findEntity(this.getCoordsys(), tag, "coordinate_system");
   }

   @Override
   public Field field(String tag) {
      return (Field)this.findEntity(this.getField(), tag, "field");
   }

   @Override
   public FieldList<Field> field() {
      return this.getField();
   }

   @Override
   public OdeList<Ode> ode() {
      return this.getOde();
   }

   @Override
   public Ode ode(String tag) {
      return (Ode)this.findEntity(this.getOde(), tag, "ODE");
   }

   @Override
   public Constr constr(String tag) {
      return (Constr)this.findEntity(this.getConstr(), tag, "constraint");
   }

   @Override
   public ConstrList<Constr> constr() {
      return this.getConstr();
   }

   @Override
   public Cpl cpl(String tag) {
      return (Cpl)this.findEntity(this.getCpl(), tag, "coupling_operator");
   }

   @Override
   public CommonList<CommonFeature> common() {
      return this.getCommonList();
   }

   @Override
   public CommonFeature common(String tag) {
      return (CommonFeature)this.findEntity(this.getCommonList(), tag, "common_definitions_feature");
   }

   @Override
   public CplList<Cpl> cpl() {
      return this.getCpl();
   }

   @Override
   public Coeff coeff(String tag) {
      return (Coeff)this.findEntity(this.getCoeff(), tag, "coefficient_object");
   }

   @Override
   public CoeffList<Coeff> coeff() {
      return this.getCoeff();
   }

   @Override
   public InitList<Init> init() {
      return this.getInit();
   }

   @Override
   public Init init(String tag) {
      return (Init)this.findEntity(this.getInit(), tag, "initial_value");
   }

   @Override
   public ExprList<Expr> variable() {
      return this.getExpr();
   }

   @Override
   public Expr variable(String tag) {
      return (Expr)this.findEntity(this.getExpr(), tag, "variable_feature");
   }

   @Override
   public ElementSetList<ElementSet> elementSet() {
      return this.getElementset();
   }

   @Override
   public ElementSet elementSet(String tag) {
      return (ElementSet)this.findEntity(this.getElementset(), tag, "element_set");
   }

   @Override
   public ExtraDimFeature extraDim(String tag) {
      return (ExtraDimFeature)this.findEntity(this.getExtraDim(), tag, "extra_dimension_feature");
   }

   @Override
   public ExtraDimList<ExtraDimFeature> extraDim() {
      return this.getExtraDim();
   }

   @Override
   public MaterialList<Material> material() {
      return this.getMaterial();
   }

   @Override
   public Material material(String tag) {
      return (Material)this.findEntity(this.getMaterial(), tag, "material");
   }

   @Override
   public SelectionList<SelectionFeature> selection() {
      return this.getSelection();
   }

   @Override
   public SelectionFeature selection(String tag) {
      return (SelectionFeature)this.findEntity(this.getSelection(), tag, "selection");
   }

   @Override
   public BEMFeatureList<BEMFeature> bem() {
      return this.getBEM();
   }

   @Override
   public BEMFeature bem(String tag) {
      return (BEMFeature)this.findEntity(this.getBEM(), tag, "bem");
   }

   @Override
   public MultiphysicsCouplingList<MultiphysicsCoupling> multiphysics() {
      return this.getMultiphysics();
   }

   @Override
   public MultiphysicsCoupling multiphysics(String tag) {
      return (MultiphysicsCoupling)this.findEntity(this.getMultiphysics(), tag, "coupling_feature");
   }

   @Override
   public ViewList<View> view() {
      return this.getView();
   }

   @Override
   public View view(String tag) {
      return (View)this.findEntity(this.getView(), tag, "view");
   }

   @Override
   public MeshSequence mesh(String tag) {
      return (MeshSequence)this.findEntity(this.getMesh(), tag, "mesh");
   }

   @Override
   public MeshList<MeshSequence> mesh() {
      return this.getMesh();
   }

   @Override
   public MethodCallFeatureList<? extends MethodCallFeature> methodCall() {
      // Method calls and form instances are created on demand here, and their tags are among those
      // that clear() leaves untouched.
      return (MethodCallFeatureList)this.getOrCreateChild("methodCall", "MethodCallFeatureList");
   }

   @Override
   public MethodCallFeature methodCall(String tag) {
      return (MethodCallFeature)this.findEntity(this.methodCall(), tag, "method_call");
   }

   @Override
   public FormFeatureList<? extends FormFeature> form() {
      return (FormFeatureList)this.getOrCreateChild("formInstance", "FormFeatureList");
   }

   @Override
   public FormFeature form(String tag) {
      return (FormFeature)this.findEntity(this.form(), tag, "form_instance");
   }

   @Override
   public ResultFeature result(String tag) {
      return (ResultFeature)this.findEntity(this.result().getFeature(), tag, "result_feature");
   }

   @Override
   public Results result() {
      return this.getResult();
   }

   @Override
   public ElemList<Element> elem() {
      return this.getElem();
   }

   @Override
   public Element elem(String tag) {
      return (Element)this.findEntity(this.getElem(), tag, "element");
   }

   @Override
   public OptSequence opt() {
      return this.getOpt();
   }

   @Override
   public ModelParam param() {
      return this.getParam();
   }

   @Override
   public ModelParamGroup param(String tag) {
      return this.getParam().group(tag);
   }

   @Override
   public SolverSequence sol(String tag) {
      return (SolverSequence)this.findEntity(this.getSol(), tag, "solution");
   }

   @Override
   public SolverSequenceList<SolverSequence> sol() {
      return this.getSol();
   }

   XMeshNative meshextendLocalInternal(boolean extendFlag, String tag) {
      // Runs the native meshextend with only the tag and extend flag set; everything else is null,
      // false or -1, and the result is cast to XMeshNative.
      return (XMeshNative)this.method().meshextend(null, null, tag, false, false, false, null, false, -1, extendFlag);
   }

   @Override
   public String[] printElemSyntax(String tag) {
      return this.method().printElemSyntax(tag);
   }

   @Override
   public ModelNodeList<ModelNode> modelNode() {
      return this.getModelNode();
   }

   @Override
   public ModelNode modelNode(String tag) {
      // A null or empty tag gives null without a lookup. component(tag) searches the same list
      // under the kind name "model".
      return tag != null && tag.length() != 0 ? (ModelNode)this.findEntity(this.getModelNode(), tag, "component") : null;
   }

   @Override
   public UnitSystem unitSystem(String tag) {
      // Built-in unit systems come from UnitUtil and are never looked up in this model's list.
      return UnitUtil.checkBuiltInSystems(tag, this.getModel()) ? UnitUtil.unitSystem(tag) : (UnitSystem)this.findEntity(this.getUnitsystem(), tag, "unit_system");
   }

   @Override
   public SavePointData savePoint(String tag) {
      return (SavePointData)this.findEntity(this.getSavePointData(), tag, "save_point");
   }

   @Override
   public Event solverEvent(String tag) {
      return (Event)this.findEntity(this.getEvent(), tag, "event");
   }

   @Override
   public EventList<Event> solverEvent() {
      return this.getEvent();
   }

   @Override
   public Group group(String tag) {
      return (Group)this.findEntity(this.getGroup(), tag, "group");
   }

   @Override
   public GroupList<? extends Group> group() {
      return this.getGroup();
   }

   @Override
   public NodeGroup nodeGroup(String tag) {
      return (NodeGroup)this.findEntity(this.nodeGroup(), tag, "node_group");
   }

   @Override
   public NodeGroupList<? extends NodeGroup> nodeGroup() {
      // Node groups and application node groups use different tags and list types, so they hold
      // separate groups.
      return (NodeGroupList)this.getOrCreateChild("nodeGroup", "NodeGroupList");
   }

   @Override
   public NodeGroup appNodeGroup(String tag) {
      return (NodeGroup)this.findEntity(this.appNodeGroup(), tag, "node_group");
   }

   @Override
   public NodeGroupList<? extends NodeGroup> appNodeGroup() {
      return (NodeGroupList)this.getOrCreateChild("appNodeGroup", "AppNodeGroupList");
   }

   @Override
   public void setGroupByType(boolean groupByType) {
      // Logged setter that writes the attribute directly instead of going through the method
      // object.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, groupByType)) {
         this.node.dSet("groupByType", groupByType);
         handle.completeLog();
      }
   }

   @Override
   public boolean groupByType() {
      return (Boolean)this.node.dGet("groupByType");
   }

   @Override
   public UnitSystemList unitSystem() {
      return this.getUnitsystem();
   }

   @Override
   public ModelNode component(String tag) {
      return (ModelNode)this.findEntity(this.getModelNode(), tag, "model");
   }

   @Override
   public ModelNodeList<ModelNode> component() {
      return this.getModelNode();
   }

   @Override
   public boolean hasMeshInterior() {
      return this.method().hasMeshInterior();
   }

   @Override
   public boolean checkMeshInterior() throws FlException {
      // Walks all contents of the tree and stops at the first model entity whose hasMeshInterior
      // is true, returning false when none is found. hasMeshInterior() above asks the method
      // object instead.
      Iterator contents = this.node.allContents(false);

      PrimitiveModelEntityDb entity;
      do {
         if (!contents.hasNext()) {
            return false;
         }

         entity = ((Node)contents.next()).getObjectEntity();
      } while(!(entity instanceof ModelEntity) || !((ModelEntityDb)entity).hasMeshInterior());

      return true;
   }

   @Override
   public void multiphysics(String tag, boolean first, boolean second) {
      // History is disabled so the internal call is not recorded; the finally re-enables it even
      // when the call throws.
      try {
         this.getModel().hist().disable();
         this.method().multiphysics(tag, first, second, true);
      } finally {
         this.getModel().hist().enable();
      }

   }

   SavePoint meshextendSavePoint(String tag, String sourceTag, boolean extendFlag, SolverSequence sequence, boolean storeFlag, int index) {
      // Same native meshextend as the local variant, but labelled Meshextend, with the save point
      // flags set and a SavePoint result.
      return (SavePoint)this.method().meshextend(tag, sourceTag, "Meshextend", extendFlag, true, false, sequence, storeFlag, index, true);
   }

   @Override
   public boolean hasOwnParamDatabase() {
      return this.ownParamDatabase != null;
   }

   @Override
   public IParamDatabase getParamDatabase() {
      // Built on first request with the parameter converter and the method object.
      // hasOwnParamDatabase tells whether this has happened yet.
      if (this.ownParamDatabase == null) {
         this.ownParamDatabase = ParameterManager.create(this, this.param().getConverter(), this.method());
         // it starts with the unit system, the physical constants and the parameters
         this.method().updateParamDatabase();
      }

      return this.ownParamDatabase;
   }

   @Override
   protected String doGetDefaultName() {
      return "Root";
   }

   @Override
   public String getIdentifierName() {
      return "root";
   }

   @Override
   public long getEntityModifyTime() {
      // A stored time of 0 means unknown. In that case the saved file's last-modified time is used
      // and stored when positive, so the file is consulted only until a time is known. With no
      // path or no file, 0 is returned.
      long modifyTime = super.getEntityModifyTime();
      if (modifyTime == 0L) {
         String path = this.getSaveLocation().getPath();
         if (path != null && path.length() > 0) {
            File file = new File(path);
            if (file.exists()) {
               modifyTime = file.lastModified();
               if (modifyTime > 0L) {
                  this.setEntityModifyTime(modifyTime);
               }
            }
         }
      }

      return modifyTime;
   }

   @Override
   public LicenseRequirement[] getRequiredLicenses(boolean all) {
      return this.method().getRequiredLicenses(all);
   }

   @Override
   public String[] getUsedProducts() {
      return this.method().getUsedProducts();
   }

   @Override
   protected String docMarkerText() {
      return "Model";
   }

   @Override
   public void setCreateReset(boolean createReset) {
      this.createReset = createReset;
   }

   @Override
   public boolean isCreateReset() {
      return this.createReset;
   }

   @Override
   public void setBlockClusterOperations(boolean block) {
      this.clusterOperationsBlocked = block;
   }

   @Override
   public boolean isClusterOperationsBlocked() {
      return this.clusterOperationsBlocked;
   }

   @Override
   public Model baseSystem(String system) {
      // Logged wrapper around applyBaseSystem, which stores the name first and then lets the
      // method object update the model.
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, system)) {
         return handle.completeLog(this.applyBaseSystem(system));
      }
   }

   @Override
   public UnitSystem baseSystem() {
      // Resolved through unitSystem(tag), so a built-in name such as the SI default comes from
      // UnitUtil.
      return this.unitSystem(this.getBaseSystem());
   }

   Model applyBaseSystem(String system) {
      this.setBaseSystem(system);
      this.method().updateBaseSystem();
      return this;
   }

   @Override
   public String modelPath() {
      return this.getModelPath();
   }

   @Override
   public void modelPath(String path) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, path)) {
         this.setModelPath(path);
         handle.completeLog();
      }
   }

   @Override
   public String getFilePath() {
      return this.getSaveLocation().getPath();
   }

   @Override
   public boolean isReadOnly() {
      // The checks run in order. An empty path (never saved) is writable. With lock support, a
      // path the model manager has locked counts as read-only only if a temporary server file
      // exists. A file flagged read-only is read-only. Otherwise the platform decides: outside
      // .NET the mph lock check answers, inside .NET the .NET check answers, told whether a
      // temporary server file exists.
      String path = this.getSaveLocation().getPath();
      if ("".equals(path)) {
         return false;
      } else if (ImageTokenService.getInstance().hasLockSupport() && ModelInternalUtil.getModelManager().isLocked(path)) {
         return this.getTemporaryServerFile() != null;
      } else if (ImageTokenService.getInstance().isReadOnlyFile(path, FileOpFlags.READ_ONLY_CHECK)) {
         return true;
      } else if (!SystemUtil.isDotNet()) {
         return ModelInternalUtil.isMphFileLockedOrReadOnly(path);
      } else {
         return ImageTokenService.getInstance().isReadOnlyDotNet(path, this.getTemporaryServerFile() != null);
      }
   }

   @Override
   public String fontFamily() {
      return this.getFontfamily();
   }

   @Override
   public void fontFamily(String family) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, family)) {
         this.method().fontFamily(family);
         handle.completeLog();
      }
   }

   @Override
   public int fontSize() {
      return this.getFontsize();
   }

   @Override
   public void fontSize(int size) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, size)) {
         this.method().fontSize(size);
         handle.completeLog();
      }
   }

   @Override
   public boolean disableUpdates(boolean disable) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, disable)) {
         // The method object's return value is logged with the call and then returned.
         return handle.completeLog(Boolean.valueOf(this.method().disableUpdates(disable))).booleanValue();
      }
   }

   @Override
   public boolean updateDirtyChanges() {
      return this.method().updateDirtyChanges();
   }

   @Override
   public boolean requestVariableUpdate() {
      return this.method().requestVariableUpdate();
   }

   @Override
   public int enableDirtyChanges() {
      return this.method().enableDirtyChanges();
   }

   @Override
   public boolean isGeometryMeshDependent(String[] tags) {
      return this.method().isGeometryMeshDependent(tags);
   }

   @Override
   public boolean isSelectionDependent(String[] tags) {
      return this.method().isSelectionDependent(tags);
   }

   @Override
   public boolean isProbeDependent(String[] tags) {
      return this.method().isProbeDependent(tags);
   }

   @Override
   public boolean isSolverSequenceDependent(String tag, String[] first, String[] second, boolean flag, FlStringList list, String other) {
      return this.method().isSolverSequenceDependent(tag, first, second, flag, list, other);
   }

   @Override
   public boolean isStudyDependent(String tag, String[] first, String[] second) {
      return this.method().isStudyDependent(tag, first, second);
   }

   @Override
   public boolean isFunctionDependent(String[] tags) {
      return this.method().isFunctionDependent(tags);
   }

   @Override
   public boolean isPairDependent(String[] tags) {
      return this.method().isPairDependent(tags);
   }

   @Override
   public boolean isMaterialDependent(String[] tags) {
      return this.method().isMaterialDependent(tags);
   }

   @Override
   public String commentsNoTranslation() {
      return this.method().commentsNoTranslation();
   }

   @Override
   public boolean decryptAttributes() {
      return this.decryptAttributesFlag;
   }

   @Override
   public Model decryptAttributes(boolean decrypt) {
      this.decryptAttributesFlag = decrypt;
      return this;
   }

   @Override
   public ModelType getModelType() {
      // Builder mode means a plain model; anything else is an application model. isBuilderMode
      // returns true for a removed or missing node, so such models count as plain models.
      return this.isBuilderMode() ? ModelType.MODEL : ModelType.APPLICATION_MODEL;
   }

   @Override
   public int[][] decomposeEdgesToChains(int[] edges, int[] directions, boolean closed) {
      // Native helper; no model state is read.
      return Xmesh.decomposeChains(edges, directions, closed);
   }

   @Override
   protected ModelEntityPropSet createEntityPropSet() {
      return this.method().createEntityPropSet();
   }

   @Override
   public MultiphysicsLicenseManager getMultiphysicsLicenseManager() {
      // Created on first request and kept afterwards.
      if (this.multiphysicsLicenseManager == null) {
         this.multiphysicsLicenseManager = new MultiphysicsLicenseManager();
      }

      return this.multiphysicsLicenseManager;
   }

   /**
    * The lowercase aliases below only forward to the camel-case methods.
    */
   @Override
   public UnitSystem basesystem() {
      return this.baseSystem();
   }

   @Override
   public Model basesystem(String system) {
      return this.baseSystem(system);
   }

   @Override
   public Coordsys coordsys(String tag) {
      return this.coordSystem(tag);
   }

   @Override
   public CoordsysList<Coordsys> coordsys() {
      return this.coordSystem();
   }

   @Override
   public UnitSystemList unitsystem() {
      return this.unitSystem();
   }

   @Override
   public UnitSystem unitsystem(String tag) {
      return this.unitSystem(tag);
   }

   @Override
   public IntRuleList<IntRule> intrule() {
      return this.intRule();
   }

   @Override
   public IntRule intrule(String tag) {
      return this.intRule(tag);
   }

   @Override
   public ModelMethod method() {
      // The method object comes from the base class, and much of this class's behaviour is
      // delegated to it.
      return (ModelMethod)this.resolveMethod();
   }

   @Override
   public String getThumbnail() {
      return this.getModelThumbNailPathClient(false);
   }

   @Override
   public void setThumbnail(String path) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, path)) {
         this.method().setThumbNail(path);
         handle.completeLog();
      }
   }

   @Override
   public void setModelThumbNailPathClient(String path, boolean large) {
      // Client thumbnail paths live in two maps, normal and large, handed to the method object
      // that fills or reads them. Server paths live in two plain fields.
      this.method().setModelThumbNailPathClient(path, large ? this.thumbnailPathsClientLarge : this.thumbnailPathsClient);
   }

   @Override
   public String getModelThumbNailPathClient(boolean large) {
      // In server mode the server path is returned and the client maps are not consulted.
      if (FileManagerUtil.isServerMode()) {
         return this.getModelThumbNailPathServer(large);
      } else {
         return this.method().getModelThumbNailPathClient(large ? this.thumbnailPathsClientLarge : this.thumbnailPathsClient, large);
      }
   }

   @Override
   public void setModelThumbNailPathServer(String path, boolean large, boolean flag) {
      this.method().setModelThumbNailPathServer(path, large, flag, large ? this.thumbnailPathsClientLarge : this.thumbnailPathsClient);
   }

   @Override
   public String getModelThumbNailPathServer(boolean large) {
      return large ? this.thumbnailLargePathServer : this.thumbnailPathServer;
   }

   @Override
   public void setModelThumbNailPathServerInternal(String path) {
      this.thumbnailPathServer = path;
   }

   @Override
   public String getModelThumbNailPathServerInternal() {
      return this.thumbnailPathServer;
   }

   @Override
   public void setModelThumbNailLargePathServerInternal(String path) {
      this.thumbnailLargePathServer = path;
   }

   @Override
   public String getModelThumbNailLargePathServerInternal() {
      return this.thumbnailLargePathServer;
   }

   @Override
   public void clearThumbnail() {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this)) {
         ModelInternalUtil.clearThumbnails(this);
         handle.completeLog();
      }
   }

   public Root getRootNode() {
      // Relies on this entity's node being the tree's Root.
      return (Root)this.node;
   }

   @Override
   public MetaModelUtil metaUtil() {
      return this.metaModelUtil;
   }

   @Override
   public boolean selectionCacheEnabled() {
      return this.selectionCacheOn;
   }

   @Override
   public Model enableSelectionCache(boolean enable) {
      // Returns the model, so calls can be chained.
      this.selectionCacheOn = enable;
      return this;
   }

   @Override
   public SavePointDataList<? extends SavePointData> savePoint() {
      return this.getSavePointData();
   }

   @Override
   public void storeSavePointModel(IModel model) {
      this.method().storeSavePointModel(model);
   }

   @Override
   public SavePoint createSavePoint(String tag, String label, boolean flag, SolverSequence sequence) {
      return this.createSavePointInternal(tag, label, flag, sequence, true);
   }

   protected final SavePoint createSavePointInternal(String tag, String label, boolean flag, SolverSequence sequence, boolean complete) {
      // If creation fails, the half-made save point is disposed without keeping its SavePointData
      // entry and the error is rethrown; an IOException is wrapped in FlException.
      try {
         return this.createSavePointModel(tag, label, flag, sequence, complete);
      } catch (IOException e) {
         this.disposeSavePointModel(tag, false);
         throw new FlException(e);
      } catch (RuntimeException e) {
         this.disposeSavePointModel(tag, false);
         throw e;
      }
   }

   protected SavePoint createSavePointModel(String tag, String label, boolean flag, SolverSequence sequence, boolean complete) throws IOException {
      return this.method().createTheSavePoint(tag, label, flag, sequence, complete);
   }

   @Override
   public void reInitCompleteSavePointModel(Model model) {
   }

   @Override
   public void addSavePointModelToResource(Model model, boolean flag) {
      String tag = model.tag();
      Map<String, CompleteSavePoint> points = this.getCompleteSavePointMap();
      // Tags must be unique in the complete save point map. A duplicate throws
      // IllegalStateException and leaves the existing entry in place. Each new entry gets a random
      // id.
      if (points.containsKey(tag)) {
         throw new IllegalStateException("There is already a save point with the tag '" + tag + "'.");
      } else {
         points.put(tag, new CompleteSavePoint(tag, (Root)model.getNode(), flag, this, this.random.nextLong()));
      }
   }

   public void addSavePointModelReference(String tag, CompleteSavePoint.Type type, Long id) {
      Map<String, CompleteSavePoint> points = this.getCompleteSavePointMap();
      if (points.containsKey(tag)) {
         throw new IllegalStateException("There is already a save point with the tag '" + tag + "'.");
      } else {
         // A null id is replaced with a random one.
         points.put(tag, new CompleteSavePoint(tag, this, type, id != null ? id.longValue() : this.random.nextLong()));
      }
   }

   public void addSavePointModelReference(String tag, String path) {
      Map<String, CompleteSavePoint> points = this.getCompleteSavePointMap();
      if (points.containsKey(tag)) {
         throw new IllegalStateException("There is already a save point with the tag '" + tag + "'.");
      } else {
         points.put(tag, new CompleteSavePoint(tag, this, path, this.random.nextLong()));
      }
   }

   public void saveCompleteSavePointToMphFile(String tag, CompleteSavePoint.CspMphSaver saver) throws IOException {
      CompleteSavePoint point = this.getCompleteSavePointMap().get(tag);
      // Unknown tags are ignored.
      if (point != null) {
         point.saveMph(saver);
      }
   }

   public void addSavePointFileIDs(CsXMLWriter writer) {
      for (CompleteSavePoint point : this.getCompleteSavePointMap().values()) {
         point.addSavePointFileID(writer);
      }

   }

   public void ensureCompleteSavePointsInRecoveryFolder() throws IOException {
      for (CompleteSavePoint point : this.getCompleteSavePointMap().values()) {
         point.ensureStoredInRecoveryFolder();
      }

   }

   public void addCompleteSavePointsRecoveryInfo(CsXMLWriter writer) {
      for (CompleteSavePoint point : this.getCompleteSavePointMap().values()) {
         point.addRecoveryInfo(writer);
      }

   }

   public void createSavePointCopies(Model model) throws IOException {
      String savePointDir = ModelInternalUtil.getSavePointDir(model);
      // Every complete save point is copied into the target model's save point directory and
      // registered there as a FILE reference with a fresh random id. The target must be a ModelDb
      // that does not yet hold those tags.
      for (Map.Entry<String, CompleteSavePoint> entry : this.getCompleteSavePointMap().entrySet()) {
         entry.getValue().createCopy(savePointDir);
         ((ModelDb)model).addSavePointModelReference(entry.getKey(), CompleteSavePoint.Type.FILE, null);
      }

   }

   @Override
   public void createSavePointFileCopy(String tag, File file) throws IOException {
      // The tag must be present in the complete save point map.
      this.getCompleteSavePointMap().get(tag).createCopy(file);
   }

   @Override
   public void storeCompleteSavePointModel(Model model) {
      ModelInternalUtil.storeCompleteSavePointModel(model);
   }

   @Override
   public Model createCopyForSavePoint() {
      // The copy is marked as a save point before setCurrentModel, which throws for any model that
      // is not one. It keeps this model's builder mode and points back to this model as its
      // current model.
      ModelDb copy = ModelDbUtil.copy(this, "History", "SavePointDataList", "Results", "SolverSequenceList", "BatchList", "AppFeatureList", "SolutionData");
      copy.setBuilderMode(this.isBuilderMode());
      copy.setSavePoint(true);
      copy.setCurrentModel(this);
      return copy;
   }

   @Override
   public boolean disableUpdates() {
      return this.isDisableUpdates();
   }

   @Override
   protected void handleNodeEvent(NodeEvent event) {
      this.method().handleEvent(new EventWrapper(event));
   }

   @Override
   public void setPreventUnloading(boolean prevent) {
      this.preventUnloading = prevent;
      // Turning the flag off on a save point model asks its current model to unload this tag from
      // every complete save point.
      if (!prevent && this.isSavePoint()) {
         ((ModelDb)this.getCurrentModel()).unloadSavePoint(this.tag());
      }

   }

   public boolean isPreventUnloading() {
      return this.preventUnloading;
   }

   @Override
   public IModel getSavePointModel(String tag) {
      return this.getSavePointModelMap().get(tag);
   }

   private Map<String, IModel> getSavePointModelMap() {
      // Both maps belong to the model manager and are looked up per model. With create false, the
      // complete save point map may be null, which disposeThis checks.
      return ((ModelManager)ModelInternalUtil.getModelManager()).getSavePointModels(this);
   }

   private Map<String, CompleteSavePoint> getCompleteSavePointMap() {
      return this.fetchCompleteSavePointMap(true);
   }

   private Map<String, CompleteSavePoint> fetchCompleteSavePointMap(boolean create) {
      return ((ModelManager)ModelInternalUtil.getModelManager()).getCompleteSavePointModels(this, create);
   }

   @Override
   public Model getCompleteSavePointModel(String tag) {
      return this.getCompleteSavePointModel(tag, true);
   }

   @Override
   public Model getCompleteSavePointModel(String tag, boolean load) {
      return this.getCompleteSavePointModel(tag, load, true, null);
   }

   @Override
   public Model getCompleteSavePointModel(String tag, boolean load, boolean initialize, LoadMode loadMode) {
      // Save point models have no save points of their own and get null, as does an unknown tag.
      if (!this.isSavePoint()) {
         CompleteSavePoint point = this.getCompleteSavePointMap().get(tag);
         if (point == null) {
            return null;
         } else {
            return point.getModel(load, initialize, loadMode);
         }
      } else {
         return null;
      }
   }

   @Override
   public void setCurrentModel(Model model) {
      if (!this.isSavePoint()) {
         throw new RuntimeException("Can only set a current model to save point models.");
      } else {
         // Only the root of the owning model is kept; getCurrentModel reads its entity back on
         // each call, and a model that is not a save point reports itself.
         this.currentModelRoot = model != null ? model.getNode().getRoot() : null;
      }
   }

   @Override
   public Model getCurrentModel() {
      if (!this.isSavePoint()) {
         return this;
      } else {
         return this.currentModelRoot != null ? (Model)this.currentModelRoot.getObjectEntity() : null;
      }
   }

   @Override
   public List<IModel> getSavePointModels() {
      return this.method().getSavePointModels();
   }

   @Override
   public List<String> getSavePointDisposed() {
      return (List)this.node.dGet("savePointDisposed");
   }

   @Override
   public void disposeSavePointModel(String tag, boolean keepSavePointData) {
      // Has no effect on save point models. First the SavePointData entry is dropped unless kept,
      // with NOREMOVE cleared so the remove is allowed. Next the native binaries are removed
      // unless the root is disposing, and the tag is dropped. Then the loaded save point model is
      // disposed and its tag recorded as disposed. Last, the complete save point is disposed.
      if (!this.isSavePoint()) {
         if (!keepSavePointData && this.savePoint().hasTag(tag)) {
            this.savePoint(tag).removeFlag(ModelEntity.Flags.NOREMOVE);
            this.savePoint().remove(tag);
         }

         if (!((Root)this.node).isDisposing()) {
            this.removeSavePointBinaries(tag);
         }

         this.getSavePointTags().remove(tag);
         SpModel model = (SpModel)this.getSavePointModelMap().remove(tag);
         if (model != null) {
            model.dispose();
            this.getSavePointDisposed().add(tag);
         }

         Map<String, CompleteSavePoint> points = this.getCompleteSavePointMap();
         if (points != null) {
            CompleteSavePoint point = points.remove(tag);
            if (point != null) {
               point.dispose();
            }
         }

      }
   }

   public void unloadSavePoint(String tag) {
      // unload(tag) is sent to every complete save point, whereas unloadSavePointImmediately
      // unloads only the one stored under that tag.
      for (CompleteSavePoint point : this.getCompleteSavePointMap().values()) {
         point.unload(tag);
      }

   }

   @Override
   public void unloadSavePointImmediately(String tag) {
      CompleteSavePoint point = this.getCompleteSavePointMap().get(tag);
      if (point != null) {
         point.unload();
      }

   }

   public void unloadAllSavePoints() {
      for (CompleteSavePoint point : this.getCompleteSavePointMap().values()) {
         point.unload();
      }

   }

   @Override
   public String getUniqueSavePointTag() {
      List<String> savePointTags = this.getSavePointTags();
      // Picks the lowest unused number. With savepoint1 and savepoint2 taken it returns
      // savepoint3; with only savepoint2 taken it returns savepoint1.
      int index = 1;

      while(savePointTags.contains("savepoint" + index)) {
         ++index;
      }

      return "savepoint" + index;
   }

   @Override
   public XMeshNative createXMeshNative() {
      ++this.xmeshCounter;
      return (XMeshNative)this.node.createNode("xmesh" + this.xmeshCounter, "XMeshNative").getObjectEntity();
   }

   @Override
   public Selection createSelection() {
      // Built directly with no node in the tree; only getModel is overridden, to tie it to this
      // model.
      return new SelectionPrim() {
         @Override
         public Model getModel() {
            return ModelDb.this;
         }
      };
   }

   @Override
   public CopyPasteInfo createCopyPasteInfo() {
      // The new info is stamped with the current version when it is created.
      return ((CopyPasteInfoDb)this.getRootNode().createNode("copyPasteInfo", "CopyPasteInfo").getObjectEntity()).setCopiedInVersion(ModelInternalUtil.getCurrentVersion());
   }

   @Override
   public void fireMultiphysicsEvent(MultiphysicsEvent event) {
      this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.MULTIPHYSICS, event);
   }

   @Override
   public List<? extends GeomSequence> physicsGeom() {
      return this.method().physicsGeom();
   }

   @Override
   public void setSavePointKey(String key) {
      this.node.dSet("savePointKey", key);
   }

   @Override
   public String getSavePointKey() {
      return (String)this.node.dGet("savePointKey");
   }

   @Override
   public int getPasswordKey() {
      // This key is used for every encryptString and decryptString of the passwords below.
      return (Integer)this.node.dGet("passwordKey");
   }

   public void setPasswordKey(int key) {
      this.node.dSet("passwordKey", key);
   }

   @Override
   public boolean isPasswordProtected() {
      return this.password != null;
   }

   @Override
   public String getPassword() {
      return this.password;
   }

   @Override
   public String getRuntimePassword() {
      return this.runtimePassword;
   }

   @Override
   public byte[] getRawByteData() {
      return (byte[])this.node.dGet("rawByteData");
   }

   public void setRawByteData(byte[] data) {
      this.node.dSet("rawByteData", data);
   }

   @Override
   public boolean changePassword(String oldPassword, String newPassword) {
      // Only models that are not save points and are in builder mode may change the password;
      // others get false. For a protected model the old password must match, and an unchanged
      // password returns true without touching save points. A null new password removes
      // protection. Save points are then rewritten, opened with the old password in encrypted
      // form.
      if (!this.isSavePoint() && this.isBuilderMode()) {
         if (this.isPasswordProtected()) {
            if (!FlStringUtil.decryptString(this.password, this.getPasswordKey()).equals(oldPassword)) {
               return false;
            }

            if (oldPassword.equals(newPassword)) {
               return true;
            }
         }

         this.password = newPassword != null ? FlStringUtil.encryptString(newPassword, this.getPasswordKey()) : null;
         this.applyPasswordToSavePoints(oldPassword != null ? FlStringUtil.encryptString(oldPassword, this.getPasswordKey()) : null, false);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public void initPassword(String newPassword) {
      // Allowed only while the model is unprotected; a protected model throws. Save points are
      // rewritten using the new encrypted password.
      if (!this.isPasswordProtected()) {
         this.password = newPassword != null ? FlStringUtil.encryptString(newPassword, this.getPasswordKey()) : null;
         this.applyPasswordToSavePoints(this.password, false);
      } else {
         throw new UnsupportedOperationException("Cannot initialize password on a protected model.");
      }
   }

   @Override
   public void initRuntimePassword(String newPassword) {
      // isRuntimePasswordProtected needs both passwords, so this is allowed whenever the runtime
      // password or the main password is unset. Save points are rewritten in runtime mode with no
      // opening password.
      if (!this.isRuntimePasswordProtected()) {
         this.runtimePassword = newPassword != null ? FlStringUtil.encryptString(newPassword, this.getPasswordKey()) : null;
         this.applyPasswordToSavePoints(null, true);
      } else {
         throw new UnsupportedOperationException("Cannot initialize password on a protected model.");
      }
   }

   // Rewrites the stored save points so that they use the model's current password settings.
   private void applyPasswordToSavePoints(String encryptedPassword, boolean runtime) {
      if (!this.isBuilderMode()) {
         return;
      }
      String savePointDir = this.getSavePointDir();
      // Without a save point directory there is nothing to rewrite. Tags with no complete save
      // point are skipped, and archived save points are extracted to disk first.
      if (savePointDir != null) {
         Map<String, CompleteSavePoint> points = this.getCompleteSavePointMap();
         for (String tag : this.getSavePointTags()) {
            CompleteSavePoint point = points.get(tag);
            if (point == null) {
               continue;
            }

            try {
               point.extractToDiskIfInArchive();
            } catch (IOException e) {
               throw new FlException(e);
            }

            File pointDir = new File(new File(savePointDir), tag);
            // A model.xml in the tag's folder marks the EMF layout, which is converted through
            // IEMFLoadUtil with a loader rooted at the save point directory. Other save points are
            // reloaded from model.zip and written back to the same file.
            if ((new File(pointDir, "model.xml")).exists()) {
               SaveLoadFile loadFile = new SaveLoadFile(new File(savePointDir));
               // A null or empty password means the file is opened without protection.
               if (encryptedPassword != null && encryptedPassword.length() > 0) {
                  loadFile.setPasswordProtection(encryptedPassword, this.getPasswordKey());
               }

               IEMFLoadUtil.getInstance().convertEmfSavePoint(this, tag, savePointDir, loadFile, runtime);
               continue;
            }

            File zipFile = new File(new File(savePointDir, tag), "model.zip");
            SaveLoadFile zipLoadFile = new SaveLoadFile(zipFile);
            if (encryptedPassword != null && encryptedPassword.length() > 0) {
               zipLoadFile.setPasswordProtection(encryptedPassword, this.getPasswordKey());
            }

            // Any IOException is wrapped and ends the loop, so later save points are not
            // rewritten.
            try {
               CompleteSavePointConverterSaver saver = new CompleteSavePointConverterSaver(this, zipFile);
               new CompleteSavePointConverter(this, tag, zipLoadFile, saver, runtime).load(new SaveTask());
            } catch (IOException e) {
               throw new FlException(e);
            }
         }
      }

   }

   @Override
   public void setSavePointDir(String dir) {
      ((ModelManager)ModelInternalUtil.getModelManager()).setSavePointDir(this, dir);
   }

   @Override
   public void setSavePointDirGen(String dir) {
      this.node.dSet("savePointDir", dir);
   }

   @Override
   public String getSavePointDir() {
      return ((ModelManager)ModelInternalUtil.getModelManager()).getSavePointDir(this);
   }

   @Override
   public String getSavePointDirGen() {
      // Falls back to the recovery directory attribute when no save point directory was set.
      String dir = (String)this.node.dGet("savePointDir");
      return dir != null ? dir : this.getRecoveryDirGen();
   }

   @Override
   public void setRecoveryDir(String dir) throws IOException {
      ((ModelManager)ModelInternalUtil.getModelManager()).setRecoveryDir(this, dir);
   }

   @Override
   public void setRecoveryDirGen(String dir) {
      this.node.dSet("recoveryDir", dir);
      // Also points a BinaryManager at the new directory as its save location; other binary
      // manager types are left alone.
      IBinaryManager binaryManager = this.node.getRoot().getBinaryManager();
      if (binaryManager instanceof BinaryManager) {
         ((BinaryManager)binaryManager).setSaveLocation(dir);
      }

   }

   @Override
   public String getRecoveryDir() {
      return ((ModelManager)ModelInternalUtil.getModelManager()).getRecoveryDir(this);
   }

   @Override
   public String getRecoveryDirGen() {
      return (String)this.node.dGet("recoveryDir");
   }

   @Override
   public void setHasRecovery(boolean hasRecovery) {
      this.node.dSet("hasRecovery", hasRecovery);
   }

   @Override
   public boolean isHasRecovery() {
      return (Boolean)this.node.dGet("hasRecovery");
   }

   @Override
   public boolean allowsRecovery() {
      return this.allowsRecovery;
   }

   @Override
   public ModelEntity.IdentifierType getIdentifierType() {
      return ModelEntity.IdentifierType.NOLABEL;
   }

   @Override
   public AppBuilderFeatureList appBuilderFeature() {
      return this.getAppBuilderFeatureNodes();
   }

   private AppBuilderFeatureList getAppBuilderFeatureNodes() {
      return (AppBuilderFeatureList)this.getOrCreateChild("applicationNodeList", "AppBuilderFeatureList");
   }

   @Override
   public void run(String methodName) {
      this.callMethod(methodName);
   }

   @Override
   public AppFeature appFeature(String tag) {
      return (AppFeature)this.findEntity(this.getAppFeatureNodes(), tag, "application_feature");
   }

   private AppFeatureList getAppFeatureNodes() {
      return (AppFeatureList)this.getOrCreateChild("applicationFeature", "AppFeatureList");
   }

   @Override
   public AppFeatureList appFeature() {
      return this.getAppFeatureNodes();
   }

   @Override
   public void resetModelData(boolean flag, boolean keepName) {
      // The history is replaced by an empty one. Unless keepName is set, a tagged model is
      // relabelled Untitled with its type's extension, and this client's URI is cleared.
      // Application models also lose their model data and application features, their studies get
      // a last computation time of -1, and both nodes are recreated empty. If a feature is on the
      // model-data stack, modelData() returns it instead of creating one.
      if (this.getNode().getChild("hist") != null) {
         this.getNode().removeChild("hist");
      }

      this.hist();
      if (!keepName) {
         if (this.tag() != null) {
            this.label(this.getModelType().addExtension("Untitled"));
         }

         this.setUri(null);
      }

      if (this.getModelType() == ModelType.APPLICATION_MODEL) {
         this.removeAppNodes();
         for (Study study : this.study()) {
            study.setLastComputationTime(-1L);
         }

         this.appFeature();
         this.modelData();
      }

   }

   private void removeAppNodes() {
      if (this.getNode().getChild("modelData") != null) {
         this.getNode().removeChild("modelData");
      }

      if (this.getNode().getChild("applicationFeature") != null) {
         this.getNode().removeChild("applicationFeature");
      }

   }

   @Override
   public void debugHook(int line, String path) {
      // The debugging, breakpoint and method-execution calls from here on forward to the method
      // object's application helper; this class keeps none of that state.
      this.method().getApplicationHelper().doDebugHook(line, path);
   }

   @Override
   public void changeFinallyLevel(int level) {
      this.method().getApplicationHelper().doChangeFinallyLevel(level);
   }

   @Override
   public void addAuxModel(int id) {
      this.method().getApplicationHelper().addAuxModel(id);
   }

   @Override
   public void removeAuxModel(int id) {
      this.method().getApplicationHelper().removeAuxModel(id);
   }

   @Override
   public void storeLocalMethodBreakpoints() {
      this.method().getApplicationHelper().storeLocalMethodBreakpoints();
   }

   @Override
   public boolean changeRuntimePassword(String currentPassword, String newRuntimePassword) {
      // Needs the main password to be set and currentPassword to match it, not the old runtime
      // password. Only builder models that are not save points qualify. Setting the same runtime
      // password again returns true with no rewrite; otherwise save points are rewritten, opened
      // with the previous encrypted runtime password.
      if (!this.isPasswordProtected()) {
         return false;
      } else if (!FlStringUtil.decryptString(this.password, this.getPasswordKey()).equals(currentPassword)) {
         return false;
      } else if (!this.isSavePoint() && this.isBuilderMode()) {
         if (this.isRuntimePasswordProtected() && FlStringUtil.decryptString(this.runtimePassword, this.getPasswordKey()).equals(newRuntimePassword)) {
            return true;
         }

         String oldRuntimePassword = this.runtimePassword;
         this.runtimePassword = newRuntimePassword != null ? FlStringUtil.encryptString(newRuntimePassword, this.getPasswordKey()) : null;
         this.applyPasswordToSavePoints(oldRuntimePassword, true);
         return true;
      } else {
         return false;
      }
   }

   @Override
   public boolean isRuntimePasswordProtected() {
      // Runtime protection counts only when the main password is also set.
      return this.isPasswordProtected() && this.runtimePassword != null;
   }

   @Override
   public void setIsStepping(boolean stepping) {
      this.method().getApplicationHelper().setIsStepping(stepping);
   }

   @Override
   public void setBreakpointsDisabled(boolean disabled) {
      this.method().getApplicationHelper().setBreakpointsDisabled(disabled);
   }

   @Override
   public void setBreakpoints(String path, int[] lines) {
      this.method().getApplicationHelper().setBreakpoints(path, lines);
   }

   @Override
   public int[] getBreakpoints(String path) {
      return this.method().getApplicationHelper().getBreakpoints(path);
   }

   @Override
   public void stopMethodExecution(boolean stop) {
      this.method().getApplicationHelper().stopMethodExecution(stop);
   }

   @Override
   public void clearCallStack() {
      this.method().getApplicationHelper().clearCallStack();
   }

   @Override
   public boolean isTestRunning() {
      return this.method().getApplicationHelper().isTestRunning();
   }

   @Override
   public void setupHashesForSourceModel(Model model) {
      this.method().getApplicationHelper().setupHashesForSourceModel(model);
   }

   @Override
   public List<ModelEntity> featureNeedUpdate(Model model) {
      return this.method().getApplicationHelper().featureNeedUpdate(model);
   }

   @Override
   public void postLoadInitialize(boolean flag) {
      // Order: base post-load first, then the method object, then the physics variable data
      // handlers, and last the event announcing that the variable database is initialized.
      super.postLoadInitialize(flag);
      this.method().doPostLoadInitialize(flag);
      this.physics().getVarData().initHandlers();
      this.node.getEventManager().sendNamedEvent(this.node, NAMED_EVENT.VARIABLE_DATABASE_INITIALIZED_AFTER_LOAD);
   }

   @Override
   public void setApplicationCommandManager(ApplicationCommandManager manager) {
      this.method().getApplicationHelper().setApplicationCommandManager(manager);
   }

   @Override
   public ApplicationCommandManager getApplicationCommandManager() {
      return this.method().getApplicationHelper().getApplicationCommandManager();
   }

   @Override
   public boolean hasApplicationCommandManager() {
      return this.method().getApplicationHelper().hasApplicationCommandManager();
   }

   @Override
   public ApplicationUtil.MethodResult callMethod(String methodName, Object... args) {
      return this.method().getApplicationHelper().callMethod(methodName, args);
   }

   @Override
   public ClassLoader getAppClassLoader() {
      return this.method().getApplicationHelper().getAppClassLoader();
   }

   @Override
   public void clearAppClassLoader() {
      this.method().getApplicationHelper().clearClassLoader();
   }

   @Override
   public String getCodeNodeFeaturePath(String path) {
      return this.method().getApplicationHelper().getCodeNodeFeaturePath(path);
   }

   @Override
   public void postApplyChanges() {
      this.method().getApplicationHelper().postApplyChanges();
   }

   @Override
   public void useModelPropSet() {
      this.method().getApplicationHelper().useModelPropSet();
   }

   @Override
   public String[] getAccessibleAttributes() {
      String[] attributes = (String[])this.node.dGet("accessibleAttributes");
      // A missing attribute gives a new empty array, which is not stored.
      return attributes == null ? new String[0] : attributes;
   }

   @Override
   public void setAccessibleAttributes(String[] attributes) {
      this.node.dSet("accessibleAttributes", attributes);
   }

   @Override
   public IOperation getRootOperation() {
      if (this.rootOperation == null) {
         // Created on first request as an application-type operation and kept afterwards.
         this.rootOperation = OperationManager.create(OperationType.APPLICATION, "Application");
      }

      return this.rootOperation;
   }

   @Override
   public boolean isSaveIfDirty() {
      return (Boolean)this.node.dGet("saveIfDirty");
   }

   @Override
   public void setSaveIfDirty(boolean saveIfDirty) {
      this.node.dSet("saveIfDirty", saveIfDirty);
   }

   @Override
   public boolean isIgnoreLicenseErrors() {
      return (Boolean)this.node.dGet("ignoreLicenseErrors");
   }

   @Override
   public void setIgnoreLicenseErrors(boolean ignore) {
      this.node.dSet("ignoreLicenseErrors", ignore);
   }

   @Override
   public boolean isLocalize() {
      return (Boolean)this.node.dGet("localize");
   }

   @Override
   public void localize(boolean localize) {
      this.node.dSet("localize", localize);
   }

   @Override
   public AppFeature modelData() {
      // A pushed feature wins. Without one, application models create or return the modelData
      // child with the Root operation, while plain models throw.
      AppFeature feature = this.getCurrentModelData();
      if (feature != null) {
         return feature;
      } else if (this.getModelType() != ModelType.APPLICATION_MODEL) {
         throw new RuntimeException("Missing AppFeature context");
      } else {
         return (AppFeature)this.getOrCreateChildWithOperation("modelData", "AppFeature", "Root");
      }
   }

   @Override
   public void pushModelData(AppFeature feature, Object owner) {
      this.modelDataStack.push(new ObjectFeaturePair(owner, feature));
   }

   private AppFeature getCurrentModelData() {
      return this.modelDataStack.size() > 0 ? this.modelDataStack.peek().getSecond() : null;
   }

   @Override
   public AppFeature popModelData(Object owner) {
      // Searches from the newest entry and removes the first one whose owner is the same object,
      // which need not be the top. For example, push(A, f1), push(B, f2), popModelData(A) returns
      // f1 and leaves f2 current. An unknown owner gives null and changes nothing.
      Iterator<ObjectFeaturePair<Object, AppFeature>> iterator = this.modelDataStack.iterator();

      ObjectFeaturePair<Object, AppFeature> entry;
      do {
         if (!iterator.hasNext()) {
            return null;
         }

         entry = iterator.next();
      } while(owner != entry.getFirst());

      iterator.remove();
      return entry.getSecond();
   }

   @Override
   public AppFeature getModelDataGen() {
      // Like modelData() but never creates anything; it returns null when nothing is pushed and no
      // modelData child exists.
      AppFeature feature = this.getCurrentModelData();
      if (feature != null) {
         return feature;
      } else {
         Node child = this.node.getChild("modelData");
         return child != null ? (AppFeature)child.getObjectEntity() : null;
      }
   }

   @Override
   public boolean hasRuntimeAppData() {
      return this.getModelDataGen() != null;
   }

   @Override
   public AppFeature globalDeclarations() {
      return (AppFeature)this.getOrCreateChildWithOperation("globalDeclarations", "AppFeature", AppOperationID.GLOBAL_DECLARATIONS_FEATURE.id());
   }

   @Override
   public void reloadGlobalDeclarations() {
      // The node is removed and created again, so it starts from its initial state.
      if (this.getNode().getChild("globalDeclarations") != null) {
         this.getNode().removeChild("globalDeclarations");
      }

      this.globalDeclarations();
   }

   @Override
   public void setBuilderMode(boolean builderMode) {
      // Switching into builder mode is always allowed. Leaving it needs the allowapplications
      // security preference; otherwise FlException is thrown and nothing changes.
      if (builderMode || Preferences.getInstance().getBooleanPreference("security.zentaria.allowapplications")) {
         this.node.dSet("builderMode", builderMode);
      } else {
         throw new FlException("Applications_are_disabled_in_security_preferences");
      }
   }

   @Override
   public boolean isBuilderMode() {
      return this.node != null && !this.node.isRemoved() ? (Boolean)this.node.dGet("builderMode") : true;
   }

   public void registerSavePointBinaries(String savePointTag, Geom[] geoms, String[] geomTags, com.zentaria.nativemph.mesh.Mesh[] meshes, String[] meshTags) {
      // Save point binaries live in four attribute lists kept in step by index: the binary, its
      // save point tag, its sequence tag and a CAD-representation flag. geomTags must be at least
      // as long as geoms, and meshTags at least as long as meshes.
      IBinaryManager binaryManager = this.getRootNode().getBinaryManager();
      List<NativePrim> binaries = (List)this.node.dGet("savePointBinary");
      List<String> indices = (List)this.node.dGet("savePointIndex");
      List<String> seqTags = (List)this.node.dGet("savePointSeqTag");
      List<Boolean> cadReps = (List)this.node.dGet("savePointHasCadRep");

      for(int i = 0; i < geoms.length; ++i) {
         this.storeGeomBinary(savePointTag, binaryManager, binaries, indices, seqTags, cadReps, geoms[i], geomTags[i]);
      }

      for(int i = 0; i < meshes.length; ++i) {
         this.storeMeshBinary(savePointTag, binaryManager, binaries, indices, seqTags, cadReps, meshes[i], meshTags[i]);
      }

   }

   public void registerSavePointBinary(String savePointTag, Geom geom, String seqTag) {
      IBinaryManager binaryManager = this.getRootNode().getBinaryManager();
      List<NativePrim> binaries = (List)this.node.dGet("savePointBinary");
      List<String> indices = (List)this.node.dGet("savePointIndex");
      List<String> seqTags = (List)this.node.dGet("savePointSeqTag");
      List<Boolean> cadReps = (List)this.node.dGet("savePointHasCadRep");
      this.storeGeomBinary(savePointTag, binaryManager, binaries, indices, seqTags, cadReps, geom, seqTag);
   }

   public void registerSavePointBinary(String savePointTag, com.zentaria.nativemph.mesh.Mesh mesh, String seqTag) {
      IBinaryManager binaryManager = this.getRootNode().getBinaryManager();
      List<NativePrim> binaries = (List)this.node.dGet("savePointBinary");
      List<String> indices = (List)this.node.dGet("savePointIndex");
      List<String> seqTags = (List)this.node.dGet("savePointSeqTag");
      List<Boolean> cadReps = (List)this.node.dGet("savePointHasCadRep");
      this.storeMeshBinary(savePointTag, binaryManager, binaries, indices, seqTags, cadReps, mesh, seqTag);
   }

   private void storeGeomBinary(String savePointTag, IBinaryManager binaryManager, List<NativePrim> binaries, List<String> indices, List<String> seqTags, List<Boolean> cadReps, Geom geom, String seqTag) {
      BinaryType type = BinaryType.GEOM;
      // A zero identifying tag gets a fresh id from the binary manager. The geometry is bound
      // under that id and wrapped in a locked NativePrim. That prim replaces the entry for the
      // same save point, GEOM type and sequence tag, or is appended if there is none. A geometry
      // and a mesh with the same sequence tag stay separate, because the type is part of the key.
      long identifyingTag = geom.getIdentifyingTag();
      if (identifyingTag == 0L) {
         identifyingTag = binaryManager.getNextFreeId(type);
      }

      binaryManager.bindResource(type, identifyingTag, new NativeResource[]{geom});
      NativePrim prim = new NativePrim(type, identifyingTag, 0);
      prim.setResourceProvider(this.getRootNode().getResourceProvider());
      prim.markLocked();
      int index = this.indexOfSavePointBinary(savePointTag, type, seqTag);
      boolean hasCadRep = geom.hasCadRep();
      if (index == -1) {
         binaries.add(prim);
         indices.add(savePointTag);
         seqTags.add(seqTag);
         cadReps.add(hasCadRep);
      } else {
         binaries.set(index, prim);
         indices.set(index, savePointTag);
         seqTags.set(index, seqTag);
         cadReps.set(index, hasCadRep);
      }

   }

   private void storeMeshBinary(String savePointTag, IBinaryManager binaryManager, List<NativePrim> binaries, List<String> indices, List<String> seqTags, List<Boolean> cadReps, com.zentaria.nativemph.mesh.Mesh mesh, String seqTag) {
      BinaryType type = BinaryType.MESH;
      long identifyingTag = mesh.getIdentifyingTag();
      if (identifyingTag == 0L) {
         identifyingTag = binaryManager.getNextFreeId(type);
      }

      binaryManager.bindResource(type, identifyingTag, new NativeResource[]{mesh});
      NativePrim prim = new NativePrim(type, identifyingTag, 0);
      prim.setResourceProvider(this.getRootNode().getResourceProvider());
      prim.markLocked();
      int index = this.indexOfSavePointBinary(savePointTag, type, seqTag);
      // Mesh entries are stored with the CAD flag false.
      boolean hasCadRep = false;
      if (index == -1) {
         binaries.add(prim);
         indices.add(savePointTag);
         seqTags.add(seqTag);
         cadReps.add(hasCadRep);
      } else {
         binaries.set(index, prim);
         indices.set(index, savePointTag);
         seqTags.set(index, seqTag);
         cadReps.set(index, hasCadRep);
      }

   }

   void removeSavePointBinaries(String savePointTag) {
      List binaries = (List)this.node.dGet("savePointBinary");
      List indices = (List)this.node.dGet("savePointIndex");
      List seqTags = (List)this.node.dGet("savePointSeqTag");
      List cadReps = (List)this.node.dGet("savePointHasCadRep");

      // Walks from the end, so removals do not shift entries still to be checked. Example: indices
      // [sp1, sp2, sp1] with tag sp1 remove position 2, keep 1, remove 0, leaving [sp2].
      for(int size = indices.size(); size > 0; --size) {
         if (((String)indices.get(size - 1)).equals(savePointTag)) {
            binaries.remove(size - 1);
            indices.remove(size - 1);
            seqTags.remove(size - 1);
            cadReps.remove(size - 1);
         }
      }

   }

   public void removeUnsupportedCadNativeSavePointObjs(LoadMode loadMode) {
      List binaries = (List)this.node.dGet("savePointBinary");
      List indices = (List)this.node.dGet("savePointIndex");
      List seqTags = (List)this.node.dGet("savePointSeqTag");
      List cadReps = (List)this.node.dGet("savePointHasCadRep");

      // Only entries flagged with a CAD representation are touched, and each marks the load mode
      // used. When the load mode is supported, the entry is removed from all four lists; otherwise
      // CadNativeHelper reports it and the entry stays. Iterating backwards keeps indexes valid.
      for(int i = indices.size() - 1; i >= 0; --i) {
         if ((Boolean)cadReps.get(i)) {
            loadMode.markUsed();
            if (loadMode.isSupported()) {
               binaries.remove(i);
               indices.remove(i);
               seqTags.remove(i);
               cadReps.remove(i);
            } else {
               CadNativeHelper.reportUnsupported();
            }
         }
      }

   }

   public Geom getSavePointGeom(String savePointTag, String seqTag) {
      // These lookups give null, false or 0 when no entry matches the save point tag, type and
      // sequence tag.
      NativePrim prim = this.findSavePointPrim(savePointTag, BinaryType.GEOM, seqTag);
      return prim != null ? (Geom)prim.getNative() : null;
   }

   public boolean hasSavePointGeom(String savePointTag, String seqTag) {
      NativePrim prim = this.findSavePointPrim(savePointTag, BinaryType.GEOM, seqTag);
      return prim != null && prim.hasNative();
   }

   public com.zentaria.nativemph.mesh.Mesh getSavePointMesh(String savePointTag, String seqTag) {
      NativePrim prim = this.findSavePointPrim(savePointTag, BinaryType.MESH, seqTag);
      return prim != null ? (com.zentaria.nativemph.mesh.Mesh)prim.getNative() : null;
   }

   public long getSavePointGeomDataTag(String savePointTag, BinaryType type, String seqTag) {
      NativePrim prim = this.findSavePointPrim(savePointTag, type, seqTag);
      return prim != null ? prim.getNativeTag() : 0L;
   }

   public NativePrim getNativePrim(BinaryResourceProvider owner, BinaryType type, String savePointTag, String seqTag) {
      // Returns a new prim with the same tag and index, owned by the caller's provider; the stored
      // entry is left as it was.
      NativePrim prim = this.findSavePointPrim(savePointTag, type, seqTag);
      if (prim != null) {
         NativePrim copy = new NativePrim(type, prim.getNativeTag(), prim.getNativeIndex());
         copy.takeOwnership(owner);
         return copy;
      } else {
         return null;
      }
   }

   private NativePrim findSavePointPrim(String savePointTag, BinaryType type, String seqTag) {
      int index = this.indexOfSavePointBinary(savePointTag, type, seqTag);
      if (index == -1) {
         return null;
      } else {
         return (NativePrim)((List)this.node.dGet("savePointBinary")).get(index);
      }
   }

   private int indexOfSavePointBinary(String savePointTag, BinaryType type, String seqTag) {
      List binaries = (List)this.node.dGet("savePointBinary");
      List indices = (List)this.node.dGet("savePointIndex");
      List seqTags = (List)this.node.dGet("savePointSeqTag");

      // Linear search for the first entry matching all three keys, or -1 when none does.
      for(int i = 0; i < indices.size(); ++i) {
         if (((String)indices.get(i)).equals(savePointTag) && ((String)seqTags.get(i)).equals(seqTag) && ((NativePrim)binaries.get(i)).getType() == type) {
            return i;
         }
      }

      return -1;
   }

   public void sanityCheckSavePointNatives() {
      List binaries = (List)this.node.dGet("savePointBinary");
      List indices = (List)this.node.dGet("savePointIndex");
      List seqTags = (List)this.node.dGet("savePointSeqTag");
      List cadReps = (List)this.node.dGet("savePointHasCadRep");
      // Positions are collected in ascending order and removed from the last, so the earlier
      // positions stay valid. Example: nulls at 1 and 3 remove 3 first, then 1.
      CgKey nullPositions = new CgKey();

      for(int i = 0; i < binaries.size(); ++i) {
         if (binaries.get(i) == null) {
            nullPositions.add(i);
         }
      }

      // All four parallel lists are trimmed together so they stay aligned.
      while(nullPositions.size() > 0) {
         int position = nullPositions.removeLast();
         binaries.remove(position);
         indices.remove(position);
         seqTags.remove(position);
         cadReps.remove(position);
      }

   }

   public IGeomSequence getSpGeomWithNativeTag(boolean mesh, long nativeTag, IGeomSequence.CachedDataType dataType) {
      BinaryType type = mesh ? BinaryType.MESH : BinaryType.GEOM;
      List binaries = (List)this.node.dGet("savePointBinary");
      List indices = (List)this.node.dGet("savePointIndex");
      List seqTags = (List)this.node.dGet("savePointSeqTag");

      // Scans entries of the wanted type with this native tag and resolves each to its save point
      // model and sequence (for a mesh, the mesh's geometry). It returns the first sequence that
      // has cached data of the requested kind, skipping matches without it, and null when none
      // qualifies.
      for(int i = 0; i < binaries.size(); ++i) {
         NativePrim prim = (NativePrim)binaries.get(i);
         if (prim.getType() == type && prim.getNativeTag() == nativeTag) {
            IModel savePointModel = this.getSavePointModel((String)indices.get(i));
            String seqTag = (String)seqTags.get(i);
            IGeomSequence sequence = mesh ? savePointModel.mesh(seqTag).getGeom() : savePointModel.geom(seqTag);
            if (sequence.hasCachedData(dataType)) {
               return sequence;
            }
         }
      }

      return null;
   }

   @Override
   public String getExpectedComputationTime() {
      return this.method().getExpectedComputationTime();
   }

   @Override
   public void setExpectedComputationTime(String time) {
      try (ModelDbUtil.MethodHandle handle = ModelDbUtil.beginHistoryLog(this, time)) {
         this.method().setExpectedComputationTime(time);
         handle.completeLog();
      }
   }

   @Override
   public String getLastComputationTime(String format) {
      return this.method().getLastCompuationTime((Long)this.node.dGet("lastComputationTime"), format);
   }

   @Override
   public long getLastComputationTime() {
      return (Long)this.node.dGet("lastComputationTime");
   }

   @Override
   public void setLastComputationTime(long time) {
      // The attribute and the method object are both updated, keeping them in step.
      this.node.dSet("lastComputationTime", time);
      this.method().setLastComputationTime(time);
   }

   @Override
   public InformationList<? extends Information> information() {
      boolean created = this.node.getChild("information") == null;
      InformationList list = (InformationList)this.getOrCreateChild("information", "InformationList");
      // Only when the information list is first created is the expected time cleared and the
      // stored last computation time applied again.
      if (created) {
         this.method().setExpectedComputationTime("");
         this.setLastComputationTime((Long)this.node.dGet("lastComputationTime"));
      }

      return list;
   }

   @Override
   public void handleEvent(MultiphysicsEvent event) {
      // Only POSTMULTIPHYSICS events are forwarded, as a named event through the meta model's
      // event manager.
      if (MultiphysicsEvent.EventType.POSTMULTIPHYSICS.equals(event.getEventType())) {
         this.metaUtil().getModelEventManager().sendNamedEvent(this, NAMED_EVENT.MULTIPHYSICS_EVENT_TRIGGERED);
      }

   }

   @Override
   public boolean isLastBuilderMode() {
      return (Boolean)this.node.dGet("lastBuilderMode");
   }

   public void setLastBuilderMode(boolean builderMode) {
      this.node.dSet("lastBuilderMode", builderMode);
   }

   @Override
   public String[][] getAllRequiredUnavailableLicenses() {
      ArrayList<String[]> licenses = new ArrayList<>();
      // Depth-first over the whole tree: an entity's own entries come before its children's, and
      // entities reporting null add nothing.
      this.collectRequiredLicenses(this, licenses);
      return (String[][])ArrayUtil.toTypedArray(licenses, String.class);
   }

   private void collectRequiredLicenses(ModelEntity entity, List<String[]> licenses) {
      String[][] required = entity.getRequiredUnavailableLicenses();
      if (required != null) {
         Collections.addAll(licenses, required);
      }

      for (PrimitiveModelEntity child : entity.allChildren(true)) {
         if (child instanceof ModelEntity) {
            this.collectRequiredLicenses((ModelEntity)child, licenses);
         }
      }

   }

   @Override
   public void increaseRunCounter() {
      ++this.runCounter;
   }

   @Override
   public void decreaseRunCounter() {
      if (this.runCounter > 0) {
         --this.runCounter;
      }

   }

   @Override
   public boolean isRunning() {
      return this.runCounter > 0;
   }

   @Override
   public String getStartMode() {
      return (String)this.node.dGet("startMode");
   }

   @Override
   public void setStartMode(String mode) {
      this.node.dSet("startMode", mode);
   }

   @Override
   public boolean isReinitializing() {
      return this.reinitDepth > 0;
   }

   @Override
   public boolean isClusterReinitializing() {
      return this.clusterReinitializing;
   }

   @Override
   public boolean isDisposing() {
      return this.disposing;
   }

   @Override
   public void setContributionInternal(IContributionList list) {
      this.contributionList = list;
   }

   @Override
   public IContributionList getContributionInternal() {
      return this.contributionList;
   }

   @Override
   public LicenseRequirement[] multiphysics(StudyFeature feature, EVAL eval) {
      throw new UnsupportedOperationException();
   }

   @Override
   public void fullVariableUpdate(StudyFeature feature, boolean first, boolean second) {
      this.method().fullVariableUpdate(feature, first, second);
   }

   @Override
   public String[] getVisibleNodes() {
      String[] nodes = (String[])this.node.dGet("visibleNodes");
      // An unset attribute gets the default list holding only /AppFeatureList, which is stored
      // before returning.
      if (nodes == null) {
         nodes = new String[]{"/AppFeatureList"};
         this.setVisibleNodes(nodes);
      }

      return FlStringUtil.copy(nodes);
   }

   public void setVisibleNodes(String[] nodes) {
      this.node.dSet("visibleNodes", nodes);
   }

   public void addSynchSerializable(NativePrim prim, NativeResource resource) {
      Root root = this.node.getRoot();
      IBinaryManager binaryManager = root.getBinaryManager();
      // Fails with NullPointerException once the binary manager is gone. The resource is bound
      // under the prim's type, tag and index, and a replaceable resource also replaces the
      // existing binding. A locked copy of the prim, using the root's resource provider, is added
      // to the clusterSynch list.
      if (binaryManager == null) {
         throw new NullPointerException("Binary manager destroyed");
      } else {
         NativePrim copy = new NativePrim(prim.getType(), prim.getNativeTag(), prim.getNativeIndex());
         copy.setResourceProvider(root.getResourceProvider());
         binaryManager.bindResource(prim.getType(), prim.getNativeTag(), prim.getNativeIndex(), resource);
         if ((Object)resource instanceof ReplaceableBinaryResource) {
            ((BinaryManager)binaryManager).replaceResource(prim.getType(), prim.getNativeTag(), prim.getNativeIndex(), resource);
         }

         copy.markLocked();
         ((MList)this.node.dGet("clusterSynch")).add(copy);
      }
   }

   @Override
   public void setPartiallyLoaded(boolean partiallyLoaded) {
      this.partiallyLoaded = partiallyLoaded;
   }

   @Override
   public boolean isPartiallyLoaded() {
      return this.partiallyLoaded;
   }

   public void saveIfDirty(boolean saveIfDirty) {
      // These three setters store the attribute and log a set call under a lowercase property
      // name.
      this.setSaveIfDirty(saveIfDirty);
      this.logApplicationSetting("asktosave", saveIfDirty);
   }

   public void startMode(String mode) {
      this.setStartMode(mode);
      this.logApplicationSetting("startmode", mode);
   }

   public void ignoreLicenseErrors(boolean ignore) {
      this.setIgnoreLicenseErrors(ignore);
      this.logApplicationSetting("ignorelicenseerrors", ignore);
   }

   private void logApplicationSetting(String property, Object value) {
      History history = this.getModel().hist();
      // Logged only when history logging is on. The call targets /applicationNodeList and is typed
      // as a runtime-modifiable application builder setting.
      if (history.shouldLog()) {
         MethodCall call = new MethodCall((PrimitiveModelEntity)this, "set", new Object[]{property, value});
         call.setEntityRef("/applicationNodeList");
         call.setMethodLogType(MethodCall.MethodLogType.APPLICATION_BUILDER_RUNTIME_MODIFIABLE);
         history.log(call);
      }

   }

   @Override
   public void updateVariablesAfterLoad() {
      try {
         // The expression update after load runs with history off, and the finally restores it.
         this.getModel().hist().disable();
         (new LoadExpressionUpdater40()).updateModel(this);
      } finally {
         this.getModel().hist().enable();
      }

   }

   @Override
   public ReducedModel reduced(String tag) {
      return (ReducedModel)this.findEntity(this.getReduced(), tag, "reduced_model");
   }

   @Override
   public ReducedModelList<? extends ReducedModel> reduced() {
      return this.getReduced();
   }

   @Override
   public Model getCopyForTestRun(String tag, ModelLoadTask task) {
      // Makes an independent copy for a test run by writing the root tree to binary and reading it
      // back, then taking over the source's file and binary managers. Any exception disposes the
      // copy's root before it is rethrown.
      task.setProgress(1.0D);
      Root root = this.getNode().getRoot();
      Root copyRoot = Root.readBinary(root.toBinaryArray(), root.getMetaModel());
      copyRoot.setMetaModel(root.getMetaModel());
      copyRoot.takeOverFileManager(root, true);
      copyRoot.takeOverBinaryManager(root, true, false);
      ModelDb copy = (ModelDb)copyRoot.getObjectEntity();

      try {
         // The copy allows no recovery, so its dispose deletes its save point directory.
         copy.allowsRecovery = false;
         for (String savePointTag : this.savePoint().tags()) {
            // For each save point, the resource initializers are moved from this model's tag to
            // the new tag.
            copyRoot.getBinaryManager().updateResourceInitializersOnCopy(this.tag(), tag, savePointTag);
         }

         this.copyGeomManagers(copy);
         for (SolutionNative solution : copy.sol().getSolutions()) {
            if (solution != null) {
               ((SolutionNativeDb)solution).makeSolutionCopiesForTestRun();
            }
         }

         // The source's save point models are collected before the copy is retagged, and their
         // clones are registered in the copy's map afterwards.
         List<IModel> savePointModels = this.getSavePointModels();
         copy.setTag(tag);
         Map<String, IModel> copySavePointModels = ((ModelManager)ModelInternalUtil.getModelManager()).getSavePointModels(copy);
         for (IModel model : savePointModels) {
            IModel clone = ((IModelCloneable)model).clone(copy);
            copySavePointModels.put(clone.getTag(), clone);
         }

         // Each file resource takes its client path from the source resource with the same tag.
         for (FileResource resource : copy.file()) {
            resource.setClientPath(this.file(resource.getTag()).getClientPath());
         }

         // On a cluster, complete save point files are not copied. The copy's go into a recovery folder of its own (as
         // the model manager gives a model it adds), which its dispose deletes: it allows no recovery.
         if (!SystemUtil.isCluster()) {
            try {
               ModelInternalUtil.getRecoveryDir(copy);
               ModelInternalUtil.createCompleteSavePointCopies(this, copy);
            } catch (IOException e) {
               throw new FlException(e);
            }
         }

         // Hashes are reset with no source model, then the whole tree is reinitialized and the
         // copy is switched to application mode, which throws if applications are disabled in the
         // preferences.
         copy.setupHashesForSourceModel(null);
         copy.reInitializeWithChildren(ReInitInfo.allChildren, task, 100.0D);
         copy.setBuilderMode(false);
         MultiphysicsLicenseManager licenseManager = copy.getMultiphysicsLicenseManager();
         // The license manager follows the copy's ignore-license-errors setting and is in loading
         // state only around postLoadInitialize.
         licenseManager.setAllowUnavailableLicenses(copy.isIgnoreLicenseErrors());
         licenseManager.setIsLoadingModel(true);

         try {
            copy.postLoadInitialize(false);
         } finally {
            licenseManager.setIsLoadingModel(false);
         }

         return copy;
      } catch (Exception e) {
         copyRoot.finalDispose();
         throw e;
      }
   }

   @Override
   public void copyGeomManagers(Model model) {
      // Source and target geometry managers are paired first. Each target then gets a new
      // GeomManager built from the source's raw manager, with its old one marked busy meanwhile;
      // the finally clears busy. CG handlers are replaced the same way, and import mesh sequences
      // get a new association built from the source's. The target must have sequences and features
      // with the same tags.
      for (Map.Entry<GeomManagerNative, GeomManagerNative> entry : this.buildGeomManagerMap(model).entrySet()) {
         GeomManager geomManager = ((GeomManagerNativeDb)entry.getValue()).getGeomManagerNoCreate();

         try {
            if (geomManager != null) {
               geomManager.setBusy(true);
            }

            entry.getValue().setGeomManager(new GeomManager(entry.getKey().getGeomManagerRaw()));
         } finally {
            if (geomManager != null) {
               geomManager.setBusy(false);
            }

         }
      }

      for (Map.Entry<CGHandlerNative, CGHandlerNative> entry : this.buildCgHandlerMap(model).entrySet()) {
         entry.getValue().setCgHandler(new CGHandler(entry.getKey().getCgHandler(false)));
      }

      for (MeshSequence sequence : this.mesh()) {
         if (sequence.isImportSequence()) {
            MeshImportAssocNative importAssoc = sequence.getImportAssoc();
            if (importAssoc != null) {
               MeshImportAssoc assoc = new MeshImportAssoc(importAssoc.getAssoc());
               ((MeshImportAssocNativeDb)model.mesh(sequence.tag()).getImportAssoc()).setAssoc(assoc);
            }
         }
      }

   }

   private Map<GeomManagerNative, GeomManagerNative> buildGeomManagerMap(Model model) {
      // Starts with the model-level pair and adds pairs from every geometry sequence.
      Map<GeomManagerNative, GeomManagerNative> map = new HashMap<>();
      map.put(this.getGeomManagerNative(), model.getGeomManagerNative());
      for (GeomSequence sequence : this.geom()) {
         this.mapGeomManagers(sequence, model.geom(sequence.getTag()), map);
      }

      return map;
   }

   private void mapGeomManagers(GeomSequence source, GeomSequence target, Map<GeomManagerNative, GeomManagerNative> map) {
      // Only subsequences contribute their own manager, and the first pair found for a source
      // manager is kept. Work planes lead to their 2D sequences, and subsequence calls to their
      // local and stored subsequences; target features are found by tag.
      if (source instanceof GeomSubsequence && !map.containsKey(source.geomManagerNative())) {
         map.put(source.geomManagerNative(), target.geomManagerNative());
      }

      for (PropFeature feature : source.feature()) {
         GeomFeature targetFeature = target.feature(feature.getTag());
         if (feature instanceof WorkPlaneFeature) {
            this.mapGeomManagers(((WorkPlaneFeature)feature).getSequence2D(), ((WorkPlaneFeature)targetFeature).getSequence2D(), map);
         }

         if (feature instanceof GeomSubsequenceCallFeature) {
            GeomSubsequence localSubsequence = ((GeomSubsequenceCallFeature)feature).getLocalSubsequence();
            GeomSubsequence targetLocalSubsequence = ((GeomSubsequenceCallFeature)targetFeature).getLocalSubsequence();
            if (localSubsequence != null) {
               this.mapGeomManagers(localSubsequence, targetLocalSubsequence, map);
            }

            GeomSubsequence storedLocalSubsequence = ((GeomSubsequenceCallFeature)feature).getStoredLocalSubsequence();
            GeomSubsequence targetStoredLocalSubsequence = ((GeomSubsequenceCallFeature)targetFeature).getStoredLocalSubsequence();
            if (storedLocalSubsequence != null) {
               this.mapGeomManagers(storedLocalSubsequence, targetStoredLocalSubsequence, map);
            }
         }
      }

   }

   private Map<CGHandlerNative, CGHandlerNative> buildCgHandlerMap(Model model) {
      HashMap<CGHandlerNative, CGHandlerNative> map = new HashMap<>();
      for (GeomSequence sequence : this.geom()) {
         this.mapCgHandlers(sequence, model.geom(sequence.getTag()), map);
      }

      return map;
   }

   private void mapCgHandlers(GeomSequence source, GeomSequence target, Map<CGHandlerNative, CGHandlerNative> map) {
      // Any sequence with a CG handler is paired. The recursion covers work planes and local
      // subsequences, not stored subsequences.
      if (source.hasCGHandler()) {
         map.put(source.getCgHandlerNativeRaw(), target.getCgHandlerNativeRaw());
      }

      for (PropFeature feature : source.feature()) {
         GeomFeature targetFeature = target.feature(feature.getTag());
         if (feature instanceof WorkPlaneFeature) {
            this.mapCgHandlers(((WorkPlaneFeature)feature).getSequence2D(), ((WorkPlaneFeature)targetFeature).getSequence2D(), map);
         } else if (feature instanceof GeomSubsequenceCallFeature) {
            GeomSubsequence localSubsequence = ((GeomSubsequenceCallFeature)feature).getLocalSubsequence();
            if (localSubsequence != null) {
               this.mapCgHandlers(localSubsequence, ((GeomSubsequenceCallFeature)targetFeature).getLocalSubsequence(), map);
            }
         }
      }

   }

   @Override
   public Object shortcutTarget(String name) {
      return this.app().shortcutTarget(name);
   }

   @Override
   public boolean isRunningModelMethod() {
      return this.runningModelMethod;
   }

   @Override
   public void setRunningModelMethod(boolean running) {
      this.runningModelMethod = running;
   }

   @Override
   public void reinitFonts(boolean force) {
      this.method().reinitFonts(force);
   }

   @Override
   public boolean isLockedForWriting() {
      // Writability is read from the Root node.
      return !((Root)this.node).isWritable();
   }

   @Override
   public void registerXMeshId(long xmeshId) {
      synchronized(modelsByXMeshId) {
         // Registering replaces any model already stored under that id.
         modelsByXMeshId.put(xmeshId, this);
      }
   }

   public void unregisterXMeshId(long xmeshId) {
      synchronized(modelsByXMeshId) {
         modelsByXMeshId.remove(Long.valueOf(xmeshId));
      }
   }

   public static ModelDb lookupModelFromXMeshId(long xmeshId) {
      synchronized(modelsByXMeshId) {
         return modelsByXMeshId.get(xmeshId);
      }
   }

   @Override
   public void setLoadedFileName(String fileName) {
      this.loadedFileName = fileName;
   }

   @Override
   public String getLoadedFileName() {
      return this.loadedFileName;
   }

   @Override
   public ModelEntityList<? extends ModelEntity> getSubEntityList(ICommonFeatureID.ISubListID id) {
      // The first call builds one list over the common list for each sublist id; later calls reuse
      // the map, and an id not in it gives null.
      if (this.subEntityLists == null) {
         this.subEntityLists = new HashMap<>();
         for (ICommonFeatureID.SubListID sublistId : this.getSublistIds()) {
            this.subEntityLists.put(sublistId, new SubListModelEntityList<>(this.common(), null, sublistId));
         }
      }

      return this.subEntityLists.get(id);
   }

   public List<ICommonFeatureID.SubListID> getSublistIds() {
      // Keeps the global ids other than HIDDEN for which the common list has content; computed
      // once and then cached.
      if (this.sublistIds == null) {
         this.sublistIds = new ArrayList<>();
         Arrays.stream(ICommonFeatureID.SubListID.values()).filter((id) -> {
            return id.isGlobal() && id != ICommonFeatureID.SubListID.HIDDEN;
         }).forEach((id) -> {
            if (ICommonFeatureIdOperation.hasContent(this.common(), null, id)) {
               this.sublistIds.add(id);
            }

         });
      }

      return this.sublistIds;
   }

   @Override
   public void setRuntimeInfo(String[] info, String source) {
      this.runtimeInfo = RuntimeInfo.create(info, source);
   }

   @Override
   public RuntimeInfo getRuntimeInfo() {
      return this.runtimeInfo;
   }

   @Override
   public void clearRuntimeInfo() {
      this.runtimeInfo = null;
   }

   @Override
   public boolean generateBrowserReport(ReportFeature feature) {
      if (this.hasRuntimeAppData()) {
         return ((IApplicationFeatureOperation)this.modelData().getOperation()).generateBrowserReport(feature);
      } else {
         return false;
      }
   }

   @Override
   public void setKeywords(String[] keywords) {
      this.node.dSet("keywords", keywords);
   }

   @Override
   public String[] getKeywords() {
      String[] keywords = (String[])this.node.dGet("keywords");
      return keywords == null ? new String[0] : keywords;
   }

   @Override
   public void setSolvedFileSize(long size) {
      this.node.dSet("solvedFileSize", size);
   }

   @Override
   public long getSolvedFileSize() {
      Long size = (Long)this.node.dGet("solvedFileSize");
      // -1 marks a size that was never set.
      return size == null ? -1L : size;
   }

   @Override
   public void setCompactFileSize(long size) {
      this.node.dSet("compactFileSize", size);
   }

   @Override
   public long getCompactFileSize() {
      Long size = (Long)this.node.dGet("compactFileSize");
      return size == null ? -1L : size;
   }

   @Override
   public void setLoadedTitle(String title) {
      this.loadedTitle = title;
   }

   @Override
   public String getLoadedTitle() {
      return this.loadedTitle;
   }

   @Override
   public boolean hasBeenRun(String tag) {
      return this.method().getResetInfo().hasBeenRun(tag);
   }

   @Override
   public void setProtectionLevel(Model.ProtectionLevel level) {
      this.protectionLevel = level;
   }

   @Override
   public Model.ProtectionLevel getProtectionLevel() {
      // An explicit level wins. Otherwise application models default to RUNNING and plain models
      // to EDITING.
      if (this.protectionLevel != null) {
         return this.protectionLevel;
      } else {
         return this.getModelType() == ModelType.APPLICATION_MODEL ? Model.ProtectionLevel.RUNNING : Model.ProtectionLevel.EDITING;
      }
   }

   @Override
   public void addinModel(boolean addin) {
      this.addinModel = addin;
   }

   @Override
   public boolean isAddinModel() {
      return this.addinModel;
   }

   static {
      // The map is created before the lookup is registered, because both callbacks read it.
      modelsByXMeshId = new HashMap<>();
      FunctionCallbackProxy.registerLookup(new FunctionLookup() {
         public NativeResource[] getInterpolationData(long xmeshId, String fileTag) {
            // An unknown xmesh id and an unknown file tag both give null.
            ModelDb model = ModelDb.lookupModelFromXMeshId(xmeshId);
            if (model != null) {
               try {
                  return ((FileResourceDb)model.file().get(fileTag)).getInterpolationData();
               } catch (UnknownEntityException e) {
                  return null;
               }
            }
            return null;
         }

         public void provideInterpolationData(long xmeshId, String fileTag, Mesh mesh, InterpolationMatrix matrix) {
            // The native mesh and matrix are converted with fromNative before they are handed to
            // the file resource. Unknown ids or tags are ignored.
            ModelDb model = ModelDb.lookupModelFromXMeshId(xmeshId);
            if (model != null) {
               try {
                  ((FileResourceDb)model.file().get(fileTag)).provideInterpolationData(com.zentaria.nativemph.mesh.Mesh.fromNative(mesh), com.zentaria.nativemph.mesh.InterpolationMatrix.fromNative(matrix));
               } catch (UnknownEntityException e) {
                  return;
               }
            }

         }
      });
   }
}
