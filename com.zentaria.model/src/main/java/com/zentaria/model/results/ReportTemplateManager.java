package com.zentaria.model.results;

import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.ReportFeature;
import com.zentaria.model.operations.operationID.ReportOperationID;
import com.zentaria.nativeutil.preferences.PreferenceChangeManager;
import com.zentaria.nativeutil.preferences.PreferenceListener;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlStringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Manages report templates
 */
public class ReportTemplateManager {

  public static class TemplateSourceCheck extends ChoiceOptions {
    private PropFeature propFeature;

    public TemplateSourceCheck(PropFeature propFeature) {
      this.propFeature = propFeature;
    }

    @Override
    public boolean isValid(String value) {
      // While the feature is initializing, the template list may not yet contain a saved value, so
      // any value is accepted here instead of being rejected.
      if (propFeature == null || propFeature.isInitializing()) {
        return true; // Accept any value while the feature is initializing
      }
      return super.isValid(value);
    }

    @Override
    public String[] getAllowedValues() {
      // Both arrays come from the same cached table, so values and descriptions stay in step until
      // rebuildValues replaces it.
      return ReportTemplateManager.getInstance().getCachedValues()[0];
    }

    @Override
    public String[] getDescriptions() {
      return ReportTemplateManager.getInstance().getCachedValues()[1];
    }
  }

  /**
   * The singleton for this manager
   */
  private static ReportTemplateManager instance = null;

  /**
   * The preference listener for the user template directory
   */
  private static PreferenceListener preferenceListener = null;

  /**
   * The template information for each template
   */
  private HashMap<String, ReportTemplateInfo> templateInfos = new LinkedHashMap<String, ReportTemplateInfo>();

  /**
   * All installation level templates
   */
  private ReportTemplateInfo[] installationInfos = null;

  /**
   * Timestamps for each installation level template file
   */
  private Map<String, Long> installationTimestamps = new HashMap<String, Long>();

  /**
   * Timestamps for each user level template file
   */
  private Map<String, Long> userTimestamps = new HashMap<String, Long>();

  /**
   * The separator for the template property
   */
  public static final char PROP_SEPARATOR = '/';

  /**
   * The values used to validate the template source
   */
  private String values[][];

  private ReportTemplateManager() {
  }

  /**
   * @return The manager singleton
   */
  public final static ReportTemplateManager getInstance() {
    // Not synchronized; a single calling thread is assumed, or two instances and listeners could
    // be created.
    if (instance == null) {
      instance = new ReportTemplateManager();
      // Add a change event for the preference
      PreferenceChangeManager prefChangeManager = Preferences.getInstance().getPreferenceChangeManager();
      preferenceListener = new PreferenceListener() {
        @Override
        public void preferenceChanged(String name, String value) {
          // Any change to the user template directory preference drops stale user templates,
          // reloads the user templates and rebuilds the cached choices; no model is passed, so
          // report features are not reinitialized.
          instance.updateUserTemplates(true, null);
        }
      };
      prefChangeManager.addListener("results.report.usertemplatesdirectory", preferenceListener);
    }
    return instance;
  }

  /**
   * Refreshes the template information when a template file changes
   * 
   * @param userOnly
   *          true to reload the user templates before rebuilding the values
   * @param model
   *          The model in which to initialize template source properties or
   *          null if no initialization shall occur
   */
  public void updateUserTemplates(boolean userOnly, Model model) {
    // Drop user templates whose files are gone or moved
    removeStaleTemplates(true);
    if (userOnly) {
      // This loads into templateInfos before rebuildValues, which loads the user templates again
      // and finds them unchanged by timestamp.
      getUserTemplateInfo();
    }
    rebuildValues();
    if (model != null) {
      ReportFeature[] reports = getAllReports(model);
      for (ReportFeature report : reports) {
        initializeTemplateSource(report);
      }
    }
  }

  /**
   * Returns the information for a template
   * 
   * @param templateSource
   *          the template source
   * @return The corresponding template information or null
   */
  public ReportTemplateInfo getTemplateInfo(String templateSource) {
    return templateInfos.get(templateSource);
  }

  /**
   * @return The user templates directory
   */
  public String getUserTemplatesDirectory() {
    return SystemUtil.standardizeClientPath(Preferences.getInstance().getPreference("results.report.usertemplatesdirectory"));
  }

  /**
   * @return The installation templates directory
   */
  public String getInstallationTemplateDirectory() {
    return SystemUtil.standardizePath(SystemUtil.getCsRoot()) + File.separator + "data" + File.separator + "reporttemplates";
  }

  /**
   * Returns installation template info
   * 
   * @return An array of installation template info objects
   */
  public ReportTemplateInfo[] getInstallationTemplateInfo() {
    if (installationInfos == null) {
      // Installation templates are loaded once and reused until removeStaleTemplates is called
      // with userOnly false.
      installationInfos = loadTemplates(ReportLevel.INSTALLATION, getInstallationTemplateDirectory(), true, installationTimestamps);
    }
    return installationInfos;
  }

  /**
   * Returns user template info
   * 
   * @return An array of user template info objects
   */
  public ReportTemplateInfo[] getUserTemplateInfo() {
    return loadTemplates(ReportLevel.USER, getUserTemplatesDirectory(), false, userTimestamps);
  }

  /**
   * Finds valid report templates in a directory and adds the template
   * information for each
   * 
   * @param reportLevel
   *          the level for these reports
   * @param dir
   *          the directory containing templates
   * @param serverSide
   *          true if the templates are on the server
   * @param timestamps
   *          A timestamp map of all template files previously loaded for this
   *          level
   * @return An array of template info objects for these templates
   */
  private ReportTemplateInfo[] loadTemplates(ReportLevel reportLevel, String dir, boolean serverSide, Map<String, Long> timestamps) {
    FileOpFlags fileManager = serverSide ? ImageTokenService.getServerFileManager() : ImageTokenService.getClientFileManager();
    String uri = FileOpFlags.DEFAULT_URI;
    String[] templateFiles = listTemplateFiles(dir, fileManager, uri);

    // Loop over template files
    for (String templateFile : templateFiles) {
      // Find the template files modification time
      Long timestamp = timestamps.get(templateFile);
      long lastModified = 0;
      // The assignment to lastModified runs only when a timestamp is already stored, so a
      // first-seen file is recorded with 0 and a later scan rereads it once the real modification
      // time is compared.
      if (timestamp == null || timestamp < (lastModified = fileManager.getFileInfo(templateFile).lastModified)) {
        timestamps.put(templateFile, lastModified);
        // Drop earlier entries of this file so that only the templates read now remain
        templateInfos.values().removeIf(info -> templateFile.equals(info.getFilePath()));
      } else {
        // An unchanged file keeps its earlier entries in templateInfos, so skipping it here does
        // not drop its templates from the returned array.
        continue;
      }
      // Only the dmodel.xml entry inside the model file is read; a file without that entry adds no
      // templates but keeps its timestamp.
      String dmodel = fileManager.findEntry(templateFile, "dmodel.xml", uri);
      File tempFile = null;
      if (dmodel != null) {
        tempFile = fileManager.getLocalFile(dmodel, uri, false, false);
      }
      if (tempFile != null) {
        BufferedReader reader = null;
        try {
          reader = FlFileUtil.openReader(tempFile);

          // Find the <Results node
          String line = null;
          while ((line = reader.readLine()) != null) {
            line = line.trim();
            // The scan is line based, so it finds the Results block only when its opening tag
            // starts a line after trimming.
            if (line.startsWith("<Results ")) {
              while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("</Results>")) {
                  break;
                } else if (line.startsWith("<ReportFeature op=\"Template\"")) {
                  // This is a report template
                  // Find the template id and name attributes
                  int index = line.indexOf("tag=\"") + 5;
                  // If the tag attribute is missing, indexOf returns -1 and index becomes 4, so
                  // the substring is taken from a wrong position; the exception that follows is
                  // swallowed and the rest of that file is skipped.
                  String id = line.substring(index, line.indexOf('\"', index));
                  index = line.indexOf("name=\"") + 6;
                  String name = line.substring(index, line.indexOf('\"', index));
                  // Add the template for this file
                  ReportTemplateInfo reportTemplateInfo = new ReportTemplateInfo(reportLevel, templateFile, id, name);
                  // Keys are the property values, so a template whose property value matches an
                  // existing one replaces it instead of adding a duplicate.
                  templateInfos.put(reportTemplateInfo.getPropValue(), reportTemplateInfo);
                }
              }
            }
          }
        } catch (Throwable err) {
          // Skip template files that cannot be read
        } finally {
          // Runs on every path, including the swallowed exception, so a malformed file never
          // leaves its reader open.
          FlFileUtil.closeQuietly(reader);
        }
      }
    }

    // Find any deleted template files
    Set<String> deletedFiles = timestamps.keySet().stream().filter(file -> !FlStringUtil.contains(templateFiles, file)).collect(Collectors.toSet());
    // Remove from timestamp map
    deletedFiles.stream().forEach(file -> timestamps.remove(file));

    // Remove templates with those files
    if (deletedFiles.size() > 0) {
      // The keys are copied first because removeEntry changes templateInfos while the loop walks
      // over it.
      List<String> templateSources = new ArrayList<>(templateInfos.keySet());
      for (String src : templateSources) {
        ReportTemplateInfo templateInfo = templateInfos.get(src);
        // Every level's templates are checked here, but only entries whose file path was in this
        // level's deleted set are removed.
        removeEntry(templateInfos, src, deletedFiles.contains(templateInfo.getFilePath()));
      }
    }

    // Put resulting templates for this level into an array
    return templateInfos.keySet().stream().filter(path -> reportLevel.getID().equals(path.substring(0, path.indexOf(PROP_SEPARATOR)))).collect(Collectors.toList()).stream()
        .map(path -> templateInfos.get(path)).toArray(ReportTemplateInfo[]::new);
  }

  /**
   * Removes a map entry
   * 
   * @param map
   *          the map
   * @param key
   *          the entry key
   * @param remove
   *          true if the entry should be removed
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  private static void removeEntry(HashMap map, String key, boolean remove) {
    if (remove) {
      map.remove(key);
    }
  }

  /**
   * Returns an array of all template files in a given directory
   * 
   * @param dir
   *          the directory to scan
   * @param fileManager
   *          the file manager that should be used
   * @param uri
   *          the uri passed to the file manager
   * 
   * @return The array of template files
   */
  private static String[] listTemplateFiles(String dir, FileOpFlags fileManager, String uri) {
    try {
      // Anything other than an existing directory, including a failing listing, gives an empty
      // array, which makes loadTemplates treat every previously stored file of the level as
      // deleted.
      return fileManager.isDirectory(dir, uri) ? fileManager.listFiles(dir, uri, false, true, null, new FlFileTypes.Type[] { FlFileTypes.Type.MODEL }) : new String[0];
    } catch (Throwable err) {
    }
    return new String[0];
  }

  /**
   * Checks if any templates need to be removed
   * 
   * @param userOnly
   *          true if only user templates should be considered
   * 
   * @return true if any templates were removed
   */
  private boolean removeStaleTemplates(boolean userOnly) {
    // Clear the installation template info so that it will be
    // recreated the next time it is used
    if (!userOnly) {
      installationTimestamps.clear();
      installationInfos = null;
    }
    // User timestamps are always cleared, even when userOnly is true, so the next user load
    // rereads every user file.
    userTimestamps.clear();

    // Find any deleted templates
    Set<String> deletedTemplates = templateInfos.keySet().stream().filter(src -> isTemplateStale(src, userOnly)).collect(Collectors.toSet());
    // Remove templates with those files
    deletedTemplates.stream().forEach(file -> templateInfos.remove(file));

    // Indicate if templates were removed
    return deletedTemplates.size() > 0 ? true : false;
  }

  /**
   * Checks whether a template should be removed
   * 
   * @param src
   *          the template source
   * @param userOnly
   *          true if only user templates should be considered
   * 
   * @return True if the template should be removed
   */
  private boolean isTemplateStale(String src, boolean userOnly) {
    // Get the template info
    ReportTemplateInfo reportTemplateInfo = templateInfos.get(src);

    // Do nothing if an installation template when only user templates
    // are considered
    boolean isInstallation = reportTemplateInfo.useServerFile();
    if (userOnly && isInstallation) {
      return false;
    }

    // Find and check if the file exists
    String templateFile = reportTemplateInfo.getFilePath();
    FileOpFlags fileManager = reportTemplateInfo.getFileManager();
    if (!fileManager.exists(templateFile, FileOpFlags.DEFAULT_URI)) {
      return true;
    }

    // Do nothing if this is an installation template
    if (isInstallation) {
      return false;
    }

    // Remove if this is a user type template but not in the
    // user template directory. This would occur if the preference for
    // the user templates directory changed.
    int index = templateFile.lastIndexOf(SystemUtil.getClientFileSeparator());
    // A path with no client file separator cannot be compared to the directory, so it is kept.
    return index > -1 ? !getUserTemplatesDirectory().equals(templateFile.substring(0, index)) : false;
  }

  /**
   * Returns the cached allowed values and descriptions for the template
   * source check.
   * 
   * @return The values
   */
  private String[][] getCachedValues() {
    if (values == null) {
      rebuildValues();
    }
    return values;
  }

  /**
   * Rebuilds the cached values
   */
  private void rebuildValues() {
    // Built-in levels come first, then installation and then user templates, and the two lists
    // stay index aligned so entry i of values[1] describes entry i of values[0].
    List<String> valueList = new ArrayList<>(Arrays.asList(ReportLevel.REPORT_BUILT_IN_LEVEL_IDS));
    List<String> descriptionList = new ArrayList<>(Arrays.asList(ReportLevel.REPORT_BUILT_IN_LEVEL_DESCRIPTIONS));
    for (ReportTemplateInfo info : getInstallationTemplateInfo()) {
      valueList.add(info.getPropValue());
      descriptionList.add(info.getDescription());
    }
    for (ReportTemplateInfo info : getUserTemplateInfo()) {
      valueList.add(info.getPropValue());
      descriptionList.add(info.getDescription());
    }
    // Index 0 holds the allowed values and index 1 the descriptions, as read by
    // TemplateSourceCheck.
    values = new String[][] { valueList.toArray(new String[0]), descriptionList.toArray(new String[0]) };
  }

  /**
   * If the reports current template source is not a valid choice, it will be
   * changed to the default
   * 
   * @param reportFeature
   *          the report feature
   */
  public static void initializeTemplateSource(ReportFeature reportFeature) {
    if (ReportOperationID.REPORT.id().equals(reportFeature.getOperationID()) && reportFeature.hasProperty("templatesource")) {
      String[] allowedValues = reportFeature.getOperation().getPropSet().getFromAllProperty("templatesource").getCheck().getAllowedValues();
      // The allowed values come from the property's check, so for TemplateSourceCheck this is the
      // manager's cached list.
      if (!FlStringUtil.contains(allowedValues, reportFeature.getString("templatesource"))) {
        // The template is not available in this model so ensure
        // the default is set
        reportFeature.set("templatesource", ReportLevel.getDefaultLevel().getID());
      }
    }
  }

  /**
   * Returns an array of all report features
   * 
   * @param model
   *          the model containing the reports
   * @return The array of report features
   */
  public static ReportFeature[] getAllReports(Model model) {
    return model.result().report().stream().filter(f -> f instanceof ReportFeature && ReportOperationID.REPORT.id().equals(((ReportFeature) f).getOperationID()))
        .toArray(ReportFeature[]::new);
  }

  /**
   * Returns an array of all template features
   * 
   * @param model
   *          the model containing the templates
   * @return The array of template features
   */
  public static ReportFeature[] getAllTemplates(Model model) {
    return model.result().report().stream().filter(f -> f instanceof ReportFeature && ReportOperationID.TEMPLATE.id().equals(((ReportFeature) f).getOperationID()))
        .toArray(ReportFeature[]::new);
  }
}
