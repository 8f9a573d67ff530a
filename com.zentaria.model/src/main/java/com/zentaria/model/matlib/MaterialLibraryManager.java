package com.zentaria.model.matlib;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.util.LocalModel;
import com.zentaria.model.util.ModelInternalUtil;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.license.LicenseCheck;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that owns every loaded material library. Libraries are keyed by the path they were
 * loaded from in librariesByName and are also kept in one of two sorted sets, default or user,
 * plus the separate recent library.
 */
public class MaterialLibraryManager {

  /**
   * Orders libraries so the names listed in preferredOrder come first, in list order; all other
   * libraries follow, sorted alphabetically by name.
   */
  private static class LibraryComparator
          implements Comparator {

      @Override
      public int compare(Object object0, Object object1) {
          return compareLibraries((MaterialLibrary) object0, (MaterialLibrary) object1);
      }

    /**
     * Compares two MaterialLibrary instances based on their name.
     */
    public int compareLibraries(MaterialLibrary library0, MaterialLibrary library1) {

      // indexOf returns -1 for a name not in the list, so a negative index means "not preferred".
      int i0 = preferredOrder.indexOf(library0.getName());
      int i1 = preferredOrder.indexOf(library1.getName());

      if (i0 < 0 && i1 < 0) {
        // Neither name is preferred, so fall back to plain string order.
        return library0.getName().compareTo(library1.getName());
      } else if (i0 < 0) {
        // Only the first name is unlisted, so it sorts after every listed name.
        return 1;
      } else if (i1 < 0) {
        return -1;
      } else {
        // Both indices are small list positions, so the subtraction cannot overflow. For example,
        // "bfc_lib" at 3 minus "zentaria_acdc_lib" at 2 gives 1, placing bfc_lib after it.
        return i0 - i1;
      }
    }

    /**
     * These entries are compared with MaterialLibrary.getName(), not with file names. Libraries
     * that compare as 0 are treated as duplicates by the TreeSets, so two libraries with the same
     * name cannot both be held in one set.
     */
    private static final List<String> preferredOrder =
          new ArrayList<String>();

    static {
      preferredOrder.add("zentaria_material_lib");
      preferredOrder.add("zentaria_basic_material_lib");
      preferredOrder.add("zentaria_acdc_lib");
      preferredOrder.add("bfc_lib");
      preferredOrder.add("bioheat_lib");
      preferredOrder.add("building_lib");
      preferredOrder.add("eqdis_lib");
      preferredOrder.add("zentaria_fluids_lib");
      preferredOrder.add("zentaria_mems_lib");
      preferredOrder.add("magnetic_lib");
      preferredOrder.add("zentaria_optical_lib");
      preferredOrder.add("zentaria_piezo_lib");
      preferredOrder.add("piezor_lib");
      preferredOrder.add("rf_lib");
      preferredOrder.add("semi_lib");
      preferredOrder.add("thermoelectric_lib");
      preferredOrder.add("User_Defined_Library");
    }
  }

  /**
   * File names that are loaded with isSystem set to true, even when they are reached through the
   * user preference list.
   */
  private static Set<String> defaultLibraryFileNames;

  static {
    defaultLibraryFileNames = new HashSet<String>();
    defaultLibraryFileNames.add("zentaria_acdc_lib.mph");
    defaultLibraryFileNames.add("bfc_lib.mph");
    defaultLibraryFileNames.add("bioheat_lib.mph");
    defaultLibraryFileNames.add("building_lib.mph");
    defaultLibraryFileNames.add("eqdis_lib.mph");
    defaultLibraryFileNames.add("zentaria_fluids_lib.mph");
    defaultLibraryFileNames.add("jahm.bin");
    defaultLibraryFileNames.add("zentaria_mems_lib.mph");
    defaultLibraryFileNames.add("zentaria_basic_material_lib.mph");
    defaultLibraryFileNames.add("zentaria_optical_lib.mph");
    defaultLibraryFileNames.add("zentaria_piezo_lib.mph");
    defaultLibraryFileNames.add("piezor_lib.mph");
    defaultLibraryFileNames.add("rf_lib.mph");
    defaultLibraryFileNames.add("semi_lib.mph");
    defaultLibraryFileNames.add("thermoelectric_lib.mph");
    defaultLibraryFileNames.add("magnetic_lib.mph");
    defaultLibraryFileNames.add("User_Defined_Library.mph");
  }

  /**
   * A single thread runs library file creation in newLibrary one task at a time; getExecutor
   * exposes it within the package.
   */
  private final ExecutorService executor =
          Executors.newSingleThreadExecutor();

  private final List<MaterialLibraryManagerListener> listeners =
          new CopyOnWriteArrayList<MaterialLibraryManagerListener>();

  private final Map<String, MaterialLibrary> librariesByName =
          new HashMap<String, MaterialLibrary>();

  /**
   * Created lazily without synchronization, so the first call to getInstance must not race with
   * another thread.
   */
  private static MaterialLibraryManager  instance = null;

  public static final MaterialLibraryManager getInstance() {
    if (instance == null) {
      instance = new MaterialLibraryManager();
    }
    return instance;
  }

  private MaterialLibraryManager() {

    // This must be assigned before anything below runs, because getLibrary and findMaterials
    // dereference recentLibrary.
    recentLibrary = new RecentMaterialLibrary();

    String[] defaultLoadedFileNames = {
        "jahm.bin"  // Will only load if a MatLib module is available
    };

    // Load the default libraries; the default user library is loaded separately
    FlFileTypes.Type[] allowedTypes = new FlFileTypes.Type[] {
      FlFileTypes.Type.MPH,
      FlFileTypes.Type.BIN
    };

    // This only lists jahm.bin, and loadLibrary skips it without the MATLIB license, so an
    // unlicensed start loads no default file from here.
    loadDefaultLibraries(getMatlibFolderName(), defaultLoadedFileNames,
      allowedTypes);
    // Runs after the default folder is scanned, so the user library goes into defaultLibraries
    // after the shipped ones.
    ensureDefaultUserLibrary();

    Preferences prefs = Preferences.getInstance();
    String[] userlibs =
            prefs.getStringArrayPreference("materiallibraries.libraries.userlibraries");
    // Each stored path fails on its own: an error is recorded in initErrors and the loop continues
    // with the next path.
    for (String lib : userlibs) {
      try {
        String name = FileManagerUtil.resolvePath(lib);
        if (!FileManagerUtil.exists(name, FileOpFlags.DEFAULT)) {
          throw new FlException("Material_library_was_not_found");
        }
        String nameFileOnly = FileManagerUtil.getFileName(name, FileOpFlags.DEFAULT);
        loadLibrary(name, userLibraries, defaultLibraryFileNames.contains(nameFileOnly), false, false);
      } catch (Exception e) {
        initErrors.add(new FlException("Failed_to_load_library_X#" + lib, e));
      }
    }
    // Rewrite the preference entries so that libraries that failed to load are dropped
    saveUserLibraryPaths();
  }

  /**
   * Loads the files found in matlibFolder as read-only, temporary default libraries. A failure is
   * printed, recorded in initErrors, and the scan moves on.
   */
  private void loadDefaultLibraries( String matlibFolder, String[] defaultLoadedFileNames, FlFileTypes.Type[] allowedTypes)
  {
    String[] defaultLibs = FlFileUtil.listFiles(matlibFolder, false, true, defaultLoadedFileNames, allowedTypes);
    for (String pathToLib : defaultLibs) {
      // The name used for the system check is passed through FlStringUtil.getFileName with false;
      // membership in defaultLibraryFileNames depends on the form it returns.
      String libName = FlStringUtil.getFileName(new File(pathToLib), false);
      try {
        loadLibrary(pathToLib, defaultLibraries, defaultLibraryFileNames.contains(libName), true, true);
      } catch (Exception e) {
        e.printStackTrace(System.out);
        initErrors.add(new FlException("Failed_to_load_library_X#"
                + libName, e));
      }
    }
  }

  public String getMatlibFolderName()
  {
    return SystemUtil.getCsRoot() + "/data";
  }

  /**
   * Creates the default user library if it is missing and loads it.
   */
  private void ensureDefaultUserLibrary() {
    String userDir = FileManagerUtil.getParentPath(
            getDefaultUserLib(), FileOpFlags.DEFAULT);
    String fileName = FileManagerUtil.getFileName(getDefaultUserLib(), FileOpFlags.DEFAULT);
    try {
      // librariesByName is keyed by load path, so this check only matches if the user library was
      // loaded under exactly this path string.
      if (librariesByName.containsKey(getDefaultUserLib())) {
        // Already loaded
        return;
      }

      // A false result is treated as failure; if mkdirs reports false for an existing directory,
      // control reaches the catch.
      if (!FileManagerUtil.mkdirs(userDir, FileOpFlags.DEFAULT)) {
        FlException ex = new FlException("Failed_to_create_directory");
        ex.addParameterPair("Directory", userDir);
        throw ex;
      }

      // Create the default user library if it does not exist
      if (!FileManagerUtil.exists(getDefaultUserLib(), FileOpFlags.DEFAULT)) {
        try (LocalModel libraryModel = ModelInternalUtil.createLocalModel()) {
          Model model = libraryModel.getModel();
          // The model tag is the file name without its last extension, for example
          // "User_Defined_Library" for "User_Defined_Library.mph".
          String modelTag = FlStringUtil.subStringBeforeLast(fileName, ".");
          model.tag(modelTag);
          ModelInternalUtil.saveMatLibModel(model, getDefaultUserLib());
        }
      }
      // The default user library is writable, not temporary, and is held with the default
      // libraries, so removeUserLibrary cannot remove it.
      loadLibrary(getDefaultUserLib(), defaultLibraries, true, false, false);
    } catch (Exception e) {
      initErrors.add(new FlException("Failed_to_load_library_X#"
              + getDefaultUserLib(), e));
    }
  }

  public String getDefaultUserLib() {
    return SystemUtil.getClientSettingsDir() + SystemUtil.getClientFileSeparator() + "materials"
            + SystemUtil.getClientFileSeparator() + "User_Defined_Library.mph";
  }

  // -------------------------------------------------------------------------
  //  Material Library Manager Listeners
  // -------------------------------------------------------------------------

  public void addMaterialLibraryListener(MaterialLibraryManagerListener listener) {
    listeners.add(listener);
  }

  public void removeMaterialLibraryListener(MaterialLibraryManagerListener listener) {
    listeners.remove(listener);
  }

  private void fireLibraryAdded(MaterialLibrary library) {
    for (MaterialLibraryManagerListener listener : listeners) {
      listener.libraryAdded(library);
    }
  }

  private void fireLibraryRemoved(MaterialLibrary library) {
    for (MaterialLibraryManagerListener listener : listeners) {
      listener.libraryRemoved(library);
    }
  }

  private void fireLibraryReloaded(MaterialLibrary library) {
    for (MaterialLibraryManagerListener listener : listeners) {
      listener.libraryReloaded(library);
    }
  }

  // -------------------------------------------------------------------------
  //  Public API
  // -------------------------------------------------------------------------

  public List<Exception> getInitErrors() {
    List<Exception> ret = new ArrayList<Exception>(initErrors);
    initErrors.clear();
    return ret;
  }

  /**
   * Removes (unloads) or adds (loads) the ZentariaMaterialLibrary (jahm.bin)
   * depending on a valid license being present or not.
   */
  public void updateJahmPresence() {

    // Looked up by library name, which getLibrary also matches against each library's getName.
    MaterialLibrary jahmLibrary = getLibrary("zentaria_material_lib");
    boolean licensed = LicenseCheck.isLicensed(LicenseType.MATLIB);

    if (jahmLibrary != null && !licensed) {
        // Removal is keyed by getFileName(); this only succeeds if that value equals the path the
        // library was loaded under.
        removeDefaultLibrary(jahmLibrary.getFileName());
    } else if (jahmLibrary == null && licensed) {
        try {
          loadLibrary(getMatlibFolderName() + "/jahm.bin", defaultLibraries, true, true, true);
        } catch (IOException ex) {
          throw new FlException(ex);
        }
    }

  }

  /**
   * Searches in a material library, or in all libraries, for materials that match the given
   * criteria.
   *
   * @param criteria
   *    The search criteria. Valid keys that can be used are:
   *    <ul>
   *      <li><code>"library"</code>: The library to search in.</li>
   *      <li><code>"name"</code>: The name of the materials.</li>
   *      <li><code>"din"</code>: The DIN code of the materials.</li>
   *      <li><code>"uns"</code>: The UNS code of the materials.</li>
   *    </ul>
   *    If the criteria dictionary contains a <code>"library"</code> entry the
   *    result will only contain matching materials from this library.
   * @return
   *    The list of matching materials.
   */
  public List<MaterialNode> findMaterials(Map<String, String> criteria) {

    // Read before fixQueryConditions runs, which leaves the "library" key unchanged.
    String librName = criteria.get("library");

    // This mutates the caller's map in place.
    fixQueryConditions(criteria);

    List<MaterialLibrary> libraries =
            new ArrayList<MaterialLibrary>(defaultLibraries.size() + userLibraries.size());

    if (librName != null) {
      MaterialLibrary library = getLibrary(librName);
      if (library == null) {
        throw new IllegalArgumentException("Library search criteria does not match any known library.");
      } else {
        libraries.add(library);
      }
    } else {
      // Search order is recent, then default, then user libraries, each set in comparator order. A
      // material reachable from several libraries appears once per library.
      libraries.add(recentLibrary);
      libraries.addAll(defaultLibraries);
      libraries.addAll(userLibraries);
    }

    List<MaterialNode> result = new ArrayList<MaterialNode>();
    for (MaterialLibrary library : libraries) {
      result.addAll(library.findMaterials(criteria));
    }

    return result;
  }

  // -------------------------------------------------------------------------
  //  Helper methods
  // -------------------------------------------------------------------------

  ExecutorService getExecutor() {
    return executor;
  }

  /**
   * Gets the material library specified by the given name id.
   */
  public MaterialLibrary getLibrary(String name) {

    // The recent library can only be searched by name.
    if (recentLibrary.getName().equals(name)) {
      return recentLibrary;
    }

    if (librariesByName.containsKey(name)) {
      return librariesByName.get(name);
    } else {
      for (MaterialLibrary library : librariesByName.values()) {
        if (library.getName().equals(name)) {
          return library;
        }
      }
    }

    return null;
  }

  /**
   * Gets the material specified by the name id. This will parse material name
   * in order to find the material in a correct library.
   * This method searches for a material from the top level group. When the
   * matLibPath starts with the recent library name the search is conducted
   * starting from the first subgroup of the recent library.
   *
   * @param matLibPath material name in format
   *    "library_id.subgroup_id1.subgroup_id2...material_id"
   */
  public MaterialNode getMaterial(String matLibPath) {

    // Parse the string to know which library to search in.
    StringTokenizer st = new StringTokenizer(matLibPath, ".");

    // Throws NoSuchElementException when matLibPath is empty or contains only dots.
    String libName = st.nextToken();
    MaterialLibrary library = getLibrary(libName);

    // Perform search for material.
    if (library != null) {
      // A library that failed to load has no materials
      if (library.getLoadState() == MaterialGroupNode.LoadState.FAILED) {
        return null;
      }

      // Wait for library to finish loading if still loading in background
      try {
        // Blocks the caller until background loading finishes; a failure during loading is
        // rethrown wrapped in FlException.
        library.loadLibraryBackground().get();
      } catch (InterruptedException e) {
        throw new FlException(e);
      } catch (ExecutionException e) {
        throw new FlException(e.getCause());
      }

      // Recent materials library works differently. All tokens after library name
      // specify the id. If there are more tokens left, just get the child
      // with id specified by all the tokens.
      MaterialGroupNode node = null;

      // The recent library stores children under the full dotted id, so the remaining tokens are
      // joined back, for example "a.b.c", rather than walked one level at a time.
      if ((library instanceof RecentMaterialLibrary) && st.hasMoreTokens()) {
        StringBuilder sb = new StringBuilder();
        while (st.hasMoreTokens()) {
          if (sb.length() > 0) {
            sb.append('.');
          }

          sb.append(st.nextToken());
        }

        node = library.getChild(sb.toString());

      } else {
        // Start from the library node and follow the remaining tokens
        // until they run out or a node is missing
        node = library;

        while (st.hasMoreTokens() && node != null) {
          node = node.getChild(st.nextToken());
        }
      }

      // Check if found node is a material or we were just looking to get a subgroup.
      if (node instanceof MaterialNode) {
        return (MaterialNode) node;
      }
    }

    return null;
  }

  /**
   * The returned list is a fresh copy, with the recent library first; changing it does not affect
   * the manager.
   */
  public List<MaterialLibrary> getLibraries() {
    List<MaterialLibrary> libList = new ArrayList<MaterialLibrary>(defaultLibraries.size() + userLibraries.size() + 1);
    // List all library children.
    libList.add(recentLibrary);
    libList.addAll(defaultLibraries);
    libList.addAll(userLibraries);

    return libList;
  }

  /**
   * Gets the recent materials library.
   */
  public RecentMaterialLibrary getRecentMaterials() {
    return recentLibrary;
  }

  /**
   * Gets the default libraries.
   */
  public List<MaterialLibrary> getDefaultLibraries() {
    List<MaterialLibrary> list = new ArrayList<MaterialLibrary>(defaultLibraries.size());
    list.addAll(defaultLibraries);

    return list;
  }

  /**
   * Gets the user material libraries.
   */
  public List<MaterialLibrary> getUserLibraries() {
    List<MaterialLibrary> list = new ArrayList<MaterialLibrary>(userLibraries.size());
    list.addAll(userLibraries);

    return list;
  }

  /**
   * Creates a new library with the given path and name.
   *
   * @param path
   *    The path (<i>including</i> the file name) of the library.
   */
  public void newLibrary(final String path) {
    // Create the new library file on disk.
    Callable<Object> save = new Callable<Object>() {
      @Override
      public Object call() throws Exception {
        try (LocalModel libraryModel = ModelInternalUtil.createLocalModel()) {
          Model model = libraryModel.getModel();
          ModelInternalUtil.saveMatLibModel(model, path);
        }
        return null;
      }
    };
    try {
      executor.submit(save).get();
    } catch (ExecutionException | InterruptedException ex) {
      // For an InterruptedException, getCause is usually null, so it falls through to the generic
      // file error.
      Throwable cause = ex.getCause();
      if (cause instanceof Error) {
        throw (Error)cause;
      } else if (cause instanceof RuntimeException) {
        throw (RuntimeException)cause;
      } else {
        FlException flex = new FlException("Error_reading_file");
        flex.addParameterPair("File", path);
        throw flex;
      }
    }

    try {
      // Checks that the save actually produced a file before trying to register it.
      if (!FileManagerUtil.exists(path, FileOpFlags.DEFAULT)) {
        throw new FlException("Material_library_X_was_not_found#"
                + path);
      }

      loadLibrary(path, userLibraries, false, false, false);
      saveUserLibraryPaths();
    } catch (IOException ex) {
      throw new FlException("Failed_to_load_library_X#"
              + path, ex);
    }
  }

  /**
   * Registers an existing file as a user library and stores its path in the preferences. A
   * duplicate path or name throws FlException.
   */
  public void importLibrary(String path) {
    try {

      if (!FileManagerUtil.exists(path, FileOpFlags.DEFAULT)) {
        throw new FlException("Material_library_X_was_not_found#"
                + path);
      }

      loadLibrary(path, userLibraries, false, false, false);
      saveUserLibraryPaths();

    } catch (IOException ex) {
      throw new FlException("Failed_to_load_library_X#"
              + path, ex);
    }
  }

  /**
   * Removes a user library but does not delete the file.
   */
  public void removeUserLibrary(String libName) {
    removeLibrary(libName, userLibraries);
    saveUserLibraryPaths();
  }

  /**
   * Reload/revert the library identified by the file path.
   *
   * @param libName
   *    The <i>file</i> name of the library.
   */
  public void reloadLibrary(String libName) {

    // The key is the load path, not the library name, so a name-only lookup throws here.
    if (!librariesByName.containsKey(libName)) {
      throw new IllegalArgumentException("There is no material library '"
              + libName + "'.");
    } else {
      MaterialLibrary usrlib = librariesByName.get(libName);
      // Clears and restarts the library only when its load state does not already ask for a load;
      // listeners are told about a reload in either case.
      if (!usrlib.getLoadState().doLoad()) {
        usrlib.clearLibrary();
        usrlib.loadLibraryBackground();
      }
      fireLibraryReloaded(usrlib);
    }

  }

  /**
   * Removes a "default" (non user) library but does not delete the file.
   */
  public void removeDefaultLibrary(String libName) {
    removeLibrary(libName, defaultLibraries);
  }

  /**
   * The library must be both registered under libName and a member of the given set; otherwise
   * nothing is changed.
   */
  private void removeLibrary(String libName, Set<MaterialLibrary> set) {

    if (!librariesByName.containsKey(libName)) {
      throw new IllegalArgumentException("There is no material library '"
              + libName + "'.");
    }

    MaterialLibrary usrlib = librariesByName.get(libName);
    if (!set.contains(usrlib)) {
      throw new IllegalArgumentException("There is no material library '"
              + libName + "'.");
    }

    librariesByName.remove(libName);
    set.remove(usrlib);

    // Listeners are notified before dispose, so they still see an undisposed library.
    fireLibraryRemoved(usrlib);
    usrlib.dispose();

  }

  /**
   * Loads a material library from file.
   *
   * @param libName
   *    The full path (<i>including</i> the file name) of the library.
   */
  private void loadLibrary(String libName, Set<MaterialLibrary> set, boolean isSystem, boolean readOnly, boolean temporary) throws IOException {

    MaterialLibrary library;

    // Temporary libraries take their name through FlStringUtil with the java.io.File path; other
    // libraries go through FileManagerUtil.
    String fileName = (temporary ? FlStringUtil.getFileName(new File(libName), false) : FileManagerUtil.getFileName(libName, FileOpFlags.DEFAULT));

    // The type is chosen by extension, except for jahm.bin, which is matched by its exact name
    // ignoring case.
    if (FlFileUtil.getExtension(fileName).equalsIgnoreCase(".xml")) {
      library = new XML3XMaterialLibrary(libName, isSystem, temporary);
    } else if (fileName.equalsIgnoreCase("jahm.bin")) {
      // Without the license this returns silently: nothing is registered and no error is raised.
      if (!LicenseCheck.isLicensed(LicenseType.MATLIB)) // Checking license
        return;
      library = new JahmMaterialLibrary(libName, isSystem);
    } else if (FlFileUtil.getExtension(fileName).equalsIgnoreCase(".mph")) {
      // A temporary library is only ever raised to read-only here, never lowered. Other libraries
      // take the value reported by FileManagerUtil, overriding the argument.
      if (temporary) {
        File file = new File(libName);
        if (SystemUtil.isReadOnly(file)) {
          readOnly = true;
        }
      } else {
        readOnly = FileManagerUtil.isReadOnly(libName, FileOpFlags.DEFAULT);
      }
      library = new MphMaterialLibrary(libName, isSystem, temporary);
      library.setReadOnly(readOnly);
    } else {
      throw new IllegalArgumentException("Unknown_material_library_type");
    }

    // Under test runs a duplicate path is ignored without error. The library object was already
    // constructed above and is then dropped.
    if (librariesByName.containsKey(libName)) {
      if (SystemUtil.isRunningTest()) {
        return;
      }
      throw new FlException("Material_library_X_already_exists#"
                + library.getName());
    }
    // Library names must also be unique across all registered libraries, not only their paths.
    String libraryName = library.getName();
    for (MaterialLibrary mlib : librariesByName.values()) {
      if (libraryName.equals(mlib.getName())) {
        throw new FlException("Material_library_X_already_exists#"
                + libraryName);
      }
    }
    librariesByName.put(libName, library);
    set.add(library);

    // Notify listeners that a material library has been added.
    fireLibraryAdded(library);
  }

  /**
   * Saves the paths of the loaded user libraries to the preferences,
   * excluding the libraries located in the "materials" folder of the
   * client settings dir.
   */
  private void saveUserLibraryPaths() {

    String dirPrefix;
    String clientSettingsDir;

    dirPrefix = System.getProperty("file.separator");
    // Only libraries outside the client settings "materials" folder are stored, since
    // scanPreferenceDir finds those in the folder on its own.
    clientSettingsDir = FileManagerUtil.normalizePath(SystemUtil.getClientSettingsDir() + dirPrefix + "materials");

    List<String> userlibs = new ArrayList<String>();
    for (MaterialLibrary lib : userLibraries) {
      String fileName = FileManagerUtil.normalizePath(lib.getFileName());
      // This is a plain string prefix test on normalized paths, so a sibling folder whose name
      // starts with "materials" also matches.
      if (!fileName.startsWith(clientSettingsDir)) {
        userlibs.add(fileName);
      }
    }
    Preferences prefs = Preferences.getInstance();
    prefs.setPreference("materiallibraries.libraries.userlibraries",
            userlibs.toArray(new String[userlibs.size()]));
    prefs.savePreferences();
  }

  /**
   * Scans the client settings dir to see if any material
   * libraries have been added or removed. Updates librariesByName
   * by removing any non-existent library entries.
   */
  public void scanPreferenceDir() {

    String userMatLibsDir = SystemUtil.getClientSettingsDir() + "/materials";
    String normalizedDir = FileManagerUtil.normalizePath(userMatLibsDir);

    ArrayList<MaterialLibrary> libsToRemove = new ArrayList<MaterialLibrary>();
    for (MaterialLibrary lib : userLibraries) {
      String fileName = FileManagerUtil.normalizePath(lib.getFileName());
      if (fileName.startsWith(normalizedDir) &&
              !FileManagerUtil.exists(lib.getFileName(), FileOpFlags.DEFAULT)) {
        libsToRemove.add(lib);
      }
    }

    for (MaterialLibrary lib : libsToRemove) {
      // Each call rewrites the preferences.
      removeUserLibrary(lib.getFileName());
    }

    String[] libsToAdd = FileManagerUtil.listFiles(userMatLibsDir, FileOpFlags.DEFAULT, false, true,
            null, null);
    for (String lib : libsToAdd) {
      // lib is a full path, so getLibrary matches it against the path keys.
      if (getLibrary(lib) == null) {
        try {
          // A failed import, such as a duplicate name or an unsupported type, is skipped silently.
          importLibrary(lib);
        } catch (Exception e) {
          // Ignore
        }
      }
    }
  }

  // -------------------------------------------------------------------------
  //  Private fields
  // -------------------------------------------------------------------------

  private final Set<MaterialLibrary> defaultLibraries =
          new TreeSet<MaterialLibrary>(new LibraryComparator());

  private final Set<MaterialLibrary> userLibraries =
          new TreeSet<MaterialLibrary>(new LibraryComparator());

  private RecentMaterialLibrary recentLibrary = null;

  private final List<Exception> initErrors = new ArrayList<Exception>();

  /**
   * Small helper method to remove special characters from search expressions
   * when findMaterials() is called.
   *
   * @param searchCriteria
   */
  public static void fixQueryConditions(Map<String, String> searchCriteria) {
    String searchValue = searchCriteria.get("name");
    if (searchValue != null) {
      searchValue = searchValue.replace("\"", "");
      searchValue = searchValue.replace("'", "");
      searchValue = searchValue.replace("*", "");
      searchValue = searchValue.replace("?", "");
      searchCriteria.put("name", searchValue);
    }
    searchValue = searchCriteria.get("uns");
    if (searchValue != null) {
      searchValue = searchValue.replace("*", "");
      searchValue = searchValue.replace("?", "");
      searchCriteria.put("uns", searchValue);
    }
    searchValue = searchCriteria.get("din");
    if (searchValue != null) {
      searchValue = searchValue.replace("*", "");
      searchValue = searchValue.replace("?", "");
      searchCriteria.put("din", searchValue);
    }
  }

}
