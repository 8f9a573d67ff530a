/*
 * Keeps the session's models in a registry keyed by model ID and handles creating, loading,
 * saving, locking and disposing them. Each load method picks a loader for one kind of source: MPH
 * archive, database location, recovery file, string in memory, material library, report template,
 * add-in, design or application. Most run through loadWith, which checks the tag, calls the
 * onBeforeLoad hook, loads and then reports any deferred load exception. addModel replaces a
 * registered model that has the same tag, gives the new one a temp directory and rebuilds the file
 * schemes; disposeModels reverses these steps and checks in licenses no longer used. Model files
 * stay open through LockHandle objects shared per normalized path, and a separate map keeps models
 * of the older EMF layer by tag.
 */
package com.zentaria.model.util;

import com.zentaria.api.database.clientutil.DatabaseModelDescriptor;
import com.zentaria.dbmigration.framework.MigrationFramework;
import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.application.util.EmbeddedFileScheme;
import com.zentaria.model.application.util.UploadFileScheme;
import com.zentaria.model.data.AttributeUtil;
import com.zentaria.model.data.CompleteSavePoint;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Root;
import com.zentaria.model.database.DatabaseModelDataProvider;
import com.zentaria.model.database.DatabaseMphProviderFactory;
import com.zentaria.model.database.saveload.DatabaseLoadDelegate;
import com.zentaria.model.database.saveload.DatabaseMphLoader;
import com.zentaria.model.database.saveload.DatabaseMphSaver;
import com.zentaria.model.database.saveload.DatabaseSaveDelegate;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.GeomSubsequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.ModelDbUtil;
import com.zentaria.model.dbmodel.SolutionNativeDb;
import com.zentaria.model.definition.DefAppBuilderFeature;
import com.zentaria.model.definition.DefAppBuilderFeatureList;
import com.zentaria.model.definition.DefAppBuilderModel;
import com.zentaria.model.definition.DefAppFeature;
import com.zentaria.model.definition.DefAppFeatureList;
import com.zentaria.model.definition.DefAppModel;
import com.zentaria.model.definition.DefAppNodeGroupList;
import com.zentaria.model.definition.DefAppView;
import com.zentaria.model.definition.DefAppViewList;
import com.zentaria.model.definition.DefBEMFeature;
import com.zentaria.model.definition.DefBEMFeatureList;
import com.zentaria.model.definition.DefBatchFeature;
import com.zentaria.model.definition.DefBatchFeatureList;
import com.zentaria.model.definition.DefBatchList;
import com.zentaria.model.definition.DefCGHandlerNative;
import com.zentaria.model.definition.DefCapeOpen;
import com.zentaria.model.definition.DefCapeOpenFeature;
import com.zentaria.model.definition.DefCapeOpenFeatureList;
import com.zentaria.model.definition.DefCoeff;
import com.zentaria.model.definition.DefCoeffFeature;
import com.zentaria.model.definition.DefCoeffFeatureList;
import com.zentaria.model.definition.DefCoeffList;
import com.zentaria.model.definition.DefCommonFeature;
import com.zentaria.model.definition.DefCommonList;
import com.zentaria.model.definition.DefComponentCommonList;
import com.zentaria.model.definition.DefComponentCoordsysList;
import com.zentaria.model.definition.DefComponentCplList;
import com.zentaria.model.definition.DefComponentExprList;
import com.zentaria.model.definition.DefComponentExtraDimList;
import com.zentaria.model.definition.DefComponentFunctionFeatureList;
import com.zentaria.model.definition.DefComponentGeomList;
import com.zentaria.model.definition.DefComponentMaterialList;
import com.zentaria.model.definition.DefComponentMeshList;
import com.zentaria.model.definition.DefComponentMultiphysicsCouplingList;
import com.zentaria.model.definition.DefComponentPairList;
import com.zentaria.model.definition.DefComponentPhysicsList;
import com.zentaria.model.definition.DefComponentProbeFeatureList;
import com.zentaria.model.definition.DefComponentPropFeatureList;
import com.zentaria.model.definition.DefComponentSelectionList;
import com.zentaria.model.definition.DefComponentViewList;
import com.zentaria.model.definition.DefConstr;
import com.zentaria.model.definition.DefConstrFeature;
import com.zentaria.model.definition.DefConstrFeatureList;
import com.zentaria.model.definition.DefConstrList;
import com.zentaria.model.definition.DefCoordsys;
import com.zentaria.model.definition.DefCoordsysList;
import com.zentaria.model.definition.DefCopiedPrimitiveObject;
import com.zentaria.model.definition.DefCopyPasteInfo;
import com.zentaria.model.definition.DefCpl;
import com.zentaria.model.definition.DefCplList;
import com.zentaria.model.definition.DefCumulativeSelection;
import com.zentaria.model.definition.DefDatasetFeature;
import com.zentaria.model.definition.DefDatasetFeatureList;
import com.zentaria.model.definition.DefDesign;
import com.zentaria.model.definition.DefDesignEntity;
import com.zentaria.model.definition.DefDesignEntityList;
import com.zentaria.model.definition.DefDesignFeatureList;
import com.zentaria.model.definition.DefDesignImportsList;
import com.zentaria.model.definition.DefDesignMaterialGroupList;
import com.zentaria.model.definition.DefDesignMigrationEntity;
import com.zentaria.model.definition.DefDesignMigrationEntityList;
import com.zentaria.model.definition.DefDesignMigrationFeatureList;
import com.zentaria.model.definition.DefDesignMigrationHelperList;
import com.zentaria.model.definition.DefDesignMigrationList;
import com.zentaria.model.definition.DefDesignMigrationMakerList;
import com.zentaria.model.definition.DefDesignMigrationPropertyList;
import com.zentaria.model.definition.DefDesignMigrationVersion;
import com.zentaria.model.definition.DefDesignMigrationVersionList;
import com.zentaria.model.definition.DefDesignMultiphysicsCouplingList;
import com.zentaria.model.definition.DefDesignPhysicsAreaList;
import com.zentaria.model.definition.DefDesignPhysicsList;
import com.zentaria.model.definition.DefDesignPhysicsMakerList;
import com.zentaria.model.definition.DefDesignPostPlotEntity;
import com.zentaria.model.definition.DefDesignPropertyList;
import com.zentaria.model.definition.DefDesignXDimList;
import com.zentaria.model.definition.DefDiagram;
import com.zentaria.model.definition.DefDiagramFeature;
import com.zentaria.model.definition.DefDiagramFeatureList;
import com.zentaria.model.definition.DefDynamicPropFeature;
import com.zentaria.model.definition.DefElemFeature;
import com.zentaria.model.definition.DefElemFeatureList;
import com.zentaria.model.definition.DefElemList;
import com.zentaria.model.definition.DefElement;
import com.zentaria.model.definition.DefElementSet;
import com.zentaria.model.definition.DefElementSetList;
import com.zentaria.model.definition.DefEvaluationFeature;
import com.zentaria.model.definition.DefEvaluationFeatureList;
import com.zentaria.model.definition.DefEvaluationGroupFeature;
import com.zentaria.model.definition.DefEvaluationGroupFeatureList;
import com.zentaria.model.definition.DefEvent;
import com.zentaria.model.definition.DefEventList;
import com.zentaria.model.definition.DefExportFeature;
import com.zentaria.model.definition.DefExportFeatureList;
import com.zentaria.model.definition.DefExpr;
import com.zentaria.model.definition.DefExprList;
import com.zentaria.model.definition.DefExpressionEntity;
import com.zentaria.model.definition.DefExtraDimFeature;
import com.zentaria.model.definition.DefExtraDimList;
import com.zentaria.model.definition.DefFeatureInfo;
import com.zentaria.model.definition.DefFeatureInfoList;
import com.zentaria.model.definition.DefField;
import com.zentaria.model.definition.DefFieldList;
import com.zentaria.model.definition.DefFileResource;
import com.zentaria.model.definition.DefFileResourceList;
import com.zentaria.model.definition.DefFormFeature;
import com.zentaria.model.definition.DefFormFeatureList;
import com.zentaria.model.definition.DefFrame;
import com.zentaria.model.definition.DefFrameFeature;
import com.zentaria.model.definition.DefFrameFeatureList;
import com.zentaria.model.definition.DefFrameList;
import com.zentaria.model.definition.DefFunctionFeature;
import com.zentaria.model.definition.DefFunctionFeatureList;
import com.zentaria.model.definition.DefGenericModelEntityList;
import com.zentaria.model.definition.DefGeomContainer;
import com.zentaria.model.definition.DefGeomDefeature;
import com.zentaria.model.definition.DefGeomExport;
import com.zentaria.model.definition.DefGeomFeature;
import com.zentaria.model.definition.DefGeomFeatureList;
import com.zentaria.model.definition.DefGeomInfoBase;
import com.zentaria.model.definition.DefGeomList;
import com.zentaria.model.definition.DefGeomManagerNative;
import com.zentaria.model.definition.DefGeomMeasure;
import com.zentaria.model.definition.DefGeomMeasureFinal;
import com.zentaria.model.definition.DefGeomMeshFeature;
import com.zentaria.model.definition.DefGeomNative;
import com.zentaria.model.definition.DefGeomObject;
import com.zentaria.model.definition.DefGeomObjectList;
import com.zentaria.model.definition.DefGeomObjectSelectionFeature;
import com.zentaria.model.definition.DefGeomObjectSelectionFeatureList;
import com.zentaria.model.definition.DefGeomProblemFeature;
import com.zentaria.model.definition.DefGeomProblemFeatureList;
import com.zentaria.model.definition.DefGeomSequence;
import com.zentaria.model.definition.DefGeomSubsequence;
import com.zentaria.model.definition.DefGeomSubsequenceCallFeature;
import com.zentaria.model.definition.DefGroup;
import com.zentaria.model.definition.DefGroupList;
import com.zentaria.model.definition.DefHideDraw;
import com.zentaria.model.definition.DefHideDrawList;
import com.zentaria.model.definition.DefHideGeom;
import com.zentaria.model.definition.DefHideGeomList;
import com.zentaria.model.definition.DefHideMesh;
import com.zentaria.model.definition.DefHideMeshList;
import com.zentaria.model.definition.DefHistory;
import com.zentaria.model.definition.DefHistoryBlock;
import com.zentaria.model.definition.DefInformation;
import com.zentaria.model.definition.DefInformationList;
import com.zentaria.model.definition.DefInit;
import com.zentaria.model.definition.DefInitList;
import com.zentaria.model.definition.DefIntRule;
import com.zentaria.model.definition.DefIntRuleFeature;
import com.zentaria.model.definition.DefIntRuleFeatureList;
import com.zentaria.model.definition.DefIntRuleList;
import com.zentaria.model.definition.DefMaterial;
import com.zentaria.model.definition.DefMaterialList;
import com.zentaria.model.definition.DefMaterialModel;
import com.zentaria.model.definition.DefMaterialModelList;
import com.zentaria.model.definition.DefMeshData;
import com.zentaria.model.definition.DefMeshExport;
import com.zentaria.model.definition.DefMeshFeature;
import com.zentaria.model.definition.DefMeshFeatureList;
import com.zentaria.model.definition.DefMeshImportAssocNative;
import com.zentaria.model.definition.DefMeshList;
import com.zentaria.model.definition.DefMeshNative;
import com.zentaria.model.definition.DefMeshProblemFeature;
import com.zentaria.model.definition.DefMeshProblemFeatureList;
import com.zentaria.model.definition.DefMeshSelectionFeature;
import com.zentaria.model.definition.DefMeshSelectionFeatureList;
import com.zentaria.model.definition.DefMeshSequence;
import com.zentaria.model.definition.DefMeshStatistics;
import com.zentaria.model.definition.DefMethodCallFeature;
import com.zentaria.model.definition.DefMethodCallFeatureList;
import com.zentaria.model.definition.DefModel;
import com.zentaria.model.definition.DefModelComponentEntityList;
import com.zentaria.model.definition.DefModelEntity;
import com.zentaria.model.definition.DefModelEntityImage;
import com.zentaria.model.definition.DefModelEntityList;
import com.zentaria.model.definition.DefModelEntityTag;
import com.zentaria.model.definition.DefModelNode;
import com.zentaria.model.definition.DefModelNodeList;
import com.zentaria.model.definition.DefModelParam;
import com.zentaria.model.definition.DefModelParamGroup;
import com.zentaria.model.definition.DefModelParamGroupCase;
import com.zentaria.model.definition.DefModelParamGroupCaseList;
import com.zentaria.model.definition.DefModelParamGroupList;
import com.zentaria.model.definition.DefMultigridLevel;
import com.zentaria.model.definition.DefMultigridLevelList;
import com.zentaria.model.definition.DefMultiphysicsCoupling;
import com.zentaria.model.definition.DefMultiphysicsCouplingList;
import com.zentaria.model.definition.DefNoGuiModelEntity;
import com.zentaria.model.definition.DefNodeGroup;
import com.zentaria.model.definition.DefNodeGroupList;
import com.zentaria.model.definition.DefNumericalBaseFeature;
import com.zentaria.model.definition.DefNumericalFeature;
import com.zentaria.model.definition.DefNumericalFeatureList;
import com.zentaria.model.definition.DefOde;
import com.zentaria.model.definition.DefOdeList;
import com.zentaria.model.definition.DefOptFeature;
import com.zentaria.model.definition.DefOptFeatureList;
import com.zentaria.model.definition.DefOptSequence;
import com.zentaria.model.definition.DefPair;
import com.zentaria.model.definition.DefPairList;
import com.zentaria.model.definition.DefParamBase;
import com.zentaria.model.definition.DefParameterEntity;
import com.zentaria.model.definition.DefPhysics;
import com.zentaria.model.definition.DefPhysicsFeature;
import com.zentaria.model.definition.DefPhysicsFeatureList;
import com.zentaria.model.definition.DefPhysicsField;
import com.zentaria.model.definition.DefPhysicsFieldList;
import com.zentaria.model.definition.DefPhysicsList;
import com.zentaria.model.definition.DefPhysicsProp;
import com.zentaria.model.definition.DefPhysicsPropList;
import com.zentaria.model.definition.DefPrimitiveModelEntity;
import com.zentaria.model.definition.DefProbeFeature;
import com.zentaria.model.definition.DefProbeFeatureList;
import com.zentaria.model.definition.DefPropFeature;
import com.zentaria.model.definition.DefPropFeatureList;
import com.zentaria.model.definition.DefReducedModel;
import com.zentaria.model.definition.DefReducedModelList;
import com.zentaria.model.definition.DefReportFeature;
import com.zentaria.model.definition.DefReportFeatureList;
import com.zentaria.model.definition.DefResultBaseFeature;
import com.zentaria.model.definition.DefResultFeature;
import com.zentaria.model.definition.DefResultFeatureList;
import com.zentaria.model.definition.DefResultParam;
import com.zentaria.model.definition.DefResultProblemFeature;
import com.zentaria.model.definition.DefResultProblemFeatureList;
import com.zentaria.model.definition.DefResults;
import com.zentaria.model.definition.DefSavePoint;
import com.zentaria.model.definition.DefSavePointData;
import com.zentaria.model.definition.DefSavePointDataList;
import com.zentaria.model.definition.DefSavePointGeom;
import com.zentaria.model.definition.DefSavePointGeomList;
import com.zentaria.model.definition.DefSavePointHideGeom;
import com.zentaria.model.definition.DefSavePointHideGeomList;
import com.zentaria.model.definition.DefSavePointSelection;
import com.zentaria.model.definition.DefSavePointSelectionList;
import com.zentaria.model.definition.DefSavePointView;
import com.zentaria.model.definition.DefSavePointViewList;
import com.zentaria.model.definition.DefSelectionEntity;
import com.zentaria.model.definition.DefSelectionFeature;
import com.zentaria.model.definition.DefSelectionList;
import com.zentaria.model.definition.DefShape;
import com.zentaria.model.definition.DefShapeFeature;
import com.zentaria.model.definition.DefShapeFeatureList;
import com.zentaria.model.definition.DefShapeList;
import com.zentaria.model.definition.DefSketchObject;
import com.zentaria.model.definition.DefSketchSnapshotData;
import com.zentaria.model.definition.DefSketchSnapshotDataList;
import com.zentaria.model.definition.DefSolutionData;
import com.zentaria.model.definition.DefSolutionInfo;
import com.zentaria.model.definition.DefSolutionNative;
import com.zentaria.model.definition.DefSolverFeature;
import com.zentaria.model.definition.DefSolverFeatureList;
import com.zentaria.model.definition.DefSolverProblemFeature;
import com.zentaria.model.definition.DefSolverProblemFeatureList;
import com.zentaria.model.definition.DefSolverSequence;
import com.zentaria.model.definition.DefSolverSequenceList;
import com.zentaria.model.definition.DefStudy;
import com.zentaria.model.definition.DefStudyFeature;
import com.zentaria.model.definition.DefStudyFeatureList;
import com.zentaria.model.definition.DefStudyList;
import com.zentaria.model.definition.DefTableBaseFeature;
import com.zentaria.model.definition.DefTableFeature;
import com.zentaria.model.definition.DefTableFeatureList;
import com.zentaria.model.definition.DefUnit;
import com.zentaria.model.definition.DefUnitList;
import com.zentaria.model.definition.DefUnitSystem;
import com.zentaria.model.definition.DefUnitSystemList;
import com.zentaria.model.definition.DefView;
import com.zentaria.model.definition.DefViewFeature;
import com.zentaria.model.definition.DefViewFeatureList;
import com.zentaria.model.definition.DefViewList;
import com.zentaria.model.definition.DefWeak;
import com.zentaria.model.definition.DefWeakList;
import com.zentaria.model.definition.DefWorkPlaneFeature;
import com.zentaria.model.definition.DefXMeshInfoNodesList;
import com.zentaria.model.definition.DefXMeshNative;
import com.zentaria.model.definition.DefXmeshInfo;
import com.zentaria.model.definition.DefXmeshInfoDofs;
import com.zentaria.model.definition.DefXmeshInfoElements;
import com.zentaria.model.definition.DefXmeshInfoNodes;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.util.saveload.AbstractModelLoader;
import com.zentaria.model.util.saveload.AbstractMphLoader;
import com.zentaria.model.util.saveload.FromRecoveryMphSaver;
import com.zentaria.model.util.saveload.FromRecoveryToClientMphSaver;
import com.zentaria.model.util.saveload.IModelMiscLoader;
import com.zentaria.model.util.saveload.MemoryLoaderHelper;
import com.zentaria.model.util.saveload.MemoryMphLoader;
import com.zentaria.model.util.saveload.PhysicsBuilderLoader;
import com.zentaria.model.util.saveload.PhysicsBuilderSaver;
import com.zentaria.model.util.saveload.RecoveryMphLoader;
import com.zentaria.model.util.saveload.RecoveryMphSaver;
import com.zentaria.model.util.saveload.SimpleStoredModel;
import com.zentaria.model.util.saveload.ZipAddinLoader;
import com.zentaria.model.util.saveload.ZipAddinSaver;
import com.zentaria.model.util.saveload.ZipAppModelLoader;
import com.zentaria.model.util.saveload.ZipGeometryPartSaver;
import com.zentaria.model.util.saveload.ZipMaterialLibraryForcedLocalLoader;
import com.zentaria.model.util.saveload.ZipMaterialLibraryLoader;
import com.zentaria.model.util.saveload.ZipMaterialLibrarySaver;
import com.zentaria.model.util.saveload.ZipMphLoader;
import com.zentaria.model.util.saveload.ZipMphPreviewSaver;
import com.zentaria.model.util.saveload.ZipMphSaver;
import com.zentaria.model.util.saveload.ZipReportTemplateLoader;
import com.zentaria.model.util.saveload.ZipReportTemplateSaver;
import com.zentaria.model.util.saveload.ZipReportTemplateServerLoader;
import com.zentaria.nativebasicutil.excel.NativeExcel;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativemph.util.MphFileManager;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.classes.UpdateGuard;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.excel.ExcelSheetUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ArchiveEntryList;
import com.zentaria.util.file.ExternalSaveDataRegistry;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.ModelProvider;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.sun.nio.file.ExtendedOpenOption;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModelManager implements IModelManager, ModelProvider {

	/**
	 * Built on first use by getMetaModel and shared by every manager instance in the JVM, because
	 * the field is static.
	 */
	private static MetaModel metaModel;
	/**
	 * Static counter behind the "LocalN" tags of local models. It is shared by all managers, so
	 * local tags never repeat within one JVM: the first call gives "Local1", the next "Local2".
	 */
	private static int localModelCounter;
	/**
	 * Copied into each loader through setAllowUnavailableLicensesOnLoad just before that loader
	 * runs, so a change affects only loads started afterwards.
	 */
	protected boolean allowUnavailableLicensesOnLoad;
	/**
	 * True only while disposeModels is inside a node's toLimbo and finalDispose. In that window
	 * disposeLocalModelOnCluster queues tags in pendingClusterDisposals instead of disposing them
	 * at once.
	 */
	private boolean removing;
	/**
	 * Tags of local models whose cluster disposal was requested during a removal. disposeModels
	 * clears this set before each model's disposal and flushes it afterwards.
	 */
	private final Set<String> pendingClusterDisposals = new HashSet<String>();
	/**
	 * The registry of every registered model by model ID, static models included. LinkedHashMap
	 * keeps registration order, so tag lookups, tags(), getAllModels and clear see models oldest
	 * first.
	 */
	protected final Map<Integer, IStoredModel> storedModels = new LinkedHashMap<Integer, IStoredModel>();
	/**
	 * Holds at most one handle per normalized file path. Each handle counts the tags of the models
	 * that use the file and releases the file when the last tag leaves.
	 */
	private final Collection<LockHandle> lockHandles = new ArrayList<LockHandle>();
	/**
	 * Models added through addStaticModel. They sit in storedModels too, so getModel(int) finds
	 * them, but tag lookups, tags(), uniquetag, getAllModels and clear skip them.
	 */
	private final Map<Integer, Model> staticModels = new LinkedHashMap<Integer, Model>();
	/**
	 * A random temp directory per model ID. addModel creates it, getTempFileSchemePath returns it,
	 * and disposeModels deletes it from disk.
	 */
	private final Map<Integer, String> tempDirs = new HashMap<Integer, String>();
	/**
	 * Last-modified time (first) and length (second) of each file that getExistingFile resolved in
	 * a cluster main process. When both are unchanged on a later call, the cluster sync may use
	 * its cached copy.
	 */
	private final Map<File, StringPair<Long, Long>> fileStamps = new HashMap<File, StringPair<Long, Long>>();
	/**
	 * Save point models per save point key. The key is assigned to the holder on first use and the
	 * entry is dropped when its model is disposed.
	 */
	private final Map<String, Map<String, IModel>> savePointModels = new HashMap<String, Map<String, IModel>>();
	/**
	 * Complete save points per save point key. The entry is created only on request and dropped
	 * together with savePointModels on disposal.
	 */
	private final Map<String, Map<String, CompleteSavePoint>> completeSavePointModels = new HashMap<String, Map<String, CompleteSavePoint>>();
	/**
	 * A copy-on-write list, so a listener can add or remove listeners from inside handleEvent
	 * without breaking the loop in fireModelEvent.
	 */
	private final List<IModelManagerListener> listeners = new CopyOnWriteArrayList<IModelManagerListener>();
	/**
	 * Fallback source of a directory for getModelPath when no registered model has the requested
	 * tag.
	 */
	private ModelPathHelper modelPathHelper;
	/**
	 * Cached after the first successful lookup by getPlotWindowHandler and shared by all
	 * instances.
	 */
	private static IPlotWindowHandlerContributor plotWindowHandler;

	/**
	 * Supplies a directory path when getModelPath is given a tag that has no registered model.
	 */
	public interface ModelPathHelper {

		String getModelPath();
	}

	/**
	 * Default handler for a single session. It never refuses a removal, does nothing on tag
	 * checks, reports every model as in use by some session and by no other session.
	 * setModelUsageHandler replaces it.
	 */
	protected IModelUsageHandler modelUsageHandler = new IModelUsageHandler() {

		@Override
		public void addModel(int i) {
		}

		@Override
		public boolean registerRemoval(int n) {
			return true;
		}

		@Override
		public void checkModelTag(String s) {
		}

		@Override
		public boolean isInUseByAnySession(int n) {
			return true;
		}

		@Override
		public boolean isInUseByOtherSession(int n) {
			return false;
		}

	};

	/**
	 * One counter shared by getUniqueResourcePath and getTempFileName, so the numbers the two hand
	 * out never repeat within one manager.
	 */
	private int resourceCounter;
	// Models of the older EMF layer registered by its file loaders, by tag.
	private final Map<String, com.zentaria.model.internal.Model> emfModels = new LinkedHashMap<String, com.zentaria.model.internal.Model>();

	/**
	 * Hands FlFileUtil a callback that releases the file locks and detaches the archives of all
	 * registered models, static models included.
	 */
	public ModelManager() {
		FlFileUtil.addFileUnlocker(this::unlockAllModels);
	}

	@Override
	public void setModelUsageHandler(IModelUsageHandler handler) {
		modelUsageHandler = handler;
	}

	@Override
	public IModelUsageHandler getModelUsageHandler() {
		return modelUsageHandler;
	}

	/**
	 * A fresh ModelIterable over the live storedModels values. Callers must not add or remove
	 * models while iterating, which is why removeModels and clear first copy the models into a
	 * list and only then dispose them.
	 */
	private Iterable<Model> allModelsIterable() {
		return new ModelIterable();
	}

	/**
	 * Wraps the model's root node in a new StoredModel, which is the form kept in storedModels.
	 */
	private IStoredModel toStoredModel(Model model) {
		return new IStoredModel.StoredModel((Root) model.getNode());
	}
	

	/**
	 * Looks for the registered wrapper by identity with a linear scan. For a model that is not
	 * registered it returns a new wrapper that is not stored, so the savers also work on local
	 * models.
	 */
	public IStoredModel getStoredModel(Model model) {
		for (IStoredModel storedModel : storedModels.values()) {
			if(storedModel.getModel()==model) {
				return storedModel;
			}
		}
		return new IStoredModel.StoredModel((Root) model.getNode());
	}

	/**
	 * The key is given to the holder on its first call, and the map is created empty under that
	 * key. Later calls return the same mutable map, so callers fill it directly. Synchronized so
	 * two threads cannot create two keys or two maps for one holder.
	 */
	public synchronized Map<String, IModel> getSavePointModels(IRecoverySavePointHolder holder) {
		String key = holder.getSavePointKey();
		if (key == null) {
			key = generateSavePointKey(holder);
			holder.setSavePointKey(key);
		}
		Map<String, IModel> map = savePointModels.get(key);
		if (map == null) {
			map = new LinkedHashMap<String, IModel>();
			savePointModels.put(key, map);
		}
		return map;
	}

	/**
	 * With createIfNotPresent false, a holder with no key or no map gets an immutable empty map,
	 * and no key is assigned. Writing into that result throws, so callers that store save points
	 * must pass true.
	 */
	public synchronized Map<String, CompleteSavePoint> getCompleteSavePointModels(IRecoverySavePointHolder holder, boolean createIfNotPresent) {
		// The holder must also implement IModelInternal; otherwise this cast throws
		// ClassCastException.
		String key = ((IModelInternal) holder).getSavePointKey();
		if (key == null) {
			if (createIfNotPresent) {
				key = generateSavePointKey(holder);
				((IModelInternal) holder).setSavePointKey(key);
			} else {
				return Collections.emptyMap();
			}
		}
		Map<String, CompleteSavePoint> map = completeSavePointModels.get(key);
		if (map == null) {
			if (createIfNotPresent) {
				map = new LinkedHashMap<String, CompleteSavePoint>();
				completeSavePointModels.put(key, map);
			} else {
				return Collections.emptyMap();
			}
		}
		return map;
	}

	/**
	 * Picks the lowest "spkey" number free in both save point maps. A key counts as taken only
	 * once a map exists under it.
	 */
	protected String generateSavePointKey(IRecoverySavePointHolder model) {
		int idx = 1;
		// With "spkey1" and "spkey2" taken in either map, idx rises from 1 to 3 and the result is
		// "spkey3".
		while (savePointModels.containsKey("spkey" + idx) || completeSavePointModels.containsKey("spkey" + idx)) {
			++idx;
		}
		return "spkey" + idx;
	}

	public void setSavePointDir(IRecoverySavePointHolder model, String savePointDir) {
		// Stores the directory on the holder only; the manager keeps no copy of it.
		model.setSavePointDirGen(savePointDir);
	}

	public String getSavePointDir(IRecoverySavePointHolder model) {
		return model.getSavePointDirGen();
	}

	/**
	 * The directory is set on the holder before the ID file is written. A failure to write that
	 * file is logged and not rethrown, so the method returns normally.
	 */
	public void setRecoveryDir(IRecoverySavePointHolder model, String recoveryDir) throws IOException {
		model.setRecoveryDirGen(recoveryDir);
		try {
			FlFileUtil.writeRecoveryIdFile(recoveryDir);
		} catch (IOException ex) {
			CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Failed to write recovery ID file.", ex);
		}
	}

	public String getRecoveryDir(IRecoverySavePointHolder model) {
		return model.getRecoveryDirGen();
	}

	/**
	 * Builds the shared MetaModel once, on the first call, by registering one definition object
	 * per entity type. loadBinary passes the result to Root.readBinary and sets it on the root it
	 * reads.
	 */
	public static MetaModel getMetaModel() {
		if (metaModel == null) {
			metaModel = new MetaModel();
			metaModel.register(new DefPrimitiveModelEntity());
			metaModel.register(new DefCopiedPrimitiveObject());
			metaModel.register(new DefCopyPasteInfo());
			metaModel.register(new DefModelEntity());
			metaModel.register(new DefBatchList());
			metaModel.register(new DefCapeOpen());
			metaModel.register(new DefCGHandlerNative());
			metaModel.register(new DefCoeff());
			metaModel.register(new DefConstr());
			metaModel.register(new DefEvent());
			metaModel.register(new DefFeatureInfo());
			metaModel.register(new DefField());
			metaModel.register(new DefFileResource());
			metaModel.register(new DefGeomContainer());
			metaModel.register(new DefGeomObject());
			metaModel.register(new DefGeomSequence());
			metaModel.register(new DefGeomSubsequence());
			metaModel.register(new DefGeomExport());
			metaModel.register(new DefGeomInfoBase());
			metaModel.register(new DefGeomNative());
			metaModel.register(new DefMeshNative());
			metaModel.register(new DefGeomObjectSelectionFeature());
			metaModel.register(new DefCumulativeSelection());
			metaModel.register(new DefGroup());
			metaModel.register(new DefHideDraw());
			metaModel.register(new DefHideGeom());
			metaModel.register(new DefHideMesh());
			metaModel.register(new DefSavePointHideGeom());
			metaModel.register(new DefInformation());
			metaModel.register(new DefIntRule());
			metaModel.register(new DefIntRuleFeature());
			metaModel.register(new DefMeshSequence());
			metaModel.register(new DefModelComponentEntityList());
			metaModel.register(new DefComponentExprList());
			metaModel.register(new DefComponentGeomList());
			metaModel.register(new DefComponentMeshList());
			metaModel.register(new DefComponentMultiphysicsCouplingList());
			metaModel.register(new DefComponentPairList());
			metaModel.register(new DefComponentPhysicsList());
			metaModel.register(new DefComponentPropFeatureList());
			metaModel.register(new DefComponentCommonList());
			metaModel.register(new DefComponentCoordsysList());
			metaModel.register(new DefComponentCplList());
			metaModel.register(new DefComponentExtraDimList());
			metaModel.register(new DefComponentFunctionFeatureList());
			metaModel.register(new DefComponentMaterialList());
			metaModel.register(new DefComponentProbeFeatureList());
			metaModel.register(new DefComponentSelectionList());
			metaModel.register(new DefComponentViewList());
			metaModel.register(new DefModel());
			metaModel.register(new DefDesign());
			metaModel.register(new DefAppBuilderModel());
			metaModel.register(new DefAppModel());
			metaModel.register(new DefModelEntityList());
			metaModel.register(new DefCoeffList());
			metaModel.register(new DefConstrList());
			metaModel.register(new DefElemFeatureList());
			metaModel.register(new DefElemList());
			metaModel.register(new DefEventList());
			metaModel.register(new DefFieldList());
			metaModel.register(new DefFrameFeatureList());
			metaModel.register(new DefFrameList());
			metaModel.register(new DefGenericModelEntityList());
			metaModel.register(new DefCoeffFeatureList());
			metaModel.register(new DefConstrFeatureList());
			metaModel.register(new DefElementSetList());
			metaModel.register(new DefExprList());
			metaModel.register(new DefFeatureInfoList());
			metaModel.register(new DefFileResourceList());
			metaModel.register(new DefGeomObjectList());
			metaModel.register(new DefInformationList());
			metaModel.register(new DefInitList());
			metaModel.register(new DefIntRuleFeatureList());
			metaModel.register(new DefNodeGroupList());
			metaModel.register(new DefAppNodeGroupList());
			metaModel.register(new DefOdeList());
			metaModel.register(new DefSavePointDataList());
			metaModel.register(new DefSavePointGeomList());
			metaModel.register(new DefStudyList());
			metaModel.register(new DefWeakList());
			metaModel.register(new DefGeomList());
			metaModel.register(new DefGeomObjectSelectionFeatureList());
			metaModel.register(new DefGroupList());
			metaModel.register(new DefHideDrawList());
			metaModel.register(new DefHideGeomList());
			metaModel.register(new DefSavePointHideGeomList());
			metaModel.register(new DefHideMeshList());
			metaModel.register(new DefIntRuleList());
			metaModel.register(new DefMaterialModelList());
			metaModel.register(new DefMeshList());
			metaModel.register(new DefModelNodeList());
			metaModel.register(new DefMultiphysicsCouplingList());
			metaModel.register(new DefPairList());
			metaModel.register(new DefPhysicsFeatureList());
			metaModel.register(new DefPhysicsFieldList());
			metaModel.register(new DefPhysicsList());
			metaModel.register(new DefPhysicsPropList());
			metaModel.register(new DefPropFeatureList());
			metaModel.register(new DefAppBuilderFeatureList());
			metaModel.register(new DefAppFeatureList());
			metaModel.register(new DefBatchFeatureList());
			metaModel.register(new DefBEMFeatureList());
			metaModel.register(new DefCommonList());
			metaModel.register(new DefCoordsysList());
			metaModel.register(new DefCplList());
			metaModel.register(new DefDatasetFeatureList());
			metaModel.register(new DefDesignEntityList());
			metaModel.register(new DefDesignFeatureList());
			metaModel.register(new DefDesignImportsList());
			metaModel.register(new DefDesignMaterialGroupList());
			metaModel.register(new DefDesignMigrationHelperList());
			metaModel.register(new DefDesignMigrationList());
			metaModel.register(new DefDesignMigrationEntityList());
			metaModel.register(new DefDesignMigrationFeatureList());
			metaModel.register(new DefDesignMigrationMakerList());
			metaModel.register(new DefDesignMigrationPropertyList());
			metaModel.register(new DefDesignMigrationVersionList());
			metaModel.register(new DefDesignMultiphysicsCouplingList());
			metaModel.register(new DefDesignPhysicsAreaList());
			metaModel.register(new DefDesignPhysicsList());
			metaModel.register(new DefDesignPhysicsMakerList());
			metaModel.register(new DefDesignPropertyList());
			metaModel.register(new DefDesignXDimList());
			metaModel.register(new DefDiagramFeatureList());
			metaModel.register(new DefExportFeatureList());
			metaModel.register(new DefExtraDimList());
			metaModel.register(new DefFunctionFeatureList());
			metaModel.register(new DefCapeOpenFeatureList());
			metaModel.register(new DefGeomFeatureList());
			metaModel.register(new DefGeomProblemFeatureList());
			metaModel.register(new DefMaterialList());
			metaModel.register(new DefMeshFeatureList());
			metaModel.register(new DefMeshProblemFeatureList());
			metaModel.register(new DefMeshSelectionFeature());
			metaModel.register(new DefMeshSelectionFeatureList());
			metaModel.register(new DefMultigridLevelList());
			metaModel.register(new DefNumericalFeatureList());
			metaModel.register(new DefOptFeatureList());
			metaModel.register(new DefProbeFeatureList());
			metaModel.register(new DefReportFeatureList());
			metaModel.register(new DefResultFeatureList());
			metaModel.register(new DefResultProblemFeatureList());
			metaModel.register(new DefEvaluationGroupFeatureList());
			metaModel.register(new DefEvaluationFeatureList());
			metaModel.register(new DefSelectionList());
			metaModel.register(new DefSavePointSelectionList());
			metaModel.register(new DefShapeFeatureList());
			metaModel.register(new DefSolverFeatureList());
			metaModel.register(new DefSolverProblemFeatureList());
			metaModel.register(new DefStudyFeatureList());
			metaModel.register(new DefTableFeatureList());
			metaModel.register(new DefViewFeatureList());
			metaModel.register(new DefShapeList());
			metaModel.register(new DefSolverSequenceList());
			metaModel.register(new DefUnitList());
			metaModel.register(new DefUnitSystemList());
			metaModel.register(new DefViewList());
			metaModel.register(new DefAppViewList());
			metaModel.register(new DefSavePointViewList());
			metaModel.register(new DefModelNode());
			metaModel.register(new DefNoGuiModelEntity());
			metaModel.register(new DefFrame());
			metaModel.register(new DefGeomManagerNative());
			metaModel.register(new DefGeomMeasure());
			metaModel.register(new DefGeomMeasureFinal());
			metaModel.register(new DefHistory());
			metaModel.register(new DefHistoryBlock());
			metaModel.register(new DefMeshImportAssocNative());
			metaModel.register(new DefOde());
			metaModel.register(new DefOptSequence());
			metaModel.register(new DefNodeGroup());
			metaModel.register(new DefPair());
			metaModel.register(new DefParamBase());
			metaModel.register(new DefModelParam());
			metaModel.register(new DefResultParam());
			metaModel.register(new DefModelParamGroupList());
			metaModel.register(new DefModelParamGroup());
			metaModel.register(new DefModelParamGroupCaseList());
			metaModel.register(new DefModelParamGroupCase());
			metaModel.register(new DefPhysicsField());
			metaModel.register(new DefResults());
			metaModel.register(new DefSavePointData());
			metaModel.register(new DefSavePointGeom());
			metaModel.register(new DefSelectionEntity());
			metaModel.register(new DefElemFeature());
			metaModel.register(new DefElement());
			metaModel.register(new DefExpressionEntity());
			metaModel.register(new DefExpr());
			metaModel.register(new DefElementSet());
			metaModel.register(new DefInit());
			metaModel.register(new DefFrameFeature());
			metaModel.register(new DefMeshStatistics());
			metaModel.register(new DefParameterEntity());
			metaModel.register(new DefCoeffFeature());
			metaModel.register(new DefConstrFeature());
			metaModel.register(new DefMaterialModel());
			metaModel.register(new DefMultiphysicsCoupling());
			metaModel.register(new DefPhysicsFeature());
			metaModel.register(new DefPhysicsProp());
			metaModel.register(new DefPhysics());
			metaModel.register(new DefPropFeature());
			metaModel.register(new DefAppBuilderFeature());
			metaModel.register(new DefBatchFeature());
			metaModel.register(new DefBEMFeature());
			metaModel.register(new DefCommonFeature());
			metaModel.register(new DefCoordsys());
			metaModel.register(new DefCpl());
			metaModel.register(new DefDesignEntity());
			metaModel.register(new DefDesignMigrationEntity());
			metaModel.register(new DefDesignMigrationVersion());
			metaModel.register(new DefDesignPostPlotEntity());
			metaModel.register(new DefDiagram());
			metaModel.register(new DefDiagramFeature());
			metaModel.register(new DefDynamicPropFeature());
			metaModel.register(new DefAppFeature());
			metaModel.register(new DefExtraDimFeature());
			metaModel.register(new DefFunctionFeature());
			metaModel.register(new DefCapeOpenFeature());
			metaModel.register(new DefGeomMeshFeature());
			metaModel.register(new DefGeomFeature());
			metaModel.register(new DefGeomDefeature());
			metaModel.register(new DefGeomProblemFeature());
			metaModel.register(new DefGeomSubsequenceCallFeature());
			metaModel.register(new DefWorkPlaneFeature());
			metaModel.register(new DefSketchObject());
			metaModel.register(new DefSketchSnapshotDataList());
			metaModel.register(new DefSketchSnapshotData());
			metaModel.register(new DefMeshFeature());
			metaModel.register(new DefMeshProblemFeature());
			metaModel.register(new DefMaterial());
			metaModel.register(new DefMeshData());
			metaModel.register(new DefMeshExport());
			metaModel.register(new DefModelEntityImage());
			metaModel.register(new DefMultigridLevel());
			metaModel.register(new DefOptFeature());
			metaModel.register(new DefProbeFeature());
			metaModel.register(new DefResultBaseFeature());
			metaModel.register(new DefDatasetFeature());
			metaModel.register(new DefEvaluationGroupFeature());
			metaModel.register(new DefEvaluationFeature());
			metaModel.register(new DefExportFeature());
			metaModel.register(new DefNumericalFeature());
			metaModel.register(new DefNumericalBaseFeature());
			metaModel.register(new DefReportFeature());
			metaModel.register(new DefResultFeature());
			metaModel.register(new DefResultProblemFeature());
			metaModel.register(new DefTableFeature());
			metaModel.register(new DefTableBaseFeature());
			metaModel.register(new DefSelectionFeature());
			metaModel.register(new DefSavePointSelection());
			metaModel.register(new DefShapeFeature());
			metaModel.register(new DefSolverFeature());
			metaModel.register(new DefSolverProblemFeature());
			metaModel.register(new DefStudyFeature());
			metaModel.register(new DefViewFeature());
			metaModel.register(new DefView());
			metaModel.register(new DefAppView());
			metaModel.register(new DefSavePointView());
			metaModel.register(new DefShape());
			metaModel.register(new DefWeak());
			metaModel.register(new DefSolutionData());
			metaModel.register(new DefSolutionInfo());
			metaModel.register(new DefSolutionNative());
			metaModel.register(new DefSolverSequence());
			metaModel.register(new DefStudy());
			metaModel.register(new DefUnit());
			metaModel.register(new DefUnitSystem());
			metaModel.register(new DefXMeshNative());
			metaModel.register(new DefModelEntityTag());
			metaModel.register(new DefSavePoint());
			metaModel.register(new DefReducedModel());
			metaModel.register(new DefReducedModelList());
			metaModel.register(new DefXmeshInfo());
			metaModel.register(new DefXmeshInfoDofs());
			metaModel.register(new DefXmeshInfoElements());
			metaModel.register(new DefXmeshInfoNodes());
			metaModel.register(new DefXMeshInfoNodesList());
			metaModel.register(new DefMethodCallFeatureList());
			metaModel.register(new DefMethodCallFeature());
			metaModel.register(new DefFormFeatureList());
			metaModel.register(new DefFormFeature());
		}
		return metaModel;
	}

	/**
	 * Replaces any model under the same name. Steps: prepare the migration framework, check the
	 * tag, drop the builder preview, remove the old model, then build, configure, initialize and
	 * register the new one. addModel is called with removeFromCluster true.
	 */
	@Override
	public Model create(String name, ModelType type) {
		AttributeUtil attributeUtil = new AttributeUtil();
		// The returned instance is not used; the call only runs before any model instance is
		// built.
		MigrationFramework.getInstance(attributeUtil);

		modelUsageHandler.checkModelTag(name);
		BuilderAreaManager.getInstance().removePreviewModel();
		// Disposes a registered model with this tag and forgets an EMF model with it. The new
		// instance therefore does not meet the old one in the registry.
		remove(name);
		Model model = type.createModelInstance(name, true);
		configureModelType(model, type);
		model.initialize();
		model.reinitFonts(true);
		addModel(model, true);
		return model;
	}

	/**
	 * Only APPLICATION_MODEL changes anything: builder mode is turned off. Every other type keeps
	 * the mode the instance was created with.
	 */
	static void configureModelType(Model model, ModelType type) {
		switch (type) {
		case APPLICATION_MODEL:
			model.setBuilderMode(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a model that is never put in storedModels, so getModel(tag) does not find it and
	 * isLocalModel reports it as local. Only MODEL, APPLICATION_MODEL and DESIGN are accepted; any
	 * other type throws RuntimeException.
	 */
	@Override
	public final LocalModel createLocalModel(ModelType modelType, boolean init, boolean flag) {
		switch (modelType) {
		case MODEL:
		case APPLICATION_MODEL:
		case DESIGN: {
			// The counter is incremented before use, so the first local model in the JVM is tagged
			// "Local1".
			return new LocalModel(createLocalModelInstance("Local" + (++localModelCounter), modelType, init, flag));
		}
		default: {
			throw new RuntimeException("Unsupported model type");
		}
		}
	}

	/**
	 * Turns an existing root into a local model. It gives the root the next "LocalN" tag and marks
	 * its entity local, without registering it.
	 */
	@Override
	public final LocalModel createLocalModel(Root root) {
		root.reTag("Local" + (++localModelCounter));
		IModelInternal objectEntity = (IModelInternal) root.getObjectEntity();
		objectEntity.setLocalModel(true);
		return new LocalModel(objectEntity);
	}

	/**
	 * init false leaves initialize() to the caller. The flag is passed to createModelInstance
	 * unchanged.
	 */
	private Model createLocalModelInstance(String name, ModelType modelType, boolean init, boolean flag) {
		Model model = modelType.createModelInstance(name, flag);
		((IModelInternal) model).setLocalModel(true);
		configureModelType(model, modelType);
		if (init) {
			model.initialize();
		}
		return model;
	}

	/**
	 * Returns the first registered, non-static model with an exactly equal tag, in registration
	 * order, or null. EMF models in emfModels are not searched.
	 */
	@Override
	public Model getModel(String tag) {
		for (Model model : allModelsIterable()) {
			if (model.tag().equals(tag) && !staticModels.containsKey(model.getModelID())) {
				return model;
			}
		}
		return null;
	}

	/**
	 * A direct lookup by ID. Unlike the tag lookup, it also returns static models.
	 */
	@Override
	public Model getModel(int modelID) {
		IStoredModel sm = storedModels.get(modelID);
		return sm != null ? sm.getModel() : null;
	}

	@Override
	public PrimitiveModelEntity getEntity(int modelID, int objectID) {
		Model model = getModel(modelID);
		if (model == null) {
			return null;
		}
		return model.getEntity(objectID);
	}

	/**
	 * Returns base followed by one more than the largest number that directly follows base in a
	 * non-static tag. With base "Model" and tags "Model1", "Model3", "Modelx" and "Model",
	 * "Modelx" fails to parse and "Model" is no longer than base, so max is 3 and the result is
	 * "Model4". With no match the result is base + "1".
	 */
	@Override
	public String uniquetag(String base) {
		int max = 0;
		int baseLength = base.length();
		for (Model model : allModelsIterable()) {
			if (staticModels.containsKey(model.getModelID())) {
				continue;
			}
			String tag = model.tag();
			// The length test skips a tag equal to base, which would leave an empty postfix.
			if (tag.length() > baseLength && tag.startsWith(base, 0)) {
				String postfix = tag.substring(base.length());
				// A postfix that is not a whole integer, for example "Model2b", is ignored rather
				// than failing the call.
				try {
					int curMax = Integer.parseInt(postfix);
					max = Math.max(max, curMax);
				} catch (NumberFormatException e) {
				}
			}
		}
		return base + (max + 1);
	}

	@Override
	public String[] tags() {
		// Non-static tags come first, in registration order.
		List<String> tags = new ArrayList<String>();
		for (Model model : allModelsIterable()) {
			if (!staticModels.containsKey(model.getModelID())) {
				tags.add(model.tag());
			}
		}
		// The models of the older EMF layer that the manager keeps (a file loader's, the desktop's) are its models too.
		synchronized (this) {
			for (String tag : emfModels.keySet()) {
				// A tag that both registries hold appears once.
				if (!tags.contains(tag)) {
					tags.add(tag);
				}
			}
		}
		return tags.toArray(new String[tags.size()]);
	}

	/**
	 * Returns a new list, so callers may change it freely. Models whose node is already removed
	 * are skipped, as are static models.
	 */
	@Override
	public Collection<Model> getAllModels() {
		Collection<Model> array = new ArrayList<Model>();
		for (Model model : allModelsIterable()) {
			if (model.getNode().isRemoved() || staticModels.containsKey(model.getModelID())) {
				continue;
			}
			array.add(model);
		}
		return array;
	}
	

	@Override
	public void setAllowUnavailableLicensesOnLoad(boolean allowUnavailableLicensesOnLoad) {
		this.allowUnavailableLicensesOnLoad = allowUnavailableLicensesOnLoad;
	}

	/**
	 * With local true the path is used as given and the forced-local loader reads the server-side
	 * file. Otherwise a default extension is added when the name has none and the standard library
	 * loader runs.
	 */
	@Override
	public LoadedModel loadMaterialLibrary(String tag, String libFile, boolean local) throws IOException {
		SaveLoadFile slf = local ? new SaveLoadFile(new File(libFile)) : defaultSaveLoadFile(libFile, ModelType.MODEL);
		ZipMaterialLibraryLoader loader = local ? new ZipMaterialLibraryForcedLocalLoader(tag, slf.getServerFile(), this) : new ZipMaterialLibraryLoader(tag, slf, this);
		return new LoadedModel(loadWith(loader, new SaveTask(), tag, null));
	}

	/**
	 * With server true the path is taken as given and read by the server loader. Otherwise a
	 * default extension is added when the name has none.
	 */
	@Override
	public LoadedModel loadReportTemplateModel(String tag, String reportTemplateFile, boolean server) throws IOException {
		SaveLoadFile slf = server ? new SaveLoadFile(new File(reportTemplateFile)) : defaultSaveLoadFile(reportTemplateFile, ModelType.MODEL);
		ZipReportTemplateLoader loader = server ? new ZipReportTemplateServerLoader(tag, slf.getServerFile(), this) : new ZipReportTemplateLoader(tag, slf, this);
		return new LoadedModel(loadWith(loader, new SaveTask(), tag, null));
	}

	/**
	 * The model is read from the string data instead of a file; the extra helpers are handed to
	 * the loader as given.
	 */
	@Override
	public LoadedModel loadFromMemory(String tag, String data, int tableType, String workingDir, MemoryLoaderHelper... loaders) throws IOException {
		MemoryMphLoader loader = new MemoryMphLoader(tag, this, tableType, workingDir, loaders);
		loader.setStringContent(data);
		return new LoadedModel(loadWith(loader, new SaveTask(), tag, null));
	}

	/**
	 * quick is passed through to the MPH loader. The file is loaded on the client side (server
	 * false).
	 */
	@Override
	public LoadedModel loadModel(String tag, String mphFile, boolean quick, String... password) throws IOException {
		return new LoadedModel(loadModelFile(tag, mphFile, quick, false, new SaveTask(), password));
	}
	
	/**
	 * Loads a file with no load mode chosen.
	 */
	private Model loadModelFile(String tag, String mphFile, boolean quick, boolean server, ModelLoadTask loadTask, String[] password) throws IOException {
		return loadModelWithOptions(tag, mphFile, quick, server, loadTask, password, null);
	}

	/**
	 * Loads either a database location or an MPH archive file. A database location returns at
	 * once, so the temp directory check, the password and the server handling below do not apply
	 * to it.
	 */
	private Model loadModelWithOptions(String tag, String mphFile, boolean quick, boolean server, ModelLoadTask loadTask, String[] password, ModelLoadOptions.LoadMode loadMode) throws IOException {
		// A model in a model database, at its location (dbmodel:), is loaded by the database's provider, under the tag.
		if (DatabaseModelDescriptor.isModelLocationUri(mphFile)) {
			DatabaseModelDescriptor location = DatabaseModelDescriptor.fromModelLocationUri(mphFile);
			return DatabaseMphProviderFactory.getInstance().loadModelFromDatabase(this, tag, UUID.fromString(location.databaseKey().value()),
					location.databaseConfigurationLabel(), UUID.fromString(location.itemVersionKey().value()), loadTask, loadMode, false).model;
		}
		// Fails early if the temp directory is unusable, before the archive is opened.
		SystemUtil.checkTempDir();
		// With server true the name, after any default extension is added, becomes a File-based
		// SaveLoadFile; otherwise the string constructor is used.
		SaveLoadFile slf = toSaveLoadFile(mphFile, ModelType.MODEL, server);
		addProtectionInfo(password, slf);
		ModelMiscLoader miscLoader = new ModelMiscLoader(false);
		// The ApplicationEmf2Db instance lets the loader bring in an application stored inside an
		// older EMF-format file.
		ZipMphLoader loader = new ZipMphLoader(tag, slf, this, quick, miscLoader, new ApplicationEmf2Db(), null);
		loader.setAllowUnavailableLicensesOnLoad(allowUnavailableLicensesOnLoad);
		Model model = loadWith(loader, loadTask, tag, loadMode);
		// A model loaded on the server keeps no location.
		if (server) {
			model.setUri(null);
		}
		return model;
	}

	/**
	 * Applies password protection to the file only when exactly two values are given, and
	 * otherwise leaves it unprotected.
	 */
	public static void addProtectionInfo(String[] password, SaveLoadFile slf) {
		// password holds the password string at [0] and the password index at [1]
		if (password.length != 2) {
			return;
		}
		try {
			// For {"secret", "2"} the index parses to 2. For {"secret", "two"} the parse fails and
			// an IllegalArgumentException replaces the NumberFormatException.
			slf.setPasswordProtection(password[0], Integer.parseInt(password[1]));
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Illegal password specification");
		}
	}

	@Override
	public final LoadedModel loadModel(String tag, String mphFile, ModelLoadOptions.LoadMode loadMode, boolean server) throws IOException {
		// No password is given, and the load mode is passed through to the loader.
		return new LoadedModel(loadModelWithOptions(tag, mphFile, false, server, new SaveTask(), new String[] {}, loadMode));
	}

	@Override
	public LoadedModel loadModel(String tag, String mphFile, ModelLoadTask loadTask, String... password) throws IOException {
		return new LoadedModel(loadModelFile(tag, mphFile, false, false, loadTask, password));
	}

	@Override
	public LoadedModel loadModelOnServer(String tag, String mphFile, ModelLoadTask loadTask, String... password) throws IOException {
		return new LoadedModel(loadModelFile(tag, mphFile, false, true, loadTask, password));
	}

	/**
	 * Repeats loadWith's steps by hand, because DatabaseMphLoader is built from a provider and
	 * delegate rather than a SaveLoadFile. A null name is not handled specially here:
	 * checkModelTag is always called.
	 */
	@Override
	public LoadedModel loadModelFromDatabase(String name, ModelLoadTask loadTask, DatabaseModelDataProvider provider, DatabaseLoadDelegate delegate, ModelLoadOptions.LoadMode loadMode, boolean partialLoad, boolean loadGeometries) throws IOException {
		modelUsageHandler.checkModelTag(name);
		// Thumbnails come from the database archive entries through the delegate, not from a file
		// on disk.
		DbModelMiscLoader miscLoader = new DbModelMiscLoader(delegate);
		DatabaseMphLoader loader = new DatabaseMphLoader(name, provider, delegate, this, miscLoader, partialLoad, loadGeometries);
		loader.setAllowUnavailableLicensesOnLoad(allowUnavailableLicensesOnLoad);
		onBeforeLoad();
		Model model = loader.load(loadTask, loadMode);
		logLoadException(loader.getLoadException());
		return new LoadedModel(model);
	}

	/**
	 * The recovery path is used as given, with no default extension added.
	 */
	@Override
	public LoadedModel loadRecovery(String tag, String recoveryFile) throws IOException {
		SaveLoadFile slf = new SaveLoadFile(new File(recoveryFile));
		RecoveryMphLoader loader = new RecoveryMphLoader(tag, slf, this);
		loader.setAllowUnavailableLicensesOnLoad(allowUnavailableLicensesOnLoad);
		return new LoadedModel(loadWith(loader, new SaveTask(), tag, null));
	}

	/**
	 * A null tag skips the tag check. The onBeforeLoad hook runs just before loading, and a load
	 * exception recorded by the loader is reported only after load returns.
	 */
	private Model loadWith(AbstractMphLoader loader, ModelLoadTask loadTask, String tag, ModelLoadOptions.LoadMode loadMode) throws IOException {
		if (tag != null) {
			modelUsageHandler.checkModelTag(tag);
		}
		onBeforeLoad();
		Model model = loader.load(loadTask, loadMode);
		logLoadException(loader.getLoadException());
		return model;
	}

	/**
	 * With overwrite true the tag check is skipped. Development file loading for this path stays
	 * inhibited until the load ends, even when it throws, because try-with-resources closes the
	 * guard.
	 */
	@Override
	public LoadedModel loadDesignModel(String tag, String designFile, ModelLoadTask loadTask, boolean overwrite, boolean dev) throws IOException {
		if (!overwrite) {
			modelUsageHandler.checkModelTag(tag);
		}
		try (Closeable inhibitLoading = new BuilderAreaManager.InhibitDevelopmentFileLoading(designFile)) {
			AbstractModelLoader loader = new PhysicsBuilderLoader(tag, new SaveLoadFile(designFile), this, overwrite, dev, null, null);
			loader.setAllowUnavailableLicensesOnLoad(allowUnavailableLicensesOnLoad);
			onBeforeLoad();
			Model model = loader.load(loadTask);
			logLoadException(loader.getLoadException());
			return new LoadedModel(model);
		}
	}

	/**
	 * Chooses the builder loader unless the location passes the MPH file-type filter. The
	 * anonymous ZipMphLoader registers the model with this manager only when overwrite is false.
	 */
	@Override
	public LoadedModel loadDesignModel(String tag, ModelFileLocation loc, ModelLoadTask loadTask, boolean overwrite, boolean dev, boolean turbo) throws IOException {
		if (!overwrite) {
			modelUsageHandler.checkModelTag(tag);
		}
		try (Closeable inhibitLoading = new BuilderAreaManager.InhibitDevelopmentFileLoading(loc)) {
			// A design saved by the model API's save is an MPH archive, which the model loader reads;
			// as with the builder loader, a temporary load is not registered.
			AbstractModelLoader loader = !new FlFileTypes(FlFileTypes.Type.MPH).accept(loc.getPath()) ? new PhysicsBuilderLoader(tag, loc, this, overwrite, dev)
					: new ZipMphLoader(tag, new SaveLoadFile(FileManagerUtil.toLocalPath(loc.toString())), this, false, new ModelMiscLoader(false), null, null) {
						@Override
						protected void addToModelManager(Model model) {
							if (!overwrite) {
								super.addToModelManager(model);
							}
						}
					};
			loader.setAllowUnavailableLicensesOnLoad(allowUnavailableLicensesOnLoad);
			onBeforeLoad();
			Model model = loader.load(loadTask);
			logLoadException(loader.getLoadException());
			return new LoadedModel(model);
		}
	}

	@Override
	public LoadedModel loadApplicationModel(String tag, String modelFile, ModelLoadTask loadTask, String... password) throws IOException {
		// A default extension is added when the name has none, and the file is then read as an
		// application archive.
		SaveLoadFile slf = defaultSaveLoadFile(modelFile, ModelType.MODEL);
		return new LoadedModel(loadAppModel(tag, loadTask, slf, password));
	}

	@Override
	public LoadedModel loadApplicationModelServer(String tag, File modelTmpFile, ModelLoadTask loadTask, String... password) throws IOException {
		// The temporary file is used as given, and the model's location is cleared afterwards.
		Model model = loadAppModel(tag, loadTask, new SaveLoadFile(modelTmpFile), password);
		model.setUri(null);
		return new LoadedModel(model);
	}

	/**
	 * Applies any password, then loads through loadWith with no load mode.
	 */
	private Model loadAppModel(String tag, ModelLoadTask loadTask, SaveLoadFile slf, String... password) throws IOException {
		addProtectionInfo(password, slf);
		AbstractMphLoader loader = new ZipAppModelLoader(tag, slf, this, false, null, null);
		loader.setAllowUnavailableLicensesOnLoad(allowUnavailableLicensesOnLoad);
		return loadWith(loader, loadTask, tag, null);
	}

	/**
	 * Override to do operations immediately before loading file.
	 */
	protected void onBeforeLoad() {
	}

	/**
	 * Under test runs the recorded exception is rethrown, so tests fail. Otherwise it is wrapped
	 * in FlException when needed and its niceString printed to standard output, and the load still
	 * returns its model.
	 */
	protected void logLoadException(RuntimeException loadException) {
		if (loadException != null) {
			if (SystemUtil.isRunningTest()) {
				throw loadException;
			}
			if (!(loadException instanceof FlException)) {
				loadException = new FlException(loadException);
			}
			System.out.println(((FlException) loadException).niceString());
		}
	}

	/**
	 * Reads the first 50 bytes of the file and compares them with a fixed 50-byte header. Bytes a
	 * short read does not fill stay zero. Any IOException, for example a missing file, gives
	 * false.
	 */
	public static boolean isPre40Model(File mphFile) {
		boolean pre40mph = false;
		try {
			FileInputStream fis = new FileInputStream(mphFile);
			byte[] data = new byte[50];
			fis.read(data);
			fis.close();
			byte[] pre40header = new byte[50];
			pre40header[0] = -84;
			pre40header[1] = -19;
			pre40header[3] = 5;
			pre40header[4] = 115;
			pre40header[5] = 114;
			pre40header[7] = 33;
			pre40header[8] = 99;
			pre40header[9] = 111;
			pre40header[10] = 109;
			pre40header[11] = 46;
			pre40header[12] = 102;
			pre40header[13] = 101;
			pre40header[14] = 109;
			pre40header[15] = 108;
			pre40header[16] = 97;
			pre40header[17] = 98;
			pre40header[18] = 46;
			pre40header[19] = 115;
			pre40header[20] = 101;
			pre40header[21] = 114;
			pre40header[22] = 118;
			pre40header[23] = 101;
			pre40header[24] = 114;
			pre40header[25] = 46;
			pre40header[26] = 77;
			pre40header[27] = 111;
			pre40header[28] = 100;
			pre40header[29] = 101;
			pre40header[30] = 108;
			pre40header[31] = 70;
			pre40header[32] = 105;
			pre40header[33] = 108;
			pre40header[34] = 101;
			pre40header[35] = 72;
			pre40header[36] = 101;
			pre40header[37] = 97;
			pre40header[38] = 100;
			pre40header[39] = 101;
			pre40header[40] = 114;
			pre40header[41] = -81;
			pre40header[42] = 2;
			pre40header[43] = 68;
			pre40header[44] = -113;
			pre40header[45] = -17;
			pre40header[46] = 27;
			pre40header[47] = -45;
			pre40header[48] = 37;
			pre40header[49] = 3;
			pre40mph = Arrays.equals(data, pre40header);
		} catch (IOException e) {
		}
		return pre40mph;
	}

	/**
	 * Looks up the type ID of the plain model file type and asks the root for that type's database
	 * provider.
	 */
	public static DatabaseModelDataProvider getDatabaseModelDataProvider(Model m) {
		int fileTypeId = MigrationFramework.getInstance(new AttributeUtil()).getTypeId(ModelTypes.MODEL);
		return ((Root) m.getNode()).getDatabaseModelDataProvider(fileTypeId);
	}

	/**
	 * Writes to the model's own save location. getModelArchiveFile throws FlException when that
	 * location is empty.
	 */
	@Override
	public void saveModel(Model model) throws IOException {
		IStoredModel storedModel = getStoredModel(model);
		new ZipMphSaver(storedModel, getModelArchiveFile(model), getExternalSaveData(), false).save(new SaveTask());
	}

	@Override
	public void saveModel(Model model, String fileName, boolean server) throws IOException {
		saveModel(model, fileName, server, new SaveTask());
	}

	/**
	 * A default extension is added when the name has none. On the client side the model's location
	 * is set to the resolved absolute path, so later saves without a name go there.
	 */
	@Override
	public void saveModel(Model model, String fileName, boolean server, ModelLoadTask loadTask) throws IOException {
		SaveLoadFile slf = defaultSaveLoadFile(fileName, model.getModelType());
		IStoredModel storedModel = getStoredModel(model);
		new ZipMphSaver(storedModel, slf, getExternalSaveData(), server).save(loadTask);
		if (!server) {
			model.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
		}
	}

	/**
	 * filesIncluded fills the saver's server slot. The model's location is cleared after the save.
	 */
	@Override
	public void saveModelServer(Model model, File file, boolean filesIncluded) throws IOException {
		SaveLoadFile slf = new SaveLoadFile(file);
		IStoredModel storedModel = getStoredModel(model);
		new ZipMphSaver(storedModel, slf, getExternalSaveData(), filesIncluded).save(new SaveTask());
		model.setUri(null);
	}

	/**
	 * After the save, the model's location becomes the database URI of its provider's descriptor,
	 * which the database branch of loadModelWithOptions accepts.
	 */
	@Override
	public void saveModelToDatabase(Model model, DatabaseSaveDelegate dbSaveDelegate, ModelLoadTask saveTask) throws IOException {
		IStoredModel storedModel = getStoredModel(model);
		new DatabaseMphSaver(storedModel, dbSaveDelegate, getExternalSaveData(), null).save(saveTask);
		model.setUri(getDatabaseModelDataProvider(model).getDatabaseModelDescriptor().toDbUri());
	}

	/**
	 * Saves the recovery data of the model with this tag into a client file, using a password when
	 * two values are given.
	 */
	@Override
	public void saveFileFromRecovery(String tag, String mphFile, String... password) throws IOException {
		SaveLoadFile slf = defaultSaveLoadFile(mphFile, ModelType.MODEL);
		addProtectionInfo(password, slf);
		new FromRecoveryToClientMphSaver(tag, slf).save(new SaveTask());
	}

	/**
	 * On the server the name is used as given and the location is cleared. On the client a default
	 * extension is added and the location is set to the resolved path.
	 */
	@Override
	public synchronized void saveFromRecovery(Model model, String fileName, boolean server) throws IOException {
		SaveLoadFile slf = server ? new SaveLoadFile(new File(fileName)) : defaultSaveLoadFile(fileName, model.getModelType());
		IStoredModel storedModel = getStoredModel(model);
		new FromRecoveryMphSaver(storedModel, slf).save(new SaveTask());
		if (server) {
			model.setUri(null);
		} else {
			model.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
		}
	}

	/**
	 * The model is marked as having recovery only after the save returns; if save throws, the flag
	 * keeps its old value.
	 */
	@Override
	public synchronized void saveRecovery(Model model) throws IOException {
		IStoredModel storedModel = getStoredModel(model);
		new RecoveryMphSaver(storedModel, getExternalSaveData()).save(new SaveTask());
		model.setHasRecovery(true);
	}

	/**
	 * The design file name is used as given, with no default extension. After the save, the
	 * builder area is told which file now holds this design.
	 */
	@Override
	public void saveDesignModel(Design designModel, String designFile, boolean server) throws IOException {
		SaveLoadFile slf = new SaveLoadFile(designFile);
		IStoredModel storedDesignModel = getStoredModel(designModel);
		new PhysicsBuilderSaver(storedDesignModel, slf, server, BuilderAreaManager.getInstance()).save(new SaveTask());
		designModel.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
		BuilderAreaManager.getInstance().updateDevelopmentFile(designFile, designModel);
	}

	@Override
	public void saveDesignModel(Design designModel) throws IOException {
		// Saves to the design's own location without a builder area manager, then tells the
		// builder area about that file.
		SaveLoadFile slf = getModelArchiveFile(designModel);
		IStoredModel storedDesignModel = getStoredModel(designModel);
		new PhysicsBuilderSaver(storedDesignModel, slf,false, null).save(new SaveTask());
		BuilderAreaManager.getInstance().updateDevelopmentFile(slf.getAbsolutePath(), designModel);
	}

	@Override
	public void saveMatLibModel(Model matLibModel) throws IOException {
		// Saves to the library model's own location and leaves its location unchanged.
		SaveLoadFile slf = getModelArchiveFile(matLibModel);
		new ZipMaterialLibrarySaver(new SimpleStoredModel(matLibModel), slf).save(new SaveTask());
	}

	@Override
	public void saveMatLibModel(Model matLibModel, String libFile) throws IOException {
		// Adds a default extension when needed, saves, and points the library model's location at
		// the new file.
		SaveLoadFile slf = defaultSaveLoadFile(libFile, matLibModel.getModelType());
		new ZipMaterialLibrarySaver(new SimpleStoredModel(matLibModel), slf).save(new SaveTask());
		matLibModel.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
	}

	@Override
	public void saveReportTemplateModel(Model reportTemplateModel, String reportTemplateFile) throws IOException {
		// Same steps as the library save: a default extension when needed, then the location is
		// updated to the saved file.
		SaveLoadFile slf = defaultSaveLoadFile(reportTemplateFile, reportTemplateModel.getModelType());
		new ZipReportTemplateSaver(new SimpleStoredModel(reportTemplateModel), slf).save(new SaveTask());
		reportTemplateModel.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
	}

	@Override
	public void savePreviewMphFile(Model model, String previewMphFile) throws IOException {
		// The model's location moves to the preview file after the save.
		SaveLoadFile slf = defaultSaveLoadFile(previewMphFile, model.getModelType());
		new ZipMphPreviewSaver(new SimpleStoredModel(model), slf).save(new SaveTask());
		model.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
	}

	@Override
	public void saveGeometryPartMphFile(Model model, String previewMphFile) throws IOException {
		// The model's location moves to the geometry part file after the save.
		SaveLoadFile slf = defaultSaveLoadFile(previewMphFile, model.getModelType());
		new ZipGeometryPartSaver(new SimpleStoredModel(model), slf).save(new SaveTask());
		model.setUri(ModelFileLocation.of(FileManagerUtil.resolveLocation(slf.getAbsolutePath())));
	}

	@Override
	public LoadedModel loadAddinModel(String name, String addinFile) throws IOException {
		// The add-in path is used as given and loaded under name through loadWith.
		SaveLoadFile slf = new SaveLoadFile(new File(addinFile));
		ZipAddinLoader addinLoader = new ZipAddinLoader(name, slf, this);
		return new LoadedModel(loadWith(addinLoader, new SaveTask(), name, null));
	}

	@Override
	public void saveAddinModel(Model model, String addinFile) throws IOException {
		// The string form of SaveLoadFile is used, after a default extension is added when the
		// name has none.
		SaveLoadFile slf = toSaveLoadFile(addinFile, model.getModelType(), false);
		//Clone model to prevent damaging the original model
		Model myModel = ModelDbUtil.copy((ModelDb) model);
		try {
			// The copy is re-initialized for all children before it is saved. The copy is disposed
			// in finally even when the save throws.
			myModel.reInitialize(ReInitInfo.allChildren);
			IStoredModel storedModel = new SimpleStoredModel(myModel);
			new ZipAddinSaver(storedModel, slf, getExternalSaveData()).save(new SaveTask());
		} finally {
			myModel.dispose();
		}
	}

	/**
	 * Writes the model's root straight to a binary file without a saver.
	 */
	public static void saveBinary(Model model, String binaryFile) throws IOException {
		model.getNode().getRoot().toBinaryFile(binaryFile);
	}

	/**
	 * Reads a root from a binary file and registers it under tag. It reuses the file and binary
	 * managers of any model already under that tag, and addModel then disposes that old model.
	 */
	public Model loadBinary(String tag, String binaryFile) throws IOException {
		MetaModel metaModel = getMetaModel();
		Root root = Root.readBinary(binaryFile, metaModel, null, null);
		// Take over binary manager and file resource manager if binary model is replacing existing model.
		Model oldModel = getModel(tag);
		if (oldModel != null) {
			root.takeOverFileManager(oldModel.getNode().getRoot(), false);
			root.takeOverBinaryManager(oldModel.getNode().getRoot(), false, false);
		}
		// A root that neither came with nor took over a file resource manager gets a new
		// MphFileManager for the tag.
		if (root.getFileResourceManager() == null) {
			root.setFileResourceManager(new MphFileManager(tag));
		}

		// Re-tagging happens after the takeover, and before addModel looks for an existing model
		// under the same tag.
		root.reTag(tag);
		root.setMetaModel(metaModel);
		Model model = (Model) root.getObjectEntity();
		((ModelDb) model).reInitialize(null, 0, false);
		// Null entries in the solution list are skipped.
		for (SolutionNative sol : model.sol().getSolutions()) {
			if (sol != null) {
				((SolutionNativeDb) sol).makeSolutionCopiesForTestRun();
			}
		}
		// removeFromCluster is false, so the replaced model is not disposed on the cluster.
		addModel(model, false);
		return model;
	}

	/**
	 * Registers the model under its ID without a temp directory, a usage handler entry, file
	 * schemes or a MODELADDED event. Tag lookups, clear and getAllModels then ignore it.
	 */
	@Override
	public void addStaticModel(Model model) {
		storedModels.put(model.getModelID(), toStoredModel(model));
		staticModels.put(model.getModelID(), model);
	}

	/**
	 * Registers a model and replaces any model with the same tag. Steps in order: dispose the old
	 * model, mark the new one non-local, store it, tell the usage handler, clear the binary
	 * manager's temporary reference, give it a temp directory, set up its recovery directory,
	 * rebuild the file schemes, then fire MODELADDED.
	 */
	@Override
	public final void addModel(Model model, boolean removeFromCluster) {
		try {
			// A failing temp directory check is ignored here. The temp directory request further
			// down throws instead.
			SystemUtil.checkTempDir();
		} catch (IOException ex) {
		}

		// The lookup by tag runs before the new model is stored, so the model found is the old
		// one. The new model is then stored under its own ID.
		Model existingModel = getModel(model.tag());
		if (existingModel != null) {
			Collection<Model> list = new ArrayList<Model>();
			list.add(existingModel);

			disposeModels(list, removeFromCluster);
		}
		((IModelInternal) model).setLocalModel(false);
		int id = model.getModelID();
		storedModels.put(id, toStoredModel(model));
		modelUsageHandler.addModel(id);
		model.getNode().getRoot().getBinaryManager().clearTemporaryModelReference();
		try {
			tempDirs.put(id, SystemUtil.getRndTmpDirPath());
		} catch (IOException e) {
			throw new FlException(e);
		}

		// Recovery directory setup and file scheme rebuild run inside one UpdateGuard bracket,
		// closed in finally even when they throw.
		UpdateGuard.begin();
		try {
			// Makes sure that the recovery directory is initialized
			try {
				ModelInternalUtil.getRecoveryDir(model);
			} catch (IOException e) {
				throw new FlException(e);
			}

			registerFileSchemes();
		} finally {
			UpdateGuard.end();
		}

		fireModelEvent(model, ModelManagerEvent.Type.MODELADDED);
	}

	/**
	 * True for models added through addStaticModel, looked up by ID.
	 */
	@Override
	public boolean isStaticModel(int modelID) {
		return staticModels.containsKey(modelID);
	}

	/**
	 * A model is local when it is not null and no registered model is the same object; equality of
	 * tags does not count. A null model gives false.
	 */
	@Override
	public boolean isLocalModel(Model model) {
		for (Model m : allModelsIterable()) {
			if (m == model) {
				return false;
			}
		}
		return model != null;
	}

	/**
	 * Throws FlException with "No_filename_given" when the model has no save location, for example
	 * a model never saved to a file.
	 */
	public SaveLoadFile getModelArchiveFile(Model model) {
		String archiveFile = model.getSaveLocation().getPath();
		if (archiveFile.length() == 0) {
			throw new FlException("No_filename_given");
		}
		return new SaveLoadFile(archiveFile);
	}

	/**
	 * Adds the extension of the type's first open file type only when the name has none. "mymodel"
	 * becomes "mymodel" plus that extension, while "mymodel.mph" stays as it is.
	 */
	protected final String addDefaultExtension(String fileName, ModelType modeltype) {
		String ext = FlStringUtil.getExtension(fileName, FlFileTypes.IOType.OPEN);
		if (ext == null || ext.length() == 0) {
			fileName = new FlFileTypes(modeltype.getOpenFileTypes()[0]).addExtension(fileName);
		}
		return fileName;
	}

	/**
	 * Client-side form: extension added, string constructor.
	 */
	protected SaveLoadFile defaultSaveLoadFile(String fileName, ModelType modeltype) {
		return toSaveLoadFile(fileName, modeltype, false);
	}

	/**
	 * Adds a default extension when needed. A true flag builds the SaveLoadFile from a File object
	 * and false from the path string.
	 */
	protected SaveLoadFile toSaveLoadFile(String fileName, ModelType modeltype, boolean createNewSaveLoadFile) {
		fileName = addDefaultExtension(fileName, modeltype);
		if (createNewSaveLoadFile) {
			File file = new File(fileName);
			return new SaveLoadFile(file);
		}
		return new SaveLoadFile(fileName);
	}

	/**
	 * Disposes a registered model with the tag, if any, then forgets an EMF model with the same
	 * tag.
	 */
	@Override
	public void remove(String tag) {
		removeModels(Arrays.asList(tag));
		synchronized (this) {
			emfModels.remove(tag);
		}
	}

	/**
	 * Unlike remove, this does not touch emfModels.
	 */
	@Override
	public void removeAll(Collection<String> models) {
		removeModels(models);
	}

	/**
	 * Tags with no registered model are ignored. The models are collected before any is disposed,
	 * so storedModels does not change while it is iterated.
	 */
	private void removeModels(Collection<String> models) {
		Collection<Model> modelList = new ArrayList<Model>();
		for (String savedTag : models) {
			Model model = getModel(savedTag);
			if (model != null) {
				modelList.add(model);
			}
		}
		disposeModels(modelList, true);
	}

	/**
	 * Disposes each model unless the usage handler refuses. The order is: lock release, node
	 * disposal, cluster disposals, save point maps, temp directory and registry entry. Refused
	 * models stay registered and get no MODELREMOVED event.
	 */
	private void disposeModels(Collection<Model> models, boolean removeFromCluster) {
		List<Model> cleared = new ArrayList<Model>();
		try {
			for (Model model : models) {
				int modelId = model.getModelID();
				// The key is read before disposal, while the model is still intact, so both save
				// point maps can be emptied afterwards.
				String savePointKey = ((IModelInternal) model).getSavePointKey();
				if (!modelUsageHandler.registerRemoval(modelId)) {
					continue;
				}
				// Cluster disposal is switched off for the node disposal and switched back on in
				// finally. Nested local models met during finalDispose are queued through
				// disposeLocalModelOnCluster.
				ClusterFileUtil.setDisposeOnCluster(false);
				try {
					// Only the lock handles for this tag are released here; with a null handle no
					// archive is detached.
					unlockFile(modelId, model.tag(), null);
					removing = true;
					pendingClusterDisposals.clear();
					try {
						model.getNode().toLimbo();
						model.getNode().finalDispose();
					} finally {
						removing = false;
					}
				} catch (Throwable ex) {
					CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error when disposing a model: " + ex.getMessage());
					FlLogger.logStackTrace(ex);
				} finally {
					ClusterFileUtil.setDisposeOnCluster(true);
				}
				// Queued disposals of nested local models are sent to the cluster only after the
				// node disposal has finished.
				if (ClusterFileUtil.isActive()) {
					for (String pendingClusterDisposal : pendingClusterDisposals) {
						ClusterFileUtil.disposeModel(pendingClusterDisposal);
					}
				}
				pendingClusterDisposals.clear();
				savePointModels.remove(savePointKey);
				completeSavePointModels.remove(savePointKey);
				if (ClusterFileUtil.isActive() && removeFromCluster) {
					ClusterFileUtil.disposeModel(model.tag());
				}

				// Clean up temp dirs
				String tmpDir = tempDirs.remove(modelId);

				// The model leaves the registry before its directory is deleted. A failed deletion
				// is logged and does not bring the model back.
				storedModels.remove(modelId);
				cleared.add(model);

				if (tmpDir != null && tmpDir.length() > 0) {
					try {
						SystemUtil.deleteDirectory(new File(tmpDir));
					} catch (Throwable ex) {
						CsPlugin.log(CsAbstractPlugin.LogLevel.ERROR, "Error when removing model resources: " + ex.getMessage());
					}
				}
			}
		} finally {
			// Runs even when an exception escapes the loop, provided at least one model was
			// removed. File schemes are rebuilt from the remaining models and unused licenses are
			// returned.
			if (!cleared.isEmpty()) {
				registerFileSchemes();
				releaseUnusedLicenses();
			}
		}

		// Events fire after all registry changes, so a listener sees the final state. They are
		// skipped when an exception escaped the loop above.
		for (Model model : cleared) {
			fireModelEvent(model, ModelManagerEvent.Type.MODELREMOVED);
		}
	}

	/**
	 * During a removal the tag is queued and flushed by disposeModels; otherwise the model is
	 * disposed on the cluster at once, when the cluster is active.
	 */
	@Override
	public void disposeLocalModelOnCluster(String modelTag) {
		if (removing) {
			pendingClusterDisposals.add(modelTag);
		} else {
			if (ClusterFileUtil.isActive()) {
				ClusterFileUtil.disposeModel(modelTag);
			}
		}
	}

	/**
	 * Checks in every checked-out license that is marked as freed on model removal and that no
	 * remaining fully loaded model uses. This is skipped when the keep-license preference is set
	 * or outside the cluster main process.
	 */
	void releaseUnusedLicenses() {
		if (Preferences.getInstance().getBooleanPreference("general.license.keep")) {
			return;
		}
		if (!ClusterFileUtil.isMainProcess()) {
			return;
		}

		LicenseType[] usedLicenseTypes = LicenseManager.getCheckedOutLicenses();

		// Build a lookup set so that we don't have to search for the license
		Set<LicenseType> usedLicenseSet = new HashSet<LicenseType>();

		for (Model model : getAllModels()) {
			// Partially loaded models are not asked for their licenses, so licenses only they
			// would need can be checked in.
			if (model.isPartiallyLoaded()) {
				continue;
			}

			usedLicenseSet.addAll(ModelInternalUtil.getUsedLicenses(model));
		}

		// Free unused licenses
		for (LicenseType licenseType : usedLicenseTypes) {
			if (licenseType.freeWhenModelRemoved() && !usedLicenseSet.contains(licenseType)) {
				LicenseManager.checkIn(licenseType);
			}
		}
	}

	/**
	 * Returns the compiler license if it is checked out and refreshes the license state, under the
	 * same preference and main-process conditions as releaseUnusedLicenses.
	 */
	@Override
	public void freeCompilerLicenses() {
		if (Preferences.getInstance().getBooleanPreference("general.license.keep")) {
			return;
		}
		if (!ClusterFileUtil.isMainProcess()) {
			return;
		}

		LicenseType[] usedLicenseTypes = LicenseManager.getCheckedOutLicenses();
		if (ArrayUtil.contains(usedLicenseTypes, LicenseType.COMSOLCOMPILER)) {
			LicenseManager.checkIn(LicenseType.COMSOLCOMPILER);
			LicenseManager.updateLicenseState();
		}
	}

	/**
	 * Disposes every non-static model, removing it from the cluster too. Static models stay.
	 */
	@Override
	public void clear() {
		// The models are copied into a list first because disposeModels removes entries from
		// storedModels.
		List<Model> list = new ArrayList<Model>(storedModels.size());
		for (Model model : allModelsIterable()) {
			if (staticModels.containsKey(model.getModelID())) {
				continue;
			}
			list.add(model);
		}
		disposeModels(list, true);
	}

	/**
	 * Calls every listener synchronously on the caller's thread. The event object is built only
	 * when at least one listener exists.
	 */
	void fireModelEvent(Model model, ModelManagerEvent.Type type) {
		if (listeners.size() > 0) {
			ModelManagerEvent event = new ModelManagerEvent(model, type);
			for (IModelManagerListener modelManagerListener : listeners) {
				modelManagerListener.handleEvent(event);
			}
		}
	}

	/**
	 * Adding a listener that is already present has no effect, so each listener is called at most
	 * once per event.
	 */
	@Override
	public void addModelManagerListener(IModelManagerListener modelManagerListener) {
		if (!listeners.contains(modelManagerListener)) {
			listeners.add(modelManagerListener);
		}
	}

	@Override
	public void removeModelManagerListener(IModelManagerListener modelManagerListener) {
		listeners.remove(modelManagerListener);
	}

	/**
	 * Opens the archive when none is given, attaches it to the model's binary handle under the
	 * model ID, then locks the file for the model's tag.
	 */
	@Override
	public void lockFile(int modelId, String modelTag, BinaryFileHandle binaryFileHandle, File file, ZipArchive zipFile) throws IOException {
		if (zipFile == null) {
			zipFile = new ZipArchive(file);
		}
		binaryFileHandle.attachZipFile(modelId, zipFile);
		lockFileHandle(modelTag, file);
	}

	/**
	 * On Windows the file is opened with no-share options; elsewhere a shared file lock is taken.
	 */
	private LockHandle createLockHandle(File file) {
		return SystemUtil.isWindows ? new FileChannelLockHandle(file) : new FileLockHandle(file);
	}

	/**
	 * A path that already has a handle just gains the tag. A new handle is kept only if it takes
	 * hold of the file, so a failed lock leaves no handle and isLocked reports false for that
	 * path.
	 */
	protected void lockFileHandle(String modelTag, File file) throws IOException {
		String path = FlFileUtil.getNormalizedPath(file);
		for (LockHandle lh : lockHandles) {
			if (path.equals(lh.getPath())) {
				lh.registerTag(modelTag);
				return;
			}
		}
		LockHandle lh = createLockHandle(file);
		if (lh.registerTag(modelTag)) {
			lockHandles.add(lh);
		}
	}

	/**
	 * Removes the tag from every handle, not just one path, and drops handles left without tags.
	 * When a binary handle is given, the archive attached under the model ID is detached first.
	 */
	@Override
	public void unlockFile(int modelId, String tag, BinaryFileHandle binaryFileHandle) throws IOException {
		if (binaryFileHandle != null) {
			binaryFileHandle.detachZipFile(modelId);
		}
		Iterator<LockHandle> iter = lockHandles.iterator();
		while (iter.hasNext()) {
			LockHandle lh = iter.next();
			lh.unregisterTag(tag);
			if (!lh.hasTags()) {
				iter.remove();
			}
		}
	}

	/**
	 * The path is normalized the same way as in lockFileHandle, so two spellings of one file
	 * match.
	 */
	@Override
	public boolean isLocked(String file) {
		String path = FlFileUtil.getNormalizedPath(new File(file));
		return lockHandles.stream().anyMatch(h -> path.equals(h.getPath()));
	}

	/**
	 * True only when the handle for this path also lists the model's current tag.
	 */
	@Override
	public boolean isLockedByModel(Model model, String file) {
		String path = FlFileUtil.getNormalizedPath(new File(file));
		return lockHandles.stream().anyMatch(h -> h.getTags().contains(model.tag()) && path.equals(h.getPath()));
	}

	/**
	 * Releases the locks and archives of all registered models; an IOException for one model does
	 * not stop the others.
	 */
	private synchronized void unlockAllModels() {
		for (Model m : allModelsIterable()) {
			BinaryFileHandle binaryFileHandle = m.getNode().getRoot().getBinaryManager();
			try {
				unlockFile(m.getModelID(), m.tag(), binaryFileHandle);
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Moves lock ownership from the old tag to the new one on every handle that held it, so a
	 * later unlock by the new tag releases the file.
	 */
	@Override
	public void tagChanged(String prevTag, String newTag) {
		for (LockHandle lh : lockHandles) {
			if (lh.getTags().remove(prevTag)) {
				lh.getTags().add(newTag);
			}
		}
	}

	public void setModelPathHelper(ModelPathHelper modelPathHelper) {
		this.modelPathHelper = modelPathHelper;
	}

	/**
	 * A runnable application always gets the parent directory of its start path, whatever the tag.
	 * Otherwise the result is the parent of the registered model's save location, then the
	 * helper's path for an unknown tag, or null.
	 */
	@Override
	public String getModelPath(String modelTag) {
		String path = null;
		if (LicenseManager.isRunnableApplication()) {
			return new File(SystemUtil.getRunnableApplicationStartPath()).getAbsoluteFile().getParent();
		}

		if (modelTag != null) {
			try {
				Model model = getModel(modelTag);
				if (model != null) {
					path = getModelArchiveFile(model).getParent();
				} else if (modelPathHelper != null) {
					path = modelPathHelper.getModelPath();
				}
			} catch (FlException e) {
			}
		}

		return path;
	}

	@Override
	public void closeWindow(String modelTag) {
		// Nothing is done in a standalone thick application; elsewhere the single plot window
		// handler closes the window.
		if (!SystemUtil.isStandaloneThickApplication()) {
			getPlotWindowHandler().closeWindow(modelTag);
		}
	}

	@Override
	public void showPlots(boolean show) {
		if (!SystemUtil.isStandaloneThickApplication()) {
			getPlotWindowHandler().showPlots(show);
		}
	}

	/**
	 * Looks up the extension point on the first call and caches the result. Exactly one
	 * contributor is accepted; none or several throw RuntimeException, and nothing is cached.
	 */
	private static IPlotWindowHandlerContributor getPlotWindowHandler() {
		if (plotWindowHandler == null) {
			IPlotWindowHandlerContributor[] ph = PluginUtil.<IPlotWindowHandlerContributor> getExtensionInstances("com.zentaria.model.plotwindowhandlercontributor", IPlotWindowHandlerContributor.class);
			if (ph.length == 0) {
				throw new RuntimeException("No plot window handler contributor");
			} else if (ph.length != 1) {
				throw new RuntimeException("Multiple plot window handler contributors");
			}
			plotWindowHandler = ph[0];
		}
		return plotWindowHandler;
	}

	public ArchiveEntryList[] getExternalSaveData() {
		return ExternalSaveDataRegistry.getEntries();
	}

	/**
	 * The license check runs first. The result is true only on Windows with the native reader
	 * available.
	 */
	public boolean hasExcel() {
		LicenseManager.checkLicense(LicenseType.LLEXCEL);
		if (SystemUtil.isWindows() && NativeExcel.isAvailable()) {
			return true;
		}
		return false;
	}

	/**
	 * The native reader is used on Windows outside a cluster when it is available, and it is not
	 * given the sheet name. Otherwise the portable reader gets the sheet name too.
	 */
	@Override
	public File readExcelSheet(String fileName, String sheetName, String format, String range, boolean headerrows, boolean transpose) {
		LicenseManager.checkLicense(LicenseType.LLEXCEL);
		if (SystemUtil.isWindows() && !SystemUtil.isCluster() && NativeExcel.isAvailable()) {
			return NativeExcel.readSheet(fileName, format, range);
		} else {
			return ExcelSheetUtil.readSheet(fileName, sheetName, format, range);
		}
	}

	/**
	 * Unlike reading, writing picks the native path on Windows whenever it is available, cluster
	 * or not.
	 */
	@Override
	public void writeExcelSheet(String fileName, String sheetName, String range, String format, String data, boolean overwrite, boolean headerrows, boolean transpose) {
		LicenseManager.checkLicense(LicenseType.LLEXCEL);
		if (SystemUtil.isWindows() && NativeExcel.isAvailable()) {
			NativeExcel.writeSheet(fileName, sheetName, format, data, overwrite);
		} else {
			ExcelSheetUtil.writeSheet(fileName, sheetName, format, data, overwrite);
		}
	}

	@Override
	public File getExistingFile(String fileName, String modelTag, String toolboxName, boolean canResolveExternalFile) {
		return getExistingFile(fileName, modelTag, toolboxName, canResolveExternalFile, true, false);
	}

	/**
	 * Resolves fileName against the model's directory, or against the default file location
	 * preference. In a cluster the file is first compared with its stored stamp. Files with
	 * non-ASCII paths are copied to an ASCII-named temp file, and in a cluster the result is
	 * synced in finally.
	 */
	@Override
	public File getExistingFile(String fileName, String modelTag, String toolboxName, boolean canResolveExternalFile, boolean useCache, boolean useTempDirForModel) {
		String startPath = getModelPath(modelTag);
		if (startPath == null) {
			startPath = Preferences.getInstance().getPreference("file.defaultlocations.all");
		}
		File file = null;
		boolean useFileCache = false;
		// The cache is considered only in a cluster and when useCache is true.
		boolean inCluster = useCache && SystemUtil.isCluster();
		try {

			if (canResolveExternalFile) {
				file = SystemUtil.resolveExternalFile(fileName, startPath, toolboxName);
			} else {
				file = new File(fileName);
			}

			// Stamps are read and written only in the main process and only for files that exist.
			// A new or changed stamp is stored and the cache is not used this time.
			if (inCluster && file != null && ClusterFileUtil.isMainProcess() && file.exists()) {
				if (fileStamps.containsKey(file)) {
					long timeStamp = file.lastModified();
					long fileLen = file.length();
					// For example, a file still modified at the stored time and still 2048 bytes
					// long reuses the cache. A file of 2049 bytes gets a new stamp.
					if (timeStamp == fileStamps.get(file).getFirst().longValue() && fileLen == fileStamps.get(file).getSecond().longValue()) {
						useFileCache = true;

					} else {
						fileStamps.put(file, new StringPair<Long, Long>(file.lastModified(), file.length()));
					}
				} else {
					fileStamps.put(file, new StringPair<Long, Long>(file.lastModified(), file.length()));
				}
			}

			// The copy's name has the non-ASCII characters removed. It goes to the model's temp
			// area only when a tag is given and useTempDirForModel is true.
			if (file != null && FlStringUtil.isNonAscii(file.getAbsolutePath())) {
				try {
					File tempFile;
					if (modelTag != null && useTempDirForModel) {
						tempFile = SystemUtil.createTempFileForModel(modelTag, FlStringUtil.removeNonAscii(file.getName()));
					} else {
						tempFile = SystemUtil.createTempFile(FlStringUtil.removeNonAscii(file.getName()));
					}
					FlFileUtil.copyFile(file, tempFile);
					file = tempFile;
				} catch (IOException e) {
					throw new FlException(e);
				}
			}
		} finally {
			// The sync also runs when resolving or copying threw. The cache flag is true only when
			// the stamp matched.
			if (inCluster) {
				file = ClusterFileUtil.syncFile(file, useFileCache);
			}
		}
		return file;
	}

	/**
	 * True only for an existing regular file. With canResolveExternalFile false the name is
	 * resolved directly, skipping the cluster sync and the non-ASCII copy that getExistingFile
	 * applies.
	 */
	@Override
	public boolean checkExistingFile(String fileName, String modelTag, String toolboxName, boolean canResolveExternalFile) {
		File file;
		if (canResolveExternalFile) {
			file = getExistingFile(fileName, modelTag, toolboxName, true);
		} else {
			String startPath = getModelPath(modelTag);
			if (startPath == null) {
				startPath = Preferences.getInstance().getPreference("file.defaultlocations.all");
			}
			file = SystemUtil.resolveExternalFile(fileName, startPath, toolboxName);
		}
		return file != null && file.exists() && !file.isDirectory();
	}

	/**
	 * Not available on this side; any call throws InternalError.
	 */
	public String[] listSubdirectories(String path, int type, boolean pathNotToolbox, String resourceName) {
		throw new InternalError("Method implemented on client side.");
	}

	/**
	 * Not available on this side; any call throws InternalError.
	 */
	@Override
	public boolean hasLibraryChildren(String pathKey, String groupPath) {
		throw new InternalError("Method implemented on client side.");
	}

	/**
	 * Rebuilds the shared file scheme registry from scratch. It holds the plugin scheme, the
	 * database scheme, and for each non-static, non-removed model an embedded scheme, an upload
	 * scheme and the model's tag.
	 */
	void registerFileSchemes() {
		UpdateGuard.begin();
		try {
			FileOpFlags flags = ImageTokenService.getFileSchemeRegistry();
			// Clearing first means schemes of disposed models disappear; disposeModels and
			// addModel both rely on this.
			flags.clear();

			flags.register(PluginUtil.PLUGIN_SCHEME);

			DatabaseMphProviderFactory.getInstance().registerDbFileScheme(flags);

			for (Model model : getAllModels()) {
				flags.register(new EmbeddedFileScheme("embedded", model));
				flags.register(new UploadFileScheme("upload", model));

				flags.register(model.tag());
			}

		} finally {
			UpdateGuard.end();
		}
	}

	/**
	 * A registered model gets its fixed temp directory. An unknown tag gets a new random path on
	 * each call.
	 */
	@Override
	public String getTempFileSchemePath(String tag) {
		Model model = getModel(tag);
		if (model != null && tempDirs.containsKey(model.getModelID())) {
			return tempDirs.get(model.getModelID());
		} else {
			try {
				return SystemUtil.getRndTmpDirPath();
			} catch (IOException e) {
				throw new FlException(e);
			}
		}
	}

	/**
	 * Public entry to the file scheme rebuild, which is otherwise package-private.
	 */
	public void forceRegisterFileSchemes() {
		registerFileSchemes();
	}

	/**
	 * The storedModels iterator is taken when the object is built, and every iterator() call wraps
	 * that same one. One instance therefore allows a single pass, which is why allModelsIterable
	 * builds a new one each time.
	 */
	private class ModelIterable implements Iterable<Model> {

		private final Iterator<IStoredModel> storedIterator = storedModels.values().iterator();

		private ModelIterable() {
		}

		@Override
		public Iterator<Model> iterator() {
			return new Iterator<Model>() {

				@Override
				public boolean hasNext() {
					return storedIterator.hasNext();
				}

				public Model nextModel() {
					return storedIterator.next().getModel();
				}

				@Override
				public Model next() {
					return nextModel();
				}
			};
		}
	}

	/**
	 * Holds a RandomAccessFile and a shared lock over the whole file while at least one tag uses
	 * it.
	 */
	private static class FileLockHandle extends AbstractLockHandle {

		private final File file;
		private RandomAccessFile randomAccessFile;
		private FileLock fileLock;

		private FileLockHandle(File file) {
			super(file);
			this.file = file;
		}

		@Override
		public boolean registerTag(String modelTag) {
			// The file is opened only for the first tag; later tags just join the set.
			if (randomAccessFile == null) {
				try {
					randomAccessFile = new RandomAccessFile(file, "rw");
					// tryLock gives null when another program holds an overlapping lock. The tag
					// is still registered then, with no lock held.
					fileLock = randomAccessFile.getChannel().tryLock(0, Long.MAX_VALUE, true);
				} catch (IOException ex) {
					FlFileUtil.closeQuietly(randomAccessFile);
					randomAccessFile = null;
					return false;
				} catch (AccessControlException accessCtrlEx) {
					return false;
				}
			}
			tags.add(modelTag);
			return true;
		}

		@Override
		public void unregisterTag(String modelTag) {
			// The lock is released and the file closed only when the last tag leaves. Removing a
			// tag that is not present changes nothing.
			if (tags.remove(modelTag) && tags.isEmpty()) {
				if (fileLock != null) {
					try {
						fileLock.release();
					} catch (IOException ignored) {
					}
				}
				if (randomAccessFile != null) {
					try {
						randomAccessFile.close();
					} catch (IOException ignored) {
					}
				}
				fileLock = null;
				randomAccessFile = null;
			}
		}

	}

	/**
	 * Holds a FileChannel opened with the no-share-write and no-share-delete options of the JDK's
	 * extended open options. Other programs cannot write or delete the file while it is open.
	 */
	private static class FileChannelLockHandle extends AbstractLockHandle {

		private FileChannel fileChannel;

		private FileChannelLockHandle(File file) {
			super(file);
		}

		@Override
		public boolean registerTag(String modelTag) {
			if (fileChannel == null) {
				Path nioPath = FileSystems.getDefault().getPath(path);
				try {
					fileChannel = FileChannel.open(nioPath, StandardOpenOption.READ, StandardOpenOption.WRITE, ExtendedOpenOption.NOSHARE_WRITE, ExtendedOpenOption.NOSHARE_DELETE);
				} catch (IOException ex) {
					return false;
				} catch (AccessControlException accessCtrlEx) {
					return false;
				} catch (UnsupportedOperationException usee) {
					return false;
				}
			}
			tags.add(modelTag);
			return true;
		}

		@Override
		public void unregisterTag(String modelTag) {
			// The channel closes only when the last tag leaves.
			if (tags.remove(modelTag) && tags.isEmpty() && fileChannel != null) {
				try {
					fileChannel.close();
				} catch (IOException ignored) {
				}
				fileChannel = null;
			}
		}

	}

	/**
	 * Shared state of both handle kinds: the path, normalized once at construction, and the
	 * mutable tag set.
	 */
	private abstract static class AbstractLockHandle implements LockHandle {

		protected final String path;
		protected final Set<String> tags;

		private AbstractLockHandle(File file) {
			tags = new HashSet<String>();
			path = FlFileUtil.getNormalizedPath(file);
		}

		@Override
		public boolean hasTags() {
			return !tags.isEmpty();
		}

		@Override
		public String getPath() {
			return path;
		}

		/**
		 * Returns the live set, which tagChanged edits in place.
		 */
		@Override
		public Set<String> getTags() {
			return tags;
		}

	}

	/**
	 * registerTag returns whether the file is now held for the tag; unregisterTag frees the file
	 * once no tag is left.
	 */
	private interface LockHandle {

		public boolean registerTag(String modelTag);

		public void unregisterTag(String modelTag);

		public boolean hasTags();

		public String getPath();

		public Set<String> getTags();

	}

	/**
	 * Takes thumbnails from the database archive entries that the delegate supplies, rather than
	 * from a file on disk.
	 */
	protected class DbModelMiscLoader extends ModelMiscLoader {
		private final DatabaseLoadDelegate databaseLoadDelegate;

		public DbModelMiscLoader(DatabaseLoadDelegate databaseLoadDelegate) {
			super(false);
			this.databaseLoadDelegate = databaseLoadDelegate;
		}

		@Override
		public void loadMiscServer(Model model, File zipFile, ZipArchive zipArchive) throws IOException {
			// The hook is called without a file or archive, because the data comes from the
			// database.
			onLoadFile(null, null, model.getModelType());
			String modelImage = fetchArchiveEntry(FileManagerUtil.ModelImageType.MODEL.getFileName());
			model.setModelThumbNailPathServer(modelImage, false, true);
			String selectionImage = fetchArchiveEntry(FileManagerUtil.ModelImageType.SELECTION.getFileName());
			model.setModelThumbNailPathServer(selectionImage, true, true);
			// Only subsequences with a non-empty image name get an image.
			for (GeomSequence geomSequence : model.geom()) {
				if (geomSequence.isSubsequence()) {
					GeomSubsequence subSequence = (GeomSubsequence) geomSequence;
					if (!subSequence.getImageName().isEmpty()) {
						String imageFile = fetchArchiveEntry(subSequence.getImageName());
						subSequence.setImageFileServer(imageFile, true);
					}
				}
			}
		}

		/**
		 * Fetches one archive entry into a local file and returns its absolute path. It returns
		 * null when the delegate has no such entry, and that null is passed on as the thumbnail
		 * path.
		 */
		private String fetchArchiveEntry(String key) throws IOException {
			String[] entryName = { key };
			if (databaseLoadDelegate.hasArchiveEntry(entryName)) {
				databaseLoadDelegate.preFetchArchiveEntries(Collections.singleton(entryName));
				Path path = databaseLoadDelegate.getPreFetchedArchiveEntry(entryName);
				return path.toAbsolutePath().toString();
			}
			return null;
		}
	}

	/**
	 * The application of a desktop's EMF-format file (its folder "application", which ModelInternalUtil.saveModel
	 * writes): its forms, methods and other nodes are loaded into the model the file's EMF model is read into.
	 */
	public class ApplicationEmf2Db implements com.zentaria.model.util.saveload.IModelMiscEmf2Db {

		@Override
		public void loadMiscEmf(Model model, File modelTmpDir) throws IOException {
			// The File given is opened as a ZIP archive, so it must be the archive itself, not a
			// directory.
			try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(modelTmpDir)) {
				java.util.zip.ZipEntry entry = zip.getEntry("application/application.mph");
				// A file without the application entry is left as it is.
				if (entry == null) {
					return;
				}
				File file = new File(SystemUtil.getTempFilePath(".mph"));
				java.nio.file.Files.copy(zip.getInputStream(entry), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				// The extracted application is loaded and registered under a fresh "Model" tag, so
				// the finally block has to remove it again.
				Model application = loadModel(ModelUtil.uniquetag("Model"), file.getPath(), false).model;
				try {
					// Each app builder feature is copied into the target model by its entity path
					// in the application model.
					for (String tag : application.appBuilderFeature().tags()) {
						model.appBuilderFeature().copyFromModel(tag, ModelEntityUtil.getEntityPath(application.appBuilderFeature().get(tag)), application.tag());
					}
				} finally {
					// Runs even when a copy fails, so the temporary model and its file do not stay
					// behind.
					remove(application.tag());
					file.delete();
				}
			}
		}

		@Override
		public void extractFromMiscEmfObjects(ModelFileLocation zip, Collection<Object> allFoundObjects) {
		}
	}

	/**
	 * Finds the model and selection thumbnails and the images of geometry subsequences, and sets
	 * their paths on the model after a load.
	 */
	public class ModelMiscLoader implements IModelMiscLoader {

		/**
		 * The constructor always overwrites this initial value.
		 */
		private boolean thumbnailsOnServer = true;
		/**
		 * Set to true by loadingOldEmfModel. It is protected, so subclasses can read it.
		 */
		protected boolean oldEmfModel;

		public ModelMiscLoader(boolean thumbnailsOnServer) {
			this.thumbnailsOnServer = thumbnailsOnServer;
		}

		@Override
		public void loadingOldEmfModel() {
			oldEmfModel = true;
		}

		@Override
		public void loadFromTreeNode(ModelFileLocation loc, AttributeMap extraTreeAttributes) {

		}

		@Override
		public void loadMisc(Model model, File zipFile, ZipArchive zipArchive, String modelName) throws IOException {
			loadThumbnails(model, zipFile, zipArchive, modelName);
		}

		@Override
		public void loadMiscServer(Model model, File zipFile, ZipArchive zipArchive) throws IOException {
			loadThumbnails(model, zipFile, zipArchive, null);
		}

		/**
		 * Does nothing when the archive file does not exist. When a model name is given the images
		 * are looked up by that name, otherwise by the file.
		 */
		private void loadThumbnails(Model model, File zipFile, ZipArchive zipArchive, String modelName) throws IOException {
			if (zipFile.exists()) {
				onLoadFile(zipFile, zipArchive, model.getModelType());

				if(modelName!=null) {
					applyThumbnailsByName(model, modelName);
				} else {
					applyThumbnailsByFile(model, zipFile);
				}
			}
		}

		/**
		 * Hook that runs before the thumbnails are applied. It is empty here and overridden by
		 * DbModelMiscLoader.
		 */
		protected void onLoadFile(File zipFile, ZipArchive zipArchive, ModelType modeltype) throws IOException {
		}

		/**
		 * Finds image paths by file name. On the server side they become server paths. On the
		 * client side they become client paths, and a server path is also set to the resolved
		 * local file when one exists; otherwise the server path is set to null.
		 */
		private void applyThumbnailsByName(Model model, String mphFileName) {
			String[] modelAndSelectionImage = null;
			// With thumbnailsOnServer true the file manager supplies both paths; otherwise each
			// image is extracted by its entry name.
			if (thumbnailsOnServer) {
				modelAndSelectionImage = FileManagerUtil.getModelImagePaths(mphFileName);
			} else {
				modelAndSelectionImage = new String[2];
				modelAndSelectionImage[0] = FileManagerUtil.extractImagePath(mphFileName, FileManagerUtil.ModelImageType.MODEL.getFileName(), FileOpFlags.DEFAULT, null, true);
				modelAndSelectionImage[1] = FileManagerUtil.extractImagePath(mphFileName, FileManagerUtil.ModelImageType.SELECTION.getFileName(), FileOpFlags.DEFAULT, null, true);
			}
			if (FileManagerUtil.isServerSide()) {
				model.setModelThumbNailPathServer(modelAndSelectionImage[0], false, true);
				model.setModelThumbNailPathServer(modelAndSelectionImage[1], true, true);
			} else {
				model.setModelThumbNailPathClient(modelAndSelectionImage[0], false);
				model.setModelThumbNailPathClient(modelAndSelectionImage[1], true);
				// A null client path leaves the server path untouched.
				if (modelAndSelectionImage[0] != null) {
					File f = ModelInternalUtil.getExistingFile(modelAndSelectionImage[0], null);
					if (f != null && f.exists()) {
						model.setModelThumbNailPathServer(f.getAbsolutePath(), false, false);
					} else {
						model.setModelThumbNailPathServer(null, false, true);
					}
				}
				if (modelAndSelectionImage[1] != null) {
					File f = ModelInternalUtil.getExistingFile(modelAndSelectionImage[1], null);
					if (f != null && f.exists()) {
						model.setModelThumbNailPathServer(f.getAbsolutePath(), true, false);
					} else {
						model.setModelThumbNailPathServer(null, true, true);
					}
				}
			}
			// Subsequences with an image name get the same client and server handling as the model
			// images.
			for (GeomSequence geomSequence : model.geom()) {
				if (geomSequence.isSubsequence()) {
					GeomSubsequence subSequence = (GeomSubsequence) geomSequence;
					String imageName = subSequence.getImageName();
					if (!imageName.isEmpty()) {
						String thumbnailFilename = FileManagerUtil.extractImagePath(mphFileName, imageName, FileOpFlags.DEFAULT, null, true);
						if (FileManagerUtil.isServerSide()) {
							subSequence.setImageFileServer(thumbnailFilename, true);
						} else {
							subSequence.setImageFileClient(thumbnailFilename);
							if (thumbnailFilename != null) {
								File f = ModelInternalUtil.getExistingFile(thumbnailFilename, null);
								if (f != null && f.exists()) {
									subSequence.setImageFileServer(f.getAbsolutePath(), false);
								} else {
									subSequence.setImageFileServer(null, true);
								}
							}
						}
					}
				}
			}
		}

		/**
		 * Extracts the images from the file and sets only server paths. A missing image becomes a
		 * null path.
		 */
		private void applyThumbnailsByFile(Model model, File mphFile) {
			File[] modelAndSelectionImage = null;
			if (thumbnailsOnServer) {
				modelAndSelectionImage = FileManagerUtil.getModelImageFiles(mphFile);
			} else {
				modelAndSelectionImage = new File[2];
				modelAndSelectionImage[0] = FileManagerUtil.extractImageFile(mphFile, FileManagerUtil.ModelImageType.MODEL.getFileName(), (File) null, true);
				modelAndSelectionImage[1] = FileManagerUtil.extractImageFile(mphFile, FileManagerUtil.ModelImageType.SELECTION.getFileName(), (File) null, true);
			}
			model.setModelThumbNailPathServer(toPathOrNull(modelAndSelectionImage[0]), false, true);
			model.setModelThumbNailPathServer(toPathOrNull(modelAndSelectionImage[1]), true, true);
			for (GeomSequence geomSequence : model.geom()) {
				if (!geomSequence.isSubsequence()) {
					continue;
				}
				GeomSubsequence subSequence = (GeomSubsequence) geomSequence;
				String imageName = subSequence.getImageName();
				if (!imageName.isEmpty()) {
					File thumbnailFile = FileManagerUtil.extractImageFile(mphFile, imageName, (File) null, true);
					subSequence.setImageFileServer(toPathOrNull(thumbnailFile), true);
				}
			}
		}

		/**
		 * Turns a missing file into a null path instead of failing.
		 */
		private String toPathOrNull(File f) {
			return f != null ? f.getAbsolutePath() : null;
		}
	}

	/**
	 * Registers a model of the older EMF layer that one of its file loaders read, under its tag;
	 * one with the same tag is replaced. A model in no resource yet (a new one) is put in one of a
	 * resource set of its own, as a loaded model is, where its save point models are kept beside it.
	 */
	public synchronized void addModel(com.zentaria.model.internal.Model model) {
		// A model already in a resource keeps it. A new one gets its own XMI resource, named by a
		// file URI built from its tag, inside a new resource set.
		if (model.eResource() == null) {
			org.eclipse.emf.ecore.resource.Resource resource = new org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl(org.eclipse.emf.common.util.URI.createFileURI(model.tag()));
			new org.eclipse.emf.ecore.resource.impl.ResourceSetImpl().getResources().add(resource);
			resource.getContents().add(model);
		}
		// A second model with the same tag replaces the first in the map.
		emfModels.put(model.tag(), model);
	}

	/** The registered EMF model with the tag, or null. */
	public synchronized com.zentaria.model.internal.Model getEMFModel(String tag) {
		return emfModels.get(tag);
	}

	/** As for db models: an EMF model is local when it is not null and not registered. */
	public synchronized boolean isLocalModel(com.zentaria.model.internal.Model model) {
		// Compares by identity, so another object with a registered tag also counts as local.
		return model != null && emfModels.get(model.tag()) != model;
	}

	/**
	 * A local model manager keeps no transaction for an EMF model, so there is nothing to release;
	 * the server's model manager releases the model's transaction.
	 */
	@Override
	public void clearTransaction(com.zentaria.model.internal.Model model) {
	}

	/**
	 * Releases the EMF model's transaction through the given server manager; without one (no
	 * server) there is nothing to release.
	 */
	protected void clearModelTransaction(com.zentaria.model.internal.Model model, com.zentaria.clientserver.util.ServerManager serverManager) {
		// A null manager means there is no server, so nothing is done.
		if (serverManager != null) {
			serverManager.clearTransaction(model.tag(), false);
		}
	}

	/** The CAD import runs where the CAD readers are: the server's manager sends it to its client. */
	public com.zentaria.nativeutil.cad.ICadImport.ImportResult runExternalCADImport(String cadFileName,
			com.zentaria.nativeutil.cad.CadImportProxy.CadReaders reader, String solidFileName, String pmFileName,
			String[] resExportNames, com.zentaria.util.classes.FlStringList tempParasolidFiles,
			com.zentaria.util.classes.FlStringList exportPdfFiles) {
		// Not available on this side; any call throws InternalError.
		throw new InternalError("Method implemented on client side.");
	}

	/** The CAD export runs where the CAD writers are: the server's manager sends it to its client. */
	public String[] runExportCad(String solidFileName, String cadFormat, boolean isAssembly, String[] solidNames, String[] selIds) {
		// Not available on this side; any call throws InternalError.
		throw new InternalError("Method implemented on client side.");
	}

	/**
	 * The resource, at the model's save point path for the save point's tag, holds the save point
	 * model only; the caller adds it to the model's resource set.
	 */
	@Override
	public org.eclipse.emf.ecore.resource.Resource createSavePointModelResource(com.zentaria.model.internal.Model model,
			com.zentaria.model.internal.Model savePointModel) {
		// For model "Model1" and save point "sp1" the path is "/Model1_sp1". The resource is not
		// put in any resource set here.
		String path = "/" + model.tag() + "_" + savePointModel.tag();
		org.eclipse.emf.ecore.resource.Resource resource = new org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl(org.eclipse.emf.common.util.URI.createURI(path));
		resource.getContents().add(savePointModel);
		return resource;
	}

	/** "/resource" followed by a number that no earlier call of this manager has given. */
	@Override
	public synchronized String getUniqueResourcePath() {
		// The counter is incremented first, so the first call gives "/resource1". A
		// getTempFileName call in between takes the next number, and this method then skips it.
		return "/resource" + (++resourceCounter);
	}

	/**
	 * Opens the client's session with the model server, as a client that launched the server
	 * itself: no user, no retries, a resource set of the session's own.
	 */
	@Override
	public void connect(String host, int port) {
		// Passes null for user, password, exception handler and resource set.
		connect(host, port, null, null, null, null);
	}

	@Override
	public void connect(String host, int port, String user, String password,
			org.eclipse.emf.cdo.session.CDOSession.ExceptionHandler exceptionHandler,
			org.eclipse.emf.ecore.resource.ResourceSet set) {
		// Delegates to the client manager, with every argument passed unchanged.
		ClientServerUtil.getClientManager().connect(host, port, user, password, exceptionHandler, set);
	}

	/** The model already under the tag, if any, is replaced by the one in the file. */
	@Override
	public void runModelImport(String tag, File file) throws IOException {
		// remove also forgets an EMF model with the tag. The file is then loaded on the client
		// side without quick mode or a password.
		if (getModel(tag) != null) {
			remove(tag);
		}
		loadModel(tag, file.getAbsolutePath(), false);
	}

	/**
	 * Reads the native objects (geometries, meshes, solutions) of an archive written by
	 * saveNativeObjects into the EMF model that is already in memory.
	 */
	public void loadNativeObjects(File archive, com.zentaria.model.internal.Model model) throws IOException {
		// Runs the native file loader against the model already in memory, with a progress monitor
		// that reports nothing.
		new ZipMphNativeFileLoader(model, archive, this).load(new org.eclipse.core.runtime.NullProgressMonitor());
	}

	/**
	 * Writes the native objects of the EMF model to a new temporary archive named after arDesc;
	 * null, and no file, when the model has no native objects.
	 */
	public File saveNativeObjects(com.zentaria.model.internal.Model model, String arDesc) throws IOException {
		// For arDesc "parts/gear.mph", with the counter at 2, the temp file is named
		// "tmp3_gear.mph".
		File archive = SystemUtil.createTempFile(getTempFileName(new File(arDesc).getName()));
		ZipMphNativeFileSaver saver = new ZipMphNativeFileSaver(model, archive);
		saver.save(new org.eclipse.core.runtime.NullProgressMonitor());
		// An archive with no native objects is deleted and null returned, so callers must handle
		// null.
		if (saver.getNumberOfObjects() == 0) {
			archive.delete();
			return null;
		}
		return archive;
	}

	/**
	 * The name of a temporary copy of a file: a number unique in this manager, then the file's
	 * name, so the extension stays.
	 */
	protected synchronized String getTempFileName(String fileName) {
		// Only the file name is appended, so "data.mph" becomes "tmpN_data.mph" and keeps its
		// extension.
		return "tmp" + (++resourceCounter) + "_" + fileName;
	}
}
