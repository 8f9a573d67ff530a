package com.zentaria.model.util.saveload.emfmigration;

import com.zentaria.dbmigration.framework.MigrationHandle;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.util.ModelManager;
import com.zentaria.model.util.ModelType;
import com.zentaria.model.util.SaveLoadFile;
import com.zentaria.model.util.saveload.IModelMiscEmf2Db;
import com.zentaria.model.util.saveload.MigrationEngine;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.methods.PluginUtil;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

/**
 * This interface gives access to model loading, model data and model related 
 * information for EMF based models.  
 * 
 * @see ModelLoadTask
 *
 */
public interface IEMFLoadUtil {

    /**
     * Load physics builder designs 
     * 
     * @param location Location of model file
     * @param guiLocation Location of GUI model file
     * @param modelMisc Model misc file
     * @param buildPhys Build flag
     * @param migrationHandle Migration object handle 
     * @param migration Migration engine instance
     * @param loadTask Model load task
     * @param emfVersion Version of model
     * @return Loaded designs
     * @throws IOException 
     */
    public Design[] loadPhysicsBuilder( ModelFileLocation location, ModelFileLocation guiLocation,
            IModelMiscEmf2Db modelMisc, boolean buildPhys, MigrationHandle migrationHandle,
                                 MigrationEngine migration, ModelLoadTask loadTask, 
                                 double emfVersion, List<RuntimeException> acceptedTypes)
            throws IOException;

    /**
     * Load models from MPH files 
     * 
     * @param loadTask Model load task
     * @return Loaded models
     * @throws IOException 
     */
    public Model[] loadMphModel( Object modelResources, MigrationHandle migrationHandle,
                                    MigrationEngine migration, String physicsMode, ModelLoadTask loadTask, 
                                    ModelLoadOptions.LoadMode loadMode, List<RuntimeException> acceptedTypes) throws IOException;

    /**
     * Load complete save point model
     * 
     * @param parent Parent model
     * @param name Name of the loaded model
     * @param zipFile Source file
     * @return Loaded model
     * @throws IOException 
     */
    public Model loadCompleteSavePointModel(Model parent, String name, SaveLoadFile zipFile, 
            BinaryFileHandle binaryFileHandle, MigrationHandle handle,
            MigrationEngine migration, ModelLoadTask loadTask, List<RuntimeException> acceptedTypes) throws IOException;
    
    /**
     * Create model loader for MPH files 
     * 
     * @param path ZENTARIA file path from which to load
     * @param nativeDir Directory for storing files/data arrays temporarily
     * @param file Source file
     * @param manager Model Manager
     * @param isLocked Read-Only flag
     * @param isDesign Design flag 
     * @param emfVersion Version of model
     * @return Created loader
     */
    public Object createEMF2DbMphLoader(String path, String nativeDir, SaveLoadFile file, 
            ModelManager manager, boolean isLocked, boolean isDesign, String ecFormat, double emfVersion);
     
    /**
     * Create material library loader
     * 
     * @param path ZENTARIA file path from which to load
     * @param nativeDir Directory for storing files/data arrays temporarily
     * @param file Source file
     * @param manager Model manager
     * @param emfVersion Version of model
     * @return Created loader
     */
    public Object createEmf2DbZipMaterialLibraryLoader(String path, String nativeDir, SaveLoadFile file, 
            ModelManager manager, double emfVersion);
    
    /**
     * Create forced local material library loader
     * 
     * @param path ZENTARIA file path from which to load
     * @param nativeDir Directory for storing files/data arrays temporarily
     * @param file Source file
     * @param manager Model manager
     * @param emfVersion Version of model
     * @return Created loader
     */
    public Object createEmf2DbZipMaterialLibraryForcedLocalLoader(String path, String nativeDir, 
            SaveLoadFile file, ModelManager manager, double emfVersion);

    /**
     * Load GUI model from provided source file. 
     * 
     * @param file Source file
     * @param type Model type
     * @return GUI model
     * @throws IOException Reading source file failed
     */
    public EMFGuiModel readGuiModel(File file, ModelType type) throws IOException;
    
    /**
     * Load GUI model from provided resources. 
     * 
     * @param resources Resources
     * @return GUI model
     * @throws IOException Reading source failed
     */
    public EMFGuiModel readGuiModel(Collection<Object> resources) throws IOException;

    /**
     * Convert EMF save point data
     * 
     * @param model Savepoint model
     * @param tmpDir Temporary folder
     */
    public void convertEmfSavePoint(Model model, String model_mph, String tmpDir, SaveLoadFile manager, boolean isClosed);
    
    /**
     * Get instance of current {@link IEMFLoadUtil}. 
     * 
     * @return Implementation of {@link IEMFLoadUtil}
     */
    public static IEMFLoadUtil getInstance() {
        // Only the first registered extension is used. If more than one plugin provides this
        // extension point, plugin ordering decides which one wins.
        IEMFLoadUtil[] loadUtil = PluginUtil.getExtensions("com.zentaria.model.emfloadutil", 
                IEMFLoadUtil.class);
        // With no registered implementation, this fails at once with IllegalStateException instead
        // of returning null, so callers never need a null check.
        if (loadUtil.length == 0)
        {
            throw new IllegalStateException("Found no implementation of IEMFLoadUtil.");
        }
        
        return loadUtil[0];
    }
}
