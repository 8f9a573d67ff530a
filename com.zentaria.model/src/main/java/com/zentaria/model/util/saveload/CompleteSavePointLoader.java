/*
 * Loads a model stored in a complete save point, either from a zip archive or from an unpacked
 * legacy layout handled by the EMF migration loader. For archives it checks the file version
 * against the migrator and loads with clustering disabled. It then attaches geometry, mesh and
 * file resources taken by tag from the matching save point model. The model is re-initialised with
 * updates and history off, between the migration engine's pre and post steps, and errors from
 * these steps go to handleLoadException. prepareLoad opens the archive and finishLoad closes it.
 */
package com.zentaria.model.util.saveload;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.model.data.primitive.NativePrim;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbmodel.ModelDb;
import com.zentaria.model.savepoint.SpGeomSequence;
import com.zentaria.model.savepoint.SpMeshSequence;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.savepoint.interfaces.IFileResource;
import com.zentaria.model.savepoint.interfaces.IGeomSequence;
import com.zentaria.model.savepoint.interfaces.IMeshSequence;
import com.zentaria.model.util.ModelLoadUtil;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.emfmigration.IEMFLoadUtil;
import com.zentaria.nativemph.binary.BinaryLoadHelper;
import com.zentaria.nativemph.binary.BinaryResourceProvider;
import com.zentaria.nativemph.geom.GeomManager;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.file.ZipArchive;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CompleteSavePointLoader extends ZipMphLoader {
    protected final Model model;
    /**
     * When true, variables are updated once loading and re-initialisation have finished.
     */
    private final boolean updateVariables;
    private final boolean legacyLayout;

    public CompleteSavePointLoader(Model model, String location, SaveLoadFile modelFile, boolean updateVariables) {
        super(location, modelFile, null, true);
        this.model = model;
        this.updateVariables = updateVariables;
        // an unpacked save point has no archive but a model.xml next to where the archive would be
        this.legacyLayout = !modelFile.getServerFile().exists() && new File(modelFile.getServerFile().getParentFile(), "model.xml").exists();
    }

    @Override
    protected void prepareLoad() throws IOException {
        // A missing archive leaves zipArchive null, so doLoad goes on only for the legacy layout
        // and otherwise returns null.
        if (this.getLocationFile().exists()) {
            this.zipArchive = new ZipArchive(this.getLocationFile());
        }

    }

    @Override
    protected void finishLoad(boolean failed) throws IOException {
        if (this.zipArchive != null) {
            this.zipArchive.close();
        }

    }

    @Override
    protected String getKeyFileName() {
        // The key file name depends on the owning model's type.
        return this.model.getModelType().getKeyFileName();
    }

    @Override
    protected Model doLoad(ModelLoadTask parentTask, ModelLoadOptions.LoadMode updateMode) throws IOException {
        if (this.legacyLayout || this.zipArchive != null) {
            BinaryLoadHelper binaryLoadHelper = new BinaryLoadHelper(this.model.getNode().getRoot().getBinaryManager());
            Model modelInstance;
            if (this.legacyLayout) {
                this.initMigrationEngine();
                List<RuntimeException> newTypes = new ArrayList<>();
                // The legacy loader is given the folder two levels above the server file, with the
                // same password settings.
                SaveLoadFile modelFile = new SaveLoadFile(this.saveLoadFile.getServerFile().getParentFile().getParentFile());
                modelFile.setPasswordProtection(this.saveLoadFile.getPassword(), this.saveLoadFile.getPasswordKey());
                modelInstance = IEMFLoadUtil.getInstance().loadCompleteSavePointModel(this.model, this.modelName, modelFile, binaryLoadHelper, this.migrator, this.migrationEngine, new SaveTask(), newTypes);
                // Problems the legacy loader collects in the list are reported one by one instead
                // of thrown.
                newTypes.stream().forEach(this::handleLoadException);
            } else {
                ModelLoadUtil.FileVersion fileVersion = ModelLoadUtil.extractFileVersion(this.readFileVersion());
                // Version 0 marks an unreadable version entry. A version above the migrator's
                // current one, for example 6 against 5, stops loading with the human-readable
                // version attached.
                if (fileVersion.version == 0) {
                    throw new FlException("ZENTARIA_Multiphysics_model_file_is_damaged_or_not_valid");
                }

                if (fileVersion.version > this.migrator.getCurrentVersion(ModelTypes.MODEL)) {
                    throw new FlException("File_created_with_a_later_version_of_ZENTARIA_Multiphysics").addParameterPair("Version", fileVersion.versionHuman);
                }

                this.prepareClusterLoad();
                // cluster handling is switched off while the model is loaded and restored afterwards
                boolean enabledClustering = ClusterFileUtil.isEnabled();
                if (enabledClustering) {
                    ClusterFileUtil.setEnabled(false);
                }

                try {
                    // 50.0 is this step's share of the task progress; re-initialisation below
                    // takes the other 50.0.
                    modelInstance = this.loadModelFromVersion(fileVersion, binaryLoadHelper, parentTask, 50.0);
                } finally {
                    // The finally block restores the cluster flag even when loading throws.
                    if (enabledClustering) {
                        ClusterFileUtil.setEnabled(true);
                    }

                }
            }

            // The instance takes the save point's name and links back to its owning model before
            // its save point data is looked up.
            modelInstance.setTag(this.modelName);
            modelInstance.setCurrentModel(this.model);
            SpModel savePointModel = (SpModel) this.model.getSavePointModel(this.modelName);
            // A fresh GeomManager is attached before geometry primitives are set.
            modelInstance.getGeomManagerNative().setGeomManager(new GeomManager());
            BinaryResourceProvider binaryResourceProvider = modelInstance.getNode().getRoot().getResourceProvider();
            Iterator iterator = savePointModel.geom().iterator();

            IGeomSequence geomSeq;
            NativePrim geomNativePrim;
            while (iterator.hasNext()) {
                geomSeq = (IGeomSequence) iterator.next();
                // Only sequences present by tag in both models are copied; a null primitive leaves
                // the loaded value in place.
                if (modelInstance.geom().hasTag(geomSeq.tag())) {
                    geomNativePrim = ((SpGeomSequence) geomSeq).getNativePrim(binaryResourceProvider);
                    if (geomNativePrim != null) {
                        modelInstance.geom(geomSeq.tag()).getGeomnative().getNode().dSet("geom", geomNativePrim);
                    }
                }
            }

            iterator = savePointModel.mesh().iterator();

            IMeshSequence meshSeq;
            NativePrim meshNativePrim;
            while (iterator.hasNext()) {
                meshSeq = (IMeshSequence) iterator.next();
                if (modelInstance.mesh().hasTag(meshSeq.tag())) {
                    meshNativePrim = ((SpMeshSequence) meshSeq).getNativePrim(binaryResourceProvider);
                    if (meshNativePrim != null) {
                        modelInstance.mesh(meshSeq.tag()).getMeshnative().getNode().dSet("mesh", meshNativePrim);
                    }
                }
            }

            iterator = savePointModel.file().iterator();

            while (iterator.hasNext()) {
                IFileResource fileSeq = (IFileResource) iterator.next();
                if (modelInstance.file().hasTag(fileSeq.tag())) {
                    // File resources are copied with their external flag, again only for tags the
                    // loaded model already has.
                    modelInstance.file(fileSeq.tag()).resource(fileSeq.resource(), fileSeq.isExternal());
                }
            }

            modelInstance.hist().disable();
            ModelLoadUtil.fixupCadImportType(modelInstance, updateMode);
            // Updates stay disabled until re-initialisation and post-migration finish, so
            // intermediate states trigger no updates.
            modelInstance.setDisableUpdates(true);
            if (this.migrationEngine != null) {
                List<RuntimeException> newTypes = this.migrationEngine.preInitMigration();
                newTypes.stream().forEach(this::handleLoadException);
            }

            // A runtime error during re-initialisation is reported, and loading continues to
            // post-migration and the return.
            try {
                ((ModelDb) modelInstance).reInitialize(parentTask, 50.0, false);
            } catch (RuntimeException e) {
                this.handleLoadException(e);
            }

            if (this.migrationEngine != null) {
                List<RuntimeException> newTypes = this.migrationEngine.postInitMigration();
                newTypes.stream().forEach(this::handleLoadException);
            }

            modelInstance.setDisableUpdates(false);
            if (this.updateVariables) {
                modelInstance.updateVariablesAfterLoad();
            }

            return modelInstance;
        } else {
            return null;
        }
    }

    @Override
    protected String getModelTag() {
        return this.model.tag();
    }
}
