package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
import com.zentaria.model.analysis.SolverType;
import com.zentaria.model.analysis.StudyFeatureID;
import com.zentaria.model.automodeling.AutoSolverManager;
import com.zentaria.model.automodeling.AutoSolverSuggestionUtil;
import com.zentaria.model.automodeling.SolverOperationNames;
import com.zentaria.model.opt.OptOperationID;
import com.zentaria.nativeutil.parser.ParseUtil;
import com.zentaria.nativeutil.properties.PropertyValueHolder;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ExpressionUtil;
import com.zentaria.model.data.Root;
import com.zentaria.model.savepoint.SpModel;
import com.zentaria.model.util.saveload.CompleteSavePointSaver;
import com.zentaria.model.util.saveload.MemoryLoaderHelper;
import com.zentaria.nativemph.util.ModelLoadOptions;
import com.zentaria.nativeutil.runnable.ModelLoadTask;
import com.zentaria.nativeutil.runnable.SaveTask;
import com.zentaria.util.classes.CsXMLWriter;
import com.zentaria.util.exceptions.LicenseException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.logger.FlLogger;
import java.io.FileOutputStream;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import com.zentaria.clientserver.util.ClientServerUtil;
import com.zentaria.clientserver.util.LicenseManager;
import com.zentaria.clientserver.util.ServiceManager;
import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.internal.FileResource;
import com.zentaria.model.internal.History;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.ModelEntity;
import com.zentaria.model.internal.ModelFactory;
import com.zentaria.model.internal.ModelTags;
import com.zentaria.model.internal.PrimitiveModelEntity;
import com.zentaria.model.internal.ProbeFeature;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.SavePoint;
import com.zentaria.model.internal.SolverSequence;
import com.zentaria.model.internal.Study;
import com.zentaria.model.internal.StudyFeature;
import com.zentaria.model.internal.impl.CapeOpenImpl;
import com.zentaria.model.internal.impl.HistoryImpl;
import com.zentaria.model.internal.impl.ModelEntityListImpl;
import com.zentaria.model.internal.impl.ModelImpl;
import com.zentaria.nativejni.util.FlLicense;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.runnable.ProgressLogTask;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.cluster.ClusterFileUtil;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.license.LicenseUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.RecoveryUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import com.zentaria.model.dbimodel.SolutionNative;
import com.zentaria.model.method.internal.IModelInternal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.emf.cdo.eresource.CDOResource;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Static entry points over the model manager service; most loaders initialize the migrator before
 * delegating so that older files can be migrated on load.
 */
public class ModelInternalUtil {
  
  static private boolean showProgress = false;
  static private boolean shutdownHookAdded = false;
  static private ProgressLogTask progressTask = null;
  // Models that are computing; while any is, the shutdown hook keeps the recovery files.
  static private final Set<IModelInternal> keepRecoveryModels = new HashSet<>();
  // The batch key of each model, as computed when its last run began.
  static private final Map<com.zentaria.model.dbimodel.Model, String> batchKeys = new java.util.WeakHashMap<>();
  

  public static com.zentaria.model.dbimodel.Model create(String tag) {
    if (SystemUtil.isJavaApplication()) PluginUtil.loadPlugins();
    ModelMigrator.initialize();
    return getModelManager().create(tag, ModelType.MODEL);
  }

  /** A fresh local model, initialized, with its binary resources (which retagging and saving use), not registered under a tag. */
  public static LocalModel createLocalModel() {
    return createLocalModel(ModelType.MODEL, true, true);
  }

  /** An EMF model is local when the model manager has not registered it. */
  public static boolean isLocalModel(Model m) {
    return getModelFileManager().isLocalModel(m);
  }

  /** Saves a model of the older EMF layer to an MPH file through its file saver; a whole model's file is then its own. */
  public static void saveModel(Model m, String resource, boolean sparseModel) throws IOException {
    new ZipMphFileSaver(m, new File(resource), applicationFiles(m), sparseModel).save(new org.eclipse.core.runtime.NullProgressMonitor());
    if (!sparseModel) {
      m.setUri(URI.createFileURI(new File(resource).getAbsolutePath()));
    }
  }

  /**
   * The application (forms, methods, ...) that the application builder made in the db-layer model of the EMF model's
   * tag (the desktop window's), saved by the db layer in the file's folder "application", where the model loader reads
   * it (ModelManager.ApplicationEmf2Db); null where that model has no application.
   */
  private static com.zentaria.util.files.FileGroup[] applicationFiles(Model m) throws IOException {
    IModelManager manager = getModelManager();
    com.zentaria.model.dbimodel.Model application = manager == null ? null : manager.getModel(m.tag());
    if (application == null || application.appBuilderFeature().tags().length == 0) {
      return null;
    }
    String file = SystemUtil.getTempFilePath(".mph");
    // the db-layer model stays at its own location, not at the copy's
    com.zentaria.util.classes.ModelFileLocation location = application.getUri();
    saveModel(application, file);
    application.setUri(location);
    com.zentaria.util.files.FileGroup group = new com.zentaria.util.files.FileGroup("application");
    group.add(file, "application.mph", true);
    return new com.zentaria.util.files.FileGroup[] { group };
  }

  /** Saves a model of the older EMF layer to its own file. */
  public static void saveModel(Model m) throws IOException {
    saveModel(m, m.getFilePath(), false);
  }

  /** Saves a model of the older EMF layer as an unpacked folder through its folder saver. */
  public static void saveAsDirectory(Model m, String resource, boolean batchMode) throws IOException {
    new DirectoryMphFileSaver(m, new File(resource), null, batchMode).save(new org.eclipse.core.runtime.NullProgressMonitor());
  }

  /** A fresh local model of the older EMF layer, tagged "Local" and initialized. */
  public static Model createLocalEMFModel() {
    Model m = ModelFactory.eINSTANCE.createModel();
    m.tag("Local");
    ((ModelImpl)m).initialize();
    return m;
  }

  public static boolean isLocalModel(com.zentaria.model.dbimodel.Model m) {
    return getModelManager().isLocalModel(m);
  }

  public static com.zentaria.model.dbimodel.Model model(String tag) {
    ModelMigrator.initialize();
    com.zentaria.model.dbimodel.Model m = getModelManager().getModel(tag);
    if (m != null) {
      return m;
    }
    FlException e = new FlException("Unknown_model");
    e.addParameterPair("Tag", tag);
    throw e;
  }

  /** As model(tag), for a model of the EMF layer that one of its file loaders registered. */
  public static Model emfModel(String tag) {
    Model m = getModelFileManager().getEMFModel(tag);
    if (m != null) {
      return m;
    }
    FlException e = new FlException("Unknown_model");
    e.addParameterPair("Tag", tag);
    throw e;
  }

  public static void clear() {
    getModelManager().clear();
  }

  public static String[] tags() {
    return getModelManager().tags();
  }

  public static void remove(String tag) {
    getModelManager().remove(tag);
  }

  public static com.zentaria.model.dbimodel.Model loadRecovery(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadRecovery(tag, resource).model;
  }

  public static com.zentaria.model.dbimodel.Model loadFromDirectory(String path, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadRecovery(tag, path).model;
  }

  /** As load, for a model file read into the EMF layer (the server's CDO resources). */
  public static Model loadEMFModel(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return new ZipMphFileLoader(tag, new File(resource), getModelFileManager(), false).load(new org.eclipse.core.runtime.NullProgressMonitor());
  }

  /** As loadFromDirectory, for a model folder read into the EMF layer. */
  public static Model loadEMFModelFromDirectory(String path, String tag) throws IOException {
    ModelMigrator.initialize();
    return new DirectoryMphFileLoader(tag, new File(path), getModelFileManager(), false).load(new org.eclipse.core.runtime.NullProgressMonitor());
  }

  public static com.zentaria.model.dbimodel.Model loadCopy(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(tag, resource, true).model;
  }

  public static com.zentaria.model.dbimodel.Model load(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(tag, resource, false).model;
  }

  public static com.zentaria.model.dbimodel.Model loadLocalModel(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(tag, resource, false).model;
  }
  
  public static void saveModel(com.zentaria.model.dbimodel.Model m, String resource) throws IOException {
    saveModel(m, resource, false);
  }

  public static void saveModel(com.zentaria.model.dbimodel.Model m, String resource, boolean incrementalSave) throws IOException {
    getModelManager().saveModel(m, resource, incrementalSave);
  }
  
  public static void saveAsDirectory(com.zentaria.model.dbimodel.Model m, String resource, boolean incrementalSave) throws IOException {
    getModelFileManager().setRecoveryDir((IRecoverySavePointHolder) m, resource);
    getModelManager().saveRecovery(m);
  }

  public static void saveLocalModel(com.zentaria.model.dbimodel.Model m) throws IOException {
    getModelManager().saveModel(m);
  }

  public static void saveLocalModel(com.zentaria.model.dbimodel.Model m, String filePath) throws IOException {
    getModelManager().saveModel(m, filePath, false);
  }

  public static void clearStrongReferenceCache(Model m) {
    getModelManager().clearTransaction(m);
  }
  
  public static String[] searchForRecoveries() {
    ClientManager cm = ClientServerUtil.getClientManager();
    String[] recoveries = (String[]) null;
    if ((cm != null) && (cm.isConnected())) {
      recoveries = getClientRecoveryFiles();
    } else {
      recoveries = getLocalRecoveryFiles();
    }
    if (recoveries == null) {
      throw new FlException("Internal_error");
    }
    return recoveries;
  }

  private static String[] getLocalRecoveryFiles() {
    return RecoveryUtil.getRecoveries();
  }

  private static String[] getClientRecoveryFiles() {
    return ClientServerUtil.getClientManager().getRecoveryFiles();
  }

  public static void deleteRecovery(String filename) {
    if (filename.equals("")) {
      return;
    }
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (cm.isConnected()))
      deleteClientRecovery(filename);
    else
      deleteLocalRecovery(filename);
  }

  private static void deleteLocalRecovery(String filename) {
    RecoveryUtil.deleteRecovery(filename);
  }
  

  private static void deleteClientRecovery(String filename) {
    ClientServerUtil.getClientManager().deleteRecoveryFile(filename);
  }

  public static void deleteRecovery() {
    ClientManager cm = ClientServerUtil.getClientManager();
    if ((cm != null) && (cm.isConnected()))
      deleteAllClientRecoveries();
    else
      deleteAllLocalRecoveries();
  }

  private static void deleteAllLocalRecoveries() {
    RecoveryUtil.deleteAllRecoveries();
  }

  private static void deleteAllClientRecoveries() {
    ClientServerUtil.getClientManager().deleteRecoveryFile();
  }

  /**
   * Writes the model to the recovery directory when the cs.autosave property is unset or "on"; any
   * other value makes this a no-op. The directory is wiped before each save, so only the latest
   * recovery of the session is kept.
   */
  public static void saveRecoveryFile(com.zentaria.model.dbimodel.Model m) {
    String autosave = System.getProperty("cs.autosave", "on");
    if ("on".equals(autosave))
    {
      // The shutdown hook is registered at most once per process; the flag is not synchronized, so
      // concurrent first calls could add two hooks.
      if (!shutdownHookAdded) {
        // Captured outside the hook so the thin-client decision reflects the state at
        // registration, not at shutdown.
        boolean thincl = SystemUtil.isThinClient();
        // Removes the recovery files when the application exits
        Thread t = new Thread()
        {
          @Override
          public void run()
          {
            synchronized (keepRecoveryModels) {
              if (!keepRecoveryModels.isEmpty()) {
                return;
              }
            }
            if ((thincl) || (SystemUtil.isClientEnabled())) {
              ClientManager clientManager = ClientServerUtil.getClientManager();
              if ((clientManager != null) && (clientManager.isConnected()))
                clientManager.deleteRecoveryFile();
              else
                ModelInternalUtil.deleteAllLocalRecoveries();
            }
            else
            {
              ModelInternalUtil.deleteAllLocalRecoveries();
            }
          }
        };
        Runtime.getRuntime().addShutdownHook(t);
        shutdownHookAdded = true;
      }

      // Pins the property so later reads see autosave as on even if it was previously unset.
      System.setProperty("cs.autosave", "on");
      if (System.getProperty("cs.recoverydir") == null) {
        System.setProperty("cs.recoverydir", SystemUtil.getSettingsDirName() + File.separator + "recoveries");
      }

      String recoveryDir = RecoveryUtil.getRecoveryDir();
      SystemUtil.deleteDirectory(new File(recoveryDir));
      try {
        saveAsDirectory(m, recoveryDir, true);
      } catch (FlException e) {
        // Only the two folder errors trigger a retry; every other FlException propagates
        // unchanged.
        if (!("Failed_to_create_folder_to_save_to".equals(e.getMessage())) && !("Cannot_save_to_an_existing_folder".equals(e.getMessage())))
        {
          throw e;
        }
        // Clears all recoveries and recomputes the directory before one second attempt; a failure
        // there is not retried again.
        RecoveryUtil.deleteAllRecoveries();
        RecoveryUtil.resetRecoveryDir();
        recoveryDir = RecoveryUtil.getRecoveryDir();
        try {
          saveAsDirectory(m, recoveryDir, true); } catch (IOException ioe) {
          throw new FlException(ioe);
        }
      } catch (IOException e) {
        throw new FlException(e);
      }
    }
  }

  /** True when recovery files are written: the cs.autosave property is unset or "on". */
  public static boolean useRecovery() {
    return "on".equals(System.getProperty("cs.autosave", "on"));
  }

  /**
   * While prevent is on for a model (during a run), the recovery files are not deleted when the
   * application shuts down.
   */
  public static void preventRecoveryDeleteOnShutdown(IModelInternal model, boolean prevent) {
    synchronized (keepRecoveryModels) {
      if (prevent) {
        keepRecoveryModels.add(model);
      } else {
        keepRecoveryModels.remove(model);
      }
    }
  }

  /** True when the solution carries mode participation factor parameters. */
  public static boolean hasMPFParams(SolutionNative sn) {
    return sn.hasMpfParams();
  }

  public static void saveEMFModel(Model model, String filePath) throws IOException
  {
    Map options = new HashMap();
    options.put("ENCODING", "UTF-8");

    Resource resource = model.eResource();
    resource.setURI(URI.createFileURI(new File(filePath).getAbsolutePath()));
    resource.save(options);
  }

  public static void saveModel(com.zentaria.model.dbimodel.Model m) throws IOException {
    getModelManager().saveModel(m);
  }

  /**
   * Returns "" when the model or its URI is null; the last URI segment is percent-decoded, so
   * "my%20model.mph" gives "my model.mph".
   */
  public static String getFileName(Model model) {
    URI uri = model == null ? null : model.getUri();
    return uri == null ? "" : URI.decode(uri.lastSegment());
  }
  
  /**
   * Returns the first study feature of any study whose Analysis property matches method, or null
   * when method is null or nothing matches.
   */
  public static StudyFeature getAnalysisFeature(Model m, String method) {
    StudyFeature analysisFeature = null;
    if (method != null) {
      found: for (Study study : m.study())
        for (PropFeature subfeature : study.feature())
          if (subfeature instanceof com.zentaria.model.dbimodel.MatchTagContainer
              && ((com.zentaria.model.dbimodel.MatchTagContainer) subfeature).match(ModelTags.Analysis.name(), method)) {
            analysisFeature = (StudyFeature)subfeature;
            break found;
          }
    }
    return analysisFeature;
  }

  /**
   * Entities are collected first and removed afterwards because deleting while walking
   * eAllContents would disturb the tree iterator.
   */
  public static void removeLabeledItems(Model model, ModelEntity label) {
    if (label == null) return;

    TreeIterator iter = model.eAllContents();
    List removeList = new ArrayList();
    while (iter.hasNext()) {
      EObject obj = (EObject)iter.next();
      if ((obj instanceof ModelEntity)) {
        ModelEntity me = (ModelEntity)obj;
        if (containedBy(label, me.getDerivedFrom()))
          removeList.add(me);
      }
    }
    for (Iterator removeIter = removeList.iterator(); removeIter.hasNext(); ) { ModelEntity me = (ModelEntity)removeIter.next();
      PrimitiveModelEntity entity = me.getContainer();
      // Entries of a list are removed through the list by tag so the list stays consistent; other
      // entities are disposed and then detached from the EMF tree.
      if ((entity instanceof ModelEntityListImpl)) {
        ((ModelEntityListImpl)entity).remove(me.tag());
      } else {
        me.dispose();
        EcoreUtil.delete(me);
      }
    }
  }

  /**
   * True when testItem equals containsItem or any of its ModelEntity ancestors; the walk stops at
   * the first container that is not a ModelEntity.
   */
  public static boolean containedBy(ModelEntity testItem, ModelEntity containsItem)
  {
    if ((containsItem == null) || (testItem == null)) {
      return false;
    }
    if (testItem.equals(containsItem)) {
      return true;
    }
    if (!(containsItem.getContainer() instanceof ModelEntity)) {
      return false;
    }
    return containedBy(testItem, (ModelEntity)containsItem.getContainer());
  }
  
  public static void clearCache() {
    // Limits of zero on both cache levels force everything cached to be dropped.
    com.zentaria.nativemph.cache.CacheManager.getInstance().limitPrimary(0L);
    com.zentaria.nativemph.cache.CacheManager.getInstance().limitSecondary(0L);
  }
  
  public static String uniquetag(String prefix) {
    return getModelManager().uniquetag(prefix);
  }

  /** The first tag of the prefix and a number (prefix1, prefix2, ...) that none of the lists holds. */
  public static String getUniqueTag(String prefix, com.zentaria.model.dbimodel.ModelEntityList<?>... lists) {
    for (int i = 1; ; i++) {
      String tag = prefix + i;
      boolean used = false;
      for (com.zentaria.model.dbimodel.ModelEntityList<?> list : lists) {
        if (list != null && java.util.Arrays.asList(list.tags()).contains(tag)) {
          used = true;
          break;
        }
      }
      if (!used) {
        return tag;
      }
    }
  }
  
  /**
   * Loads plugins first in a standalone Java application so the IModelManager service is
   * registered before the lookup.
   */
  public static IModelManager getModelManager() {
    if (SystemUtil.isJavaApplication()) {
      PluginUtil.loadPlugins();
    }
    return (IModelManager)ServiceManager.INSTANCE.getService(IModelManager.class.getName());
  }

  /**
   * Runs the operation on the cluster root process only. The outcome is shared with all processes:
   * a failure on the root is thrown on every process, with errorKey as message.
   */
  public static void clusterRootOnlyOperation(String errorKey, Runnable operation) {
    Throwable error = null;
    if (ClusterFileUtil.isRootNode()) {
      try {
        operation.run();
      } catch (Throwable t) {
        error = new FlException(errorKey, t);
      }
    }
    ClusterFileUtil.distributeError(error);
  }

  /** The model manager in its role of file service (Excel sheets, resolving model files). */
  public static ModelManager getModelFileManager() {
    return (ModelManager) getModelManager();
  }

  public static boolean checkFileExistence(String fileName, Model model) {
    String modelTag = null;
    String modelPath = null;
    if (model != null) {
      Model currentModel = model.getCurrentModel();
      modelTag = currentModel.tag();
      modelPath = currentModel.modelPath();
    }
    
    return getModelManager().checkExistingFile(fileName, modelTag, modelPath);
  }
  
  static File resolveExistingFile(String fileName, Model model) {
    String modelTag = null;
    String modelPath = null;
    if (model != null) {
      Model currentModel = model.getCurrentModel();
      modelTag = currentModel.tag();
      modelPath = currentModel.modelPath();
    }
    return getModelManager().getExistingFile(fileName, modelTag, modelPath);
  }

  /**
   * Unlike resolveExistingFile, rejects an empty name and turns a null result into a
   * File_not_found error carrying the name.
   */
  public static File getExistingFileOrThrow(String fileName, Model model) {
    String modelTag = null;
    String modelPath = null;
    if (model != null) {
      Model currentModel = model.getCurrentModel();
      modelTag = currentModel.tag();
      modelPath = currentModel.modelPath();
    }
    if (fileName.length() == 0) {
      throw new FlException("No_filename_given");
    }
    File resolvedFile = getModelManager().getExistingFile(fileName, modelTag, modelPath);
    if (resolvedFile == null) {
      FlException e = new FlException("File_not_found");
      e.addParameterPair("Filename", fileName);
      throw e;
    }
    return resolvedFile;
  }

  public static File createFile(String extension) {
    return getModelManager().createFile(extension);
  }

  public static String saveFile(File file, String extension) {
    return getModelManager().saveFile(file, extension);
  }

  /**
   * Builds "/<last URI segment>_<clientID>", for example "/m1_42"; null when the model has no CDO
   * resource.
   */
  public static String getSavePointPath(Model model, String clientID) {
    CDOResource resource = model.cdoResource();
    if (resource == null) return null;

    StringBuilder path = new StringBuilder("/");
    path.append(resource.getURI().lastSegment());
    path.append("_");
    path.append(clientID);
    return path.toString();
  }

  /**
   * Strips "_<tag>" from the last URI segment, so "/abc_m1" with tag "m1" gives "/abc"; assumes
   * the segment ends with that suffix, otherwise substring can throw.
   */
  public static String getCurrentModelPath(Model model) {
    String name = model.cdoResource().getURI().lastSegment();
    StringBuilder path = new StringBuilder("/");
    path.append(name.substring(0, name.length() - model.tag().length() - 1));
    return path.toString();
  }

  /**
   * Copies the main model and local models in one call so cross references among them point at the
   * copies; the main model's copy is first.
   */
  public static List<Model> copyModel(Model model, List<Model> localModels) {
    List allModels = new ArrayList(localModels.size() + 1);
    allModels.add(model);
    allModels.addAll(localModels);
    return (List)EcoreUtil.copyAll(allModels);
  }

  public static List<SavePoint> getSavePoints(Model model) {
    List savePoints = new ArrayList();
    for (SolverSequence solSeq : model.sol()) {
      SavePoint savePoint = solSeq.getSavePoint();
      if (savePoint != null) savePoints.add(savePoint);
    }
    return savePoints;
  }

  /**
   * Rebuilds the history by replaying every node's creation into a fresh local model and then
   * replacing this model's actions with the copy's. Autoplot is turned off during the replay and
   * always restored in finally.
   */
  public static void resetHistory(Model model) {
    boolean plot = Preferences.getInstance().getBooleanPreference("results.plot.autoplot");
    Preferences.getInstance().setBooleanPreference("results.plot.autoplot", false);
    try {
      ModelImpl copy = (ModelImpl)createLocalEMFModel();
      copy.setTag(model.tag());
      copy.setCreateReset(true);
      String filePath = model.getFilePath();
      if (filePath.length() == 0)
        copy.setModelPath(model.modelPath());
      else {
        copy.setModelPath(new File(filePath).getParent());
      }

      // Pass 1 creates the nodes and pass 2 applies settings, so a node may refer to any node
      // created earlier in pass 1. Groups called with true and false back to back inside pass 1
      // are fully reset before later groups depend on them.
      for (int i = 1; i <= 2; i++) {
        boolean create = i == 1;
        model.unitSystem().createReset(copy.unitSystem(), create);
        if (i == 1) {
          ((ModelImpl)model).createReset(copy, true);
          ((ModelImpl)model).createReset(copy, false);

          model.param().createReset(copy.param(), true);
          model.param().createReset(copy.param(), false);

          model.modelNode().createReset(copy.modelNode(), true);
          model.modelNode().createReset(copy.modelNode(), false);

          model.file().createReset(copy.file(), true);
          model.file().createReset(copy.file(), false);

          model.func().createReset(copy.func(), true);
          model.func().createReset(copy.func(), false);
        }
        ((CapeOpenImpl)model.capeopen()).createReset(copy.capeopen(), create);
        if (i == 1) {
          model.geom().createReset(copy.geom(), true);
          model.geom().createReset(copy.geom(), false);
        }

        if (i == 1) {
          model.selection().createReset(copy.selection(), true);
          model.selection().createReset(copy.selection(), false);
        }

        model.variable().createReset(copy.variable(), create);
        model.view().createReset(copy.view(), create);
        model.pair().createReset(copy.pair(), create);

        model.material().createReset(copy.material(), create);
        model.physics().createReset(copy.physics(), create);
        model.mesh().createReset(copy.mesh(), create);
        model.frame().createReset(copy.frame(), create);
        model.intRule().createReset(copy.intRule(), create);
        model.weak().createReset(copy.weak(), create);
        model.init().createReset(copy.init(), create);
        model.field().createReset(copy.field(), create);
        model.coeff().createReset(copy.coeff(), create);
        model.shape().createReset(copy.shape(), create);
        model.cpl().createReset(copy.cpl(), create);
        model.result().table().createReset(copy.result().table(), create);
        model.probe().createReset(copy.probe(), create);
        model.ode().createReset(copy.ode(), create);
        model.elem().createReset(copy.elem(), create);    
        model.elementSet().createReset(copy.elementSet(), create);    
        model.coordSystem().createReset(copy.coordSystem(), create);
        model.shape().createReset(copy.shape(), create); 
        model.constr().createReset(copy.constr(), create);        
        model.opt().createReset(copy.opt(), create); 
      }
      // Studies, solvers, batches and results are replayed only after all model content exists,
      // because they refer to it.
      for (int i = 1; i <= 2; i++) {
        boolean create = i == 1;
        model.study().createReset(copy.study(), create);
        model.sol().createReset(copy.sol(), create);
        model.batch().createReset(copy.batch(), create);
        model.result().createReset(copy.result(), create);
        if (i == 1) {
          // Probe results are generated after study creation in the first pass, so that result
          // nodes created in pass 2 can find them.
          for (PropFeature feature : copy.probe().getActiveList()) {
            ((ProbeFeature)feature).genResult(null);
          }
        }
      }
      EList actionList = model.hist().getActions();
      actionList.clear();
      actionList.addAll(copy.hist().getActions());
    } finally {
      Preferences.getInstance().setBooleanPreference("results.plot.autoplot", plot);
    }
  }
    
  /**
   * Deletes file resources whose tags are not named by any function's file list.
   */
  public static void removeUnusedFileResources(Model m) {
    Set fileTags = new HashSet();
    for (FileResource fileResource : m.file()) {
      fileTags.add(fileResource.tag());
    }
    for (String fileInUse : m.func().files()) {
      fileTags.remove(fileInUse);
    }
    for (String unusedFileTag : (Set<String>)fileTags)
      m.file().remove(unusedFileTag);
  }
  
  public static void addHistoryMethodCall(Model m, MethodCall methodCall) {
    History history = m.hist();
    if (history.shouldLog())
      ((HistoryImpl)history).log(methodCall);
  }

  public static void closeWindows() {
    getModelManager().closeWindow(null);
  }

  public static void closeWindow(String id) {
    getModelManager().closeWindow(id);
  }

  /**
   * Turning progress off also unregisters any running progress task; turning it on does not create
   * one.
   */
  public static void setShowProgress(boolean show) {
    showProgress = show;
    if ((!show) && 
      (progressTask != null)) {
      com.zentaria.nativeutil.runnable.RunnableManager.getInstance().remove(progressTask);
      progressTask = null;
    }
  }

  public static boolean getShowProgress() {
    return showProgress;
  }
  
  public static void setAutoSwitchGeometryKernel(boolean autoSwitch) {
    Preferences.getInstance().setBooleanPreference("geometry.geomrep.autoswitch", autoSwitch);
  }
  
  public static boolean getAutoSwitchGeometryKernel() {
    return "on".equals(Preferences.getInstance().getPreference("geometry.geomrep.autoswitch"));
  }
  
  public static void setDefaultGeometryKernel(String defaultKernel) {
    Preferences.getInstance().setPreference("geometry.geomrep.default", defaultKernel);
  }
  
  public static String getDefaultGeometryKernel() {
    return Preferences.getInstance().getPreference("geometry.geomrep.default");
  }
  
  /**
   * Replaces any existing progress task with a new one for title; a FileNotFoundException from the
   * task is rethrown as FlException.
   */
  public static void setShowProgress(String title)
  {
    try {
      if (progressTask != null) {
        com.zentaria.nativeutil.runnable.RunnableManager.getInstance().remove(progressTask);
        progressTask = null;
      }
      progressTask = new ProgressLogTask(title, null);
    } catch (FileNotFoundException fnfe) {
      throw new FlException(fnfe);
    }
    com.zentaria.nativeutil.runnable.RunnableManager.getInstance().add(progressTask);
  }
  
  /**
   * cs.path holds directories joined by ';'; unset gives an empty array.
   */
  public static String[] path()
  {
    String path = System.getProperty("cs.path");
    if (path == null) {
      return new String[0];
    }
    return path.split(";");
  }
  
  /**
   * A null array stores an empty string, which the getter returns as one empty element rather than
   * an empty array.
   */
  public static void path(String[] dirArray)
  {
    StringBuffer path = new StringBuffer();
    if (dirArray != null) {
      for (int i = 0; i < dirArray.length; i++) {
        if (i > 0) {
          path.append(';');
        }
        path.append(dirArray[i]);
      }
    }
    System.setProperty("cs.path", path.toString());
  }
    
  public static com.zentaria.model.Model wrapModel(com.zentaria.model.dbimodel.Model model) {
    return new com.zentaria.model.impl.ModelImpl(model);
  }

  /**
   * Result order: BASE first if held, then the features each requirement maps to, then the chosen
   * license types sorted by name. Each requirement row is an alternative set; the first type
   * already checked out is chosen, else the row's first entry.
   */
  public static Set<LicenseType> getUsedLicenses(Object entity)
  {
    Set licensesCheckedOut = new HashSet();
    licensesCheckedOut.addAll(Arrays.asList(LicenseManager.getCheckedOutLicenses()));

    Set compareTypes = new TreeSet(new Comparator<LicenseType>()
    {
      public int compare(LicenseType o1, LicenseType o2) {
        return o1.getName().compareTo(o2.getName());
      }
    });
    Set ordered = new LinkedHashSet();

    if (LicenseUtil.hasLicense(LicenseType.BASE)) {
      ordered.add(LicenseType.BASE);
    }
    if ((entity instanceof ModelEntity) || (entity instanceof com.zentaria.model.dbimodel.ModelEntity))
    {
      LicenseType[][] featuresArray = entity instanceof ModelEntity ? ((ModelEntity)entity).getRequiredLicenses(false)
          : toProducts(((com.zentaria.model.dbimodel.ModelEntity)entity).getRequiredLicenses(false)); int index = 0;
      for (int count = featuresArray.length; index < count; index++) {
        LicenseType[] features = featuresArray[index];
        boolean lic = false;

        for (LicenseType featur : features) {
          if (licensesCheckedOut.contains(featur)) {
            compareTypes.add(featur);
            LicenseType[] fl = FlLicense.getFeatures(featur);
            if (fl != null) {
              for (LicenseType aFl : fl) {
                ordered.add(aFl);
              }
            }
            lic = true;
            break;
          }
        }

        if ((!lic) && (features.length > 0)) {
          compareTypes.add(features[0]);
          LicenseType[] fl = FlLicense.getFeatures(features[0]);
          if (fl != null)
            for (LicenseType aFl : fl) {
              ordered.add(aFl);
            }
        }
      }

    }

    // Adding after the features means a type already present keeps its earlier position in the
    // LinkedHashSet.
    ordered.addAll(compareTypes);

    return ordered;
  }

  /** The products of each requirement of a db-layer entity: one row of alternatives each. */
  private static LicenseType[][] toProducts(LicenseRequirement[] requirements) {
    LicenseType[][] products = new LicenseType[requirements.length][];
    for (int i = 0; i < requirements.length; i++) {
      products[i] = requirements[i].getProducts();
    }
    return products;
  }

  /**
   * Resolves a file name against the model's directory, or the default location when there is no
   * model.
   */
  public static File getExistingFile(String fileName, com.zentaria.model.dbimodel.Model model) {
    String modelTag = model == null ? null : model.getTag();
    return ((ModelManager) getModelManager()).getExistingFile(fileName, modelTag, null, true);
  }

  public static void saveModelServer(com.zentaria.model.dbimodel.Model model, File file, boolean filesIncluded) throws IOException {
    ((ModelManager) getModelManager()).saveModelServer(model, file, filesIncluded);
  }

  public static void saveFromRecovery(com.zentaria.model.dbimodel.Model model, String path, boolean server) throws IOException {
    ((ModelManager) getModelManager()).saveFromRecovery(model, path, server);
  }

  public static String getSavePointDir(com.zentaria.model.dbimodel.Model model) {
    return ((ModelManager) getModelManager()).getSavePointDir((IRecoverySavePointHolder) model);
  }

  /**
   * The model's recovery folder. A model that has none yet (no autosave) gets a folder of its own in
   * this session's recovery folder, which holds the files of its load until it is disposed.
   */
  public static String getRecoveryDir(com.zentaria.model.dbimodel.Model model) throws IOException {
    String dir = ((ModelManager) getModelManager()).getRecoveryDir((IRecoverySavePointHolder) model);
    if (dir == null) {
      File folder = new File(RecoveryUtil.getRecoveryDir(), model.tag());
      if (!folder.isDirectory() && !folder.mkdirs()) {
        throw new IOException("Failed to create the recovery folder " + folder);
      }
      dir = folder.getPath();
      ((ModelManager) getModelManager()).setRecoveryDir((IRecoverySavePointHolder) model, dir);
    }
    return dir;
  }

  /** True when the file exists and cannot be written. */
  public static boolean isMphFileLockedOrReadOnly(String path) {
    File file = new File(path);
    return file.exists() && !file.canWrite();
  }

  /** Copies the complete save points of one model into the save point directory of another. */
  public static void createCompleteSavePointCopies(com.zentaria.model.dbmodel.ModelDb from, com.zentaria.model.dbmodel.ModelDb to) throws IOException {
    from.createSavePointCopies(to);
  }

  /** The number of the current model file version. */
  public static int getCurrentVersion() {
    return ModelMigrator.getInstance().getCurrentVersion().getVersionNumber();
  }

  /**
   * Copies the parameter values of one container to another, writing only values that differ; a
   * scalar is set as one string, anything else as its rows.
   */
  public static void copyParameters(com.zentaria.model.dbimodel.ParameterContainer from,
      com.zentaria.model.dbimodel.ParameterContainer to, ResetPass pass) {
    for (String p : from.param()) {
      com.zentaria.model.dbimodel.ParamValue src = from.getParamValueInternal(p);
      if (src == null) {
        continue;
      }
      com.zentaria.model.dbimodel.ParamValue dst = to.getParamValueInternal(src.getTag());
      String[][] dstVal = dst != null ? dst.getValue() : null;
      if (!Arrays.deepEquals(src.getValue(), dstVal)) {
        if (src.length() == 1 && src.length(0) == 1) {
          to.set(src.getTag(), src.getString());
        } else {
          String[] rows = new String[src.length()];
          for (int i = 0; i < rows.length; i++) {
            rows[i] = src.get(i);
          }
          to.set(src.getTag(), rows);
        }
      }
    }
  }

  /** The study step of the model that is tagged with the given analysis. */
  public static com.zentaria.model.dbimodel.StudyFeature getAdapStudy(String method, com.zentaria.model.dbimodel.Model m) {
    if (method != null) {
      for (com.zentaria.model.dbimodel.Study study : m.study()) {
        for (com.zentaria.model.dbimodel.PropFeature subfeature : study.feature()) {
          if (subfeature instanceof com.zentaria.model.dbimodel.MatchTagContainer
              && ((com.zentaria.model.dbimodel.MatchTagContainer) subfeature).match(ModelTags.Analysis.name(), method)) {
            return (com.zentaria.model.dbimodel.StudyFeature) subfeature;
          }
        }
      }
    }
    return null;
  }

  /**
   * Title and description of a model, from the first and second part of its comments; without a
   * title, the file name of the path without its extension is the title.
   */
  public static String[] getTitleAndDescription(com.zentaria.model.dbimodel.Model model, String path) {
    String[] parts = com.zentaria.util.classes.FileManagerUtil.splitComments(model.comments());
    String title = parts.length > 0 ? parts[0] : null;
    String description = parts.length > 1 && parts[1] != null ? parts[1] : "";
    if ((title == null || title.isEmpty()) && path != null && !path.isEmpty()) {
      title = new File(path).getName();
      int dot = title.lastIndexOf('.');
      if (dot > 0) {
        title = title.substring(0, dot);
      }
    }
    return new String[] {title == null ? "" : title, description};
  }

  public static String getModelTitle(com.zentaria.model.dbimodel.Model model, String path) {
    return getTitleAndDescription(model, path)[0];
  }

  /** Wraps a model in its public API class; internal gives the class with internal access. */
  public static com.zentaria.model.Model wrapModel(com.zentaria.model.dbimodel.Model model, boolean internal) {
    return ExternalUtil.returnObject(model, internal);
  }

  /** A fresh local model of the given type, not registered under a tag. */
  public static LocalModel createLocalModel(ModelType type, boolean init, boolean flag) {
    return getModelManager().createLocalModel(type, init, flag);
  }

  /**
   * A local model that is a copy of the given one (its features, under a root of its own, as
   * ModelDbUtil.copy makes it), so that editing the copy leaves the original as it was. The copy
   * has a local tag of its own.
   */
  public static LocalModel copy(LocalModel localModel) {
    com.zentaria.model.dbmodel.ModelDb copy = com.zentaria.model.dbmodel.ModelDbUtil.copy(
        (com.zentaria.model.dbmodel.ModelDb) localModel.getModel());
    return getModelManager().createLocalModel(copy.getRootNode());
  }

  /**
   * Loads a model with a load mode; a resolved absolute path is read as a file of this side (the
   * manager's server flag), another one as the client's.
   */
  public static com.zentaria.model.dbimodel.Model load(String tag, String path, ModelLoadOptions.LoadMode loadMode, boolean isAbsolutePath) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(tag, path, loadMode, isAbsolutePath).model;
  }

  /** Loads a model with a task for progress and cancellation, and load options such as a password. */
  public static com.zentaria.model.dbimodel.Model load(String resource, String tag, ModelLoadTask task, String... options) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(tag, resource, task, options).model;
  }

  public static com.zentaria.model.dbimodel.Model loadOnServer(String resource, String tag) throws IOException {
    return loadOnServer(resource, tag, new SaveTask());
  }

  /** Loads a model from a file on the server's file system. */
  public static com.zentaria.model.dbimodel.Model loadOnServer(String resource, String tag, ModelLoadTask task, String... options) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModelOnServer(tag, resource, task, options).model;
  }

  public static LocalModel loadMaterialLibrary(String tag, String path, boolean local) throws IOException {
    ModelMigrator.initialize();
    return new LocalModel(getModelManager().loadMaterialLibrary(tag, path, local).model);
  }

  public static LocalModel loadFromMemory(String tag, String modelXml, int versionNo, String versionName, MemoryLoaderHelper... helpers) throws IOException {
    ModelMigrator.initialize();
    return new LocalModel(getModelManager().loadFromMemory(tag, modelXml, versionNo, versionName, helpers).model);
  }

  public static void saveMatLibModel(com.zentaria.model.dbimodel.Model model) throws IOException {
    getModelManager().saveMatLibModel(model);
  }

  public static void saveMatLibModel(com.zentaria.model.dbimodel.Model model, String path) throws IOException {
    getModelManager().saveMatLibModel(model, path);
  }

  public static File getExistingFileOrThrow(String fileName, com.zentaria.model.savepoint.interfaces.IModel model) {
    return getExistingFileOrThrow(fileName, model, true);
  }

  /**
   * Resolves a file against the model's directory; canResolveExternalFile false takes the name as
   * it is. Throws when the name is empty or no file is found.
   */
  public static File getExistingFileOrThrow(String fileName, com.zentaria.model.savepoint.interfaces.IModel model, boolean canResolveExternalFile) {
    return getExistingFileOrThrow(fileName, model, canResolveExternalFile, true, false);
  }

  /**
   * As above; useCache lets a cluster reuse its copy of an unchanged file and, for a URL, the name
   * is returned as a file without looking for it.
   */
  public static File getExistingFileOrThrow(String fileName, com.zentaria.model.savepoint.interfaces.IModel model, boolean canResolveExternalFile, boolean useCache, boolean isUrl) {
    if (fileName.length() == 0) {
      throw new FlException("No_filename_given");
    }
    if (isUrl) {
      return new File(fileName);
    }
    String modelTag = model == null ? null : ((com.zentaria.model.dbimodel.Model) model).getCurrentModel().tag();
    File resolvedFile = getModelFileManager().getExistingFile(fileName, modelTag, null, canResolveExternalFile, useCache, true);
    if (resolvedFile == null || !resolvedFile.exists()) {
      FlException e = new FlException("File_not_found");
      e.addParameterPair("Filename", fileName);
      throw e;
    }
    return resolvedFile;
  }

  public static File getExistingFile(String fileName, com.zentaria.model.savepoint.interfaces.IModel model) {
    return getExistingFile(fileName, model, true);
  }

  public static File getExistingFile(String fileName, com.zentaria.model.savepoint.interfaces.IModel model, boolean canResolveExternalFile) {
    String modelTag = model == null ? null : ((com.zentaria.model.dbimodel.Model) model).getTag();
    return getModelFileManager().getExistingFile(fileName, modelTag, null, canResolveExternalFile);
  }

  public static boolean checkExistingFile(String fileName, com.zentaria.model.dbimodel.Model model) {
    String modelTag = model == null ? null : model.getCurrentModel().tag();
    return getModelManager().checkExistingFile(fileName, modelTag, null);
  }

  /**
   * Copies a model's file to a new name made of the original's name and the suffix, in the same
   * folder; a table stored in the model keeps its name, for it has no file of its own.
   */
  public static String duplicateFile(String fileName, String suffix, boolean inModel, com.zentaria.model.dbimodel.Model model) {
    if (inModel || !checkExistingFile(fileName, model)) {
      return fileName;
    }
    File src = getExistingFileOrThrow(fileName, model);
    String name = src.getName();
    int dot = name.lastIndexOf('.');
    String base = dot > 0 ? name.substring(0, dot) : name;
    String ext = dot > 0 ? name.substring(dot) : "";
    File dst = new File(src.getParentFile(), base + "_" + suffix + ext);
    for (int i = 1; dst.exists(); i++) {
      dst = new File(src.getParentFile(), base + "_" + suffix + i + ext);
    }
    try {
      Files.copy(src.toPath(), dst.toPath());
    } catch (IOException e) {
      throw new FlException(e);
    }
    return dst.getAbsolutePath();
  }

  public static boolean hasModelLibraryChildren(String path, String qualifier) {
    return getModelManager().hasLibraryChildren(path, qualifier);
  }

  /** The entity's path below the given root name, such as root + "/geom/geom1". */
  public static String getEntityPath(com.zentaria.model.dbimodel.PrimitiveModelEntity entity, String root) {
    return root + ModelEntityUtil.getEntityPath(entity);
  }

  public static void setShowPlots(boolean show) {
    getModelManager().showPlots(show);
  }

  /** The geometry kernel that models are opened with; the default kernel is used when unset. */
  public static void setOpenGeometryKernel(String kernel) {
    Preferences.getInstance().setPreference("geometry.geomrep.open", kernel);
  }

  public static String getOpenGeometryKernel() {
    String kernel = Preferences.getInstance().getPreference("geometry.geomrep.open");
    return kernel == null || kernel.isEmpty() ? getDefaultGeometryKernel() : kernel;
  }

  /** True when one of the named products is licensed; unknown names count as not licensed. */
  public static boolean hasProduct(String[] products) {
    for (String product : products) {
      LicenseType type = LicenseType.fromKey(product);
      if (type != null && LicenseCheck.hasLicense(type)) {
        return true;
      }
    }
    return false;
  }

  /** True when every product that the model file needs is licensed. */
  public static boolean hasProductForFile(String file, boolean fallback) throws IOException {
    for (LicenseType type : getProductsForFile(file, fallback)) {
      if (!LicenseCheck.hasLicense(type)) {
        return false;
      }
    }
    return true;
  }

  /** Checks out the named products; false when one of them cannot be checked out. */
  public static boolean checkoutLicense(String[] products) {
    try {
      LicenseCheck.checkLicenses(products);
      return true;
    } catch (LicenseException e) {
      return false;
    }
  }

  /** Checks out every product that the model file needs; false when one cannot be checked out. */
  public static boolean checkoutLicenseForFile(String file, boolean fallback) throws IOException {
    Set<LicenseType> types = getProductsForFile(file, fallback);
    String[] names = new String[types.size()];
    int i = 0;
    for (LicenseType type : types) {
      names[i++] = type.getName();
    }
    return checkoutLicense(names);
  }

  /**
   * The products named in the model information of an MPH file; with fallback, a file without
   * that information needs the base product only.
   */
  private static Set<LicenseType> getProductsForFile(String file, boolean fallback) throws IOException {
    File mph = getExistingFileOrThrow(file, (com.zentaria.model.dbimodel.Model) null);
    AttributeMap info = com.zentaria.util.classes.FileManagerUtil.readFileInfo(mph.getAbsolutePath());
    Set<LicenseType> types = info == null ? new HashSet<LicenseType>() : LicenseCheck.getLicenses(info);
    if (types.isEmpty() && fallback) {
      types.add(LicenseType.BASE);
    }
    return types;
  }

  /** The products the model needs, as a comma separated list of product keys. */
  public static String getRequiredLicences(com.zentaria.model.dbimodel.Model model) {
    StringBuilder sb = new StringBuilder();
    for (LicenseType type : getUsedLicenses(model)) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(type.getName());
    }
    return sb.toString();
  }

  /** The physics interfaces of all components, as a comma separated list of their tags. */
  public static String getPhysics(com.zentaria.model.dbimodel.Model model) {
    StringBuilder sb = new StringBuilder();
    for (com.zentaria.model.dbimodel.physics.Physics physics : model.physics()) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(physics.tag());
    }
    return sb.toString();
  }

  /** Name and value pairs that tell when and with what version the model was created and saved. */
  public static String[] getModelHistoryInfo(com.zentaria.model.dbimodel.Model model) {
    return new String[] {
      "author", String.valueOf(model.author()),
      "version", String.valueOf(model.version()),
      "savedInVersion", String.valueOf(getCurrentVersion())
    };
  }

  /**
   * The key of the model's physics batch: the batch key seeds of the whole model tree. Models
   * with the same key can share a batch.
   */
  public static void computeBatchKey(com.zentaria.model.dbimodel.Model model) {
    StringBuilder sb = new StringBuilder();
    model.batchKeySeed(sb);
    synchronized (batchKeys) {
      batchKeys.put(model, sb.toString());
    }
  }

  /** The batch license key of the model: a digest of its batch key. */
  public static String getBatchLicenseKey(com.zentaria.model.dbimodel.Model model) {
    String key;
    synchronized (batchKeys) {
      key = batchKeys.get(model);
    }
    if (key == null) {
      computeBatchKey(model);
      synchronized (batchKeys) {
        key = batchKeys.get(model);
      }
    }
    return Integer.toHexString(key.hashCode());
  }

  /**
   * Writes a complete save point model as model.zip into its folder, named by its tag, in the save
   * point directory of the model it was saved from.
   */
  public static void storeCompleteSavePointModel(com.zentaria.model.dbimodel.Model model) {
    File dir = new File(getSavePointDir(model.getCurrentModel()), model.tag());
    try {
      new CompleteSavePointSaver(model, new File(dir, "model.zip")).save(new SaveTask());
    } catch (IOException e) {
      throw new FlException(e);
    }
  }

  /** Writes the save point model as an XML document; the writer is closed at the end. */
  public static void serializeSavePointModel(com.zentaria.model.savepoint.interfaces.IModel model, Writer writer, com.zentaria.model.savepoint.SavePointSaveCache cache) {
    try {
      try {
        CsXMLWriter xmlWriter = new CsXMLWriter(writer);
        xmlWriter.startDocument();
        ((SpModel) model).toXML(xmlWriter, cache);
        xmlWriter.endDocument();
      } finally {
        writer.close();
      }
    } catch (IOException e) {
      throw new FlException(e);
    }
  }

  /** Writes the model's XML to a temporary file; null when that fails. */
  public static File writeModelXmlToTempFile(com.zentaria.model.dbimodel.Model model) {
    try {
      File file = SystemUtil.createTempFile("model", ".xml");
      ((Root) model.getNode()).toXMLFile(new FileOutputStream(file));
      return file;
    } catch (IOException e) {
      FlLogger.logError("Failed to write the model XML.", e);
      return null;
    }
  }

  /** Copies a file that the client names into the recovery folder and returns the copy. */
  public static File downloadFileToRecoveryFolder(String fileName) throws IOException {
    File src = getExistingFileOrThrow(fileName, (com.zentaria.model.dbimodel.Model) null);
    File dir = new File(RecoveryUtil.getRecoveryDir());
    dir.mkdirs();
    File dst = new File(dir, src.getName());
    Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
    return dst;
  }

  /** The text of a recovery's description: the model's tag, title, file and the time of saving. */
  public static String getUpdatedRecoveryFileDescr(com.zentaria.model.dbimodel.Model model) {
    String path = model.getFilePath();
    return model.tag() + "\n" + getModelTitle(model, path) + "\n" + path + "\n" + System.currentTimeMillis() + "\n";
  }

  /**
   * The model that a local copy was made from: the open model that has the local model's tag;
   * null for a model that is not local.
   */
  public static com.zentaria.model.dbimodel.Model getMatchingNonLocalModel(com.zentaria.model.dbimodel.Model model) {
    if (!isLocalModel(model)) {
      return null;
    }
    for (com.zentaria.model.dbimodel.Model m : getModelManager().getAllModels()) {
      if (m != model && !isLocalModel(m) && m.tag().equals(model.tag())) {
        return m;
      }
    }
    return null;
  }

  /**
   * The name of the branch of the model tree the entity is in: the tag of its ancestor directly
   * below the model (such as the physics list), or its interface name when it has no tag; null for
   * the model itself.
   */
  public static String getBranchName(com.zentaria.model.dbimodel.ModelEntity entity) {
    com.zentaria.model.dbimodel.PrimitiveModelEntity branch = entity;
    while (branch != null && branch.getContainer() != null
        && !(branch.getContainer() instanceof com.zentaria.model.dbimodel.Model)) {
      branch = branch.getContainer();
    }
    if (branch == null || branch instanceof com.zentaria.model.dbimodel.Model) {
      return null;
    }
    return branch.getTag() != null ? branch.getTag() : ModelEntityUtil.getInterfaceClassName(branch);
  }

  /** Removes the model's thumbnails, both the model image and the selection image. */
  public static void clearThumbnails(com.zentaria.model.dbimodel.Model model) {
    model.setModelThumbNailPathClient(null, false);
    model.setModelThumbNailPathClient(null, true);
    model.setModelThumbNailPathServer(null, false, true);
    model.setModelThumbNailPathServer(null, true, true);
  }

  /**
   * New temporary files for the model image and the selection image, with the given extension; they
   * become the model's thumbnail paths and are returned in that order.
   */
  public static String[] setUpThumbnails(com.zentaria.model.dbimodel.Model model, String extension) {
    String[] res = new String[2];
    try {
      for (int i = 0; i < 2; i++) {
        File f = SystemUtil.createTempFileForModel(model.tag(), (i == 0 ? "thumbnail." : "selection.") + extension);
        res[i] = f.getAbsolutePath();
        model.setModelThumbNailPathServer(res[i], i == 1, true);
      }
    } catch (IOException e) {
      throw new FlException(e);
    }
    return res;
  }

  /** Resolves the client paths of the thumbnails to files that this side can read. */
  public static void downloadThumbNailsToServer(com.zentaria.model.dbimodel.Model model) {
    for (int i = 0; i < 2; i++) {
      String clientPath = model.getModelThumbNailPathClient(i == 1);
      if (clientPath != null) {
        File f = getExistingFile(clientPath, model, true);
        model.setModelThumbNailPathServer(f != null && f.exists() ? f.getAbsolutePath() : null, i == 1, false);
      }
    }
  }

  /**
   * Turns an EMF object URI such as "//@geom.0/@feature.1" into the database form "geom/0/feature/1"
   * kind of path, relative to the root: the leading slashes go, '@' goes and '.' becomes '/'.
   */
  public static String convertEMFURItoDb(String uri) {
    String s = uri.replaceFirst("^/+", "");
    return s.replace("@", "").replace('.', '/');
  }

  /** Points the mesh's file resources at the folder the model is saved in. */
  public static void setXmeshFilePath(com.zentaria.nativemph.xmesh.Xmesh xmesh, String path, com.zentaria.model.savepoint.interfaces.IModel model) {
    String modelTag = model == null ? null : ((com.zentaria.model.dbimodel.Model) model).tag();
    xmesh.setModelTag(modelTag);
    xmesh.setProperty("filepath", path != null ? path : getModelManager().getModelPath(modelTag));
  }

  /**
   * The number of parameters of each eigensolution that has mode participation factors: the
   * eigenvalue and its factors, which are all the parameter names; at least one.
   */
  public static int getNrMPFParams(String[] pnames) {
    return pnames == null || pnames.length == 0 ? 1 : pnames.length;
  }

  /**
   * Fills the least-squares parameters of the manager from the feature that holds least-squares
   * data: the reference feature of a referenced study, else the optimization feature, else (only
   * when no optimization is active) the study step itself.
   */
  public static void setLSQProps(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.PropFeature studyFeature, com.zentaria.model.dbimodel.PropFeature optFeature,
      com.zentaria.model.dbimodel.PropFeature refFeature, com.zentaria.model.dbimodel.PropFeature lsqFeature, AutoSolverManager manager, boolean noOptimization) {
    com.zentaria.model.dbimodel.PropFeature source = refFeature != null ? refFeature : lsqFeature != null ? lsqFeature : optFeature;
    if (source == null && noOptimization) {
      source = studyFeature;
    }
    if (source == null || !OptUtil.hasLsqData(source)) {
      return;
    }
    if (source.hasProperty("pnamelsq")) {
      manager.setPnameLsq(source.getStringArray("pnamelsq"));
    }
    if (source.hasProperty("plistarrlsq")) {
      manager.setPlistarrLsq(source.getStringArray("plistarrlsq"));
    }
  }

  /**
   * Gives the parametric solver of a solver step the least-squares parameters, creating it below
   * the solver step when there is none, under the control of the study step. Without sweepAll,
   * parameters that the study step sweeps itself are left out.
   */
  public static void handleLsqParams(com.zentaria.model.dbimodel.PropFeature studyStep, com.zentaria.model.dbimodel.PropFeature collector,
      com.zentaria.model.dbimodel.SolverFeature solverFeature, SolverType solverType, com.zentaria.model.dbimodel.PropFeature paramFeature,
      SolverOperationNames.Names paramName, String[] pnames, String[] plists, boolean sweepAll) {
    if (pnames == null || pnames.length == 0) {
      return;
    }
    List<String> names = new ArrayList<String>();
    List<String> lists = new ArrayList<String>();
    List<String> own = sweepAll || !studyStep.hasProperty("pname") ? new ArrayList<String>() : Arrays.asList(studyStep.getStringArray("pname"));
    for (int i = 0; i < pnames.length; i++) {
      if (!own.contains(pnames[i])) {
        names.add(pnames[i]);
        lists.add(plists != null && i < plists.length ? plists[i] : "");
      }
    }
    if (names.isEmpty()) {
      return;
    }
    com.zentaria.model.dbimodel.PropFeature param = paramFeature;
    if (param == null) {
      param = AutoSolverSuggestionUtil.createSolverFeature(solverFeature.feature(), paramName);
    }
    param.set("control", studyStep.tag());
    param.set("pname", names.toArray(new String[names.size()]));
    param.set("plistarr", lists.toArray(new String[lists.size()]));
  }

  /** Sets the output times of a time solver step from the least-squares data, unless manual. */
  public static void handleLsqTime(com.zentaria.model.dbimodel.PropFeature collector, com.zentaria.model.dbimodel.SolverFeature timeFeature, double[][] tlist, boolean manual) {
    if (manual || tlist == null || tlist.length == 0 || tlist[0].length == 0) {
      return;
    }
    StringBuilder sb = new StringBuilder();
    for (double t : tlist[0]) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append(t);
    }
    timeFeature.set("tlist", sb.toString());
  }

  /** The variable names of the model's active least-squares objectives. */
  public static String[] getLSQObjectives(com.zentaria.model.dbimodel.Model model) {
    List<String> names = new ArrayList<String>();
    for (com.zentaria.model.dbimodel.PropFeature objective : model.opt().objective()) {
      if (objective.isActive() && OptOperationID.LEASTSQUARES.toString().equals(objective.getOperationID())) {
        names.add(objective.getString("varname"));
      }
    }
    return names.toArray(new String[names.size()]);
  }

  /** A parameter name that starts with the base and is not yet a parameter of the model. */
  public static String getAdaptParamName(String base, com.zentaria.model.dbimodel.Model model) {
    String[] used = model.param().varnames();
    String name = base;
    for (int i = 1; Arrays.asList(used).contains(name); i++) {
      name = base + i;
    }
    return name;
  }

  /** True when the study step does not solve for the ODE's states. */
  public static boolean depVarToExclude(com.zentaria.model.dbimodel.StudyFeature analysisStep, com.zentaria.model.dbimodel.Ode ode) {
    return analysisStep != null && !analysisStep.activate(ode.tag());
  }

  /** True when the switch level has a description, that is, the level is a switch. */
  public static boolean hasParamSwitch(int level, com.zentaria.model.dbimodel.SolutionInfo info) {
    String description = info.getSwitchLevelDescription(level);
    return description != null && !description.isEmpty();
  }

  /** The number of loop levels that are switches. */
  public static int getNSwitchLevels(com.zentaria.model.dbimodel.SolutionInfo info) {
    return getSwitchLevels(info).size();
  }

  /**
   * One row per switch level, innermost first: its loop level and the product of the number of
   * cases of the switch levels inside it (with includeOwn, its own cases too).
   */
  public static int[][] getSwitchLooplevelNumAndNcasePrdct(com.zentaria.model.dbimodel.SolutionInfo info, int nSwitchLevels, boolean excludeOwn) {
    List<Integer> levels = getSwitchLevels(info);
    int[][] table = new int[nSwitchLevels][2];
    int product = 1;
    for (int m = 0; m < nSwitchLevels && m < levels.size(); m++) {
      int level = levels.get(m);
      String[] cases = info.getSwitchLevelCases(level);
      int nCases = cases == null || cases.length == 0 ? 1 : cases.length;
      table[m][0] = level;
      table[m][1] = excludeOwn ? product : product * nCases;
      product *= nCases;
    }
    return table;
  }

  /** The loop levels with a switch description, in ascending order. */
  private static List<Integer> getSwitchLevels(com.zentaria.model.dbimodel.SolutionInfo info) {
    TreeSet<Integer> levels = new TreeSet<Integer>();
    int[] looplevel = info.getLooplevel();
    if (looplevel != null) {
      for (int level : looplevel) {
        if (hasParamSwitch(level, info)) {
          levels.add(level);
        }
      }
    }
    return new ArrayList<Integer>(levels);
  }

  /** The active adaptation step below a stationary solver step; null when there is none. */
  public static com.zentaria.model.dbimodel.SolverFeature hasActiveAdapt(com.zentaria.model.dbimodel.SolverFeature feature) {
    for (com.zentaria.model.dbimodel.PropFeature child : feature.feature()) {
      if (child.isActive() && SolverOperationNames.Names.ADAPTION.getPrimaryName().equals(child.getOperationID())) {
        return (com.zentaria.model.dbimodel.SolverFeature) child;
      }
    }
    return null;
  }

  /** The output times of a time step, in the base unit of time; empty without a time list. */
  public static double[] getTlistBaseUnit(com.zentaria.model.dbimodel.PropFeature feature) {
    if (!feature.hasProperty("tlist")) {
      return new double[0];
    }
    IUnitConverter converter = feature.getConverter();
    double[] values = ParseUtil.parseValues(feature.getString("tlist"), "tlist", converter);
    if (feature.hasProperty("tunit")) {
      double[] factor = converter.convertUnit(feature.getString("tunit"));
      for (int i = 0; i < values.length; i++) {
        values[i] = values[i] * factor[0] + (factor.length > 1 ? factor[1] : 0.0);
      }
    }
    return values;
  }

  /** True when the sequence's save point holds meshes. */
  public static boolean hasSavePointMeshes(com.zentaria.model.dbimodel.SolverSequence sequence) {
    com.zentaria.model.dbimodel.SavePoint savePoint = sequence.getSavePoint();
    return savePoint != null && savePoint.getMeshes() != null && !savePoint.getMeshes().isEmpty();
  }

  /**
   * Collects, for the solver step and each step below it, the probes it updates, keyed by the
   * step's tag: all active probes, none, or the probes it names.
   */
  public static void addProbes(com.zentaria.model.dbimodel.SolverFeature feature, Map<String, List<com.zentaria.model.dbimodel.ProbeFeature>> feature2Probes) {
    if (feature.hasProperty("probesel")) {
      List<com.zentaria.model.dbimodel.ProbeFeature> probes = new ArrayList<com.zentaria.model.dbimodel.ProbeFeature>();
      String sel = feature.getString("probesel");
      if ("all".equals(sel)) {
        for (com.zentaria.model.dbimodel.ProbeFeature probe : feature.getModel().probe()) {
          if (probe.isActive()) {
            probes.add(probe);
          }
        }
      } else if ("manual".equals(sel) && feature.hasProperty("probes")) {
        for (String tag : feature.getStringArray("probes")) {
          if (feature.getModel().probe().hasTag(tag)) {
            probes.add(feature.getModel().probe().get(tag));
          }
        }
      }
      feature2Probes.put(feature.tag(), probes);
    }
    for (com.zentaria.model.dbimodel.PropFeature child : feature.feature()) {
      if (child instanceof com.zentaria.model.dbimodel.SolverFeature) {
        addProbes((com.zentaria.model.dbimodel.SolverFeature) child, feature2Probes);
      }
    }
  }

  /** Removes the ODEs that the optimization or sensitivity step made. */
  public static void removeOdeFromOptOrSens(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.PropFeature feature) {
    if (feature == null) {
      return;
    }
    List<String> remove = new ArrayList<String>();
    for (com.zentaria.model.dbimodel.Ode ode : model.ode()) {
      if (ode.getDerivedFrom() == feature) {
        remove.add(ode.tag());
      }
    }
    for (String tag : remove) {
      model.ode().remove(tag);
    }
  }

  /** The meshes that adaptation in the study step made. */
  public static List<com.zentaria.model.dbimodel.MeshSequence> getAdapMeshes(com.zentaria.model.dbimodel.PropFeature feature) {
    List<com.zentaria.model.dbimodel.MeshSequence> meshes = new ArrayList<com.zentaria.model.dbimodel.MeshSequence>();
    for (com.zentaria.model.dbimodel.MeshSequence mesh : feature.getModel().mesh()) {
      if (mesh.getAdapStudyFeature() == feature) {
        meshes.add(mesh);
      }
    }
    return meshes;
  }

  /**
   * The meshes that adaptation in the study step made are removed, or with keep false only
   * released from the step so they stay as plain meshes.
   */
  public static void clearAdapMeshes(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.PropFeature feature, boolean remove) {
    if (feature == null) {
      return;
    }
    for (com.zentaria.model.dbimodel.MeshSequence mesh : getAdapMeshes(feature)) {
      if (remove) {
        model.mesh().remove(mesh.tag());
      } else {
        mesh.adaptationStudyFeature("");
      }
    }
  }

  /**
   * The solutions that adaptation in the study step stored: solver sequences made from the step.
   * They are removed, or only cleared.
   */
  public static void clearAdapSolutions(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.PropFeature feature, boolean remove) {
    if (feature == null) {
      return;
    }
    List<com.zentaria.model.dbimodel.SolverSequence> made = new ArrayList<com.zentaria.model.dbimodel.SolverSequence>();
    for (com.zentaria.model.dbimodel.SolverSequence sol : model.sol()) {
      if (sol.getDerivedFrom() == feature) {
        made.add(sol);
      }
    }
    for (com.zentaria.model.dbimodel.SolverSequence sol : made) {
      if (remove) {
        model.sol().remove(sol.tag());
      } else {
        sol.clearSolution();
      }
    }
  }

  /** Removes the shape functions that adaptation in the study step added. */
  public static void removeAdapShapes(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.PropFeature feature) {
    if (feature == null) {
      return;
    }
    List<String> remove = new ArrayList<String>();
    for (com.zentaria.model.dbimodel.ModelEntity shape : model.shape()) {
      if (shape.getDerivedFrom() == feature) {
        remove.add(shape.tag());
      }
    }
    for (String tag : remove) {
      model.shape().remove(tag);
    }
  }

  /** The label of a stored solution: the description of the step and the tag of the sequence. */
  public static String setSolutionStoreName(com.zentaria.model.dbimodel.SolverSequence sol, String description) {
    return description + " (" + sol.tag() + ")";
  }

  /** The label of a stored parametric solution: its parameter values; empty when it has none. */
  public static String setParamSolutionStoreName(com.zentaria.model.dbimodel.SolverSequence sol) {
    String params = sol.getParamToString();
    return params == null ? "" : params;
  }

  /** True when the step after the optimization step in its list is a parametric sweep. */
  public static boolean foundParamAfterOpt(com.zentaria.model.dbimodel.PropFeature opt) {
    if (!(opt.getContainer() instanceof com.zentaria.model.dbimodel.PropFeatureList)) {
      return false;
    }
    com.zentaria.model.dbimodel.PropFeatureList<? extends com.zentaria.model.dbimodel.PropFeature> list = (com.zentaria.model.dbimodel.PropFeatureList<? extends com.zentaria.model.dbimodel.PropFeature>) opt.getContainer();
    int index = Arrays.asList(list.tags()).indexOf(opt.tag());
    return index >= 0 && index + 1 < list.size()
        && StudyFeatureID.Parametric.id().equals(list.get(index + 1).getOperationID());
  }

  /** Which solutions the optimization keeps: "auto", "last" or "all". */
  public static String getKeepsolPropValue(com.zentaria.model.dbimodel.StudyFeature feature) {
    return feature.hasProperty("keepsol") ? feature.getString("keepsol") : "auto";
  }

  /** True when the list has an active parametric sweep. */
  public static boolean hasParam(com.zentaria.model.dbimodel.StudyFeatureList<? extends com.zentaria.model.dbimodel.StudyFeature> list) {
    return getActiveParam(list, false) != null;
  }

  /** The first active parametric sweep of the list, or with inactive also an inactive one. */
  public static com.zentaria.model.dbimodel.StudyFeature getActiveParam(com.zentaria.model.dbimodel.StudyFeatureList<? extends com.zentaria.model.dbimodel.StudyFeature> list, boolean inactive) {
    for (com.zentaria.model.dbimodel.StudyFeature feature : list) {
      if ((inactive || feature.isActive()) && StudyFeatureID.Parametric.id().equals(feature.getOperationID())) {
        return feature;
      }
    }
    return null;
  }

  public static List<com.zentaria.model.dbimodel.SavePoint> getSavePoints(com.zentaria.model.dbimodel.Model model) {
    List<com.zentaria.model.dbimodel.SavePoint> savePoints = new ArrayList<com.zentaria.model.dbimodel.SavePoint>();
    for (com.zentaria.model.dbimodel.SolverSequence solSeq : model.sol()) {
      com.zentaria.model.dbimodel.SavePoint savePoint = solSeq.getSavePoint();
      if (savePoint != null) savePoints.add(savePoint);
    }
    return savePoints;
  }

  /** As for the EMF model: the first study step whose Analysis tag matches method. */
  public static com.zentaria.model.dbimodel.StudyFeature getAnalysisFeature(com.zentaria.model.dbimodel.Model m, String method) {
    return getAdapStudy(method, m);
  }

  /**
   * Removes every entity derived from the label or from an entity inside it; they are collected
   * first and removed afterwards.
   */
  public static void removeLabeledItems(com.zentaria.model.dbimodel.Model model, com.zentaria.model.dbimodel.PrimitiveModelEntity label) {
    if (label == null) return;
    List<com.zentaria.model.dbimodel.ModelEntity> removeList = new ArrayList<com.zentaria.model.dbimodel.ModelEntity>();
    Iterator<?> iter = ((Root) model.getNode()).allContents(true);
    while (iter.hasNext()) {
      Object entity = ((com.zentaria.model.data.Node) iter.next()).getObjectEntity();
      if (entity instanceof com.zentaria.model.dbimodel.ModelEntity) {
        com.zentaria.model.dbimodel.ModelEntity me = (com.zentaria.model.dbimodel.ModelEntity) entity;
        if (containedBy(label, me.getDerivedFrom())) {
          removeList.add(me);
        }
      }
    }
    for (com.zentaria.model.dbimodel.ModelEntity me : removeList) {
      com.zentaria.model.dbimodel.PrimitiveModelEntity container = me.getContainer();
      if (container instanceof com.zentaria.model.dbimodel.ModelEntityList) {
        ((com.zentaria.model.dbimodel.ModelEntityList<?>) container).remove(me.tag());
      }
    }
  }

  /** True when testItem is containsItem or one of its containers. */
  public static boolean containedBy(com.zentaria.model.dbimodel.PrimitiveModelEntity testItem, com.zentaria.model.dbimodel.PrimitiveModelEntity containsItem) {
    for (com.zentaria.model.dbimodel.PrimitiveModelEntity e = containsItem; e != null && testItem != null; e = e.getContainer()) {
      if (testItem.equals(e)) {
        return true;
      }
    }
    return false;
  }

  /** Deletes file resources whose tags are not named by any function's file list. */
  public static void removeUnusedFileResources(com.zentaria.model.dbimodel.Model m) {
    Set<String> fileTags = new HashSet<String>(Arrays.asList(m.file().tags()));
    for (String fileInUse : m.func().files()) {
      fileTags.remove(fileInUse);
    }
    for (String unusedFileTag : fileTags) {
      m.file().remove(unusedFileTag);
    }
  }

  /** The value of the expression (a number or of the model's parameters) evaluated by the feature's parameters, in SI. */
  public static double evaluateSI(PropFeature feature, String expression) {
    return ParseUtil.evalDouble(ExpressionUtil.toSIExpression(feature.getParamDatabaseForEval().evaluate((PropertyValueHolder) null, expression)[0],
        feature.getConverter(), new boolean[] { true }));
  }

  /**
   * Pass of a create-and-reset copy: OnlyCreate makes the entities, DoReset also copies their
   * settings.
   */
  public enum ResetPass {
    OnlyCreate,
    DoReset,
    PostReset
  }
}
