/*
 * Builds deployable plugin folders and zip archives from builder designs. compileToFolder copies
 * the valid designs held by BuilderAreaManager, while compileArchive loads the design files found
 * in a folder's mphdevsrc subfolder. Both feed packageArchive, which creates the folder layout,
 * writes META-INF/MANIFEST.MF, runs each design through the compile passes, and writes plugin.xml,
 * per-locale resource properties, icons and text files. The shared singleton keeps per-run state
 * in instance fields: compileFolder and pluginSymbolicName are set at the start of a public entry
 * point and reset to null in its finally block, so getCurrentPluginSymbolicName works only while a
 * run is in progress. createNewArchive separately zips a finished folder.
 */
package com.zentaria.model.util;

import com.zentaria.model.design.Design;
import com.zentaria.model.internal.Model;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.IDesignOperation;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.PluginUtil;

import de.schlichtherle.util.zip.ZipEntry;
import de.schlichtherle.util.zip.ZipOutputStream;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class DeploymentFactory {

    /**
     * The plugin symbolic name to import classes from.
     */
    public static final String deploymentCodePlugin = "com.zentaria.guidesign";
    /**
     * The folder to import classes to.
     */
    public static final String zentariaClassPath = "com/zentaria/builder";

    /**
     * Matched exactly against the name of the root and of every nested file or folder in
     * addToArchive; a match drops that item from the zip, and for a folder its whole subtree as
     * well.
     */
    private static final String[] ignoredFileNames = {
            ".svn", Path.MPHDEVSRC.getName(), "src",
            "bin", ".project", ".classpath" };

    /**
     * Matches a '<' and everything up to, but not including, the next '>', so each match is the
     * opening of one tag such as "<?xml version=..." without its closing bracket.
     */
    private static final Pattern tagPattern = Pattern.compile("[<][^>]*");
    /**
     * Same shape for comments: "<!--" up to the first '>', so the match ends just before the '>'
     * that closes the comment, or before an earlier '>' inside the comment text.
     */
    private static final Pattern commentPattern = Pattern.compile("<!--[^>]*");

    /**
     * Created lazily by getInstance; every caller shares this one object and therefore the per-run
     * fields below.
     */
    private static DeploymentFactory instance = null;

    /**
     * Used only while createNewArchive runs; writeFileEntry writes into it and closeArchive closes
     * it.
     */
    private ZipOutputStream zipStream;
    /**
     * Root folder of the current run; null between runs, which is what makes
     * getCurrentPluginSymbolicName throw outside a run.
     */
    private File compileFolder;
    /**
     * Cached symbolic name, filled lazily from the folder name or from an existing manifest by
     * writeManifest.
     */
    private String pluginSymbolicName;

    /**
     * Message keys for conditions that were skipped rather than failed; cleared at the start of
     * each run.
     */
    private List<String> messages = new ArrayList<String>();

    private DeploymentFactory() {
    }

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static DeploymentFactory getInstance() {
        if (instance == null)
            instance = new DeploymentFactory();
        return instance;
    }

    /**
     * Returns true only if the root folder exists, its name is not an ignored one, and all writing
     * and the final close succeed; an IOException gives false instead of propagating. Example:
     * folder "out" holding a/b.txt produces one entry named "a/b.txt"; folders get no entries of
     * their own, so empty folders are absent from the zip.
     */
    public boolean createNewArchive(String archiveFile, String folder) {

        try {
            compileFolder = new File(folder);
            messages.clear();
            boolean result = false;
            // A missing folder records a message and returns false before any output file is
            // created.
            if (!compileFolder.exists()) {
                messages.add("Archive_folder_does_not_exist");
                return result;
            }

            try {
                zipStream = new ZipOutputStream(new FileOutputStream(
                        archiveFile));
                // Default compression level
                zipStream.setLevel(-1);
                // The root is passed with an empty name so its direct children get bare entry
                // names.
                result = addToArchive(compileFolder, "");
            } catch (IOException e) {
                result = false;
            } finally {
                try {
                    // Runs on every path, including after an IOException, so the output stream
                    // gets closed; a failing close turns a successful result into false.
                    closeArchive(result);
                } catch (IOException e) {
                    result = false;
                }
            }
            return result;

        } finally {
            // Cleared in finally so later calls to getCurrentPluginSymbolicName do not see this
            // run's folder.
            compileFolder = null;
            pluginSymbolicName = null;
        }
    }

    /**
     * Recurses depth-first; the results of nested calls are ignored, so only the root's outcome
     * reaches createNewArchive. Anything that is neither a file nor a folder yields false.
     */
    private boolean addToArchive(File file, String name) throws IOException {

        // Add folder/file to archive
        if (ArrayUtil.contains(ignoredFileNames, file.getName()))
            return false;

        if (file.isFile()) {
            writeFileEntry(file, name);
            return true;
        } else if (file.isDirectory()) {
            // Child names are joined with '/' whatever the platform separator is, as zip entry
            // names expect; at the root level the bare child name avoids a leading slash.
            for (File subFile : file.listFiles())
                addToArchive(subFile, (name.length() > 0) ? name + "/"
                        + subFile.getName() : subFile.getName());
            return true;
        }
        return false;
    }

    /**
     * Copies in 4096-byte chunks; closeEntry runs before the input is closed, and the nested
     * finally still closes the input if closeEntry throws.
     */
    private void writeFileEntry(File file, String name) throws IOException {
        int bytesRead;
        byte[] buffer = new byte[4096];
        ZipEntry entry = new ZipEntry(name);
        zipStream.putNextEntry(entry);
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(
                file));
        try {
            while ((bytesRead = in.read(buffer)) > 0)
                zipStream.write(buffer, 0, bytesRead);
        } finally {
            try {
                zipStream.closeEntry();
            } finally {
                in.close();
            }
        }
    }

    private void closeArchive(boolean result) throws IOException {
        // Nothing to close when no stream was ever opened.
        if (zipStream == null)
            return;

        // Close archive
        try {
            zipStream.close();
        } catch (IOException e) {
            throw e;
        }

    }

    /**
     * Compiles the valid builder models to a runtime plugin in the given folder.
     */
    public void compileToFolder(String folder) {
        // The whole run sits in try/finally so the per-run fields are reset even when an
        // FlException escapes.
        try {
            compileFolder = new File(folder);
            messages.clear();

            // Collect copies of all valid builder models
            Collection<Design> models = new ArrayList<Design>();
            Set<String> tags = new HashSet<String>();
            for (Design model : BuilderAreaManager.getInstance()
                    .getValidBuilderEMFModels()) {
                // copyModel returns copies of the design together with its save point models; each
                // copy is attached to its own Resource in a fresh ResourceSet, with a file URI
                // built from the copy's tag, so the copies form one self-contained set.
                List<Model> resourceModels = ModelInternalUtil
                        .copyModel(model, model.getSavePointModels());
                ResourceSet resourcesSet = new ResourceSetImpl();
                for (EObject savePointModel : resourceModels) {
                    Resource r = resourcesSet.createResource(URI
                            .createFileURI(((Design) savePointModel).tag()));
                    r.getContents().add(savePointModel);
                }
                Design compiledModel = null;
                // Picks the copy that is not a save point; if several qualify, the last one in the
                // list wins.
                for (EObject savePointModel : resourceModels) {
                    if (!((Design) savePointModel).isSavePoint()) {
                        compiledModel = (Design) savePointModel;
                    }
                }
                models.add(compiledModel);

                // Assign distinct tags
                assignTag(models.size(), tags, compiledModel);
            }

            // Check for archived model
            if (BuilderAreaManager.getInstance().hasBuilderArchive(folder)) {
                // Checked after the copies are built but before anything is written, so an already
                // registered archive leaves the folder untouched.
                throw new FlException(
                        "Archive_already_exist_in_the_added_archives_remove_it_first");
            }

            // Package the models into the plugin folder
            packageArchive(folder, models, true);

        } finally {
            compileFolder = null;
            pluginSymbolicName = null;
        }
    }

    /**
     * num is the 1-based position of the design. A design keeps its own resource tag if it has one
     * not yet taken; otherwise it gets the folder name plus a number. Example: folder "demo", num
     * 2, tags holding "demo2": the first loop pass yields "demo2" again because num++ returns 2,
     * the second yields "demo3" and stops. The chosen tag is written to both tag() and the
     * resource tag, and in every case the final tag is reserved in tags.
     */
    private void assignTag(int num, Set<String> tags, Design m) {
        // Assign distinct tags
        String tag = m.getResourceTag();
        if (tag == null || tags.contains(tag)) {
            tag = compileFolder.getName() + num;
            while (tags.contains(tag))
                tag = compileFolder.getName() + num++;
            m.tag(tag);
            m.setResourceTag(tag);
        }
        tags.add(tag);
    }

    /**
     * Compile an archive (a folder with build files) to a runtime plugin.
     */
    public void compileArchive(String folder) {
        try {
            // Only the mphdevsrc subfolder is scanned; if it is missing or not a folder the method
            // returns without touching any state or messages.
            File archiveFolder = new File(folder, Path.MPHDEVSRC.getName());
            if (!archiveFolder.exists() || !archiveFolder.isDirectory())
                return;

            compileFolder = new File(folder);
            messages.clear();

            Collection<Design> models = new ArrayList<Design>();
            Set<String> tags = new HashSet<String>();
            try {
                FlFileTypes ft = new FlFileTypes(FlFileTypes.Type.DESIGN_FILE);
                // Only direct children are read, in the order listFiles returns them, which
                // decides the numbers assignTag hands out.
                for (File file : archiveFolder.listFiles()) {
                    if (!file.isDirectory() && ft.accept(file)) {
                        Design m = BuilderUtil.loadEMFDesign(file.getAbsolutePath(), true, false);
                        models.add(m);

                        // Assign distinct tags
                        assignTag(models.size(), tags, m);
                    }
                }
            } catch (IOException e) {
                // Load failures are wrapped so callers only ever see FlException.
                throw new FlException(e);
            }

            // Package the models into the plugin folder
            packageArchive(folder, models, false);

        } finally {
            compileFolder = null;
            pluginSymbolicName = null;
        }
    }

    /**
     * save is true for designs copied from the builder area: they are written as sources into
     * mphdevsrc, and the folder is registered as a builder archive only after every other step
     * succeeded. compileArchive passes false because its sources already come from mphdevsrc.
     */
    private void packageArchive(String archive, Collection<Design> models, boolean save) {
        try {
            // Prepare folders
            boolean skipLayout = prepareFolders(true);

            // If save, save all models in mphdevsrc
            if (save)
                saveDesigns(models);

            // Add manifest file
            String symbolicName = getCurrentPluginSymbolicName();
            // writeManifest may replace pluginSymbolicName with the name found in an existing
            // manifest; its return value is not used here, but the field change affects later
            // calls to getCurrentPluginSymbolicName during the passes.
            writeManifest(symbolicName, symbolicName);

            // Compile all builder models in all passes
            compileDesigns(models);

            // Copy compiled classes
            if (!skipLayout) {
                // Runs only when prepareFolders reported that the class folder was newly created.
                copyPluginClasses();
            }
            if (save) {
                // Final success
                BuilderAreaManager.getInstance().addBuilderArchive(archive);
            }

        } catch (IOException e) {
            throw new FlException(e);
        }
    }

    /**
     * Each design is saved under its name() inside mphdevsrc, which prepareFolders must have
     * created first.
     */
    private void saveDesigns(Collection<Design> models) throws IOException {
        File folder = new File(compileFolder, Path.MPHDEVSRC.getName());
        for (Design model : models) {
            BuilderUtil.saveDesign(model, new File(folder, model.name()).getAbsolutePath());
        }
    }

    /**
     * Returns the symbolic name of the plugin that is currently been built.
     */
    public String getCurrentPluginSymbolicName() {

        // The first call in a run derives the name from the compile folder, so a folder named
        // my.plugin gives "my.plugin"; later calls return the cached value.
        if (pluginSymbolicName == null) {
            if (compileFolder == null)
                throw new RuntimeException("No compilation in progress");

            pluginSymbolicName = compileFolder.getName();
        }
        return pluginSymbolicName;
    }

    /**
     * Returns whether class copying must be skipped. With useBytecode true, or when a src or bin
     * folder already exists, the else branch marks the layout as skipped; otherwise
     * com/zentaria/builder is created unless it already exists. Either way META-INF, mphdev and
     * mphdevsrc are then made with single-level mkdir, so compileFolder itself must exist, and any
     * failed creation ends in one FlException.
     */
    private boolean prepareFolders(boolean useBytecode) throws IOException {
        boolean succeeded = true;

        boolean skipLayout = false;

        if (!useBytecode && !new File(compileFolder, "src").exists()
                && !new File(compileFolder, "bin").exists()) {
            // Create the folder for the copied classes unless it exists
            File[] compiledClassesFolders = new File[zentariaClassPath.split("/").length];
            int i = 0;
            for (String folderName : zentariaClassPath.split("/")) {
                if (i == 0)
                    compiledClassesFolders[i] = new File(compileFolder, folderName);
                else
                    compiledClassesFolders[i] = new File(compiledClassesFolders[i - 1], folderName);
                i++;
            }

            // An existing com/zentaria/builder folder is left alone and class copying is skipped
            // rather than overwriting it.
            skipLayout |= compiledClassesFolders[compiledClassesFolders.length - 1].exists();

            if (skipLayout) {
                messages.add("Folder_structure_exists_skipped_creation_of_class_files");
            } else {
                // mkdirs creates every missing level of com/zentaria/builder at once. If it returns
                // false, the folder failure is reported together with the others below.
                succeeded &= compiledClassesFolders[compiledClassesFolders.length - 1].mkdirs();
            }
        } else {
            messages.add("Detected_development_environment_skipped_creation_of_class_files");
            skipLayout = true;
        }

        // Each of the three folders is created only if it is missing; succeeded collects every
        // failure.
        for (Path path : new Path[] { Path.METAINF, Path.MPHDEV, Path.MPHDEVSRC }) {
            File metaInfFolder = new File(compileFolder, path.getName());
            if (!metaInfFolder.exists()) {
                succeeded &= metaInfFolder.mkdir();
            }
        }

        if (!succeeded) {
            throw new FlException(
                    "Could_not_create_folder_structure_try_to_restart_zentaria");
        }
        return skipLayout;
    }

    /**
     * Builds the same com/zentaria/builder target as prepareFolders, one segment at a time.
     */
    private void copyPluginClasses() throws IOException {
        File targetFolder = compileFolder;
        for (String folderName : zentariaClassPath.split("/")) {
            targetFolder = new File(targetFolder, folderName);
        }

        copyResources(deploymentCodePlugin, targetFolder,
                zentariaClassPath, "*.class");
    }

    /**
     * Searches the source bundle recursively for entries matching pattern and keeps those whose
     * URL path contains sourceLocation. Each match is written into targetFolder under its bare
     * file name, so any package structure below sourceLocation is flattened and a later entry with
     * the same name overwrites an earlier one. A null enumeration counts as no entries.
     */
    private void copyResources(String sourcePlugin, File targetFolder,
            String sourceLocation, String pattern) throws IOException {
        @SuppressWarnings("rawtypes")
        Enumeration entries = PluginUtil.getBundle(sourcePlugin).findEntries("", pattern, true);
        while (entries != null && entries.hasMoreElements()) {
            InputStream in = null;
            FileOutputStream out = null;

            try {
                URL url = (URL) entries.nextElement();
                String urlFile = url.getFile();
                if (!urlFile.contains(sourceLocation))
                    continue;

                in = url.openStream();
                String fileName = new File(urlFile).getName();
                File file = new File(targetFolder, fileName);
                out = new FileOutputStream(file);

                byte[] buf = new byte[2048];
                int len;
                while ((len = in.read(buf, 0, buf.length)) != -1) {
                    out.write(buf, 0, len);
                }

                out.flush();
            } finally {
                // Close errors are swallowed so one bad entry does not stop the copies that
                // follow.
                if (in != null)
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                if (out != null)
                    try {
                        out.close();
                    } catch (IOException e) {
                    }
            }
        }
    }

    /**
     * Runs every design through the passes, each pass filling its own contribution map through the
     * features' operations, then writes the collected results. resourceContribution is a TreeMap
     * so the property files list keys in sorted order; the icon and text maps are used only for
     * their keys, which are file paths. physicsContribution, filled by the Imports pass, maps a
     * key to a referenced design that may need compiling alongside.
     */
    private void compileDesigns(Collection<Design> models) throws IOException {
        Map<String, String> resourceContribution = new TreeMap<String, String>();
        Map<String, StringWriter> iconContribution = new HashMap<String, StringWriter>();
        Map<String, StringWriter> textContribution = new HashMap<String, StringWriter>();
        Map<String, Design> physicsContribution = new HashMap<String, Design>();
        Map<String, StringWriter> pluginContribution = new HashMap<String, StringWriter>();
        Set<String> tags = new HashSet<String>();

        File mphdevFolder = new File(compileFolder, Path.MPHDEV.getName());
        for (Design model : models) {
            compileBuilder(model, Pass.Resources, resourceContribution);
            compileBuilder(model, Pass.Icons, iconContribution);
            compileBuilder(model, Pass.Text, textContribution);
            compileBuilder(model, Pass.Imports, physicsContribution);
            // The Migration pass gets no map to fill.
            compileBuilder(model, Pass.Migration, null);
            compileBuilder(model, Pass.PluginXML, pluginContribution);

            // Save models and collect their tags
            BuilderUtil.saveEncryptedDesign(model, new File(mphdevFolder, model.name()).getAbsolutePath());
            // The tags of the compiled designs are gathered so dependencies receive tags distinct
            // from them.
            tags.add(model.getResourceTag());
        }

        // Write dependencies
        int num = 1;
        // Dependencies come from a HashMap, so the order in which they are numbered is not fixed.
        for (Map.Entry<String, Design> dependency : physicsContribution.entrySet()) {
            // A dependency is compiled here only if it is not a development file in the builder
            // area and not already present in mphdev. Its number continues after the designs: with
            // three designs the first new dependency is tried with num 4. It runs only the
            // Resources, Icons, Text and PluginXML passes, so its own imports are not followed and
            // no Migration pass runs.
            if (!BuilderAreaManager.getInstance().hasDevelopmentFile(dependency.getKey())) {
                Design dependencyVm = dependency.getValue();
                File dependencyFile = new File(mphdevFolder, dependencyVm.name());

                if (!dependencyFile.exists()) {
                    assignTag(models.size() + num++, tags, dependencyVm);
                    compileBuilder(dependencyVm, Pass.Resources, resourceContribution);
                    compileBuilder(dependencyVm, Pass.Icons, iconContribution);
                    compileBuilder(dependencyVm, Pass.Text, textContribution);
                    compileBuilder(dependencyVm, Pass.PluginXML, pluginContribution);
                    BuilderUtil.saveEncryptedDesign(dependencyVm, dependencyFile.getAbsolutePath());
                }
            }
        }

        // Write plugin.xml contributions
        writePluginXml(resourceContribution.size() > 0, pluginContribution);

        // Write resources contribution, if any
        if (resourceContribution.size() > 0) {
            File resourcesFolder = new File(compileFolder, Path.RESOURCES.getName());
            if (!resourcesFolder.exists() && !resourcesFolder.mkdir()) {
                throw new FlException(
                        "Could_not_create_folder_structure_try_to_restart_zentaria");
            }

            // One properties file per available locale, each merged with the translations already
            // on disk.
            for (Locale locale : FlLocale.getAvailableLocales()) {
                writeLocaleProperties(resourcesFolder, locale, resourceContribution);
            }
        }

        // Write icons contribution, if any
        if (iconContribution.size() > 0) {
            File iconFolder = new File(compileFolder, Path.ICONS.getName());
            if (!iconFolder.exists() && !iconFolder.mkdir()) {
                throw new FlException(
                        "Could_not_create_folder_structure_try_to_restart_zentaria");
            }

            for (Map.Entry<String, StringWriter> entry : iconContribution.entrySet()) {
                // Only the key, a file path, is used; the collected writer is ignored.
                File icon = new File(entry.getKey());

                // Copy only absolute paths
                if (icon.isAbsolute()) {
                    // The icon is stored under its bare name, so two source paths ending in the
                    // same name end up as a single file; relative paths are passed over.
                    FileUtil.copyFile(icon, new File(
                            iconFolder, icon.getName()));
                }
            }
        }

        // Write text contribution, if any
        if (textContribution.size() > 0) {
            File textFolder = new File(compileFolder, Path.TEXT.getName());
            if (!textFolder.exists() && !textFolder.mkdir()) {
                throw new FlException(
                        "Could_not_create_folder_structure_try_to_restart_zentaria");
            }

            for (Map.Entry<String, StringWriter> entry : textContribution.entrySet()) {
                File text = new File(entry.getKey());

                // Copy only absolute paths
                if (text.isAbsolute()) {
                    // Same rule as for icons: bare file name in the text folder, relative paths
                    // passed over.
                    FileUtil.copyFile(text, new File(
                            textFolder, text.getName()));
                }
            }
        }
    }

    /**
     * Resources, Icons and Text fall through into the PluginXML case, so each of those passes
     * visits six lists: feature, property, maker, area, interface and migration, while PluginXML
     * visits only the last three. Imports visits the include list of the design and of each save
     * point model; Migration visits only the migration list.
     */
    public void compileBuilder(Design model, Pass pass, Map contribution) {
        // Resources, Icons and Text also go through the PluginXML lists
        switch (pass) {
        case Resources:
        case Icons:
        case Text:
            compileFeatures(model.getPhysicsFeatureList(), pass, contribution);
            compileFeatures(model.getPhysicsPropertyList(), pass, contribution);
            compileFeatures(model.getPhysicsMakerList(), pass, contribution);
        case PluginXML:
            compileFeatures(model.getPhysicsAreaList(), pass, contribution);
            compileFeatures(model.getPhysicsInterfaceList(), pass, contribution);
            compileFeatures(model.migration(), pass, contribution);
            break;
        case Imports:
            compileFeatures(model.include(), pass, contribution);
            for (Model savePointModel : model.getSavePointModels()) {
                compileFeatures(((Design) savePointModel).include(), pass, contribution);
            }
            break;
        case Migration:
            compileFeatures(model.migration(), pass, contribution);
            break;
        }
    }

    /**
     * Pre-order walk: a feature's operation compiles it, then its child features are walked with
     * the same pass and map. A feature whose operation is not an IDesignOperation is skipped
     * together with all its children.
     */
    @SuppressWarnings("unchecked")
    private void compileFeatures(PropFeatureList list, Pass pass, Map contribution) {
        for (PropFeature feature : list) {
            if (feature.getOperation() instanceof IDesignOperation) {
                ((IDesignOperation) feature.getOperation())
                        .compileFeature(feature, pass, contribution);

                compileFeatures(feature.getFeature(), pass, contribution);
            }
        }
    }

    /**
     * An existing META-INF/MANIFEST.MF is kept and only read: the text after the first
     * "Bundle-SymbolicName:" up to a ';' becomes pluginSymbolicName, so "Bundle-SymbolicName:
     * my.plugin;singleton:=true" yields "my.plugin". If no such line exists, the passed id is
     * returned and the field is left as it was. Otherwise a new manifest is written with the given
     * id and name and a fixed list of required bundles.
     */
    private String writeManifest(String manifestId, String manifestName) throws IOException {

        // Write manifest
        File metaInfFolder = new File(compileFolder, Path.METAINF.getName());
        File manifest = new File(metaInfFolder, "MANIFEST.MF");
        if (manifest.exists()) {
            messages.add("Manifest_file_exist_leaves_it_unchanged");

            BufferedReader reader = new BufferedReader(new FileReader(manifest));
            try {
                String line;
                String nameTag = "Bundle-SymbolicName:";
                while ((line = reader.readLine()) != null) {
                    int index = line.indexOf(nameTag);
                    if (index >= 0) {
                        String value = line.substring(index + nameTag.length());
                        index = value.indexOf(';');
                        if (index > 0) {
                            value = value.substring(0, index);
                        }
                        pluginSymbolicName = value.trim();
                        return pluginSymbolicName;
                    }
                }
            } finally {
                reader.close();
            }
            return manifestId;
        }

        String nl;

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(manifest));

            nl = "\n";
            // Continuation lines of Require-Bundle start with a space, as the manifest format
            // needs for a wrapped header value, and every bundle but the last ends with a comma.
            writer.write("Manifest-Version: 1.0" + nl);
            writer.write("Bundle-ManifestVersion: 2" + nl);
            writer.append("Bundle-Name: ").append(manifestName).append(nl);
            writer.append("Bundle-SymbolicName: ").append(manifestId);
            writer.append(";singleton:=true").append(nl);
            writer.write("Bundle-Version: 1.0.0" + nl);
            writer.write("Bundle-RequiredExecutionEnvironment: J2SE-1.5" + nl);
            writer.write("Require-Bundle: com.zentaria.model;bundle-version=\"1.0.0\","
                    + nl);
            writer.write(" com.zentaria.applapi;bundle-version=\"1.0.0\","
                    + nl);
            writer.write(" com.zentaria.design;bundle-version=\"1.0.0\","
                    + nl);
            writer.write(" com.zentaria.migration;bundle-version=\"1.0.0\","
                    + nl);
            writer.write(" com.zentaria.util;bundle-version=\"1.0.0\","
                    + nl);
            writer.write(" org.eclipse.emf.ecore;bundle-version=\"2.5.0\","
                    + nl);
            writer.write(" org.eclipse.emf.cdo;bundle-version=\"2.0.2\","
                    + nl);
            writer.write(" com.zentaria.systemutils;bundle-version=\"1.0.0\","
                    + nl);
            writer.write(" org.eclipse.core.runtime;bundle-version=\"3.6.0\""
                    + nl);

        } finally {
            if (writer != null)
                writer.close();
        }

        return manifestId;
    }

    /**
     * Rebuilds plugin.xml from scratch on each run. If an old file exists, only its text up to the
     * end of the first comment is kept and the rest is dropped; the file is deleted before
     * rewriting. Extension sections follow the keys found in the contribution map: "physicsid",
     * "physicsarea", "physics" and "migration"; other keys are not written.
     */
    private void writePluginXml(boolean hasResources,
            Map<String, StringWriter> contribution) throws IOException {

        // Read existing plugin.xml file, if any
        File pluginXml = new File(compileFolder, "plugin.xml");
        String pluginTag = null;
        if (pluginXml.exists()) {
            pluginTag = readPluginXmlHeader(pluginXml);
            pluginXml.delete();
        }

        String nl;

        // Create new plugin.xml file and append
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(pluginXml));

            nl = "\n";
            if (pluginTag != null) {
                // The kept header ends just before the '>' of the comment, so that bracket is
                // added back here.
                writer.write(pluginTag);
                writer.write(">" + nl);
            } else {
                writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + nl);
                writer.write("<?eclipse version=\"3.4\"?>" + nl);
                writer.write("<plugin>" + nl);
            }

            // The collected physicsid text goes inside the creator extension, after its fixed
            // class element.
            if (contribution.containsKey("physicsid")) {
                writer.write("   <extension point=\"com.zentaria.model.applmodecreator\">"
                        + nl);
                writer.write("      <class classname=\"com.zentaria.design.util.PhysicsInterfaceCreator\"/>"
                        + nl);
                if (contribution.containsKey("physicsid"))
                    writer.write(contribution.get("physicsid").toString());
                writer.write("   </extension>" + nl);
            }
            // A resourcecontributor extension is always written; hasResources only selects the
            // class, the localizing one when property files are produced.
            if (hasResources) {
                writer.write("   <extension point=\"com.zentaria.util.resourcecontributor\">"
                        + nl);
                writer.write("      <class classname=\"com.zentaria.design.util.ResourceContributor\"/>"
                        + nl);
                writer.write("   </extension>" + nl);
            } else {
                writer.write("   <extension point=\"com.zentaria.util.resourcecontributor\">"
                        + nl);
                writer.write("      <class classname=\"com.zentaria.design.util.ResourceContributorNoLocalization\"/>"
                        + nl);
                writer.write("   </extension>" + nl);
            }

            if (contribution.containsKey("physicsarea")
                    || contribution.containsKey("physics")) {
                writer.write("   <extension point=\"com.zentaria.guimph.modelnavigatorphysicsinfoprovider\">"
                        + nl);
                if (contribution.containsKey("physicsarea"))
                    writer.write(contribution.get("physicsarea").toString());
                if (contribution.containsKey("physics"))
                    writer.write(contribution.get("physics").toString());
                writer.write("   </extension>" + nl);
            }

            // Only the presence of "migration" matters; its collected text is not written.
            if (contribution.containsKey("migration")) {
                writer.write("   <extension point=\"com.zentaria.migration.migratorhelperprovider\">"
                        + nl);
                writer.write("      <class classname=\"com.zentaria.design.migration.PhysicsMigrationHelper\"/>"
                        + nl);
                writer.write("   </extension>" + nl);
            }

            writer.write("</plugin>" + nl);

        } finally {
            if (writer != null)
                writer.close();
        }

    }

    /**
     * Reads the whole file, then walks the tag openings in order, expecting "<?xml", then
     * "<?eclipse", then "<plugin"; tags without the expected prefix are passed over. Once all
     * three are seen, the next tag opening returns the text up to the end of the first "<!--"
     * match anywhere in the file, or null if there is none. A file with fewer than three matching
     * tags, or no tag after them, gives null, which makes writePluginXml write a fresh header.
     */
    private String readPluginXmlHeader(File pluginXml) throws IOException {
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(pluginXml));

            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }

            Matcher matcher = tagPattern.matcher(sb.toString());
            int index = 0;
            while (matcher.find()) {

                String expectedTag = null;
                switch (index) {
                case 0:
                    expectedTag = "<?xml";
                    break;
                case 1:
                    expectedTag = "<?eclipse";
                    break;
                case 2:
                    expectedTag = "<plugin";
                    break;
                case 3:
                    // Keep the header up to the end of the first comment
                    Matcher commentMatcher = commentPattern.matcher(sb
                            .toString());
                    if (commentMatcher.find())
                        return sb.substring(0, commentMatcher.end());
                    else
                        return null;
                }

                String tag = matcher.group();
                if (expectedTag == null)
                    return null;
                if (tag.startsWith(expectedTag))
                    index++;
            }

        } finally {
            if (reader != null)
                reader.close();
        }

        return null;
    }

    /**
     * The file name combines language and country, so German in Germany gives
     * "BuilderResource_de_DE.properties". The merged map starts with each key mapped to its
     * original description. An existing file is read in pairs, a "# Original description = X" line
     * and then a "key = value" line; the translated value is kept only if the key is still
     * contributed and X still equals its current description after trimming. Changed entries fall
     * back to the description, keys no longer contributed are dropped, and the file is rewritten.
     */
    private void writeLocaleProperties(File resourcesFolder, Locale locale,
            Map<String, String> descriptions) throws IOException {

        StringBuilder sb = new StringBuilder("BuilderResource_");
        sb.append(locale.getLanguage()).append('_');
        sb.append(locale.getCountry());
        sb.append(".properties");

        Map<String, String> mergedResources = new TreeMap<String, String>(
                descriptions);
        File propertyFile = new File(resourcesFolder, sb.toString());
        boolean succeeded = true;
        // Creates the resources folder if it is still missing, independently of the check in
        // compileDesigns.
        if (!resourcesFolder.exists() && !resourcesFolder.mkdir()) {
            succeeded = false;
        }

        if (!succeeded)
            throw new FlException(
                    "Could_not_create_folder_structure_try_to_restart_zentaria");

        if (propertyFile.exists()) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(propertyFile));

                String line = null;
                String description = null;
                while ((line = reader.readLine()) != null) {
                    if (description == null) {
                        String pattern = "# Original description = ";
                        int index = line.indexOf(pattern);
                        if (index >= 0) {
                            description = line.substring(index+pattern.length());
                        }
                    } else {
                        String pattern = " = ";
                        int index = line.indexOf(pattern);
                        if (index > 0) {
                            String key = line.substring(0, index);
                            String value = line.substring(index+pattern.length());

                            // Match key and translated value
                            String currentDescription = descriptions.get(key);
                            if (descriptions.containsKey(key) &&
                                    description.trim().equals(currentDescription.trim())) {
                                mergedResources.put(key, value);
                            }
                        }
                        // After a description line exactly one following line is taken as its
                        // entry, whatever it holds, before the next description is searched for.
                        description = null;
                    }
                }

            } finally {
                if (reader != null)
                    reader.close();
            }

            // Delete existing file
            propertyFile.delete();
        }

        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new FileWriter(propertyFile));

            String nl = "\n";

            // Header information
            writer.write("#" + nl);
            writer.append("# ").append(
                    FlLocale.capitalize(locale
                            .getDisplayLanguage(Locale.ENGLISH))).append(
                    " language file" + nl);
            writer.write("#" + nl);

            // Each entry is written as a comment line with the current description followed by the
            // key and either its kept translation or that same description, the same pair format
            // that the reader above expects.
            for (Map.Entry<String, String> entry : mergedResources.entrySet()) {
                String description = descriptions.get(entry.getKey());
                writer.append("# Original description = ").append(description);
                writer.append(nl);
                writer.append(entry.getKey()).append(" = ");
                writer.append(entry.getValue()).append(nl);
            }

        } finally {
            if (writer != null)
                writer.close();
        }

    }

    /**
     * Folder names created under the compile folder; each description is a message key, null for
     * META-INF.
     */
    public static enum Path {
        METAINF("META-INF", null),
        MPHDEV("mphdev", "Compiled_builder_files"),
        MPHDEVSRC("mphdevsrc", "Source_builder_files"),
        ICONS("icons", "Icons"),
        RESOURCES("resources", "Resource_files"),
        TEXT("text", "Text");

        String name, description;

        Path(String name, String description) {
          this.name = name;
          this.description = description;
        }

        public String getName() {
          return name;
        }

        public String getDescription() {
          return description;
        }
    }

    /**
     * Kinds of compile pass; the order they run in is set by compileDesigns, not by the order
     * declared here.
     */
    public static enum Pass {
      Imports,
      Resources,
      Icons,
      Text,
      Migration,
      PluginXML
    }
}
