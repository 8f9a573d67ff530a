package com.zentaria.model.util;

import com.zentaria.clientserver.util.ClientManager;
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
  

  public static Model create(String tag) {
    if (SystemUtil.isJavaApplication()) PluginUtil.loadPlugins();
    ModelMigrator.initialize();
    return getModelManager().create(tag, ModelType.MODEL);
  }

  public static Model createLocalModel() {
    Model m = ModelFactory.eINSTANCE.createModel();
    m.tag("Local");
    ((ModelImpl)m).initialize();
    return m;
  }

  public static boolean isLocalModel(Model m) {
    return getModelManager().isLocalModel(m);
  }

  public static Model model(String tag) {
    ModelMigrator.initialize();
    Model m = getModelManager().getModel(tag);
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

  public static Model loadRecovery(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadRecovery(resource, tag);
  }

  public static Model loadFromDirectory(String path, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModelFromDirectory(path, tag);
  }

  public static Model loadCopy(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(resource, tag, true);
  }

  public static Model load(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadModel(resource, tag);
  }

  public static Model loadLocalModel(String resource, String tag) throws IOException {
    ModelMigrator.initialize();
    return getModelManager().loadLocalModel(resource, tag);
  }
  
  public static void saveModel(Model m, String resource) throws IOException {
    saveModel(m, resource, false);
  }

  public static void saveModel(Model m, String resource, boolean incrementalSave) throws IOException {
    getModelManager().saveModel(m, resource, incrementalSave);
  }
  
  public static void saveAsDirectory(Model m, String resource, boolean incrementalSave) throws IOException {
    getModelManager().saveAsDirectory(m, resource, incrementalSave);
  }

  public static void saveLocalModel(Model m) throws IOException {
    getModelManager().saveLocalModel(m);
  }

  public static void saveLocalModel(Model m, String filePath) throws IOException {
    getModelManager().saveLocalModel(m,filePath);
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
  public static void saveRecoveryFile(Model m) {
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
        getModelManager().saveAsDirectory(m, recoveryDir, true);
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
          getModelManager().saveAsDirectory(m, recoveryDir, true); } catch (IOException ioe) {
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

  public static void saveModel(Model m) throws IOException {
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
  public static List<EObject> copyModel(Model model, List<Model> localModels) {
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
      ModelImpl copy = (ModelImpl)createLocalModel();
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
    return "on".equals(getModelManager().getPreference("geometry.geomrep.autoswitch"));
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
    
  public static com.zentaria.model.Model wrapModel(Model model) {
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
    if ((entity instanceof ModelEntity))
    {
      LicenseType[][] featuresArray = ((ModelEntity)entity).getRequiredLicenses(false); int index = 0;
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

  public static String getRecoveryDir(com.zentaria.model.dbimodel.Model model) throws IOException {
    return ((ModelManager) getModelManager()).getRecoveryDir((IRecoverySavePointHolder) model);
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
