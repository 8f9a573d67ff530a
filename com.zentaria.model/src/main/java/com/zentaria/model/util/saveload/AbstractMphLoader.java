package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.MigratedNode;
import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.CompleteSavePoint;
import com.zentaria.model.data.FileResourceProvider;
import com.zentaria.model.data.MetaModel;
import com.zentaria.model.data.Root;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.database.DatabaseInfoXmlUtil;
import com.zentaria.model.database.DatabaseModelDescriptor;
import com.zentaria.model.dbimodel.GeomNative;
import com.zentaria.model.dbimodel.GeomSequence;
import com.zentaria.model.dbimodel.MeshSequence;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.SavePoint;
import com.zentaria.model.dbimodel.SavePointData;
import com.zentaria.model.dbimodel.SavePointGeom;
import com.zentaria.model.dbimodel.SolverSequence;
import com.zentaria.model.dbmodel.GeomListDb;
import com.zentaria.model.dbmodel.GeomNativeDb;
import com.zentaria.model.dbmodel.MeshListDb;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.dbmodel.SavePointGeomDb;
import com.zentaria.model.dbmodel.SolverSequenceDb;
import com.zentaria.model.dbmodel.XMeshNativeDb;
import com.zentaria.model.method.internal.IModelInternal;
import com.zentaria.model.operations.IGeomOperation;
import com.zentaria.model.plugin.internal.CsPlugin;
import com.zentaria.model.savepoint.SavePointMigrator;
import com.zentaria.model.savepoint.SpGeomSequence;
import com.zentaria.model.savepoint.SpMeshSequence;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.savepoint.interfaces.IModel;
import com.zentaria.model.simple.SimpleUtil;
import com.zentaria.model.util.BuilderAreaManager;
import com.zentaria.model.util.LoadExpressionUpdater;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.MphZipFileReattacher;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.XMeshInitializer;
import com.zentaria.model.util.saveload.emfmigration.IEMFLoadUtil;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.binary.BinaryManager;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.binary.BinaryType;
import com.zentaria.nativemph.cad.CadKernel;
import com.zentaria.nativemph.geom.Geom;
import com.zentaria.nativemph.mesh.Mesh;
import com.zentaria.nativemph.util.FileResourceManager;
import com.zentaria.nativemph.util.ModelLoadOptions.LoadMode;
import com.zentaria.nativemph.util.MphFileManager;
import com.zentaria.nativemph.xmesh.Solution;
import com.zentaria.nativemph.xmesh.SolutionBlock;
import com.zentaria.nativemph.xmesh.Xmesh;
import com.zentaria.nativeutil.licensing.NativeLicenses;
import com.zentaria.nativeutil.runnable.RunnableTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsAbstractPlugin;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlStringList;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ExternalDataLoader;
import com.zentaria.util.file.ExternalDataLoaders;
import com.zentaria.util.file.ExternalDataProvider;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.XmlDocumentIo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public abstract class AbstractMphLoader extends AbstractModelLoader implements ExternalDataProvider {

    public static final String OPEN_PREVIEW_ERROR_MESSAGE = "This_is_a_ZENTARIA_Application_Libraries_preview_file._The_application_is_available_for_download_from_the_Application_Libraries_window";

    protected abstract static class Resource {

        /**
         * The absolute path of the temporary file.
         */
        String localPath;
        /**
         * The temporary file the resource will be copied to.
         */
        File tempFile;
        /**
         * If {@code true} use {@link SystemUtil#createNamedTempFileForModel(String, String)}
         * to create the temporary file, otherwise use
         * {@link SystemUtil#createTempFileForModel(String, String)}.
         */
        final boolean useNamedTemp;
        /**
         * The fileResource for this resource.
         */
        final IFileResource fileResource;
        /**
         * The key to use for storing the resource in a map.
         */
        final String resourceKey;
        /**
         * The base name used when creating the temporary file.
         */
        final String resourceName;

        protected Resource(IFileResource fileResource, String key, String resourceName, boolean useNamedTemp) {
            super();
            this.fileResource = fileResource;
            this.resourceKey = key;
            this.resourceName = resourceName;
            this.useNamedTemp = useNamedTemp;
        }

        protected abstract InputStream openInputStream() throws IOException;
    }

    protected final boolean updateMetadata;
    protected boolean fullLoad;
    private final IModelMiscEmf2Db miscEmfLoader;
    protected BinaryFileHandle binaryStore;
    protected File clusterFile;

    private class ModelLoadTask extends RunnableTask {

        private final com.zentaria.nativeutil.runnable.ModelLoadTask progress;
        private Model model = null;
        private LoadMode resourceLoader = null;
        private IOException exception = null;

        public ModelLoadTask(com.zentaria.nativeutil.runnable.ModelLoadTask progress, LoadMode resourceLoader) {
            super(progress);
            this.progress = progress;
            this.resourceLoader = resourceLoader;
        }

        public boolean isCancelable() {
            return true;
        }

        public Model getModel() {
            return this.model;
        }

        public IOException getException() {
            return this.exception;
        }

        protected void runLoad() {
            try {
                model = loadModelWithCluster(this.progress, this.resourceLoader);
            } catch (IOException ioe) {
                this.exception = ioe;
            }
        }
    }

    /**
     * Create a new instance.
     *
     * @param saveLoadFile the save load file
     * @param modelManager the model manager
     * @param miscLoader the {@link IModelMiscLoader}
     * @param miscEmfLoader the {@link IModelMiscEmf2Db}
     */
    public AbstractMphLoader(String versionKey, SaveLoadFile saveLoadFile, ModelManager modelManager, boolean updateMetadata, boolean fullLoad, IModelMiscLoader miscLoader, IModelMiscEmf2Db miscEmfLoader) {
        super(versionKey, saveLoadFile, modelManager, miscLoader);
        this.updateMetadata = updateMetadata;
        this.fullLoad = fullLoad;
        this.miscEmfLoader = miscEmfLoader;
    }

    @Override
    protected void prepareLoad() throws IOException {
        if (this.hasValidLocation() && ModelManager.isPre40Model(getLocationFile())) {
            throw new FlException("Opening_models_made_in_versions_before_ZENTARIA_4.0_is_not_supported");
        }

        // set the model path helper to locate resources
        this.modelManager.setModelPathHelper(createModelPathHelper());
    }

    /**
     * Creates a ModelPathHelper for locating resources during loading.
     *
     * @return a ModelPathHelper instance.
     */
    protected ModelManager.ModelPathHelper createModelPathHelper() {
        return new ModelManager.ModelPathHelper() {
            @Override
            public String getModelPath() {
                return getLocationFile().getParent();
            }
        };
    }

    @Override
    protected void finishLoad(boolean success) throws IOException {
        // unset the model path helper
        this.modelManager.setModelPathHelper(null);
    }

    /**
     * Load the model, running the load as a task when the progress is
     * asynchronous.
     *
     * @param progress the progress monitor
     * @param resourceLoader the resource loader
     * @return the Model
     * @throws IOException if something goes wrong.
     */
    @Override
    protected Model doLoad(com.zentaria.nativeutil.runnable.ModelLoadTask progress, LoadMode resourceLoader) throws IOException {
        if (isPreview()) {
            throw new FlException(OPEN_PREVIEW_ERROR_MESSAGE);
        }
        Model model;
        // For an asynchronous monitor the load runs through a cancelable task. The IOException it
        // caught is rethrown here, because runLoad cannot throw it.
        if (progress.requiresRunnable()) {
            ModelLoadTask runner = new ModelLoadTask(progress, resourceLoader);
            runner.run();
            IOException ex = runner.getException();
            if (ex != null) {
                throw ex;
            }
            model = runner.getModel();
        } else {
            model = loadModelWithCluster(progress, resourceLoader);
        }

        // Attach Zip file resource reattachers
        ((BinaryManager) model.getNode().getRoot().getBinaryManager()).setZipFileReattacher(model.getModelID(), new MphZipFileReattacher(model));
        return model;
    }

    /**
     * Load the model, processing in a secondary jvm when cluster loading is
     * enabled.
     *
     * @param progress the progress monitor
     * @param resourceLoader the resource loader
     * @return the Model
     * @throws IOException if something goes wrong.
     */
    protected Model loadModelWithCluster(com.zentaria.nativeutil.runnable.ModelLoadTask progress, LoadMode resourceLoader) throws IOException {
        BuilderAreaManager.getInstance().removePreviewModel();
        progress.setProgress(10.0);

        // perform any necessary pre-load actions
        beforeClusterLoad();

        // remove the model if it exists.
        modelManager.remove(modelName);
        Model model;
        try {
            // With clustering on, the file is first loaded in the second JVM. If no cluster file
            // was produced, the load falls back to the local path.
            boolean useCluster = ClusterFileUtil.isEnabled();
            if (useCluster) {
                try {
                    // prepare to load the model
                    prepareClusterLoad();

                    // if a cluster file was created use it to load the model.
                    if (getClusterFile() != null) {
                        // load the model into the 2nd jvm
                        ClusterFileUtil.loadModel(this.getClusterFile(), modelName, password, allowUnavailableLicenses, new HashMap<>());
                        ClusterFileUtil.transferLoadOptions(false);
                    } else {
                        useCluster = false;
                    }
                } finally {
                    // The cluster file is deleted after use, unless it is the model file itself.
                    if (getClusterFile() != null
                            && !getClusterFile().getAbsolutePath().equals(getLocationFile().getAbsolutePath())) {
                        getClusterFile().delete();
                    }
                }
            } else {
                // Outside the cluster process, the target model is still recorded even without
                // clustering.
                if (!ClusterFileUtil.isClusterProcess()) {
                    ClusterFileUtil.setTargetModel(modelName);
                }
            }

            try {
                // load the model data into the target model
                model = loadModelContent(progress, resourceLoader);
            } finally {
                // Load options are transferred back only when the second JVM was actually used.
                if (useCluster) {
                    ClusterFileUtil.transferLoadOptions(true);
                }
            }
        } catch (Throwable e) {
            // The load error is recorded for the cluster before rethrowing, and cleared on
            // success, so a stale error is not reported.
            ClusterFileUtil.setLoadError(e);
            if (e instanceof IOException) {
                throw (IOException) e;
            }
            if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            }
            throw new FlException(e);
        }
        ClusterFileUtil.setLoadError((Throwable) null);
        return model;
    }

    /**
     * Return the cluster file used to load in the 2nd JVM. Null means no
     * processing in the cluster.
     */
    protected File getClusterFile() {
        // A loader without a location file never uses the cluster.
        return this.getLocationFile() == null ? null : this.clusterFile;
    }

    /**
     * Perform any necessary pre-cluster processing.
     */
    protected void beforeClusterLoad() throws IOException {
    }

    /**
     * Create the emf2db model loader. Calls
     * {@link IEMFLoadUtil#getInstance()}.
     *
     * @param progressEnd the progress completion value
     * @return the model loader.
     * @throws IOException if an error occurs.
     */
    protected Object createEmf2DbLoader(double progressEnd) throws IOException {
        return IEMFLoadUtil.getInstance().createEMF2DbMphLoader(modelName, getModelTag(), this.getSaveLoadFile(), modelManager, this.hasSavePoints(), this.isDeferred(), this.getKeyFileName(), progressEnd);
    }

    /**
     * Return the save load file.
     *
     * @return the save load file.
     */
    protected SaveLoadFile getSaveLoadFile() {
        return saveLoadFile;
    }

    /**
     * Load the model data into the target model.
     *
     * @param progress the progress monitor.
     * @param resourceLoader the resource loader.
     * @return the Model.
     * @throws IOException if an error occurs.
     */
    protected Model loadModelContent(com.zentaria.nativeutil.runnable.ModelLoadTask progress, LoadMode resourceLoader) throws IOException {
        // A missing file version means an EMF model.
        String version = this.readFileVersion();
        Model primaryModel = null;
        boolean brief = this.hasSavePoints();
        // A missing file version means the file uses the old EMF format.
        boolean isEmfModel = version == null;
        double progressComplete;
        // The load errors that need to be reported at the end of load.
        List<RuntimeException> loadErrors = new ArrayList<>();

        // store complete save point models here to make additional updates
        Map<String, Model> completeSavePointModels = new HashMap<>();
        if (isEmfModel) {
            if (miscLoader != null) {
                this.miscLoader.loadingOldEmfModel();
            }

            // initialize the migration engine state if need be.
            this.initMigrationEngine();

            //
            // Import the old model and all its save point models in
            // a single call
            //
            Model[] models = IEMFLoadUtil.getInstance().loadMphModel(this.createEmf2DbLoader(brief ? 0.7 : 0.5), this.migrator, this.migrationEngine, this.getModelTag(), progress, resourceLoader, loadErrors);

            // report any load errors returned by the loader.
            loadErrors.stream().forEach(this::handleLoadException);

            // Exactly one returned model is expected to be the primary model. The others are save
            // point models, keyed by tag.
            for (Model m : models) {
                if (!m.isSavePoint()) {
                    primaryModel = m;
                    this.binaryStore = m.getNode().getRoot().getBinaryManager();
                } else {
                    completeSavePointModels.put(m.tag(), m);
                }
            }

            ((BinaryManager) primaryModel.getNode().getRoot().getBinaryManager()).setSaveLocation(primaryModel.getRecoveryDir());
            if (this.miscEmfLoader != null) {
                this.miscEmfLoader.loadMiscEmf(primaryModel, this.getLocationFile());
            }
            // The progress share for the reinitialization of each complete save point model. With
            // 4 models each one gets 2.5.
            progressComplete = 10.0 / models.length;

            prepareModelData();

            this.postLoad(primaryModel);
        } else {
            final ModelLoadUtil.FileVersion fileVer = ModelLoadUtil.extractFileVersion(version);

            ModelLoadUtil.checkFileVersion(fileVer, this.getTargetVersion());

            prepareModelData();

            this.binaryStore = createBinaryManager();

            // create the model and load data from xml file
            primaryModel = this.loadModelFromVersion(fileVer, this.binaryStore, progress, 45.0);
            this.clearCadNative(primaryModel, resourceLoader);

            progressComplete = 35.0;
            this.onModelCreated(primaryModel);
        }

        this.initModelBinaries(primaryModel, this.binaryStore);
        AttributeMap info = this.getModelInfo();
        LicenseType[] builtInViewerLicenses = null;
        // extractFileVersion is called here even for EMF models, where version is null.
        if (this.allowUnavailableLicenses) {
            // When the file is at the target version, the licenses are capped from the stored
            // model info. Older files instead record the licenses already checked out, so that the
            // extra ones can be returned after reinitialization.
            if (ModelLoadUtil.extractFileVersion(version).version == this.getTargetVersion()) {
                HashSet<LicenseType> licenses = info != null ? LicenseCheck.getLicenses(info) : new HashSet<>();
                primaryModel.getMultiphysicsLicenseManager().setMaxLicenses(licenses);
                for (Model completeSavePointModel : completeSavePointModels.values()) {
                    completeSavePointModel.getMultiphysicsLicenseManager().setMaxLicenses(licenses);
                }
            } else {
                primaryModel.getMultiphysicsLicenseManager().setIsLoadingModel(true);
                // update licenses for complete saved models
                for (Model completeSavePointModel : completeSavePointModels.values()) {
                    completeSavePointModel.getMultiphysicsLicenseManager().setIsLoadingModel(true);
                }
                builtInViewerLicenses = NativeLicenses.getCheckedOut();
            }
        }

        // Apply Entity Comments to title
        if (info != null) {
            applyEntityComments(primaryModel, info);
        }
        this.applyModelLabel(primaryModel);
        primaryModel.setTag(this.modelName);

        // Replace the blocks of single solutions unless running in the cluster process.
        ArrayList<Long> solutionIds = getSolutionIds();
        // The cluster process keeps the blocks as they are. In the main process, each block of a
        // single-store solution is replaced by the copy held by its solution and then unloaded.
        if (solutionIds != null && !ClusterFileUtil.isClusterProcess()) {
            for (Long solId : solutionIds) {
                Solution sol = (Solution) ((BinaryManager) this.binaryStore).getResource(BinaryType.SOLUTION, solId, 0, 0);
                if (!"single".equals(sol.getStoreMode())) {
                    continue;
                }
                long[] blockIds = sol.getBlockIds();
                for (int i = 0; i < blockIds.length; i++) {
                    SolutionBlock solBlock = sol.getBlock(i);
                    ((BinaryManager) this.binaryStore).replaceResource(BinaryType.SOLUTION_BLOCK, blockIds[i], 0, solBlock);
                    ((BinaryManager) this.binaryStore).unloadResource(BinaryType.SOLUTION_BLOCK, blockIds[i]);
                }
            }
        }

        // Only the zip loader has ignored solutions to unzip, and only when solution ids exist.
        if (solutionIds != null && solutionIds.size() > 0 && this instanceof ZipMphLoader) {
            ((ZipMphLoader) this).unzipIgnoredSolutions(primaryModel, solutionIds);
        }

        List<? extends StringPair> geomsWithoutBinaries = new ArrayList<>();
        try {

            // In brief mode the save point models stay attached to the primary model instead of
            // being loaded as complete models. Geometry is read separately only for non-EMF files,
            // since the EMF loader has already imported it.
            if (brief) {
                if (!isEmfModel) {
                    loadGeometry(primaryModel);
                }
                if (isEmfModel) {
                    // add full save point references for models with no save points
                    if (completeSavePointModels.size() == 0) {
                        addSavePointReferences(primaryModel);
                    }

                    // associate the stored mesh and geometry with the save point models.
                    prepareSavePointModels(primaryModel);
                }
                progress.setProgress(5.0);
            }

            ModelLoadUtil.checkForCad(primaryModel, resourceLoader);

            applyModelType(primaryModel);

            // This must run after the save point models are attached, because it checks them to
            // decide which save points have no model.
            clearOrphanSavePoints(primaryModel, brief, completeSavePointModels);
            geomsWithoutBinaries = ModelLoadUtil.clearSavePointsWithMissingGeometry(primaryModel, brief);
            ModelLoadUtil.disposeSolverSequenceListData(primaryModel);

        } catch (RuntimeException re) {
            this.handleLoadException(re);
        }

        try {
            copyExternalResources(primaryModel,
                    brief ? Collections.emptyList() : completeSavePointModels.values(), isEmfModel);
        } catch (RuntimeException re) {
            this.handleLoadException(re);
        }

        try {
            this.setXmeshInitializers(primaryModel, this.binaryStore);
        } catch (RuntimeException re) {
            this.handleLoadException(re);
        }

        // History is disabled and updates are suppressed during reinitialization. The previous
        // update state is restored only on success; the EMF reinitialization flag is always reset.
        for (Model localModel : completeSavePointModels.values()) {
            localModel.hist().disable();
            boolean wasDisabled = localModel.disableUpdates(true);
            try {
                ModelLoadUtil.fixupCadImportType(localModel, resourceLoader);
                ((ModelDb) localModel).reInitializeOldEmfCompleteSavePointModel(true);
                ((ModelDb) localModel).reInitialize(progress, progressComplete, this.fullLoad);
                // In non-brief mode the binaries of each complete model must be registered with
                // the primary model before updateSavePoints uses them.
                if (!brief) {
                    this.linkSavePointBinaries(primaryModel, localModel);
                }
                localModel.disableUpdates(wasDisabled);
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            } finally {
                ((ModelDb) localModel).reInitializeOldEmfCompleteSavePointModel(false);
            }
        }
        if (!brief) {
            // synchronize save point models with the model save points.
            updateSavePoints(primaryModel, progress, completeSavePointModels);
        }

        // From this point on the resource loader stays in CAD-checking mode. The import type is
        // fixed only once, and only when CAD is unavailable.
        resourceLoader.setCheckingCad(true);
        if (resourceLoader.hasCadImport()) {
            if (resourceLoader.isCadUnavailable()) {
                if (!resourceLoader.isCadImportFixed()) {
                    ModelLoadUtil.fixupCadImportType(primaryModel, resourceLoader);
                }
            }
        }

        // call any migration code.
        try {
            if (brief) {
                SavePointMigrator.migrate(primaryModel, resourceLoader);
            }
        } catch (RuntimeException re) {
            this.handleLoadException(re);
        }

        // complete the model initialization.
        boolean updatesDisabled = primaryModel.isDisableUpdates();
        try {
            primaryModel.hist().disable();
            // ensure updates are disabled when loading the model.
            primaryModel.setDisableUpdates(true);

            if (migrationEngine != null) {
                migrationEngine.preInitMigration().stream().forEach(this::handleLoadException);
            }

            // A partial load skips reinitialization and post-load steps. The model is still
            // registered with the manager so it can be used, and it is flagged as partially
            // loaded.
            if (resourceLoader.isPartialLoad()) {
                try {
                    ModelLoadUtil.GeomReInitializer geombuilder = new ModelLoadUtil.GeomReInitializer(primaryModel);
                    geombuilder.modified();
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                }
                // flag the model as partially loaded.
                primaryModel.setPartiallyLoaded(true);
                // add the model to the model manager
                addToModelManager(primaryModel);
                // return the model without doing the reinit or the post-load initialization.
                return primaryModel;
            }

            try {
                ((ModelDb) primaryModel).reInitialize(progress, progressComplete, this.fullLoad);
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }
            // Only non-null when the model was loaded from an older version with unavailable
            // licenses allowed.
            if (builtInViewerLicenses != null) {
                try {
                    HashSet<LicenseType> licenses = LicenseCheck.parseLicenses(ModelInternalUtil.getRequiredLicences(primaryModel), "");
                    // release licenses checked out during load that the model does not require
                    LicenseType[] licensesExceptViewer = (LicenseType[]) ArrayUtil.difference(NativeLicenses.getCheckedOut(), builtInViewerLicenses);
                    for (LicenseType lt : licensesExceptViewer) {
                        if (!licenses.contains(lt)) {
                            NativeLicenses.checkIn(lt);
                        }
                    }
                    primaryModel.getMultiphysicsLicenseManager().setMaxLicenses(licenses);
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                }
            }

            // clear the bad save points.
            for (StringPair pair : geomsWithoutBinaries) {
                primaryModel.sol((String) pair.first).clearSolution();
                completeSavePointModels.remove(pair.second);
            }

            try {
                ((MeshListDb) primaryModel.mesh()).updateMeshSequencesAfterLoad();
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            try {
                ((GeomListDb) primaryModel.geom()).updateGeomFeatureStateKeys();
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            try {
                ModelLoadUtil.fixGeomConstrDim(primaryModel, resourceLoader);
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            try {
                ModelLoadUtil.rebuildGeom(primaryModel, resourceLoader);
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            if (migrationEngine != null) {
                migrationEngine.postInitMigration().stream().forEach(this::handleLoadException);
            }

            try {
                // restore the update disabled flag
                primaryModel.setDisableUpdates(updatesDisabled);

                // Call post-load tasks.
                ((ModelDb) primaryModel).postLoadMigrate(primaryModel.getSavedInVersion(), this.getTargetVersion());
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            // call post load initialization with the model path set to the folder path.
            final String oldModelPath = primaryModel.modelPath();
            try {
                restoreModelPath(primaryModel, getFolderPath());

                primaryModel.postLoadInitialize(this.fullLoad);
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            } finally {
                // restore original model path
                restoreModelPath(primaryModel, oldModelPath);
            }

            try {
                createSavePoints(primaryModel, completeSavePointModels);
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            // update variables if needed.
            if (primaryModel.getSavedInVersion() < 25) {
                try {
                    new LoadExpressionUpdater().updateModel(primaryModel);
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                }
            } else {
                try {
                    primaryModel.updateVariablesAfterLoad();
                    applyPassword(primaryModel);
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                }
            }

            // store the complete save point models.
            for (Model localModel : completeSavePointModels.values()) {
                try {
                    ModelInternalUtil.storeCompleteSavePointModel(localModel);
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                }
            }
            ((ModelDb) primaryModel).unloadAllSavePoints();

            // Geometry natives from versions up to 214 are migrated after load, with history
            // disabled so the migration is not recorded.
            if (primaryModel.getSavedInVersion() <= 214) {
                try {
                    primaryModel.hist().disable();
                    primaryModel.geom().migrateNativeAfterLoad();
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                } finally {
                    // re-enable history
                    primaryModel.hist().enable();
                }
            }

            try {
                primaryModel.hist().disable();
                setupCadFiles(primaryModel);
            } finally {
                primaryModel.hist().enable();
            }

            try {
                runExternalDataLoaders();
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            applyModelUri(primaryModel);

            try {
                ((ModelDb) primaryModel).finalizeLoad();
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            // The model is added to the manager only at the very end, after all processing, as
            // addToModelManager requires.
            this.addToModelManager(primaryModel);

            return primaryModel;
        } catch (Throwable exc) {

            // Unlock any file locks that may have been obtained previously.
            this.modelManager.unlockFile(primaryModel.getModelID(), this.modelName, this.binaryStore);
            if (exc instanceof IOException) {
                throw (IOException) exc;
            }
            if (exc instanceof RuntimeException) {
                throw (RuntimeException) exc;
            }
            throw new FlException(exc);
        } finally {
            // This runs on every path, including the partial-load return, so the caller's update
            // state and history are restored.
            primaryModel.setDisableUpdates(updatesDisabled);
            primaryModel.hist().enable();
        }
    }

    protected void onModelCreated(Model model) {
        // default do nothing
    }

    /**
     * Return the target version.
     *
     * @return the target version.
     */
    protected final int getTargetVersion() {
        return this.migrator.getCurrentVersion(ModelTypes.MODEL);
    }

    /**
     * Create the binary manager.
     *
     * @return the binary manager.
     */
    protected BinaryManager createBinaryManager() {
        return new BinaryManager();
    }

    /**
     * Load the model from a specific version. This may include migration. The
     * model database is loaded from {@code dmodel.xml} in the mph file.
     *
     * @param fileVer the file version
     * @param binaryStore the binary store for resources such as meshes.
     * @param progress the progress monitor
     * @param progressEnd the progress completion value at the end of this call.
     * @return the model
     * @throws IOException if an error occurs.
     */
    protected Model loadModelFromVersion(ModelLoadUtil.FileVersion fileVer, BinaryFileHandle binaryStore, com.zentaria.nativeutil.runnable.ModelLoadTask progress, double progressEnd) throws IOException {
        FileResourceManager manager = new MphFileManager(this.getModelTag());
        BinaryResourceProvider provider = createResourceProvider(binaryStore);

        InputStream xmlStream = openStream("dmodel.xml", true);
        // When state is set, the XML stream is converted using the value stored at index 1 of
        // state.
        if (this.state != null) {
            xmlStream = SimpleUtil.convertInputStream(xmlStream, true, (String) this.state[1]);
        }

        List<RuntimeException> errors = new ArrayList<>();
        manager.setFolderPath(this.getFolderPath());

        Root model = null;
        final MetaModel meta = ModelManager.getMetaModel();

        // When migration is needed, parsing takes 70 percent of the progress budget and migration
        // the rest. With progressEnd 45 that is 31.5 and 13.5.
        if (this.migrator.needsMigration(fileVer.version, ModelTypes.MODEL)) {
            MigratedNode fNode = this.parseModelStream(xmlStream, provider, manager, errors, progress, progressEnd * 0.7);

            // migrate file version to current
            this.initMigrationEngine();
            model = this.migrationEngine.migrate(meta, errors, progress, progressEnd * 0.3, fNode,
                    fileVer.version, provider, manager);
        } else {
            model = Root.readXML(xmlStream, meta, provider, manager, progress, progressEnd);
        }

        return this.buildModel(manager, meta, model, errors);
    }

    /**
     * Builds the Model from root.
     *
     * @param manager the resource manager for reading resources
     * @param meta the MetaModel instance
     * @param objectRoot the loaded Root instance
     * @param errors the list of exceptions thrown so far
     * @return the Model instance
     * @throws IOException if an IO error occurs.
     */
    protected final Model buildModel(FileResourceManager manager, MetaModel meta, Root objectRoot, List<RuntimeException> errors) throws IOException {
        // The descriptor is null when the file has no databaseinfo.xml.
        objectRoot.updateDatabaseModelDescriptor(this.readDatabaseDescriptor());
        objectRoot.setMetaModel(meta);
        errors.addAll(objectRoot.getLoadErrors(false));
        // Load errors are reported rather than thrown, so the model is still built.
        errors.stream().forEach(this::handleLoadException);

        Model model = (Model) objectRoot.getObjectEntity();
        ((ModelDb) model).sanityCheckSavePointNatives();

        // cleanup temp files
        manager.cleanup();

        this.postLoad(model);

        return model;
    }

    /**
     * Apply the model label.
     *
     * @param model the model
     */
    protected void applyModelLabel(Model model) {
        // use the last non-empty file name of the model uri as label.
        if (!updateMetadata) {
            // The label is taken from the last path part that has a non-empty file name, so a
            // trailing separator is skipped. Metadata-updating loads keep the existing label.
            String[] parts = getModelUri().getPathParts();
            for (int i = parts.length - 1; i >= 0; i--) {
                String label = ModelFileLocation.getFileName(parts[i]);
                if (label.length() > 0) {
                    model.label(label);
                    break;
                }
            }
        }
    }

    /**
     * Applies the model uri to the model and updates the loaded file name.
     *
     * @param model the model
     */
    protected void applyModelUri(Model model) {
        if (!updateMetadata) {
            ModelFileLocation uri = getModelUri();
            model.setUri(uri);
            model.setLoadedFileName(ModelFileLocation.getFileName(uri.getPath()));
        }
    }

    private void applyEntityComments(Model model, AttributeMap info) {
        String comments = info.getValue("entityComments");
        if (comments != null) {
            ModelLoadUtil.setLoadedTitleFromModelComments((IModelInternal) model, comments);
        }
    }

    /**
     * Create the binary resource provider.
     *
     * @param binaryStore the binary store
     * @return the binary resource provider.
     */
    protected BinaryResourceProvider createResourceProvider(BinaryFileHandle binaryStore) throws IOException {
        return new FileResourceProvider(binaryStore, this.getLocationFile().getAbsolutePath());
    }

    /**
     * Perform any processing needed to attach data or complete processing.
     *
     * @param model the loaded model
     * @throws IOException if an error occurs.
     */
    protected abstract void postLoad(Model model) throws IOException;

    /**
     * Copy any resources that should be linked to the model when loaded. The
     * local path for external resources with the same path will be reused.
     *
     * @param model the model to load the resources
     * @throws IOException if something goes wrong
     */
    private void copyExternalResources(Model model, Collection<Model> completeSavePointModels, boolean isOldModel) throws IOException {
        // Paths that have already been resolved or copied are cached here and shared between the
        // primary and save point models, so each resource is copied only once.
        Map<String, String> resourceDirs = new HashMap<>();
        model.getNode().getRoot().getFileResourceManager().setLoading(true);
        try {
            relinkResources(model, resourceDirs, false, isOldModel);
        } finally {
            model.getNode().getRoot().getFileResourceManager().setLoading(false);
        }
        String oldPath = model.modelPath();
        try {
            // Save point models resolve their resources against the client folder path of the
            // model. The original path is restored afterwards.
            restoreModelPath(model, FileManagerUtil.getModelPath(getClientFolderPath(), model.tag()));

            for (Model other : completeSavePointModels) {
                other.getNode().getRoot().getFileResourceManager().setLoading(true);
                try {
                    relinkResources(other, resourceDirs, true, isOldModel);
                } finally {
                    other.getNode().getRoot().getFileResourceManager().setLoading(false);
                }
            }

            // check save point models for binaries
            model.getNode().getRoot().getFileResourceManager().setLoading(true);
            try {
                for (IModel other : model.getSavePointModels()) {
                    relinkResources(other, resourceDirs, true, isOldModel);
                }
            } finally {
                model.getNode().getRoot().getFileResourceManager().setLoading(false);
            }
        } finally {
            restoreModelPath(model, oldPath);
        }
    }

    /**
     * Restore an old model path.
     *
     * @param model the model
     * @param path the path
     */
    private static void restoreModelPath(Model model, String path) {
        try {
            model.hist().disable();
            model.modelPath(path);
        } finally {
            model.hist().enable();
        }
    }

    /**
     * Copy or reset any external resources so they can be resolved in new
     * models if possible.
     *
     * @param model the model to check resources.
     * @param resourceDirs a list of resources that have been copied and can be
     * reused.
     * @param sharedResources {@code true} if the resource dirs can be used.
     * @throws IOException if an error occurs.
     */
    private void relinkResources(IModel model, Map<String, String> resourceDirs, boolean sharedResources,
            boolean isOldModel) throws IOException {
        String localPath;
        Map<String, String> resources = new HashMap<>();
        for (IFileResource resource : model.file()) {
            if (resource.isExternal()) {
                // External resources are re-resolved only for shared, that is save point, models.
                // Null or empty paths are skipped, as are files that cannot be found.
                if (sharedResources) {

                    // attach the resource again in case the path has changed.
                    String path = resource.resource();
                    if (FlStringUtil.isNullOrEmpty(path)) {
                        continue;
                    }

                    localPath = resourceDirs.get(path);

                    if (localPath == null) {
                        File file = ModelInternalUtil.getExistingFile(path, model);
                        if (file != null) {

                            localPath = file.getAbsolutePath();
                            resourceDirs.put(path, localPath);
                        }
                    }
                    if (localPath != null) {
                        resource.setXmeshResource(localPath);
                    }
                }
            } else {
                // Copy resources from archive to temp files
                String archive = resource.archive();
                // Archived resources that have not yet been copied are queued by archive path. If
                // several resources share a path, the last tag wins.
                if (!FlStringUtil.isNullOrEmpty(archive)) {

                    localPath = resourceDirs.get(archive);
                    if (localPath == null) {

                        resources.put(archive, resource.tag());
                    } else {
                        resource.resource(localPath, false);
                        resource.setXmeshResource(localPath);
                    }
                }
            }
        }

        copyResourcesToTemp(model, resources, resourceDirs, isOldModel);
    }

    /**
     * Register the geometries and meshes of a save point model as save point
     * binaries of the primary model.
     *
     * @param primaryModel the primary model
     * @param localModel the model to look for save point binaries
     */
    private void linkSavePointBinaries(Model primaryModel, Model localModel) {
        String key;
        for (GeomSequence gs : localModel.geom()) {
            Geom geom = gs.getGeom();
            if (geom != null) {
                // The key used for registering geometry and meshes must match the tag of the sequence.
                key = gs.tag();
                ((ModelDb) primaryModel).registerSavePointBinary(localModel.tag(), geom, key);
            }
        }
        for (MeshSequence ms : localModel.mesh()) {
            Mesh mesh = ms.getMesh();
            if (mesh != null) {
                // The key used for registering geometry and meshes must match the tag of the sequence.
                key = ms.tag();
                ((ModelDb) primaryModel).registerSavePointBinary(localModel.tag(), mesh, key);
            }
        }
    }

    /**
     * Prepare all save point models for reinitialize by registering the
     * geometries and meshes of each save point model with the primary model.
     *
     * @param model the primary model
     */
    private void prepareSavePointModels(Model model) {
        for (com.zentaria.model.savepoint.interfaces.IModel m : model.getSavePointModels()) {
            final SpModel savePointModel = (SpModel) m;
            // set the save point model parent to the primary model
            savePointModel.spSetCurrentModel(model);

            List<Geom> geoms = new ArrayList<>();
            FlStringList geometryTags = new FlStringList();

            // The geometry and mesh objects are taken from each save point sequence before it is
            // cleared, then registered with the primary model under the sequence tags.
            for (IGeomSequence gs : m.geom()) {
                if (gs instanceof SpGeomSequence) {
                    Geom geom = gs.getGeom();
                    if (geom != null) {
                        geoms.add(geom);
                        geometryTags.add(gs.tag());
                    }
                    ((SpGeomSequence) gs).clearGeometryWhenLoadingEmfModel();
                }
            }
            List<Mesh> meshes = new ArrayList<>();
            FlStringList meshTags = new FlStringList();
            for (IMeshSequence ms : m.mesh()) {
                if (ms instanceof SpMeshSequence) {
                    Mesh mesh = ms.getMesh();
                    if (mesh != null) {
                        meshes.add(mesh);
                        meshTags.add(ms.tag());
                    }
                    ((SpMeshSequence) ms).clearMeshWhenLoadingEmfModel();
                }
            }
            ((ModelDb) model).registerSavePointBinaries(m.tag(), geoms.toArray(new Geom[geoms.size()]), geometryTags.toArray(),
                    meshes.toArray(new Mesh[meshes.size()]), meshTags.toArray());
        }
    }

    /**
     * Add an initializer for each of the xmesh objects in the save points
     * that have a save point model.
     *
     * @param model the primary model.
     * @param binaryStore the binary store.
     */
    private void setXmeshInitializers(Model model, BinaryFileHandle binaryStore) throws IOException {
        // Without a sol node there are no save points to initialize.
        if (model.getNode().getChild("sol") == null) {
            return;
        }
        Iterable<SavePoint> savePoints = ModelInternalUtil.getSavePoints(model);
        for (SavePoint save : savePoints) {

            // Only save points that have a save point model get lazy xmesh initializers. Missing
            // xmeshes or natives are skipped.
            if (model.getSavePointModel(save.getTag()) == null) {
                continue;
            }

            for (int i = 0; i < save.nXmeshes(); i++) {

                XMeshNativeDb xmesh = (XMeshNativeDb) save.getXmeshNoRecreate(i);

                if (xmesh == null || !xmesh.hasXmesh()) {
                    continue;
                }

                NativePrim np = (NativePrim) xmesh.getNode().dGet("xmesh");
                if (np == null) {
                    continue;
                }
                BinaryType type = np.getType();
                long tag = np.getNativeTag();
                binaryStore.setResourceInitializer(
                        new XMeshInitializer(save, Xmesh.XMESH_DISTR_TYPE.LOCAL), type,
                        tag);
            }
        }
    }

    /**
     * Clear any save points on solver sequences that have no save point
     * model.
     *
     * @param model the primary model
     * @param usingSavePointModels {@code true} if the save point models are
     * attached to the model
     * @param savePointModels the complete save point models
     */
    private void clearOrphanSavePoints(Model model, boolean usingSavePointModels, Map<String, Model> savePointModels) {
        for (SolverSequence sequence : model.sol()) {
            SavePoint save = sequence.getSavePoint();
            if (save != null) {

                boolean clear;

                // When save point models are attached, the lookup goes through the model.
                // Otherwise a save point is kept if there is a complete model for it or a
                // model.xml in its folder on disk.
                if (usingSavePointModels) {
                    clear = model.getSavePointModel(save.getTag()) == null;
                } else {
                    clear = savePointModels.containsKey(save.getTag()) == false
                            && !new File(new File(model.getSavePointDir(), save.getTag()),
                                    "model.xml").exists();
                }
                if (clear) {
                    // The savePoint has no associated model.
                    CsPlugin.log(CsAbstractPlugin.LogLevel.DEBUG,
                            "Clearing save point with no save point model, " + save.getTag() + ".");
                    ((SolverSequenceDb) sequence).setSavePoint(null);
                }
            }
        }
    }

    /**
     * Apply the password, passwordKey and run-time-password, if such
     * passwords exist.
     *
     * @param model The model to which password is assigned.
     */
    protected void applyPassword(Model model) {
        // The password key comes from index 2 of state. A runtime password is applied only to
        // plain models, and only when state holds a non-null value at index 3.
        if (this.password != null) {
            ((ModelDb) model).setPasswordKey((Integer) state[2]);
            model.initPassword(FlStringUtil.decryptString(password, passwordKey));

            if (model.getModelType() == ModelType.MODEL && state.length > 3 && state[3] != null) {
                model.initRuntimePassword(FlStringUtil.decryptString((String) state[3], (Integer) state[2]));
            }
        }
    }

    /**
     * Create a save point on the primary model for each of the models in
     * {@code savePointModelMap}.
     *
     * @param model the primary model.
     * @param savePointModelMap the local to model mapping.
     */
    private void createSavePoints(Model model, Map<String, Model> savePointModelMap) {
        boolean solversUpdated = false;
        for (Model lModelInstance : savePointModelMap.values()) {
            // Save points that already exist are left as they are. Each new save point gets one
            // geometry entry per physics geometry, each with a view made current.
            if (model.savePoint().hasTag(lModelInstance.tag())) {
                continue;
            }

            solversUpdated = true;
            SavePointData save = (SavePointData) model.savePoint().create(lModelInstance.tag());

            for (GeomSequence geom : lModelInstance.physicsGeom()) {
                if (save.geom().index(geom.tag()) >= 0) {
                    continue;
                }

                SavePointGeom saveGeom = (SavePointGeom) save.geom().create(geom.tag());
                ((SavePointGeomDb) saveGeom).setGeomTagInSavePointModel(geom.tag());
                saveGeom.view().create("view1", geom.tag()).setCurrent(true);
            }
        }
        // Solver sequences are updated only when at least one save point was created.
        if (solversUpdated) {
            for (SolverSequence sequence : model.sol()) {
                SavePoint saveInSolSeq = sequence.getSavePoint();
                if (saveInSolSeq != null) {
                    Model localModelInstance = savePointModelMap.get(saveInSolSeq.getTag());
                    model.method().postSavePointDispose(sequence, localModelInstance, true);
                }
            }
        }
    }

    /**
     * Update the primary model's save points with data from the local models.
     *
     * @param model the primary model.
     * @param progress the progress monitor.
     * @param geoToSave a map of save point tags to save point models.
     * @throws IOException if an error occurs.
     */
    private void updateSavePoints(Model model, com.zentaria.nativeutil.runnable.ModelLoadTask progress,
            Map<String, Model> geoToSave) throws IOException {
        Collection<SavePoint> savePoints = ModelInternalUtil.getSavePoints(model);
        int size = savePoints.size();
        if (size > 0) {
            if (progress instanceof com.zentaria.nativeutil.runnable.LoadTask) {
                ((com.zentaria.nativeutil.runnable.LoadTask) progress).setProgressMessage("Updating_data_to_current_version");
            }
        }
        // With no save points size is 0 and this divides by zero in floating point, giving
        // Infinity; the loop body never runs, so the value is never used.
        double progressStep = 20.0 / size;
        int progressReported = 0;
        int progressCnt = 0;
        for (SavePoint save : savePoints) {
            Model localModel = null;
            try {
                // Every save point is expected to have a matching entry in the map. A missing one
                // leaves localModel null, and the NullPointerException from the loop below is
                // passed to handleLoadException.
                localModel = geoToSave.get(save.getTag());

                // check if all geometries can rebuild in the local model.
                boolean rebuildFailed = false;

                for (IGeomSequence gSeq : localModel.geom()) {
                    if (gSeq.getGeom() == null && !gSeq.isDefinedByMesh()) {
                        rebuildFailed = true;
                        break;
                    }
                }

                // If any geometry cannot be rebuilt, the multiphysics update is skipped, but the
                // light save point model is still created below.
                if (!rebuildFailed) {
                    localModel.multiphysics(save.getStudy(), false, false);
                }
            } catch (RuntimeException re) {
                this.handleLoadException(re);
            }

            if (localModel != null) {
                try {

                    model.method().createLightSavePointModel(localModel, localModel.tag(),
                            localModel.getGeomManagerNative().getGeomManagerRaw());

                    // Reset all variables in the local models before sharing.
                    localModel.physics().getVarData().resetAllVariables(localModel);

                    ModelInternalUtil.removeLabeledItems(localModel, localModel);
                } catch (RuntimeException re) {
                    this.handleLoadException(re);
                }
            }
            progressCnt++;
            // Progress is reported as whole-number increments so the rounding is not lost. With 3
            // save points the step is 6.67, and the deltas are 6, 7, 7, adding up to 20.
            int delta = (int) (progressStep * progressCnt) - progressReported;
            progress.setProgress(delta);
            progressReported += delta;
        }
    }

    /**
     * Let the registered external data loaders load their data.
     */
    private void runExternalDataLoaders() throws IOException {
        for (ExternalDataLoader loader : ExternalDataLoaders.getLoaders()) {
            loader.loadExternalData(this);
        }
    }

    /**
     * Extract CAD files and association files.
     *
     * @param model the model
     */
    private void setupCadFiles(Model model) throws IOException {
        for (GeomSequence geomSeq : model.geom()) {
            for (PropFeature feature : geomSeq.feature()) {
                IGeomOperation geomOperation = (IGeomOperation) feature.getOperation();
                String[] fileInfo = geomOperation.setupCadIdsFile();
                if (fileInfo != null) {
                    // Name of the entry
                    String entryName = fileInfo[0];

                    // Name of the destination file
                    String fileName = fileInfo[1];

                    String assocOnly = fileInfo[2];

                    // On a .NET remote client, a file that is not association-only is extracted to
                    // a temp file and sent to the client. Otherwise it is written directly to the
                    // named path.
                    if (SystemUtil.isDotNet() && !FileManagerUtil.isLocalClient() && "off".equals(assocOnly)) {
                        // extract file to temp and send it to the client.
                        File temp = SystemUtil.createTempFile(".dat");
                        this.extractEntry(entryName, temp);
                        FileManagerUtil.sendFileToClient(temp, fileName, model.tag());
                    } else {
                        this.extractEntry(entryName, new File(fileName));
                    }
                }
            }
        }
    }

    /**
     * Clear the CAD representation of geometries in the model and save points
     * when it cannot be used.
     *
     * @param model the model
     * @param resourceLoader the resource loader
     */
    private void clearCadNative(Model model, LoadMode resourceLoader) {
        resourceLoader.setCheckingCad(true);

        final List<GeomNative> natives = ModelLoadUtil.getAllGeomNative(model);
        for (GeomNative nat : natives) {
            // Only geometries that have an existing CAD representation trigger the CAD check. The
            // kernel is initialized whenever CAD is available.
            if (!nat.hasCadRep() || !nat.exists()) {
                continue;
            }
            resourceLoader.checkCad();
            if (resourceLoader.isCadUnavailable()) {
                ((GeomNativeDb) nat).clearNativeCadGeom();
                ModelLoadUtil.setMissingGeom(nat);
            } else {
                CadKernel.initialize();
            }
        }

        // complete processing for save point objects.
        ((ModelDb) model).removeUnsupportedCadNativeSavePointObjs(resourceLoader);

        resourceLoader.setCheckingCad(false);
    }

    /**
     * Add references to the save point model folders found in the save point
     * directory.
     *
     * @param model the primary model
     * @throws IOException if the directory cannot be listed
     */
    private void addSavePointReferences(Model model) throws IOException {
        String savePointDir = model.getSavePointDir();
        if (savePointDir != null) {
            // Only subdirectories whose names start with "savepoint" are added, as file
            // references. The stream from Files.list is closed afterwards.
            try (Stream<Path> paths = Files.list(Paths.get(savePointDir))) {
                paths.filter(
                        (Path path) -> path.toFile().isDirectory() && path.getName(path.getNameCount() - 1).toString().startsWith("savepoint")).forEach((Path t) -> {
                            ((ModelDb) model).addSavePointModelReference(t.getName(t.getNameCount() - 1).toString(), CompleteSavePoint.Type.FILE, null);
                        });
            }
        }
    }

    /**
     * Add the model to the model manager. All processing must be complete for
     * the model.
     *
     * @param model the loaded model
     */
    protected void addToModelManager(Model model) {
        // add the model to the model manager
        this.modelManager.addModel(model, false);
        this.modelManager.getStoredModel(model).storeChangeState();
    }

    /**
     * Return true if the model is a deferred load model. Override for
     * deferred-load classes.
     *
     * @return {@code true} if deferred
     */
    protected boolean isDeferred() {
        return false;
    }

    /**
     * Return the key file name for the model being loaded.
     *
     * @return the key file name.
     */
    protected String getKeyFileName() {
        return ModelType.MODEL.getKeyFileName();
    }

    /**
     * Extract any data included with the client model.
     *
     * @return the attribute map, may be {@code null}.
     */
    protected AttributeMap getModelInfo() throws IOException {
        return FileManagerUtil.readModelInfo(this.getClientFolderPath());
    }

    /**
     * Initialize the binaries and register to be used should they be needed.
     *
     * @param primaryModel the primary model.
     * @param binaryStore the binary store from the model loader
     */
    protected abstract void initModelBinaries(Model primaryModel, BinaryFileHandle binaryStore) throws IOException;

    /**
     * Prepare the data to read the model content: as for a cluster load, so a protected file's key
     * is read and its password checked before the content is read.
     */
    protected void prepareModelData() throws IOException {
        prepareClusterLoad();
    }

    /**
     * Prepare the cluster file for loading the model in a secondary jvm.
     */
    protected abstract void prepareClusterLoad() throws IOException;

    /**
     * Return an input stream from which to read data.
     *
     * @param entryName the entry name to open
     * @return the input stream or {@code null}
     * @throws IOException if an IO error occurs.
     */
    protected abstract InputStream openStream(String entryName, boolean close) throws IOException;

    /**
     * Return true if the entry path exists.
     *
     * @return true if the entry exists, false otherwise.
     */
    protected abstract boolean containsEntry(String[] names);

    /**
     * Read the file version from the model. If null is returned the model is
     * assumed to be a EMF model.
     *
     * @return the needed file version.
     */
    protected abstract String readFileVersion() throws IOException;

    /**
     * Return true if this model is a preview model.
     *
     * @return {@code true} if this is a preview model.
     */
    protected final boolean isPreview() {
        return this.containsEntry(new String[]{"preview"});
    }

    /**
     * Return true if the model has save points.
     *
     * @return true if the model has save points
     * @throws java.io.IOException if an error occurs
     */
    protected abstract boolean hasSavePoints() throws IOException;

    /**
     * Load geometries from the model load source.
     */
    protected abstract void loadGeometry(Model model) throws IOException;

    /**
     * Return the solution IDs needed for
     * {@link #loadModelContent(com.zentaria.nativeutil.runnable.ModelLoadTask, LoadMode)}.
     *
     * @return a list of solution IDs.
     * @throws java.io.IOException if an error occurs
     */
    protected abstract ArrayList<Long> getSolutionIds() throws IOException;

    /**
     * Apply the builder mode to the model according to its model type.
     *
     * @param model the model to apply the type to.
     * @throws java.io.IOException if an error occurs
     */
    protected void applyModelType(Model model) throws IOException {
        ModelType modelType = model.getModelType();
        if (modelType == ModelType.APPLICATION_MODEL) {
            ((ModelDb) model).setBuilderMode(true);
        } else if (modelType == ModelType.MODEL) {
            // An unreadable modelinfo.xml leaves the node empty. A missing or MODEL type means the
            // last builder mode is set to true.
            try (InputStream inStream = this.openStream("modelinfo.xml", false)) {
                if (inStream != null) {
                    XmlElement2 node = new XmlElement2("xml-root", null);
                    try {
                        XmlDocumentIo.read(new InputStreamReader(inStream, StandardCharsets.UTF_8), node);
                    } catch (FlException e) {
                        // Do nothing, default to model;
                    }
                    ModelType savedModelType = ModelLoadUtil.getModelType(node);
                    ((ModelDb) model).setLastBuilderMode(savedModelType == null || savedModelType == ModelType.MODEL);
                }
            }
        }
    }

    /**
     * Return the databaseModelDescriptor. Will return null if the mph file
     * does not contain a corresponding xml representation.
     *
     * @return the databaseModelDescriptor or null.
     * @throws IOException if an error occurs
     */
    protected DatabaseModelDescriptor readDatabaseDescriptor() throws IOException {
        DatabaseModelDescriptor databaseModelDescriptor = null;
        if (this.containsEntry(new String[]{"databaseinfo.xml"})) {
            try (InputStream inStream = this.openStream("databaseinfo.xml", true)) {
                databaseModelDescriptor = DatabaseInfoXmlUtil.readDatabaseInfoXml(new InputStreamReader(inStream, StandardCharsets.UTF_8));
            }
        }

        return databaseModelDescriptor;
    }

    /**
     * Copy any needed resources to the temp folder on the server.
     *
     * @param primaryModel the primary model
     * @param resources the archive paths and tags of the resources to copy.
     * @param resourceDirs a list of resources that can be used to share
     * resources. This is used to load the resources from mph files spawning
     * multiple models, such as save points.
     * @throws IOException if a problem occurs
     */
    protected void copyResourcesToTemp(IModel primaryModel, Map<String, String> resources,
            Map<String, String> resourceDirs, boolean isOldModel) throws IOException {
        List<Resource> resList = this.collectResources(primaryModel, resources, isOldModel);

        final String localTempDir = this.getModelTag();

        // collect all of the files so they can be copied at once.
        List<IFileResource> copyClient = new ArrayList<>();
        List<IFileResource> clientTempCopy = new ArrayList<>();
        for (Resource res : resList) {

            // Client-copied resources always get an unnamed temp file. They are sent to the client
            // in two batches, split by whether they are external.
            if (res.fileResource.isCopyToClient()) {
                // copy to client folder
                res.tempFile = SystemUtil.createTempFileForModel(localTempDir, res.resourceName);

                if (!res.fileResource.isExternal()) {
                    clientTempCopy.add(res.fileResource);
                } else {
                    copyClient.add(res.fileResource);
                }
            } else if (res.useNamedTemp) {
                res.tempFile = SystemUtil.createNamedTempFileForModel(localTempDir, res.resourceName);
            } else {
                res.tempFile = SystemUtil.createTempFileForModel(localTempDir, res.resourceName);
            }
            res.localPath = res.tempFile.getAbsolutePath();
        }

        //
        // Stage the files in the temp folder.
        for (Resource res : resList) {
            // copy the file to the temporary location.
            FlFileUtil.copyToFile(new BufferedInputStream(res.openInputStream()), res.tempFile);
            // attach the local file to the model resource.
            res.fileResource.resource(res.localPath, res.fileResource.isExternal());
        }

        for (Resource res : resList) {

            res.fileResource.setXmeshResource(res.fileResource.resource());

            // remember the path so later references can reuse it
            resourceDirs.put(res.resourceKey, res.fileResource.resource());

        }

        // copy the resources to the client.
        ModelLoadUtil.copyResourcesToClient(primaryModel, localTempDir, false, true,
                copyClient.toArray(new IFileResource[copyClient.size()]));
        ModelLoadUtil.copyResourcesToClient(primaryModel, localTempDir, false, false,
                clientTempCopy.toArray(new IFileResource[clientTempCopy.size()]));
    }

    /**
     * Collect the resources to be copied for the model.
     *
     * @param model the model to copy resources from.
     * @param resourceList the archive paths and tags of the resources.
     * @return a list of resources to be copied.
     */
    private List<Resource> collectResources(IModel model, Map<String, String> resourceList, boolean isOldModel) {
        List<Resource> resMap = new ArrayList<>();
        String[] name;
        for (Map.Entry<String, String> entry : resourceList.entrySet()) {
            String zipPath = entry.getKey();

            // Old models store the full archive path. Newer ones keep resources under the
            // "resources" folder.
            if (isOldModel) {
                name = zipPath.split("/");
            } else {
                name = new String[]{"resources", entry.getKey()};
            }

            if (!this.containsEntry(name)) {
                continue;
            }

            IFileResource resource = model.file(entry.getValue());

            final String relPath = FlFileUtil.normalizePath(entry.getKey());
            String origName = null;
            if (resource.getOriginalPath() != null) {
                origName = new File(resource.getOriginalPath()).getName();
            }

            // The original file name is kept when it is known, so the temp file gets a named file.
            // Otherwise the normalized archive path is used as the base name.
            if (origName != null && !origName.isEmpty()) {
                resMap.add(this.createResource(resource, name, entry.getKey(), origName, true));
            } else {
                resMap.add(this.createResource(resource, name, entry.getKey(), relPath, false));
            }
        }
        return resMap;
    }

    /**
     * Create a resource for copying to the client machine.
     *
     * @param fileResource the file resource.
     * @param name the name array to use when extracting from the client
     * @param resourceKey the key to use for storing the resource in a map.
     * @param resourceName the base name to use when creating the temp file.
     * @param useNamedTemp if {@code true} use
     * {@link SystemUtil#createNamedTempFileForModel(String, String)} to create
     * the temp file otherwise use
     * {@link SystemUtil#createTempFileForModel(String, String)}.
     * @return the resource.
     */
    protected abstract Resource createResource(IFileResource fileResource, String[] name,
            String resourceKey, String resourceName, boolean useNamedTemp);

    /**
     * Extract the entry to a file on the file system.
     *
     * @param entryPath the entry path relative to the root of the model
     * @param temp the temp file
     * @throws IOException if an error occurs.
     */
    protected void extractEntry(String entryPath, File temp) throws IOException {
        InputStream is = this.openStream(entryPath, false);
        // A missing entry leaves the target file untouched.
        if (is == null) {
            return;
        }
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        final byte buffer[] = new byte[4096];
        int bytesRead;

        try {
            bis = new BufferedInputStream(is);
            bos = new BufferedOutputStream(new FileOutputStream(temp));

            // read returns -1 at end of stream. A return of 0 would also stop the copy.
            while ((bytesRead = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, bytesRead);
            }
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Return the model tag for loading resources. The default is the
     * model name.
     *
     * @return the model tag
     */
    protected String getModelTag() {
        return this.modelName;
    }

}
