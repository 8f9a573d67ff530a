package com.zentaria.model.util;

import com.zentaria.migration.ModelMigrator;
import com.zentaria.model.applapi.ApplModeCreatorManager;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.internal.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.internal.physics.PhysicalQuantityManager;
import com.zentaria.model.internal.physics.Physics;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.preferences.PreferenceChangeListener;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.exceptions.FlException;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class BuilderAreaManager implements PreferenceChangeListener, com.zentaria.model.util.saveload.IModelMiscLoader,
    com.zentaria.model.util.saveload.IModelMiscSaver {

  public static final String prefUseBuilder = "physicsbuilder.settings.usebuilder";
  public static final String prefDevelopmentFiles = "physicsbuilder.settings.developmentfiles";
  public static final String prefBuilderArchives = "physicsbuilder.settings.builderarchives";

  private static BuilderAreaManager instance = null;

  /**
   * Maps unique resource names to builder models/null. Being sorted, the key order matches
   * Map.keySet().toArray().
   */
  private Map<String, Design> developmentModels = new TreeMap<String, Design>();
  private Design previewModel = null;
  private int previewCounter = 0;
  private String[] previewPhysicsInterfaceIDs = new String[0];

  private Map<String, File> builderArchives = new TreeMap<String, File>();

  public static final BuilderAreaManager getInstance() {
    if (instance == null) {
      instance = new BuilderAreaManager();
    }
    return instance;
  }

  /**
   * Both maps are synced from the stored preferences before listeners are added, so the instance
   * starts with the saved lists.
   */
  private BuilderAreaManager() {
    refreshDevelopmentFiles();
    refreshBuilderArchives();
    Preferences.getInstance().getPreferenceChangeManager().addListener(prefUseBuilder, this);
    Preferences.getInstance().getPreferenceChangeManager().addListener(prefDevelopmentFiles, this);
    Preferences.getInstance().getPreferenceChangeManager().addListener(prefBuilderArchives, this);
  }

  /**
   * Removes a builder model resource identified by a unique name.
   *
   *  Gets preference changed events when modified.
   */
  public BuilderAreaManager removeDevelopmentFile(String uniqueName) {
    if (developmentModels.containsKey(uniqueName)) {
      developmentModels.remove(uniqueName);
      // The preference stores the sorted key array. Setting it fires preferenceChanged, which
      // re-syncs this map from the stored list.
      Preferences.getInstance().getPropSet().set(prefDevelopmentFiles,
          developmentModels.keySet().toArray(new String[0]));
    }
    return this;
  }

  /**
   * Adds a file as a builder model resource identified by a unique name.
   *
   * Gets preference changed events when modified.
   */
  public BuilderAreaManager addDevelopmentFile(String uniqueName) {
    if (!developmentModels.containsKey(uniqueName)) {
      developmentModels.put(uniqueName, null);
      // The key starts as null and is loaded lazily by getValidBuilderModels.
      Preferences.getInstance().getPropSet().set(prefDevelopmentFiles,
          developmentModels.keySet().toArray(new String[0]));
    }
    return this;
  }

  /**
   * Sets preview model and forces an update of the creator map
   */
  public BuilderAreaManager setPreviewModel(Design m, String[] interfaceIds) {
    // This is an identity comparison. Passing the same design again does not bump the counter or
    // rebuild the creator map.
    if (m != previewModel) {
      previewModel = m;
      previewCounter++;
      previewPhysicsInterfaceIDs = interfaceIds;
      // The creator map is rebuilt after the fields are set, so the rebuild sees the new preview
      // model and its IDs.
      ApplModeCreatorManager.updateCreatorMap();
    }
    return this;
  }

  public BuilderAreaManager removePreviewModel() {
    // The counter is left unchanged here. Only resetPreviewCounter sets it back to 0.
    if (previewModel != null) {
      previewModel = null;
      previewPhysicsInterfaceIDs = new String[0];
      ApplModeCreatorManager.updateCreatorMap();
    }
    return this;
  }

  /**
   * Resets preview counter
   */
  public void resetPreviewCounter() {
    previewCounter = 0;
  }

  /**
   * Returns current preview counter
   */
  public int getPreviewCounter() {
    return previewCounter;
  }

  /**
   * Returns string array with preview physics interface IDs
   */
  public String[] getPreviewPhysicsInterfaceIDs() {
    return previewPhysicsInterfaceIDs;
  }

  private void loadDesigns(String[] fileNames, Map<String, Design> designs, boolean transform) {
    FlFileTypes zentariaFileFilter = new FlFileTypes(FlFileTypes.Type.DESIGN_FILE);
    for (String fileName : fileNames) {
      // Entries that already hold a design are kept as they are. Only null entries are loaded.
      if (designs.get(fileName) != null || isInhibited(fileName)) {
        continue;
      }
      File f = new File(fileName);
      // Every rejected or failed file still gets a null entry, so the name stays registered but
      // yields no model.
      if (!zentariaFileFilter.accept(f)) {
        // Checks file extension...
        designs.put(fileName, null);
      } else if (f.isDirectory()) {
        // Checks for folder.
        designs.put(fileName, null);
      } else if (!f.exists()) {
        // Checks if the file exists.
        designs.put(fileName, null);
      } else {
        // Files passed all validation tests. Try to load the files
        try {
          // Read and checked exceptions are reported and leave a null entry, so one bad file does
          // not stop the rest of the loop.
          designs.put(fileName, BuilderUtil.loadDesign(f.getAbsolutePath(), true, transform));
        } catch (IOException ex) {
          designs.put(fileName, null);
          com.zentaria.util.errors.ExceptionHandler.handle(ex);
        } catch (FlException ime) {
          designs.put(fileName, null);
          com.zentaria.util.errors.ExceptionHandler.handle(ime);
        }
      }
    }
  }

  private synchronized void refreshDevelopmentModels() {
    loadDesigns(getDevelopmentFiles(), developmentModels, false);
  }

  /**
   * Checks whether a development file of this name is registered
   */
  public boolean hasDevelopmentFile(String fileName) {
    return developmentModels.containsKey(fileName);
  }

  public String[] getDevelopmentFiles() {
    return Preferences.getInstance().getPropSet().getStringArray(prefDevelopmentFiles);
  }

  /**
   * Returns a collection of valid, discovered models
   * 
   * NOTE: Reinitializes models if needed. Don't call this method if you don't need reinitialized
   * models.
   */
  public Collection<Design> getValidBuilderModels() {
    // Designs are reloaded only when the stored list differs from the map or holds unloaded
    // entries.
    if (refreshDevelopmentFiles()) {
      refreshDevelopmentModels();
    }
    Collection<Design> models = new ArrayList<Design>(developmentModels.size());
    // The preview model, when present, always comes first, followed by the loaded development
    // designs in name order.
    if (previewModel != null) {
      models.add(previewModel);
    }
    for (Design m : developmentModels.values()) {
      if (m != null) {
        models.add(m);
      }
    }
    return models;
  }

  /**
   * The valid designs (getValidBuilderModels) as designs of the EMF layer: their views (EmfView).
   */
  public Collection<com.zentaria.model.design.Design> getValidBuilderEMFModels() {
    return views(getValidBuilderModels());
  }

  /** The same for getNonReinitializedBuilderModels. */
  public Collection<com.zentaria.model.design.Design> getNonReinitializedBuilderEMFModels() {
    return views(getNonReinitializedBuilderModels());
  }

  private static Collection<com.zentaria.model.design.Design> views(Collection<Design> designs) {
    Collection<com.zentaria.model.design.Design> models = new ArrayList<com.zentaria.model.design.Design>(designs.size());
    for (Design design : designs) {
      models.add(com.zentaria.model.internal.util.EmfView.view(design, com.zentaria.model.design.Design.class));
    }
    return models;
  }

  /**
   * Returns a collection of non reinitialized, valid, discovered models
   */
  public Collection<Design> getNonReinitializedBuilderModels() {
    String[] fileNames = getDevelopmentFiles();
    // This works on a copy, so cached designs in developmentModels are never replaced by the
    // transformed loads made here.
    Map<String, Design> disM = new HashMap<String, Design>(developmentModels);
    if (syncMapWithNames(fileNames, disM)) {
      // Loads with transform set to true, unlike refreshDevelopmentModels, which loads with false.
      loadDesigns(fileNames, disM, true);
    }
    Collection<Design> models = new ArrayList<Design>(disM.size());
    if (previewModel != null) {
      models.add(previewModel);
    }
    for (Design m : disM.values()) {
      if (m != null) {
        models.add(m);
      }
    }
    return models;
  }

  /**
   * Adds the specified archive if not already added
   */
  public BuilderAreaManager addBuilderArchive(String name) {
    if (!builderArchives.containsKey(name)) {
      builderArchives.put(name, null);
      // The preference holds the sorted archive names, and its change event re-syncs
      // builderArchives.
      Preferences.getInstance().getPropSet().set(prefBuilderArchives,
          builderArchives.keySet().toArray(new String[0]));
    }
    return this;
  }

  /**
   * Removes the named archive from the list of builder archives
   */
  public BuilderAreaManager removeBuilderArchive(String name) {
    if (builderArchives.containsKey(name)) {
      builderArchives.remove(name);
      Preferences.getInstance().getPropSet().set(prefBuilderArchives,
          builderArchives.keySet().toArray(new String[0]));
    }
    return this;
  }

  /**
   * Returns the list of builder archives
   */
  public String[] getBuilderArchives() {
    return Preferences.getInstance().getPropSet().getStringArray(prefBuilderArchives);
  }

  /**
   * Checks whether a builder archive of this name is registered
   */
  public boolean hasBuilderArchive(String fileName) {
    return builderArchives.containsKey(fileName);
  }

  /**
   * Check if there are existing models using the builder interfaces associated with the
   * development files if the development file is a builder model.
   */
  public void checkModelsBeforeRemoval(com.zentaria.model.internal.Model sourceModel,
      String nativeFileName) {
    // Only a loaded design can be checked. Unregistered or failed files have a null entry and are
    // skipped.
    Design builderModel = developmentModels.get(nativeFileName);
    if (builderModel != null) {
      // Get ids of physics interfaces in this build model
      Collection<String> physicIds = new HashSet<String>();
      for (PropFeature physicsTag : builderModel.physicsInterface()) {
        // Physics interfaces without an identifier property cannot be matched and are ignored.
        if (physicsTag.hasProperty("identifier")) {
          physicIds.add(physicsTag.getString("identifier"));
        }
      }
      // Check source model and all save point models
      checkPhysicsInUse(sourceModel, physicIds);
      // Save point models are checked too, because they can use the same interfaces as the source
      // model.
      for (com.zentaria.model.internal.Model savePointModel : sourceModel.getSavePointModels()) {
        checkPhysicsInUse(savePointModel, physicIds);
      }
    }
  }

  /**
   * Checks if any of the physics ids are in use in model
   */
  private void checkPhysicsInUse(com.zentaria.model.internal.Model model,
      Collection<String> physicIds) {
    for (Physics p : model.physics()) {
      if (physicIds.contains(p.getApplmodeID())) {
        FlException fle = new FlException("An_interface_in_the_builder_resource_is_in_use");
        fle.addParameterPair("Physics_interface", p.getApp().getDescr());
        fle.addParameterPair("Tag", p.tag());
        throw fle;
      }
    }
  }

  /**
   * Method to sync a provided map with an array of values
   * 
   * @param names array of names
   * @param map map with names as keys
   * @return true if the map was modified, false otherwise
   */
  private boolean syncMapWithNames(String[] names, Map<String, ?> map) {
    Collection<String> oldNames = new HashSet<String>(map.keySet());
    boolean modified = false;
    for (String name : names) {
      // Once a name is missing from the old keys, the modified flag stays true and every later
      // name is also reset to null, so it will be loaded again.
      modified |= !oldNames.remove(name);
      if (modified) {
        map.put(name, null);
      }
      // An existing entry that is still null means an earlier load failed or never ran, so the map
      // counts as modified to get another load attempt.
      if (!modified && map.get(name) == null) {
        modified = true; // Also check that a previously load failed model does not load
        // OK this time
      }
    }
    // Keys no longer listed are dropped. For example, with map {a: loaded, b: null} and names [a,
    // c], c is added as null, b is removed, and the result is true.
    modified |= oldNames.size() > 0;
    for (String oldName : oldNames) {
      map.remove(oldName);
    }
    return modified;
  }

  private synchronized boolean refreshDevelopmentFiles() {
    return syncMapWithNames(getDevelopmentFiles(), developmentModels);
  }

  private synchronized boolean refreshBuilderArchives() {
    return syncMapWithNames(getBuilderArchives(), builderArchives);
  }

  /**
   * We listen to changes in the preferences
   */
  @Override
  public void preferenceChanged(String name, String value) {
    // Changes are ignored while the builder is off. Turning it on arrives as prefUseBuilder and
    // triggers a full re-sync.
    if (BuilderUtil.useBuilder()) {
      if (prefDevelopmentFiles.equals(name) || prefUseBuilder.equals(name)) {
        refreshDevelopmentFiles();
        // The creator map is rebuilt before models are migrated, so migration sees the current
        // builder interfaces.
        ApplModeCreatorManager.updateCreatorMap();
        ModelMigrator.updateModels();
      } else if (prefBuilderArchives.equals(name)) {
        refreshBuilderArchives();
      }
    }
  }

  /**
   * Forces an update of builder files
   */
  public void updateBuilderFiles() {
    // Clearing the map first makes every file load fresh on the next getValidBuilderModels call,
    // instead of reusing cached designs.
    developmentModels.clear();
    refreshDevelopmentFiles();
    ApplModeCreatorManager.updateCreatorMap();
    // Physical quantities are marked invalid before migration, so migrated models do not use stale
    // quantities.
    PhysicalQuantityManager.setPQInvalid();
    ModelMigrator.updateModels();
  }

  /** Absolute paths of the design files being loaded right now; loadDesigns leaves them alone. */
  private final Set<String> inhibitedFiles = new HashSet<String>();

  private synchronized boolean isInhibited(String fileName) {
    return inhibitedFiles.contains(new File(fileName).getAbsolutePath());
  }

  /**
   * After a development file is saved, its cached design is dropped so that the next
   * getValidBuilderModels loads the saved file.
   */
  public synchronized void updateDevelopmentFile(String fileName, com.zentaria.model.dbimodel.design.Design model) {
    if (developmentModels.containsKey(fileName)) {
      developmentModels.put(fileName, null);
    }
  }

  /**
   * True while registered development files have not been read yet, so link information taken
   * from the loaded designs is not complete.
   */
  public synchronized boolean isQuickReadingLinkInfo() {
    for (String fileName : getDevelopmentFiles()) {
      if (developmentModels.get(fileName) == null && !isInhibited(fileName) && new File(fileName).isFile()) {
        return true;
      }
    }
    return false;
  }

  /**
   * The development files whose loaded designs include (link to) the design at the location.
   */
  public synchronized java.util.List<String> getLinkSources(ModelFileLocation location) {
    java.util.List<String> sources = new ArrayList<String>();
    if (location == null) {
      return sources;
    }
    String target = location.toString();
    String targetPath = location.getPath();
    for (Map.Entry<String, Design> entry : developmentModels.entrySet()) {
      Design design = entry.getValue();
      if (design == null) {
        continue;
      }
      for (com.zentaria.model.dbimodel.PropFeature include : design.include()) {
        String url = include.getString("url").trim();
        if (url.equals(target) || (targetPath != null && url.endsWith(targetPath))) {
          sources.add(entry.getKey());
          break;
        }
      }
    }
    return sources;
  }

  /** The loaded development design of the file that the URI names; null when it is not loaded. */
  public synchronized Design getImportedDevelopmentFile(String uri) {
    String path = com.zentaria.util.classes.FileManagerUtil.uriToPath(uri);
    if (path == null) {
      return null;
    }
    Design design = developmentModels.get(path);
    return design != null ? design : developmentModels.get(new File(path).getAbsolutePath());
  }

  /**
   * After a design is saved to a development file, the file's cached design is dropped, so the
   * builder reads the saved version.
   */
  @Override
  public synchronized void saveMisc(com.zentaria.model.util.saveload.AbstractModelSaver saver) throws IOException {
    String path = com.zentaria.util.classes.FileManagerUtil.uriToPath(saver.getOriginalModelUri().toString());
    if (path != null && developmentModels.containsKey(path)) {
      developmentModels.put(path, null);
    }
  }

  /** The builder area keeps nothing in the model file's tree. */
  @Override
  public void loadFromTreeNode(ModelFileLocation where, com.zentaria.util.interfaces.AttributeMap unknownElements) {
  }

  /**
   * A design loaded from a registered development file that is not loaded yet becomes that
   * file's builder model.
   */
  @Override
  public synchronized void loadMisc(com.zentaria.model.dbimodel.Model model, File root, com.zentaria.util.file.ZipArchive zArch,
      String fileVersion) throws IOException {
    if (model instanceof Design && root != null) {
      String path = root.getAbsolutePath();
      if (developmentModels.containsKey(path) && developmentModels.get(path) == null) {
        developmentModels.put(path, (Design) model);
      }
    }
  }

  @Override
  public void loadMiscServer(com.zentaria.model.dbimodel.Model model, File root, com.zentaria.util.file.ZipArchive zArch) throws IOException {
    loadMisc(model, root, zArch, null);
  }

  /** An old EMF design has no builder area data either. */
  @Override
  public void loadingOldEmfModel() {
  }

  /**
   * While open, the development file being loaded is not loaded again as a builder model.
   */
  public static class InhibitDevelopmentFileLoading implements Closeable {
    private final String path;

    public InhibitDevelopmentFileLoading(String fileName) {
      this.path = new File(fileName).getAbsolutePath();
      synchronized (getInstance()) {
        getInstance().inhibitedFiles.add(path);
      }
    }

    public InhibitDevelopmentFileLoading(ModelFileLocation location) {
      this(location.getPath());
    }

    @Override
    public void close() {
      synchronized (getInstance()) {
        getInstance().inhibitedFiles.remove(path);
      }
    }
  }

  /** Set while builder and development files must not be loaded. */
  private static boolean preventLoading = false;

  /** Sets whether builder files may be loaded and returns the previous setting. */
  public static synchronized boolean preventLoadingOfBuilderFiles(boolean prevent) {
    boolean old = preventLoading;
    preventLoading = prevent;
    return old;
  }

  public static synchronized boolean isPreventLoadingOfDevelopmentFiles() {
    return preventLoading;
  }
}
