package com.zentaria.model.util;

import com.zentaria.model.data.Root;
import com.zentaria.model.database.DatabaseModelDataProvider;
import com.zentaria.model.database.saveload.DatabaseLoadDelegate;
import com.zentaria.model.database.saveload.DatabaseSaveDelegate;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.util.saveload.MemoryLoaderHelper;
import com.zentaria.nativemph.binary.BinaryFileHandle;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.file.ZipArchive;
import com.zentaria.util.interfaces.ModelManagerService;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

/**
 * Registry of open models by tag and ID, with load, save, file-locking and cleanup operations.
 */
public interface IModelManager extends ModelManagerService {

  /* Utility methods */

  /** set handler for notification on model loading and removal */
  void setModelUsageHandler(IModelUsageHandler aHandler);

  /**
   * Getter for the modelusage handler.
   */
  IModelUsageHandler getModelUsageHandler();

  /** add model manager listener */
  void addModelManagerListener(IModelManagerListener aListener);

  /** remove model manager listener */
  void removeModelManagerListener(IModelManagerListener aListener);

  /* create/get/add/replace/remove */

  /** Returns a tag not used by any model, based on the given base. */
  String uniquetag(String base);

  /** Create a model with the given tag and type. */
  Model create(String tag, ModelType type);

  /** create model and load it into memory */
  LocalModel createLocalModel(ModelType type, boolean isClient, boolean isPMode);

  /**
   * Create model and load it into memory from the given root object.
   *
   * @param aRoot The root object.
   * @return A local model instance.
   */
  LocalModel createLocalModel(Root aRoot);

  /** get model */
  Model getModel(String modelTag);
    /** add static model */
  void addStaticModel(Model model);
  /** add model */
  void addModel(Model model, boolean isStatic);

  /**
   * Static models are added through addStaticModel or addModel with isStatic set.
   */
  boolean isStaticModel(int modelID);
  boolean isLocalModel(Model model);
  Model getModel(int modelID);
  PrimitiveModelEntity getEntity(int modelID, int entityID);

  /**
   * Get tags for all models.
   * @return array of model tags
   */
  String[] tags();

  /**
   * Get Collection of all model instances.
   * @return Collection of all model instances
   */
  Collection<Model> getAllModels();

  /* Load/Save */

  /** Load model backup; path can be relative or global */
  LoadedModel loadRecovery(String modelTag, String path) throws java.io.IOException;
  /** Load model; path can be relative or global. */
  LoadedModel loadModel(String tag, String path, boolean isClient, String... args)
      throws java.io.IOException;
  /**
   * Loads with an explicit load mode and read-only flag instead of option strings.
   */
  LoadedModel loadModel(String tag, String path, ModelLoadOptions.LoadMode loadMode, boolean isReadOnly)
      throws java.io.IOException;
  /**
   * The task given as aLoader is used for progress and cancellation during the load.
   */
  LoadedModel loadModel(String tag, String path, ModelLoadTask aLoader, String... options)
      throws java.io.IOException;
  /* Load model on server */
  LoadedModel loadModelOnServer(String modelTag, String path, ModelLoadTask aLoader, String... options)
      throws java.io.IOException;
  /* Load from database */
  LoadedModel loadModelFromDatabase(String tag, ModelLoadTask aLoader,
      DatabaseModelDataProvider aProvider, DatabaseLoadDelegate aDelegate,
      ModelLoadOptions.LoadMode aLoadMode, boolean isNoGeomRep, boolean isForceRestoreFromMPH) throws java.io.IOException;

  /** Load Material Library model */
  LoadedModel loadMaterialLibrary(String tag, String path, boolean modelFromMph)
      throws java.io.IOException;
  /** Load report template model; path can be relative or global */
  LoadedModel loadReportTemplateModel(String tag, String path, boolean isClient)
      throws java.io.IOException;

  /** Load model from memory */
  LoadedModel loadFromMemory(String tag, String modelPath, int size, String debugKey, MemoryLoaderHelper ... helpers)
      throws java.io.IOException;

  /** open design model; path can be relative or global */
  LoadedModel loadDesignModel(String modelTag, String path, ModelLoadTask aLoader, boolean isReadOnly, boolean isClient)
      throws java.io.IOException;
  /**
   * Loads a design from a resolved file location. designInMemory and isPM are flags of the design
   * load.
   */
  LoadedModel loadDesignModel(String modelTag, ModelFileLocation location, ModelLoadTask aLoader, boolean allowLockFalseA, boolean designInMemory, boolean isPM) throws java.io.IOException;
  /** open model; path can be relative or global */
  LoadedModel loadApplicationModel(String modelTag, String path, ModelLoadTask aLoader, String... options) throws java.io.IOException;
  /** open model on server*/
  LoadedModel loadApplicationModelServer(String modelTag, File path, ModelLoadTask aLoader, String... options) throws java.io.IOException;

  /** save model backup; path can be relative or global */
  void saveFromRecovery(Model model, String path, boolean flag) throws java.io.IOException;
  /** save model file from recovery; path can be relative or global */
  void saveFileFromRecovery(String modelTag, String path, String... options) throws java.io.IOException;
  /** save model backup */
  void saveRecovery(Model model) throws java.io.IOException;
  /** save model; path can be relative or global */
  void saveModel(Model model, String path, boolean isClient) throws java.io.IOException;
  /** save model; path can be relative or global */
  void saveModel(Model model, String path, boolean isClient, ModelLoadTask aLoader) throws java.io.IOException;
  /** save model */
  void saveModel(Model model) throws java.io.IOException;
  /**
   * Saves to a server-side file.
   */
  void saveModelServer(Model model, File path, boolean isPM) throws java.io.IOException;
  /**
   * Saves through the database delegate and not to a file.
   */
  void saveModelToDatabase(Model model, DatabaseSaveDelegate aDelegate, ModelLoadTask aLoader) throws java.io.IOException;

  /** save design model */
  void saveDesignModel(Design aDesign) throws java.io.IOException;
  /**
   * Saves the design to the given path.
   */
  void saveDesignModel(Design aDesign, String path, boolean isClient) throws java.io.IOException;

  /** save Material Library Model **/
  void saveMatLibModel(Model model) throws java.io.IOException;
  /**
   * Saves the material library model to the given path.
   */
  void saveMatLibModel(Model model, String path) throws java.io.IOException;

  /** save report template model */
  void saveReportTemplateModel(Model model, String filePath) throws java.io.IOException;

  /** save a preview mph file */
  void savePreviewMphFile(Model model, String filePath) throws java.io.IOException;

  /** save a geometry part mph file */
  void saveGeometryPartMphFile(Model model, String filePath) throws java.io.IOException;

  /** lock file or directory */
  void lockFile(int nodeType, String path, BinaryFileHandle mphFile, File tempFile, ZipArchive zip)
      throws java.io.IOException;

  /** unlock file or directory */
  void unlockFile(int nodeType, String path, BinaryFileHandle mphFile)
      throws java.io.IOException;

  /** test whether file or directory is locked */
  boolean isLocked(String path);

  /** test whether file or directory is locked by model */
  boolean isLockedByModel(Model model, String path);

  /* Cleanup */

  /** remove model */
  void remove(String tag);

  /** remove specified models */
  void removeAll(Collection<String> tags);

  /** remove all models */
  void clear();

  /** close model window  */
  void closeWindow(String tag);

  /** show or hide plots */
  void showPlots(boolean value);

  /* State information */

  /** path to the file for the current model */
  String getModelPath(String modelTag);

  /** path to the file in the temp folder for the given model */
  String getTempFileSchemePath(String modelTag);

  /**
   * Notify that a model tag has changed
   */
  void tagChanged(String oldTag, String newTag);

  /*
   *  Used only for local models.
   */
  default void addLocalModel(String modelTag) {
  }

  /**
   * Dispose a local model on the cluster
   */
  void disposeLocalModelOnCluster(String modelTag);

  /**
   * Control whether unavailable licenses encountered during load
   * results in warning messages or errors.
   * 
   * @param aFlag If true, issue warning instead of errors.
   */
  void setAllowUnavailableLicensesOnLoad(boolean aFlag);

  /**
   * Saves the model as an add-in.
   */
  void saveAddinModel(Model model, String path) throws java.io.IOException;

  /**
   * Loads an add-in model under the given tag.
   */
  LoadedModel loadAddinModel(String modelTag, String path) throws java.io.IOException;

  /**
   * Releases compiler licenses held by the manager.
   */
  void freeCompilerLicenses();

  /** Releases what the manager holds for the transaction of an EMF model. */
  void clearTransaction(com.zentaria.model.internal.Model model);

  /** Creates the EMF resource that holds a save point model of the model. */
  org.eclipse.emf.ecore.resource.Resource createSavePointModelResource(com.zentaria.model.internal.Model model,
      com.zentaria.model.internal.Model savePointModel);

  /** A resource path that no other resource of this manager has. */
  String getUniqueResourcePath();

  /** Connects the client of this process to the model server at host and port. */
  void connect(String host, int port);

  /** Connects as the given user; the session reports its errors to the handler and keeps its resources in the set. */
  void connect(String host, int port, String user, String password,
      org.eclipse.emf.cdo.session.CDOSession.ExceptionHandler exceptionHandler,
      org.eclipse.emf.ecore.resource.ResourceSet set);

  /** Loads a model file that the server sent to this client as the model with the given tag. */
  void runModelImport(String tag, File file) throws java.io.IOException;
}
