/*
 * Static helpers for the application-builder layer of a model: they resolve icon, logo, file and
 * native-library references, add and paste library files, build HTML for web-page and video
 * widgets, and turn declaration values into initial-value literals. ResourcePairs links each
 * resource-bearing property to its resource-reference property. Most lookups go from a feature
 * through getFileLibrary to a row of the library's name and fileres columns, then through
 * getEmbeddedResource to a client path or file URL. The class also keeps process-wide static state
 * shared by all callers: cancellation and shortcut flags, report, export and download bookkeeping,
 * XMLX action mappings and entity-path caches, some of which one call fills and another reads and
 * empties, as with addToMappedFeatures followed by getMappings.
 */
package com.zentaria.model.util;

import com.zentaria.api.ApplicationLanguageBase;
import com.zentaria.api.ModelLanguageBase;
import com.zentaria.model.application.util.ApplicationEvent;
import com.zentaria.model.application.util.IShortcutBlock;
import com.zentaria.model.data.events.IEventHandler;
import com.zentaria.model.dbimodel.CopiedPrimitiveObject;
import com.zentaria.model.dbimodel.CopyPasteInfo;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.FileResourceList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.PropFeatureList;
import com.zentaria.model.dbimodel.PropValue;
import com.zentaria.model.dbimodel.View;
import com.zentaria.model.dbimodel.ViewList;
import com.zentaria.model.dbimodel.application.AppBuilderFeature;
import com.zentaria.model.dbimodel.application.AppBuilderFeatureList;
import com.zentaria.model.dbimodel.application.AppFeature;
import com.zentaria.model.dbimodel.application.AppView;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.history.ModelEntityRef;
import com.zentaria.model.operations.IApplicationFeatureOperation;
import com.zentaria.model.operations.IApplicationOperation;
import com.zentaria.model.operations.IPropBlock;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.model.operations.operationID.OperationIDUtil;
import com.zentaria.model.operations.operationID.PostOperationID;
import com.zentaria.model.param.ParamSpec;
import com.zentaria.nativemph.cache.CacheManager;
import com.zentaria.nativeutil.status.NativeStatus;
import com.zentaria.nativeutil.support.NativeSupport;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.CsPermission;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.classes.IntList;
import com.zentaria.util.classes.StringPair;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.interfaces.AttributeMap;
import com.zentaria.util.location.IModelSaveLocation;
import com.zentaria.util.logger.FlLogger;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlNumberUtil;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.UrlUtil;
import com.zentaria.util.methods.ZipEntryReader;
import com.zentaria.util.methods.ArrayUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Optional;
import java.util.Set;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class ApplicationUtil
{
    public static byte[] byteArray;

    /**
     * The single shared instance handed out by MethodResult.getEmtpyResult. Its public fields are
     * mutable, so every caller that receives it sees any change made to it.
     */
    private static MethodResult emptyResult = new MethodResult();

    /**
     * Empty until setLastDownloadTimestamp stores a getCurrentTimestamp value;
     * getLastDownloadTimestamp returns it unchanged.
     */
    private static String lastDownloadTimestamp = "";

    /**
     * convertBooleanData matches these lists case-insensitively, so "ON", "Yes" or "1" become
     * true, and a value in neither list makes it throw.
     */
    public static final String[] TRUE_BOOLEAN_VALUES = {"on", "true", "yes", "1"};
    public static final String[] FALSE_BOOLEAN_VALUES = {"off", "false", "no", "0"};

    /**
     * Name of the string-matrix property on the model-data feature whose rows hold a report tag in
     * column 0 and its resolved URI in column 1; getWebPageWidgetSource reads it.
     */
    public static final String GENERATED_REPORTS = "$generated_web_page_reports";

    /**
     * While true, getShortcutIndices returns an empty list for every entity; it is set through
     * ignoreShortcuts.
     */
    private static boolean shortcutsIgnored;

    /**
     * Volatile, so a cancel request written by one thread is seen by another thread polling
     * isRunningMethodCancelled. It stays set until clearCancelRunningMethod resets it.
     */
    private static volatile boolean runningMethodCancelled = false;

    public static void ignoreShortcuts(boolean ignore_)
    {
        shortcutsIgnored = ignore_;
    }

    public static void cancelIfRunningMethod()
    {
        runningMethodCancelled = true;
    }

    public static void clearCancelRunningMethod()
    {
        runningMethodCancelled = false;
    }

    public static boolean isRunningMethodCancelled()
    {
        return runningMethodCancelled;
    }

    /**
     * Each constant pairs a property holding a user-facing file or library name (prop) with a
     * property holding the internal file-resource tag (resource); the LIBRARY constants use the
     * same name for both. The prop name plus "active" is an optional on/off switch that get reads.
     */
    public enum ResourcePairs
    {
        ICON("icon", "iconres"),
        LOGO("logo","logores"),
        ICONCOMPILERWINDOWS("iconplatwin", "iconres"),
        ICONCOMPILERLINUX("iconplatlinux", "iconres"),
        ICONCOMPILERMACOS("iconplatosx", "iconres"),
        FILE("file","fileres"),
        LIBRARY("library", "library"),
        LIBRARYWIN32("librarywin32","librarywin32"),
        LIBRARYWIN64("librarywin64","librarywin64"),
        LIBRARYGLNX86("libraryglnx86","libraryglnx86"),
        LIBRARYGLNXA64("libraryglnxa64","libraryglnxa64"),
        LIBRARYMACI64("librarymaci64","librarymaci64"),
        ;

        private final String prop;
        private final String resource;

        private ResourcePairs(String prop, String resource)
        {
            this.prop = prop;
            this.resource = resource;
        }

        public String getProp()
        {
            return this.prop;
        }

        public String getResource()
        {
            return this.resource;
        }

        /**
         * Casts the feature to AppBuilderFeature to use its own file list, so any other feature
         * type causes a ClassCastException.
         */
        public String get(PropFeature feature)
        {
            return get(feature, ((AppBuilderFeature)feature).getFileList());
        }

        /**
         * Resolves the file to display for this pair. A false active switch gives "" and no
         * configured reference gives "". A bare name whose resource resolved to "" and that exists
         * under icons/ in the resources plugin is returned as is. A resolved embedded resource is
         * returned next. Otherwise the prop value is returned if the image token service reports
         * an existing file, else the fixed not-found image name.
         */
        public String get(PropFeature feature, FileResourceList<? extends FileResource> fileResources)
        {
            // For ICON this is "iconactive". A feature that lacks that property counts as active.
            String activeProp = this.getProp() + "active";
            if(feature.hasProperty(activeProp))
            {
                if(!feature.getBoolean(activeProp))
                {
                    return "";
                }
            }

            String fileName;
            // Null means neither the resource nor the prop property has a value, or the lookup
            // failed; "" means a reference exists but did not resolve.
            String embeddedResource = this.getEmbeddedResource(feature, fileResources);
            if(embeddedResource != null)
            {
                // The prop value is read here because both the default-icon test and the final
                // file check work on the user-facing name, not on the resource tag.
                fileName = feature.getString(this.getProp());
                // Check if ICON refers to an application default icon
                if(embeddedResource.length()==0 && !fileName.contains("/") && !fileName.contains("\\"))
                {
                    try
                    {
                        // getResourceUrl reports a missing entry by throwing
                        // MissingResourceException, and the catch turns that into falling through.
                        // A name containing '/' or '\' is never tried here, so "dir/x.png" goes
                        // straight to the file check.
                        PluginUtil.getResourceUrl("com.zentaria.resources", "icons/" + fileName);
                        // yes, it is an application default icon.
                        return(fileName);
                    }
                    catch(MissingResourceException e)
                    {
                        // Nope, not an application default icon.
                    }
                }
            }
            else
            {
                return "";
            }

            if(embeddedResource.length() > 0)
            {
                return embeddedResource;
            }
            else
            {
                // Reached only when the reference resolved to "". An absolute image path that
                // exists on disk is returned unchanged, while a missing one yields
                // "app_icon_not_found.png".
                ImageTokenService.Status status = ImageTokenService.getInstance().getStatus(fileName);
                if(status.exists && status.isFile)
                {
                    return fileName;
                }
                else
                {
                    return "app_icon_not_found.png";
                }
            }
        }

        /**
         * The resource property takes precedence: if it has a value, its tag is resolved directly
         * against fileResources. Otherwise the prop value is treated as a library name and looked
         * up in this model's library, then in the matching non-local model's file list.
         * MissingResourceException is logged with the key and the application name, FlException
         * goes to the error logger, and both return null.
         */
        public String getEmbeddedResource(PropFeature feature, FileResourceList<? extends FileResource> fileResources)
        {
            Model model = feature.getModel();
            try
            {
                if(feature.hasPropValue(this.getResource()))
                {
                    String res = ApplicationUtil.getEmbeddedResource(fileResources, feature.getString(this.getResource()));
                    // A null result becomes "" so callers can tell "configured but unresolved"
                    // apart from "not configured" (null).
                    return (res != null && res.length() > 0) ? res : "";
                }
                else if(feature.hasPropValue(this.getProp()))
                {
                    String fileName = feature.getString(this.getProp());
                    String res = getResourceClientFile(fileName, fileResources);
                    // Empty means the library row was not found or its file did not resolve. Only
                    // then is the matching non-local model's file list searched the same way.
                    if(res.length() == 0)
                    {
                        // Fall back to the matching non-local model.
                        Model parent = ModelInternalUtil.getMatchingNonLocalModel(model);
                        if(parent != null)
                        {
                            res = getResourceClientFile(fileName, parent.file());
                        }
                    }
                    return res;
                }
                else
                {
                    return null;
                }
            }
            catch(MissingResourceException e)
            {
                FlLogger.log("Failed to extract embedded file '" + e.getKey() +
                            "' from application '" + model.getSaveLocation().getDisplayName() + "'");
                return null;
            }
            catch(FlException e)
            {
                FlLogger.error(e);
                return null;
            }
        }

        /**
         * Finds libRef in the "name" column of this pair's library feature and resolves the
         * "fileres" entry in the same row. The library comes from the model that owns
         * fileResources. For the LIBRARY pairs getFileLibrary returns null, so the result for them
         * is always "". A missing name or an unresolved resource also gives "".
         */
        public String getResourceClientFile(String libRef, FileResourceList<? extends FileResource> fileResources)
        {
            Model model = fileResources.getModel();
            PropFeature fileLib = getFileLibrary(model.appBuilderFeature(), this);
            if(fileLib != null)
            {
                String[] names = fileLib.getStringArray("name");
                int fIndex = ArrayUtil.indexOf(names, libRef);
                if(fIndex >= 0)
                {
                    // Uses FILE's resource column for every pair, because addLibraryEntry always
                    // writes the internal tag into the "fileres" column, whatever kind of library
                    // it is.
                    String resourceRef = fileLib.getString(ResourcePairs.FILE.getResource(), fIndex);
                    String res = ApplicationUtil.getEmbeddedResource(fileResources, resourceRef);
                    if(res != null && res.length() > 0)
                    {
                        return res;
                    }
                }
            }
            return "";
        }
    }

    public static String getPropName(PropFeature feature)
    {
        return getPropName(feature, "");
    }

    /**
     * The short entity path with postfix appended; getDeclarationPropPrefix passes ":" to mark
     * where the form path ends.
     */
    public static String getPropName(PropFeature feature, String postfix)
    {
        return ModelEntityUtil.getShortEntityPath(feature, false) + postfix;
    }

    /**
     * Appends the declaration's attribute, or its entity tag when it has none, to the form-local
     * prefix. For a feature outside any form the prefix is "", so the result is just that name.
     */
    public static String getDeclarationPropName(PropFeature feature, ModelPath declaration)
    {
        String prefix = getDeclarationPropPrefix(feature);
        String attrOrTag = declaration.hasAttribute() ? declaration.getAttribute() : declaration.getEntityTag();
        return prefix + attrOrTag;
    }

    /**
     * Builds "$localdeclaration/" plus the owning form's short path and ":", with the short path
     * of the enclosing APP_FEATURES feature removed from its front. A form at "app1/form1" under
     * "app1" gives "$localdeclaration/form1:". Features that are neither forms nor form-local
     * return "", so their declaration names stay global.
     */
    public static String getDeclarationPropPrefix(PropFeature fl)
    {
        String prefix = "$localdeclaration/";
        PropFeature parent = OperationIDUtil.getParentFeature(fl, AppOperationID.APP_FEATURES);
        String pathPattern = "";
        // Without a parent the pattern stays "", and replaceFirst with an empty pattern inserts ""
        // at the start, so the path is unchanged.
        if (parent != null)
        {
            String parentPathPrefix = getPropName(parent)+"/";
            // Pattern.quote stops characters such as '.' or '$' in the path from acting as regex
            // syntax, and the '^' anchor removes the prefix only at the start.
            pathPattern = "^" + Pattern.quote(parentPathPrefix);
        }
        if (isFormLocalFeature(fl))
        {
            // Takes the container of the feature's container as the form. This relies on
            // form-local features sitting directly in the form's feature list.
            PropFeature form = (PropFeature)fl.getContainer().getContainer();
            String localPath = getPropName(form, ":");
            return prefix + localPath.replaceFirst(pathPattern, "");
        }
        else if (AppOperationID.FORM.isOfType(fl))
        {
            String localPath = getPropName(fl, ":");
            return prefix + localPath.replaceFirst(pathPattern, "");
        }
        return "";
    }
    // Get the name of a user-defined progress bar attached to a standard progressbar.
    public static String getUserProgbarTag(String standardTag_)
    {
        return standardTag_+"_pb_user";
    }

    public static String getUserProgbarMsgLabelTag(String standardTag_)
    {
        return standardTag_+"_pb_user_msg";
    }

    public static String getStandardActionTag(PropFeature buttonFeature)
    {
        return getStandardActionTag(buttonFeature.getString("action"));
    }

    /**
     * Returns the part after "StandardActionList/", so "StandardActionList/save" gives "save". A
     * null action or any other action gives null, which callers must handle.
     */
    public static String getStandardActionTag(String action)
    {
        final String stdActionPrefix = "StandardActionList/";
        String result = null;
        if (action != null && action.startsWith(stdActionPrefix))
        {
            result = action.substring(stdActionPrefix.length());
        }
        return result;
    }

    public static final String BUILD_MODE_ACTION_PREFIX = "application_";
    public static final String ACTION_TAG_PREFIX = BUILD_MODE_ACTION_PREFIX + "model_";
    public static final String STD_IDENTIFIER_GROUP_TAG = "identifier_group";

    /**
     * Idempotent: "plot" becomes "application_model_plot", and passing that result again leaves it
     * unchanged.
     */
    public static String generateModelActionTag(String group)
    {
        if (!group.startsWith(ACTION_TAG_PREFIX))
        {
            group = ACTION_TAG_PREFIX + group;
        }
        return group;
    }

    /**
     * Matching is exact and case-sensitive. "log" is persistent but is not in
     * showStandardWindowAtStartup's list, and "message" appears only in the optional list.
     */
    public static boolean isStandardWindowPersistent(String standardWindow)
    {
        return ArrayUtil.contains(
                new String[] { "log", "progress", "settings", "canvasview", "modeltree" },
                standardWindow);
    }

    public static boolean isStandardWindowOptional(String standardWindow)
    {
        return ArrayUtil.contains(
                new String[] { "message" },
                standardWindow);
    }

    public static boolean showStandardWindowAtStartup(String standardWindow)
    {
        return ArrayUtil.contains(
                new String[] { "progress", "settings", "canvasview", "modeltree" },
                standardWindow);
    }


   /**
   * Collect all file resources from feature and its subfeatures. The result is placed
   * in the argument result set allFileRes.
   * @param allFileRes The collection to store all found file resources in.
   */
    public static void collectAllFileResources(PropFeatureList<? extends PropFeature> flist, Collection<String> allFileRes)
    {
        // Loop over the features in list flist
        for(PropFeature feature : flist)
        {
            // Every pair is checked on every feature. A feature contributes resource tags only
            // when both its prop and its resource properties have values. Whether duplicates are
            // kept depends on the collection the caller passes; a Set collapses them.
            for(ResourcePairs pairs : ResourcePairs.values())
            {
                if(feature.hasPropValue(pairs.getProp())&&
                   feature.hasPropValue(pairs.getResource()))
                {
                    // An array-valued resource property, as in library tables, contributes each
                    // non-empty entry. A scalar one contributes its single value if it is
                    // non-empty.
                    if(feature.getPropValueInternal(pairs.getResource()).getValueArray() != null)
                    {
                        for(String name : feature.getStringArray(pairs.getResource()))
                        {
                            if(name.length() > 0)
                            {
                                allFileRes.add(name);
                            }
                        }
                    }
                    else
                    {
                        String name = feature.getString(pairs.getResource());
                        if(name.length() > 0)
                        {
                            allFileRes.add(name);
                        }
                    }
                }
            }
            // Get potential subfeatures and look through them recursively for entries.
            collectAllFileResources(feature.getFeature(), allFileRes);
        }
    }

   /**
   * Collect all variable declarations from flist. The result is placed
   * in the argument variables map.
   * @param variables The map to store all found declarations in. Variable
   * name is mapped to a variable type (string representation of
   * AppOperationID type)
   */
    public static void collectAllDeclarations(PropFeatureList<? extends PropFeature> flist, Map<String, String> variables)
    {
        // Scan the feature list backwards.
        for(int i = flist.size(); i > 0; i--)
        {
            // Loop over the features in list flist
            PropFeature feature = flist.get(i - 1);
            // Scanning from the end means that when two features declare the same name, the
            // earlier feature's put runs last and wins. With x declared first as a double and
            // later as a string, the map ends with x mapped to the double declaration's operation
            // id.
            if(AppOperationID.isOfType(feature, AppOperationID.PRIMITIVE_DATA) ||
               AppOperationID.isOfType(feature, AppOperationID.SHORTCUT_DATA_FIELD))
            {
                // Primitive and shortcut declarations hold several names in their "name" array,
                // all mapped to the same operation id. Data and graphics-data features are keyed
                // by their own tag instead.
                String[] names = feature.getStringArray("name");
                for(int j = 0; j < names.length; j++)
                {
                    variables.put(names[j], feature.getOperationID());
                }
            }
            else if(AppOperationID.isOfType(feature, AppOperationID.DATA))
            {
                variables.put(feature.tag(), feature.getOperationID());
            }
            else if(AppOperationID.isOfType(feature, AppOperationID.GRAPHICS_DATA))
            {
                variables.put(feature.tag(), feature.getOperationID());
            }
        }
    }


    /**
     * Add the file pointed to by displayPath to the library list.
     * @param feature the library feature where the file should be added.
     * @param displayPath the full path of the file.
     * @param description a description for the file in the library table.
     * @param attribute string stored in the "attribute" column of the library entry
     * @return the internal name of the file, an internal file reference.
     */
    public static String addFileToLibrary(PropFeature feature, String displayPath, String description, String attribute)
    {
        // Copies the file at displayPath into a temp file named for the model before registering
        // it, so the library entry refers to the copy. History is off for the whole operation and
        // is turned back on in finally, even when the copy fails and the IOException is rethrown
        // as FlException.
        Model model = feature.getModel();
        try
        {
            model.hist().disable();
            File f = ModelInternalUtil.getExistingFileOrThrow(displayPath, model);
            String outFileName = ImageTokenService.getInstance().createOutputFileName(displayPath, model.tag());
            File outFile = SystemUtil.createNamedTempFileForModel(feature.getModel().tag(), outFileName);
            SystemUtil.copyFile(f, outFile);
            // Passes outFileName as the base for the unique library name and attribute as the
            // operation code. With "l" the stored display path becomes outFileName, and with "p"
            // it is cleared.
            return addFileToLibrary(feature, outFile, displayPath, outFileName, description, attribute, true);
        }
        catch (IOException e)
        {
            throw new FlException(e);
        }
        finally
        {
            model.hist().enable();
        }
    }

    /**
     * Creates a new file resource with a unique "libres..." tag pointing at f, then appends a
     * library row. The fourth argument is the base for the unique library name, and operation is
     * written to the row's attribute column. Operation "p" stores an empty display path, while "l"
     * stores the fourth argument. History stays disabled until the finally block turns it back on.
     */
    public static String addFileToLibrary(PropFeature feature, File f, String displayPath, String attribute, String description, String operation, boolean copy)
    {
        Model model = feature.getModel();
        try
        {
            model.hist().disable();
            FileResourceList<? extends FileResource> fileList = model.file();
            String internalFileName = fileList.uniquetag("libres");
            FileResource fr = fileList.create(internalFileName);
            // The resource is excluded from history resets, like the rest of this call, which runs
            // with history disabled.
            fr.setIgnoreWhenResettingHistory(true);
            fr.resource(f.getAbsolutePath(), false);
            // Whether the file goes to the client follows the owning library's operation. The copy
            // itself happens only when the caller also passes copy=true.
            fr.setCopyToClient(((AppBuilderFeature)feature).getOperation().copyToClient());

            if(copy && fr.isCopyToClient())
            {
                ModelLoadUtil.copyResourcesToClient(feature.getModel(), feature.getModel().tag(), false, false, fr);
            }
            // The original path is recorded before displayPath is rewritten below, so the resource
            // keeps the caller's path even for pasted or "l" entries.
            fr.setOriginalPath(displayPath);

            if("p".equals(operation))
            {
                displayPath = "";
            }
            else if("l".equals(operation))
            {
                displayPath = attribute;
            }

            return addLibraryEntry(feature, displayPath, description, operation, uniqueFileName(feature, operation, attribute), internalFileName);
        }
        finally
        {
            model.hist().enable();
        }
    }

    /**
     * Returns the suffix from the last '.', including the dot, so "logo.png" gives ".png". With no
     * dot, lastIndexOf returns -1 and the substring is the whole path. The result is then one
     * character longer than the path, so "" is returned.
     */
    public static String getExtension(String path)
    {
        String ext = "." + path.substring(path.lastIndexOf('.') + 1);
        if(ext.length() > path.length())
        {
            return "";
        }
        else
        {
            return ext;
        }
    }

    /**
     * Appends one row at an index equal to the current length of the "name" column, writing the
     * name, file, fileres, description and attribute values at that same index.
     */
    private static String addLibraryEntry(PropFeature feature, String external, String description, String attribute, String internalName, String internalFileName)
    {
        int index = feature.getStringArray("name").length;
        feature.setIndex("name", internalName, index).
                setIndex(ResourcePairs.FILE.getProp(), external, index).
                setIndex(ResourcePairs.FILE.getResource(), internalFileName, index).
                setIndex("description", description, index).
                setIndex("attribute", attribute, index);
        return internalName;
    }

    /**
     * Builds a library name that no file library of this model, or of its matching non-local
     * model, already uses. For "logo.png" with "logo.png" and "logo_1.png" taken, pre is "logo_"
     * and ext is ".png", so the loop yields "logo_2.png". A name without a dot gets numbered
     * suffixes and no extension.
     */
    private static String uniqueFileName(PropFeature feature, String ops, String name)
    {
        // Return unique name based on "name".
        int suffix = 1;

        Map<String, String> usedNames = new HashMap<String, String>();
        // Always check the file names in the application that is being edited.
        collectAllFileTags(feature.getModel().appBuilderFeature(), usedNames, false);
        // Check also the matching non-local application.
        Model parent = ModelInternalUtil.getMatchingNonLocalModel(feature.getModel());
        if(parent != null)
        {
            collectAllFileTags(parent.appBuilderFeature(), usedNames, false);
        }

        int dot = name.lastIndexOf('.');
        String ext = "";
        if (dot >= 0)
        {
            ext = name.substring(dot);
        }
        else
        {
            dot = name.length();
        }
        String pre = name.substring(0, dot)+"_";

        // Pasted files ignore the given stem. The first candidate is "pasted_image_1" plus the
        // extension, and the loop counts up from there if that name is taken.
        if(ops.contains("p"))
        {
            pre = "pasted_image_";
            name = pre + (suffix++) + ext;
        }
        while(usedNames.containsKey(name))
        {
            name = pre + (suffix++) + ext;
        }

        return name;
    }

    /**
     * Shorthand that accepts every file type and searches only FILE_LIBRARIES features, mapping
     * each library name to its fileres tag unless reverse is set.
     */
    public static void collectAllFileTags(PropFeatureList<? extends PropFeature> flist, Map<String, String> allFileTags, boolean reverse)
    {
        collectAllFileTags(flist,
                allFileTags,
                reverse,
                new FlFileTypes[] {new FlFileTypes(FlFileTypes.Type.ALL_FILES)},
                AppOperationID.FILE_LIBRARIES);
    }

    /**
      * Collect all file tags from the features in flist. The result is placed
      * in the argument map allFileTags.
      * @param allFileTags The map to store all found file tags in. Name
      * is mapped to file resource tag, or the reverse if "reverse" is set.
      */
     public static void collectAllFileTags(PropFeatureList<? extends PropFeature> flist,
                                           Map<String, String> allFileTags,
                                           boolean reverse,
                                           FlFileTypes[] filter,
                                           AppOperationID... ops)
     {
         // Loop over the features in list flist
         for(PropFeature feature : flist)
         {
             // Names and fileres tags are paired by index up to the shorter array, so extra
             // entries in either column are ignored. A name is accepted when any filter in the
             // array accepts it, so an empty filter array accepts nothing. A later duplicate key
             // overwrites an earlier one.
             if(AppOperationID.isOfType(feature, ops))
             {
                 String[] names = feature.getStringArray("name");
                 String[] files = feature.getStringArray(ResourcePairs.FILE.getResource());
                 for (int i = 0; i<names.length && i<files.length; i++)
                 {
                     boolean acceptedFileType = false;
                     for (FlFileTypes ft : filter)
                     {
                         acceptedFileType |= ft.accept(names[i]);
                     }
                     if (acceptedFileType)
                     {
                         if(reverse)
                         {
                             allFileTags.put(files[i], names[i]);
                         }
                         else
                         {
                             allFileTags.put(names[i], files[i]);
                         }
                     }
                 }
             }
         }
     }


    /**
     * Same traversal as collectAllFileTags, but it maps each accepted library name to its
     * "description" entry. Only the top-level features of flist are examined, not their
     * subfeatures.
     */
    public static void collectAllFileDescriptions(PropFeatureList<? extends PropFeature> flist,
                                                  Map<String, String> allFileDescriptions,
                                                  FlFileTypes[] filter,
                                                  AppOperationID... ops)
    {
        // Loop over the features in list flist
        for(PropFeature feature : flist)
        {
            if(AppOperationID.isOfType(feature, ops))
            {
                String[] names = feature.getStringArray("name");
                String[] descriptions = feature.getStringArray("description");
                for (int i = 0; i<names.length && i<descriptions.length; i++)
                {
                    boolean acceptedFileType = false;
                    for (FlFileTypes ft : filter)
                    {
                        acceptedFileType |= ft.accept(names[i]);
                    }
                    if (acceptedFileType)
                    {
                        allFileDescriptions.put(names[i], descriptions[i]);
                    }
                }
            }
        }
    }

    /**
     * Returns the icon of the first active desktop or single-window feature whose
     * ResourcePairs.ICON.get result is non-empty. A window whose icon is switched off or unset is
     * skipped in favour of the next one.
     */
    public static String getDesktopIcon(Model model)
    {
        for(PropFeature f : model.appBuilderFeature().getActiveList())
        {
            if(AppOperationID.isOfType(f, AppOperationID.DESKTOP, AppOperationID.SINGLE_WINDOW))
            {
                String icon = ResourcePairs.ICON.get(f);
                if(icon.length() > 0)
                {
                    return icon;
                }
            }
        }
        return "";
    }

    /**
     * Unlike getDesktopIcon, this returns the raw "iconres" tag without resolving it or checking
     * the active switch.
     */
    public static String getDesktopIconResource(Model model)
    {
        for(PropFeature f : model.appBuilderFeature().getActiveList())
        {
            if(AppOperationID.isOfType(f, AppOperationID.DESKTOP, AppOperationID.SINGLE_WINDOW))
            {
                String iconRes = f.getString(ResourcePairs.ICON.getResource());
                if(iconRes.length() > 0)
                {
                    return iconRes;
                }
            }
        }
        return "";
    }

    /**
     * Returns null when fileRef is empty or is not a tag in fileResources. A resource copied to
     * the client yields its client path. Otherwise its resource path is turned into a file URL
     * string, and an empty path or a MalformedURLException (logged as a warning) gives null.
     */
    public static String getEmbeddedResource(FileResourceList<? extends FileResource> fileResources,
            String fileRef)
    {
        if(fileRef.length() > 0 && fileResources.hasTag(fileRef))
        {
            FileResource fileRes = fileResources.get(fileRef);
            if(fileRes.isCopyToClient())
            {
                return fileRes.getClientPath();
            }
            else
            {
                return Optional.ofNullable(fileRes.resource())
                    .filter(p -> !p.isEmpty())
                    .map(p -> {
                        try
                        {
                            return UrlUtil.toExternalString(new File(p).toURI().toURL());
                        }
                        catch (MalformedURLException e)
                        {
                            FlLogger.warning(e);
                            return null;
                        }
                    }).orElse(null);
            }
        }
        else
        {
            return null;
        }
    }

    // ****************************************************************************
    // Application methods
    // ****************************************************************************
    public static class MethodResult
    {
        public boolean isVoid = true;
        public Object result = null;

        /**
         * Returns the one shared instance held in emptyResult, not a new object, so callers must
         * not assign to its public fields.
         */
        public static MethodResult getEmtpyResult()
        {
            return emptyResult;
        }
    }

    /**
     * Builds the parameter types from the call's arguments. Boxed Double, Integer and Boolean map
     * to their primitive classes so they match primitive setter parameters; any other argument
     * uses its runtime class. Because getDeclaredMethod needs exact types, a String argument
     * matches only a String parameter, never Object.
     */
    public static boolean isSupportedByWith(MethodCall mc)
    {
        String setter = mc.getMethod();

        List<Class<?>> args = new ArrayList<>();
        int nA = mc.getNArgs();
        for (int aI = 0; aI < nA; aI++)
        {
            Object arg = mc.getArg(aI);
            if(arg instanceof Double) {
                args.add(double.class);
                continue;
            }
            if(arg instanceof Integer) {
                args.add(int.class);
                continue;
            }
            if(arg instanceof Boolean) {
                args.add(boolean.class);
                continue;
            }
            args.add(arg.getClass());
        }

        return isSupportedByWith(setter, args.toArray(new Class<?>[0]));
    }

    /**
     * Only the five listed setter names are considered. For them the exact signature must be
     * declared directly in ApplicationLanguageBase, or failing that in ModelLanguageBase, since
     * getDeclaredMethod does not search superclasses. A miss throws NoSuchMethodException, which
     * is what moves the search on to the second class.
     */
    public static boolean isSupportedByWith(String setter, Class<?>[] types)
    {
        boolean isWithASetter = ArrayUtil.contains(
                new String[]{"set", "setIndex", "setEntry", "descr", "setColor"},
                setter);

        if (!isWithASetter)
        {
            return false;
        }

        try
        {
            Method m = ApplicationLanguageBase.class.getDeclaredMethod(setter, types);
            if(m != null)
            {
                return true;
            }

            return false;
        }
        catch (NoSuchMethodException nsme)
        {
            try
            {
                Method m = ModelLanguageBase.class.getDeclaredMethod(setter, types);
                if(m != null)
                {
                    return true;
                }

                return false;
            }
            catch (NoSuchMethodException e)
            {
                return false;
            }
        }
    }



    // All timestamps are in this format.
    public static String getCurrentTimestamp()
    {
        // A new formatter is built on each call. The pattern gives dates like "yyyy-MM-dd
        // HH:mm:ss.SSS" followed by the RFC 822 zone offset, such as "-0800".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ZZZZ").format(new Date());
    }



    /**
     * Refuses to run when any WINDOWS-type feature exists, active or not; otherwise it creates a
     * single window named by its short name. The title is computed before the window exists, so it
     * comes from the save location rather than from another window.
     */
    public static PropFeature createMainWindow(Model model)
    {
        AppBuilderFeatureList<? extends PropFeature> biList = model.appBuilderFeature();

        for(PropFeature bi : biList)
        {
            if(AppOperationID.isOfType(bi, AppOperationID.WINDOWS))
                throw new RuntimeException("Never create a main window if one already exists.");
        }

        String name = AppOperationID.SINGLE_WINDOW.shortName();
        String title = getMainWindowTitle(model);

        PropFeature newWindow = biList.create(name, AppOperationID.SINGLE_WINDOW.id());
        newWindow.set("title", title);
        return newWindow;
    }

    /**
     * Returns the first active DESKTOP or SINGLE_WINDOW feature in list order, or null. Inactive
     * windows are skipped, so createMainWindow can still refuse while this returns null.
     */
    public static PropFeature getMainWindow(Model model)
    {
        PropFeatureList biList = model.appBuilderFeature();
        for(Object windowAsObject : biList)
        {
            PropFeature window = (PropFeature)windowAsObject;
            if(window.isActive() &&
                    AppOperationID.isOfType(window, AppOperationID.DESKTOP, AppOperationID.SINGLE_WINDOW))
            {
                return window;
            }
        }
        return null;
    }

    /**
     * Prefers a non-empty title property on the main window. Otherwise the title comes from the
     * save location, but only when it has a path or is of type NO_FILE. A null model, or a
     * location with no path of another type, gives "".
     */
    public static String getMainWindowTitle(Model model)
    {
        if(model != null)
        {
            PropFeature mainWindow = getMainWindow(model);
            if(mainWindow != null && mainWindow.hasProperty("title") && mainWindow.hasPropValue("title"))
            {
                return mainWindow.getString("title");
            }
            else
            {
                IModelSaveLocation loc = model.getSaveLocation();
                String path = loc.getPath();
                if(!FlStringUtil.isNullOrEmpty(path) || loc.getType()==IModelSaveLocation.LocationType.NO_FILE)
                {
                    return ModelInternalUtil.getTitleAndDescription(model, path)[0];
                }
            }
        }
        return "";
    }

    /**
     * Does nothing when there is no active main window or when it lacks a title property.
     */
    public static void setMainWindowTitle(Model model, String title)
    {
        PropFeature mainWindow = getMainWindow(model);
        if(mainWindow != null && mainWindow.hasProperty("title"))
        {
            mainWindow.set("title", title);
        }
    }

    /**
     * Resolved through ResourcePairs.ICON.get, so it honours the "iconactive" switch and the
     * default-icon and not-found fallbacks.
     */
    public static String getMainWindowIcon(Model model)
    {
        String windowIcon = "";
        if(model != null)
        {
            PropFeature mainWindow = getMainWindow(model);
            if(mainWindow != null && mainWindow.hasProperty(ResourcePairs.ICON.getProp()))
            {
                windowIcon = ResourcePairs.ICON.get(mainWindow);
            }
        }
        return windowIcon;
    }

    /**
     * Looks only at the first active single window. The window is runnable if it has subfeatures;
     * otherwise it needs a "window" property naming a form.
     */
    public static boolean hasRunnableApplication(Model model)
    {
        PropFeatureList<? extends PropFeature> biList = model.appBuilderFeature();
        Optional<? extends PropFeature> firstWindow = biList
            .stream()
            .filter(f -> f.isActive() && AppOperationID.isOfType(f, AppOperationID.SINGLE_WINDOW))
            .findFirst();

        if(firstWindow.isPresent())
        {
            PropFeature window = firstWindow.get();
            if(window.getFeature().size()>0)
            {
                return true;
            }
            String selectedForm = window.hasProperty("window") ? window.getString("window") : null;
            
            // A window without the "window" property counts as not runnable.
            if(selectedForm==null)
            {
                return false;
            }
            // Forms referenced by form instances.
            Set<String> formRefs = model.form()
                .stream()
                .map(f -> f.hasProperty("forminstance.form") ? f.getString("forminstance.form") : null)
                .filter(f -> f != null)
                .collect(Collectors.toSet());
            // formRefs holds the form paths that model forms reference through
            // "forminstance.form". When there are none, the first active FORM feature is enough.
            boolean formUsed = formRefs.size()>0; 
            
            // Check if selected form designates a form that is used in the form instance.
            boolean containsForm = false;
            for(Object feature : biList)
            {
                PropFeature f = (PropFeature)feature;
                if(f.isActive() && AppOperationID.isOfType(f, AppOperationID.FORM))
                {
                    containsForm = true;
                    // This first form is enough if forms are not used in form instance
                    if(!formUsed)
                    {
                        return true;
                    }
                    else
                    {
                        // When form instances are in use, a form whose tag is the selected one and
                        // whose path a form instance references makes the result false at once. If
                        // no such form turns up, any active form gives true.
                        if(selectedForm.equals(f.getTag()) && formRefs.contains(ModelEntityUtil.getEntityPath(f)))
                        {
                            return false;
                        }
                    }
                }
            }
            return containsForm;
        }
        return false;
    }

    /**
     * Scans the application features from the end, so it returns the last active form in list
     * order. Models whose type is not MODEL always give null.
     */
    public static PropFeature getLastForm(Model model)
    {
        if(model != null && model.getModelType() == ModelType.MODEL)
        {
            PropFeatureList biList = model.appBuilderFeature();
            for(int i = biList.size() - 1; i >= 0; i--)
            {
                PropFeature feature = (PropFeature)biList.get(i);
                if(feature.isActive() && AppOperationID.FORM.isOfType(feature))
                {
                    return feature;
                }
            }
        }
        return null;
    }

    /**
     * The part before the first ':' is split on '/' and resolved to an entity, skipping the first
     * segment. An application feature keeps its time as a scalar under "<short
     * path>_uploadedtimestamp". Anything else is looked up in the "$upload_name" array by its path
     * form, and its timestamp is read from "$upload_uploadedtimestamp" at that index, or "" if the
     * name is absent.
     */
    public static String getUploadedTimestamp(Model model, String fileName)
    {
        // Extract tag path from filename.
        String[] fileList = fileName.split(":");
        String[] fileParts = fileList[0].split("/");
        ModelEntity mEnt = ModelEntityUtil.findEntity(null, model, fileParts, 1);

        String timestampPropName;
        String propName;

        if(mEnt instanceof AppBuilderFeature)
        {
            propName = getPropName((PropFeature)mEnt);
        }
        else
        {
            propName = "$upload";
        }
        timestampPropName = propName + "_uploadedtimestamp";
        if(propName.equals("$upload"))
        {
            fileName = createUriFromFileSource(fileName, false);
            String[] names = model.modelData().getStringArray(propName + "_name");
            int index = ArrayUtil.indexOf(names, fileName);
            if(index >= 0)
            {
                return model.modelData().getString(timestampPropName, index);
            }
            else
            {
                return "";
            }
        }
        else
        {
            return model.modelData().getString(timestampPropName);
        }
    }

    /**
     * Returns the feature corresponding to a given file resources pair, or null if no
     * such feature existed.
     */
    public static PropFeature getFileLibrary(PropFeatureList<? extends PropFeature> blist, ResourcePairs pairs)
    {
        // Icon, logo and compiler-icon pairs use the first image library feature, FILE uses the
        // first file library, and the LIBRARY pairs fall through to default and give null.
        switch(pairs)
        {
        case ICON:
        case LOGO:
        case ICONCOMPILERWINDOWS:
        case ICONCOMPILERLINUX:
        case ICONCOMPILERMACOS:
            for(PropFeature feature : blist)
            {
                if(AppOperationID.IMAGE_LIBRARY_DATA.isOfType(feature))
                {
                    return feature;
                }
            }
            return null;
        case FILE:
            for(PropFeature feature : blist)
            {
                if(AppOperationID.FILE_LIBRARY_DATA.isOfType(feature))
                {
                    return feature;
                }
            }
            return null;
        default:
            break;
        }
        return null;
    }

    /**
     * Generates the description column text for a file string.
     *
     * @param description  The description to append in parentheses, may be null.
     * @param fileString The file string.
     * @param addDefaultTrailerDescription
     * @return  Returns the string to be displayed in the table.
     */
    public static String generateDescription(String description, String fileString, boolean addDefaultTrailerDescription)
    {
        // Without the trailer flag the file string gets a leading '#'. For description "abc:3" and
        // file "f.png", the flag gives "f.png@# (abc, i=3)" and no flag gives "#f.png (abc, i=3)".
        // An empty or null description leaves just the file string, with the '#' mark when the
        // flag is off.
        StringBuilder descr = new StringBuilder(addDefaultTrailerDescription
            ? fileString
            : "#" + fileString);

        if (description != null && description.length() != 0)
        {
            if (addDefaultTrailerDescription && !fileString.startsWith("#"))
            {
                descr.append("@#");
            }

            if (fileString.length() > 0)
            {
                descr.append(" ");
            }

            // Only a ':' after the first character is rewritten, so a description that starts with
            // ':' keeps it.
            int i = description.indexOf(':');
            if(i > 0)
            {
                description = description.substring(0, i) + ", i=" + description.substring(i+1);
            }
            return descr.append("(").append(description).append(")").toString();
        }
        else
        {
            return descr.toString();
        }
    }

   /**
    * Counts lines until their running length, with one extra per line for the terminator, passes
    * cursorPos. For "ab\ncd" and cursorPos 3 it reads "ab" (i=3, n=1), then "cd" (i=6, n=2), and
    * returns 2 with "cd". Line numbers start at 1; past the end the returned line is null and n is
    * the line count.
    */
   public static StringPair<Integer, String> getLineNumber(String str, int cursorPos)
  {
    int i = 0;

    int n = 0;

    BufferedReader br = new BufferedReader(new StringReader(str));
    String line = null;
    try
    {
      while ((i <= cursorPos) && ((line = br.readLine()) != null))
      {
        i += line.length() + 1;
        n++;
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return new StringPair(Integer.valueOf(n), line);
  }


    /**
     *
     * @param feature The feature to which we should add the resource file.
     * @param operation the type of library, used for the description of the file.
     * @param stripExtension Remove the extension from the library name if this param is true.
     * @param name A path relative to the resources plugin.
     * @return the library name of the added file, or an empty string on failure.
     */
    public static String addResourceFileToLibrary(PropFeature feature, AppOperationID operation, boolean stripExtension, String name, boolean copy)
    {
        // Copies a plugin resource to a temp file for the model and registers it with operation
        // "s". The library name is the part after the first '/', minus the extension when
        // stripExtension is set, so "icons/logo.png" gives "logo" or "logo.png". The description
        // key is built from the operation's lower-cased description, and its last character is
        // dropped before the locale lookup. Missing resources and IO failures are logged and give
        // "".
        try
        {
            String ext = getExtension(name);
            URL resUrl = PluginUtil.getResourceUrl("com.zentaria.resources", name);
            int extLen = stripExtension ? ext.length() : 0;
            String libraryName = name.substring(name.indexOf('/') + 1, name.length() - extLen);
            File outFile = SystemUtil.createTempFileForModel(feature.getModel().tag(), ext);
            FlFileUtil.copy(resUrl, outFile);
            String resRef = "ZENTARIA_sample_" + operation.descr().toLowerCase(Locale.ENGLISH);
            return addFileToLibrary(feature, outFile, name, libraryName, FlLocale.getString(resRef.substring(0, resRef.length() - 1)), "s", copy);
        }
        catch(MissingResourceException e)
        {
            FlLogger.error(e);
        }
        catch(IOException e)
        {
            FlLogger.error(e);
        }
        return "";
    }

    /**
     * Adds each name in order through addResourceFileToLibrary. A failed entry leaves "" at its
     * index instead of shortening the array.
     */
    public static String[] addResourceFilesToLibrary(PropFeature feature, AppOperationID operation, boolean stripExtension, boolean copy, String... names)
    {
        String[] libRefs = new String[names.length];
        for(int i = 0; i < names.length; i++)
        {
            libRefs[i] = addResourceFileToLibrary(feature, operation, stripExtension, names[i], copy);
        }
        return libRefs;
    }

    private static boolean runningGuiSaveReportCommand = false;

    public static void setRunningGuiSaveReportCommand(boolean status)
    {
        runningGuiSaveReportCommand = status;
    }

    public static boolean isRunningGuiSaveReportCommand()
    {
        return runningGuiSaveReportCommand;
    }

    /**
     * Report tags marked dirty. Together with queuedReports and queuedExports, these sets make
     * isFileCommandInProgress report pending work until they are cleared. Adding the same tag
     * twice keeps one entry.
     */
    private static HashSet<String> dirtyReports = new HashSet<String>();
    public static void dirtyReport(String tag)
    {
        dirtyReports.add(tag);
    }

    public static void clearDirtyReports()
    {
        dirtyReports.clear();
    }

    public static boolean isDirtyReport(String tag)
    {
        return dirtyReports.contains(tag);
    }

    /**
     * Queued report tags. clearQueuedReports empties the whole set; there is no per-tag removal.
     */
    private static HashSet<String> queuedReports = new HashSet<String>();
    public static void queueReport(String tag)
    {
        queuedReports.add(tag);
    }

    public static void clearQueuedReports()
    {
        queuedReports.clear();
    }

    public static boolean isQueuedReport(String tag)
    {
        return queuedReports.contains(tag);
    }

    /**
     * isFileCommandInProgress counts this as work in progress until clearDownloadInProgress is
     * called. It is a flag, not a counter, so a single call clears two overlapping downloads.
     */
    private static boolean downloadInProgress = false;
    public static void setDownloadInProgress()
    {
        downloadInProgress = true;
    }

    public static void clearDownloadInProgress()
    {
        downloadInProgress = false;
    }

    public static void setLastDownloadTimestamp()
    {
        lastDownloadTimestamp = getCurrentTimestamp();
    }

    public static String getLastDownloadTimestamp()
    {
        return lastDownloadTimestamp;
    }

    /**
     * Export start paths keyed by data name; a later storeExportPath for the same name replaces
     * the earlier one.
     */
    private static HashMap<String, String> exportPaths = new HashMap<String, String>();
    public static void storeExportPath(String dataName, String startPath)
    {
        exportPaths.put(dataName, startPath);
    }

    // Returns the stored export path and removes it.
    public static String getExportPathToRestore(String dataName)
    {
        // One-shot: the entry is removed when it is read, so a second call for the same name
        // returns null.
        String path = exportPaths.get(dataName);
        if(path != null)
        {
            exportPaths.remove(dataName);
        }
        return path;
    }

    private static boolean delayRwtDownload = false;
    public static boolean delayRWTDownload()
    {
        return delayRwtDownload;
    }

    public static void setDelayRWTDownload(boolean delay)
    {
        delayRwtDownload = delay;
    }

    /**
     * Unlike the report sets, exports are removed one at a time by clearQueuedExport.
     */
    private static HashSet<String> queuedExports = new HashSet<String>();
    public static boolean isQueuedExport(String dataOpName)
    {
        return queuedExports.contains(dataOpName);
    }
    public static void queueExport(String dataOpName)
    {
        queuedExports.add(dataOpName);
    }
    public static void clearQueuedExport(String dataOpName)
    {
        queuedExports.remove(dataOpName);
    }

    /**
     * True while any report is dirty or queued, any export is queued, the download flag is set, or
     * the native layer reports that it is busy.
     */
    public static boolean isFileCommandInProgress()
    {
        return !dirtyReports.isEmpty() ||
               !queuedReports.isEmpty() ||
               !queuedExports.isEmpty() ||
               downloadInProgress ||
               NativeStatus.isBusy();
    }

    /**
     * The report-only part of isFileCommandInProgress, ignoring exports, downloads and native
     * status.
     */
    public static boolean isReportQueued()
    {
        return !queuedReports.isEmpty() || !dirtyReports.isEmpty();
    }

    /**
     * Returns -1 when the field has no "inputformatting" property, and the fixed default when
     * formatting is off. When it is on, the exponent and notation flags are OR-ed with the
     * precision masked to four bits: precision 5 contributes 5, while a value above 15 keeps only
     * its low four bits. An unknown exponent or notation name makes valueOf throw
     * IllegalArgumentException.
     */
    public static int getFieldPrecisionFormat(PropFeature field)
    {
        if(!field.hasProperty("inputformatting"))
        {
            return -1;
        }
        else if(field.getBoolean("inputformatting"))
        {
            // Precision in the low four bits, combined with the exponent and notation flags.
            return FlNumberUtil.ExpFormat.valueOf(field.getString("exponent")).getFlag() |
                   FlNumberUtil.Notation.valueOf(field.getString("notation")).getFlag() |
                   (field.getInt("precision") & 0xf);
        }
        else
        {
            return 143; // default precision
        }
    }

    /**
     * Matches tags that start with "application_window_", "application_dialog_",
     * "application_settings_" or "plugin_", followed by word characters or '/', a '$', then word
     * characters, '/' or '%', and optionally '$' plus digits. "application_window_w1$main/axis"
     * and "plugin_x$v%1$2" match; "graphics" does not.
     */
    private static final Pattern applicationTargetAxisPattern = Pattern.compile("(application_(window_|dialog_|settings_)|plugin_)[\\w/]+\\$[\\w/%]+(\\$\\d+)?");

    /**
     * A null tag returns false without reaching the matcher.
     */
    public static boolean isApplicationTargetAxis(String tag)
    {
        if(tag != null && applicationTargetAxisPattern.matcher(tag).matches())
        {
            return true;
        }
        return false;
    }

    /**
     * Does nothing for application models. Otherwise, plot groups whose "window" matches the
     * pattern are pointed back at "graphics", and matching tags are removed from the result's
     * window-tag list together with their titles.
     */
    public static void resetApplicationTargetAxis(Model model)
    {
        if(model.getModelType() == ModelType.APPLICATION_MODEL)
        {
            return;
        }
        for(PropFeature f : model.result().getFeature())
        {
            if(ArrayUtil.contains(PostOperationID.PLOT_GROUPS, f.getOperationID()))
            {
                String axis = f.getString("window");
                if(applicationTargetAxisPattern.matcher(axis).matches())
                {
                    f.set("window", "graphics");
                }
            }
        }

        String[] windowTags = model.result().getWindowtags();
        String[] windowTitles = model.result().getWindowtitles();

        List<String> newTags = new ArrayList<String>();
        List<String> newTitles = new ArrayList<String>();
        for(int i = 0; i < windowTags.length; i++)
        {
            String tag = windowTags[i];
            if(!applicationTargetAxisPattern.matcher(tag).matches())
            {
                newTags.add(tag);
                // Titles are paired with tags by index. A tag with no title gets the localized
                // "Not_applicable" string so both arrays stay the same length.
                newTitles.add(i < windowTitles.length ? windowTitles[i] : FlLocale.getString("Not_applicable"));
            }
        }
        // Both arrays are rewritten only when at least one tag was removed, so nothing changes
        // when no tag matched.
        if(newTags.size() < windowTags.length)
        {
            model.result().setWindowtags(newTags.toArray(new String[newTags.size()]));
            model.result().setWindowtitles(newTitles.toArray(new String[newTitles.size()]));
        }
    }

    public static String createUriFromFileSource(String fileName, boolean useUploadScheme)
    {
        // Extract the file path from the file source.
        String[] fileList = fileName.split(":");
        String[] fileParts = fileList[0].split("/");
        StringBuilder sb = new StringBuilder();
        for(int i = 2; i < fileParts.length; i += 2)
        {
            if(sb.length() == 0)
            {
                if(useUploadScheme)
                {
                    // The scheme is written only before the first kept segment, so when no segment
                    // exists at index 2 or later the result has no scheme.
                    sb.append("upload:///");
                }
            }
            else
            {
                sb.append("/");
            }
            sb.append(fileParts[i]);
        }
        if(fileList.length > 1)
        {
            sb.append("/").append(fileList[1]);
        }
        return sb.toString();
    }

    /**
     * Get the browse info from the applications model and path
     * @param model The application model
     * @param path A string describing the entity path and possibly an attribute
     */
    public static PropAnnotationInfo.BrowseInfo getBrowseInfo(Model model, String path)
    {
        // Only paths with an attribute are searched: the property's annotations are tried first,
        // then the parameter spec's. A path without an attribute, or with neither match, gives
        // null.
        ModelPath modelPath = new ModelPath(path);
        ModelEntity entity = modelPath.findEntity(model);
        if(modelPath.hasAttribute())
        {
            Property p = modelPath.getProperty(entity);
            if(p != null)
            {
                return p.getAnnotations().getBrowseInfo();
            }
            else
            {
                ParamSpec p1 = modelPath.getParamSpec(entity);
                if(p1 != null)
                {
                    return p1.getAnnotations().getBrowseInfo();
                }
            }
        }
        return null;
    }

    /**
     * Produces what a web-page widget shows, chosen by its "type": "page" returns the inline html,
     * "file" returns a browser source for a resolved file, "url" returns the url, and any other
     * type is treated as a report. With fileLimitation set, reports give empty HTML and the
     * browser-report registration is left untouched.
     */
    public static String getWebPageWidgetSource(PropFeature guiFeature, boolean fileLimitation)
    {
        String escapedStringForBrowser = "";

        String type = guiFeature.getString("type");
        String reportTag =guiFeature.getString("report");

        // Any widget that is not a report is removed from the model-data operation's
        // browser-report registrations; the report branch below adds it instead.
        if(!"report".equals(type) && !fileLimitation)
        {
            ((IApplicationFeatureOperation)guiFeature.getModel().modelData().getOperation()).removeBrowserReport(guiFeature);
        }

        if("page".equals(type))
        {
            escapedStringForBrowser = guiFeature.getString("html");
        }
        else if ("file".equals(type))
        {
            String fileName = guiFeature.getString("file");

            try
            {
                String outHtml = fileName;

                // Only resolvable names are copied to the output location first; other names go to
                // toBrowserSource as they stand.
                if(ImageTokenService.getInstance().isResolvable(fileName))
                {
                    String modelTag = guiFeature.getModel().tag();
                    String name = FileManagerUtil.getModelFileName(fileName, modelTag);
                    boolean createCopy = false;
                    File f = ImageTokenService.getInstance().resolveFile(outHtml, modelTag, createCopy);
                    // A missing file raises FlException, which the catch below turns into red
                    // localized error HTML instead of letting it propagate.
                    if(f == null || !f.isFile())
                    {
                        FlException e = new FlException("File_does_not_exist");
                        e.addParameterPair("Filename", fileName);
                        throw e;
                    }
                    outHtml = ImageTokenService.getInstance().getOutputPath(name);
                    FileManagerUtil.copyToOutput(f, outHtml, modelTag, false);
                }

                escapedStringForBrowser = ImageTokenService.getInstance().toBrowserSource(outHtml);
            }
            catch (Throwable t)
            {
                // Catching Throwable means any failure in resolving, copying or converting the
                // file produces this HTML, not only a missing file. The file name follows the '#'
                // as the message parameter.
                String errStr = "Failed_to_resolve_URL_for_file_X#" + fileName;
                escapedStringForBrowser = "<html><meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"+
                                          "<span style=\"color=red; font-family: Verdana,Arial,Helvetica;font-size: 10pt;\">"+
                                          FlLocale.getErrorString(errStr)+"</span></html>";
            }

        }
        else if ("url".equals(type))
        {
            String url = guiFeature.getString("url");
            if (!url.toLowerCase(Locale.ENGLISH).startsWith("http"))
            {
                String httpUrl = "http://"+ url;
                try
                {
                    new URI(httpUrl);
                    url = httpUrl;
                } catch (URISyntaxException ignore) {} // If there still is a problem with URL, nothing happens
            }
            escapedStringForBrowser = url;
        }
        else
        {
            // Report
            if("none".equals(reportTag))
            {
                // The report tag "none" means no report is chosen, so a localized error is shown
                // without looking up the table.
                escapedStringForBrowser = "<html><meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"+
                                          "<span style=\"color=red; font-family: Verdana,Arial,Helvetica;font-size: 10pt;\">"+
                                           FlLocale.getErrorString("No_report_selected")+"</span></html>";
            }
            else if (fileLimitation)
            {
                escapedStringForBrowser = "<html></html>";
            }
            else
            {
                // Registers the widget for browser reports, then scans GENERATED_REPORTS for rows
                // whose tag matches. Under RWT the URI is returned directly. Otherwise the local
                // path goes through a permission check and a privileged readability check. An
                // unreadable match continues the scan, and no readable match gives empty HTML.
                AppFeature gnwFeature = guiFeature.getModel().modelData();
                ((IApplicationFeatureOperation)gnwFeature.getOperation()).addBrowserReport(guiFeature);
                String[][] reportTable = gnwFeature.getStringMatrix(GENERATED_REPORTS);
                for(int i=0; i < reportTable.length; ++i)
                {
                    if(reportTable[i][0].equals(reportTag))
                    {
                        String resolvedUri = gnwFeature.getString(GENERATED_REPORTS, i, 1);
                        if(SystemUtil.isRWT())
                        {
                            return resolvedUri;
                        }
                        final String filePath = FileManagerUtil.getLocalPath(resolvedUri);
                        CsPermission.check(CsPermission.FILE_ACCESS);
                        // The readability test runs inside doPrivileged, so it uses this code's
                        // own permissions rather than those of its callers. filePath is final so
                        // that the anonymous class can capture it.
                        boolean allowedToRead = AccessController.doPrivileged(new PrivilegedAction<Boolean>()
                        {
                            @Override
                            public Boolean run()
                            {
                                return isAllowed();
                            }

                            public Boolean isAllowed()
                            {
                                return FileManagerUtil.isReadable(filePath, guiFeature.getModel().getTag());
                            }
                        });

                        if(allowedToRead)
                        {
                            return resolvedUri;
                        }
                    }
                }
                // also return empty html when no report is found.
                escapedStringForBrowser = "<html></html>";
            }
        }
        return escapedStringForBrowser;
    }

    public static String getHTMLForVideo(PropFeature fl)
    {
        String file = fl.getString("file");
        if(FlStringUtil.isNullOrEmpty(file))
        {
            return "<html>"+FlLocale.getString("No_video_specified")+"</html>";
        }

        StringBuilder sb = new StringBuilder();

        sb.append("<html>");
        sb.append("<body style='overflow:hidden'>");

        Model model = fl.getModel();
        String embFileName = "embedded:///" + file;
        File f = AppMethodFileUtil.resolveFile(model, embFileName, false);
        String fname;
        if(FileManagerUtil.useDirectPaths())
        {
            fname = f.getAbsolutePath();
        }
        else
        {
            fname = FileManagerUtil.createOutputPath(file, f);
            FileManagerUtil.copyToOutput(f, fname, model.tag(), false);
        }
        // Under RWT the file is also copied into the application docs folder and referenced by the
        // relative path "../../docs/<name>", which replaces the earlier path.
        if(SystemUtil.isRWT())
        {
            // Copy the model resource to the docs folder.
            String docsFile = FileManagerUtil.getModelFileName(fname, model.tag());
            String fullName = FileManagerUtil.buildPath(SystemUtil.getAppDocsPath(), docsFile, ImageTokenService.DEFAULT_MODE);
            ImageTokenService.getInstance().copy(fname, fullName, model.tag());
            fname = "../../docs/" + docsFile;
        }

        sb.append("<video");
        sb.append(" width=").append(fl.getInt("width"));
        sb.append(" height=").append(fl.getInt("height"));
        sb.append(" src=\"").append(fname).append("\"");

        // The MIME type comes from the first matching file type among MP4, OGG and WEBM; other
        // extensions get no type attribute.
        if(new FlFileTypes(FlFileTypes.Type.MP4).accept(fname))
        {
            sb.append(" type=\"video/mp4\"");
        }
        else if(new FlFileTypes(FlFileTypes.Type.OGG).accept(fname))
        {
            sb.append(" type=\"video/ogg\"");
        }
        else if(new FlFileTypes(FlFileTypes.Type.WEBM).accept(fname))
        {
            sb.append(" type=\"video/webm\"");
        }

        if(fl.getBoolean("controls"))
        {
            sb.append(" controls");
        }
        if(fl.getBoolean("autoplay"))
        {
            sb.append(" autoplay");
        }
        if(fl.getBoolean("muted"))
        {
            sb.append(" muted");
        }
        if(fl.getBoolean("loop"))
        {
            sb.append(" loop");
        }
        sb.append("></video>");

        sb.append("</body></html>");

        return sb.toString();
    }


    // Stores the referenced library resource of the copied object in the copy-paste info.
    public static void addResourceToCopyPaste(PropFeature objectToCopy_,
                                              ApplicationUtil.ResourcePairs pairs_,
                                              Collection<PrimitiveModelEntity> recopyList_,
                                              CopyPasteInfo info_)
    {
        // Stores into info_ one library row plus the file bytes behind this object's resource
        // reference. Nothing is stored if the reference does not resolve, the library is missing,
        // or the library key is already recorded, so an entry shared by several copied objects is
        // stored once. IO and FlException failures are logged, not thrown.
        Model model = objectToCopy_.getModel();
        String fileName = pairs_.getEmbeddedResource(objectToCopy_, model.file());
        if(fileName != null && fileName.length() > 0)
        {
            try
            {
                PropFeature fileLibrary = ApplicationUtil.getFileLibrary(model.appBuilderFeature(), pairs_);
                String internalPairedFileName = objectToCopy_.getString(pairs_.getProp());
                // The reference key joins the library's entity path and the object's library name
                // with ':'. pasteResourceReferenceFromClipBoard builds the same key to find the
                // entry.
                String internalPairedFilePath = ModelEntityUtil.getEntityPath(fileLibrary) + ":" + internalPairedFileName;
                if(fileLibrary != null && !info_.containsReference(internalPairedFilePath))
                {
                    Property libraryNamePropertyEntry = fileLibrary.getOperation().getPropSet().getFromAllProperty("name");
                    // The row is found through the "name" property from the operation's property
                    // set. A name not in that array means no copy is made.
                    int libRefIndex = ArrayUtil.indexOf(libraryNamePropertyEntry.getStringArray(), internalPairedFileName);
                    if(libRefIndex >= 0)
                    {
                        byte[] resData = FlFileUtil.readAllBytes(
                            FileManagerUtil.getFile(fileName, model.tag(), true)
                        );

                        CopiedPrimitiveObject sr = info_.addReference(internalPairedFilePath);

                        sr.setType(fileLibrary.getType());

                        // The columns to copy come from the table info of the "name" property, so
                        // every column of the library table is carried over; a column too short
                        // for this row is skipped.
                        String[] copiedPropertyNames = libraryNamePropertyEntry.getAnnotations().getTableInfo()
                                .getColumns().getNames(false);

                        // Copy the library row of the resource.
                        for (String prop : copiedPropertyNames)
                        {
                            String[] values = fileLibrary.getStringArray(prop);

                            if(values.length > libRefIndex)
                            {
                                sr.set(prop, values[libRefIndex]);
                            }
                        }

                        // Store the resource data in sr:
                        sr.setRawData(resData);

                        // Records that this object's prop refers to the stored library entry.
                        info_.addReferenceSetting(ModelEntityUtil.getEntityPath(objectToCopy_)+":"+pairs_.getProp(),
                                                  internalPairedFilePath);

                    }
                }
            }
            catch(IOException e)
            {
                FlLogger.error(e);
            }
            catch(FlException e)
            {
                FlLogger.error(e);
            }
        }
    }

    // Function to be called when paste is executed:
    public static String pasteResourceReferenceFromClipBoard(ApplicationUtil.ResourcePairs pairs_,
                                                             PropFeature sourceObj_,
                                                             PropFeature destinationObj_,
                                                             CopyPasteInfo info_)
    {
        // When source and destination already refer to the same name there is nothing to paste: a
        // non-empty name adds a notice to info_, and null is returned.
        String resourceName = sourceObj_.getString(pairs_.getProp());
        if(resourceName.equals(destinationObj_.getString(pairs_.getProp())))
        {
            if(resourceName.length() > 0)
            {
            info_.addMessage(
                FlStringUtil.concat(
                    "Pasted_object_refers_to_a_resource_that_already_existed_in_application_XY",
                    "#",
                    ModelEntityUtil.getShortEntityPath(destinationObj_,false),
                    "#",
                    resourceName),
                destinationObj_);
            }
            return null;
        }
        Model model = destinationObj_.getModel();
        PropFeature fileLibrary = ApplicationUtil.getFileLibrary(model.appBuilderFeature(), pairs_);

        if(fileLibrary != null && resourceName.length() > 0)
        {
            String pairedFile = ModelEntityUtil.getEntityPath(fileLibrary)+":"+resourceName;
            String iFormat = "";
            // Image and sound libraries use operation "l", so the new row's display path becomes
            // the copied row's name. Other libraries use "" and keep an empty display path.
            if(AppOperationID.IMAGE_LIBRARY_DATA.isOfType(fileLibrary))
            {
                iFormat = "l";
            }
            else if(AppOperationID.SOUND_LIBRARY_DATA.isOfType(fileLibrary))
            {
                iFormat = "l";
            }
            CopiedPrimitiveObject libreg = info_.getReferencedObject(pairedFile);
            String[] names = fileLibrary.getStringArray("name");

            // If the destination library already has a row with this name, or there are no copied
            // bytes for it, the destination simply points at the name and no row is created.
            if( ArrayUtil.indexOf(names, resourceName) >= 0 || libreg==null || libreg.getRawData() == null)
            {
                destinationObj_.set(pairs_.getProp(), resourceName);
                return resourceName;
            }

            // n is the row count before adding, which is the index addLibraryEntry uses for the
            // new row, so the remaining copied columns below land in that same row.
            int n = names.length;
            byte[] data = libreg.getRawData();
            BufferedOutputStream b = null;
            try
            {
                File outFile = new File(SystemUtil.getTempFilePathForModel(destinationObj_.getModel().tag(), ""));
                // Setting b to null after a successful close stops the finally block from closing
                // the stream again. On failure, the finally block closes it and logs any error.
                b = new BufferedOutputStream(new FileOutputStream(outFile));
                b.write(data);
                b.flush();
                b.close();
                b = null;

                // The copied name is the base for a unique name, so a clash yields a suffixed name
                // such as "logo_1.png".
                String newName = ApplicationUtil.addFileToLibrary(fileLibrary, outFile, "", libreg.getString("name"), "", iFormat, true);

                for(String prop : libreg.getNames())
                {
                    // name and fileres were already written by addFileToLibrary and are not
                    // overwritten with the source's values.
                    if(!"name".equals(prop) && !ResourcePairs.FILE.getResource().equals(prop))
                    {
                        fileLibrary.setIndex(prop, libreg.getString(prop), n);
                    }
                }

                // Records the new library path so info_ knows where this reference was pasted.
                libreg.setPasted(ModelEntityUtil.getEntityPath(fileLibrary)+":"+newName);
                destinationObj_.set(pairs_.getProp(), newName);
                return newName;
            }
            catch(IOException e)
            {
                FlLogger.error(e);
            }
            finally {
                if(b != null)
                {
                    try
                    {
                        b.close();
                    } catch (IOException e) {FlLogger.error(e);}
                    b = null;
                }
            }
        }

        // Report the unresolved reference.
        info_.addMessage(FlStringUtil.concat(
            "An_unresolved_reference_was_cleared_in_a_pasted_object_XY",
            "#",resourceName,
            "#",
            ModelEntityUtil.getShortEntityPath(destinationObj_, false)),
            destinationObj_);
        // Reached when the library or the name is missing or writing the file failed. The
        // destination property is left unchanged, and a message naming the resource is queued.
        return null;
    }

    // Use one of the icons available in the com.zentaria.resources plugin.
    public static String useImageInLibrary(Model model, String onlyFileName)
    {
        // Reuses an existing row whose file column is "icons/<name>", which matches the display
        // path written by addResourceFileToLibrary; otherwise the plugin icon is added without
        // stripping its extension. An image library is created if the model has none, and the
        // library name is returned.
        PropFeature fileLib = getOrCreateImageLibrary(model, ResourcePairs.ICON);

        String toFileRef = "icons/" + onlyFileName;
        String[] fileNames = fileLib.getStringArray(ResourcePairs.FILE.getProp());
        int existingIndex = ArrayUtil.indexOf(fileNames, toFileRef);
        String libRef;
        if(existingIndex < 0)
        {
            libRef = ApplicationUtil.addResourceFileToLibrary(fileLib
                    , AppOperationID.fromFeature(fileLib)
                    , false
                    , toFileRef
                    , true);
        }
        else
        {
            libRef = fileLib.getString("name",existingIndex);
        }
        return libRef;
    }

    /**
     * Creates application copies of developer views that have no geometry sequence. appAxes
     * collects the originals of existing application views, so a developer view that already has a
     * copy is skipped. Each new view gets a unique "view" tag, is filled by createDuplicateView,
     * and is linked back through setOriginal.
     */
    public static void createViewCopies(ViewList<? extends View> originalViewList1,
                                        ViewList<? extends View> fullGeomViewList1)
    {
        // Get all views that has no geometry sequence.
        Set<com.zentaria.model.dbimodel.ViewBase> appAxes = new HashSet<com.zentaria.model.dbimodel.ViewBase>();
        for(View v : originalViewList1)
        {
            if(v.getGeomSequence() == null)
            {
                appAxes.add(((AppView)v).getOriginal());
            }
        }
        for(View v : fullGeomViewList1)
        {
            if(!appAxes.contains(v)
                    && v.getGeomSequence() == null)
            {
                AppView fmself = (AppView)originalViewList1.create(originalViewList1.uniquetag("view"), v.getViewDim(), v.getOperationID());
                v.createDuplicateView(fmself);
                fmself.setOriginal(v);
            }
        }
    }

    /**
     * @param originalViewList  Application views
     * @param fullGeomViewList Developer views
     * @param geomTag Target axis of the created views
     */
    public static void createViewCopies(ViewList<? extends View> originalViewList,
                                        ViewList<? extends View> fullGeomViewList,
                                        String geomTag)
    {
        // Make a list of all views that are already linked to a specific geometry.
        Set<com.zentaria.model.dbimodel.ViewBase> appAxes = new HashSet<com.zentaria.model.dbimodel.ViewBase>();
        // Only application views for this target axis whose geometry is not a work plane count as
        // existing copies. Each developer view with a non-work-plane geometry and no such copy
        // gets a new view for geomTag, which also takes over its current flag.
        // ViewUtil.sanityCheckViews then runs on the whole list for geomTag.
        for(View v : originalViewList)
        {
            if(v.getGeomSequence() != null
                    && !v.getGeomSequence().isWorkPlane()
                    && geomTag.equals(v.getTargetAxis()))
            {
                appAxes.add(((AppView)v).getOriginal());
            }
        }
        // If developer mode axes other than those lined up are available, create new application axes.
        for(View v : fullGeomViewList)
        {
            if(!appAxes.contains(v)
                    && v.getGeomSequence() != null
                    && !v.getGeomSequence().isWorkPlane())
            {
                AppView fmself = (AppView)originalViewList.create(originalViewList.uniquetag("view"), v.getViewDim(), v.getOperationID());
                v.createDuplicateView(fmself);
                fmself.setOriginal(v);
                fmself.setTargetAxis(geomTag);
                fmself.setCurrent(v.isCurrent());
            }
        }

        // Sanity check the application views.
        ViewUtil.sanityCheckViews(originalViewList, geomTag);
    }


    // * ****************************************************************************
    // * Application XMLX functions
    // * ****************************************************************************
    public static enum XMLXContext
    {
        NONE,
        ADDIN,
        WINDOW,
        WINDOW_SUBFEATURE,
        FORMS,
        FORM_GRID,
        FORM_SKETCH,
        CARD_STACK,
        FORM_WIDGET,
        CARD_REFERENCE,
        CARD_GRID,
        CARD_SKETCH,
        MENU_ITEM,
        TOOLBAR_ITEM,
        UTILITY,
        CODE,
        CODE_LOCAL,
        CODE_LOCAL_EVENT,
        DATA,
        INPUTOUTPUT,
        UNIT_SET,
        EVENTS,
        EVENT,
        LIBRARY,
        NODEGROUP,
        GENERAL;
    }

    /**
     * Plain holder: the constructor sets type, widget tag and value, and context stays null until
     * assigned.
     */
    public static final class XMLXActionCommandInfo
    {
        public String type;
        public String widgetTag;
        public String value;
        public Object context;

        public XMLXActionCommandInfo(String t, String w, String v)
        {
            type = t;
            widgetTag = w;
            value = v;
        }
    }

    /**
     * Describes one mapped application action. Command infos are grouped by key, kept in insertion
     * order within a key, and xmlxGetCommandInfo removes the group it returns, so each group can
     * be taken only once.
     */
    public static final class ApplicationActionInfo
    {
        public AppOperationID opID;
        public String actionTag, dialogTag;
        public boolean addAction = true;
        private HashMap<Object, ArrayList<XMLXActionCommandInfo>> commandInfos = new HashMap<>();

        public ApplicationActionInfo(AppOperationID opID, String actionTag, String dialogTag)
        {
            this.opID = opID;
            this.actionTag = actionTag;
            this.dialogTag = dialogTag;
        }

        public void xmlxAddCommandInfo(Object key, XMLXActionCommandInfo ci)
        {
            ArrayList<XMLXActionCommandInfo> infos = commandInfos.get(key);
            if(infos == null)
            {
                infos = new ArrayList<>();
                commandInfos.put(key, infos);
            }
            infos.add(ci);
        }

        public ArrayList<XMLXActionCommandInfo> xmlxGetCommandInfo(Object key)
        {
            return commandInfos.remove(key);
        }
    }

    /**
     * Operation ids for which xmlxSkipAddAction returns true; the static initializer fills it
     * once.
     */
    private static Set<AppOperationID> xmlxSkipActions = new HashSet<>();
    static
    {
        xmlxSkipActions.add(AppOperationID.CARD);
        xmlxSkipActions.add(AppOperationID.CARD_REFERENCE);
        xmlxSkipActions.add(AppOperationID.SHORTCUT_DATA_FIELD);
        xmlxSkipActions.add(AppOperationID.SINGLE_WINDOW);
        xmlxSkipActions.add(AppOperationID.TOOLBAR_ITEM);
        xmlxSkipActions.add(AppOperationID.TOOLBAR_TOGGLE_ITEM);
        xmlxSkipActions.add(AppOperationID.TOOLBAR_TABLE_COMMAND);
    }

    /**
     * xmlxActionTags maps an operation id to its action tag. xmlxActionInfos maps an action tag,
     * or an action tag plus an attribute tag, to its info.
     */
    private static HashMap<AppOperationID, String> xmlxActionTags = new HashMap<>();
    private static HashMap<String, ApplicationActionInfo> xmlxActionInfos = new HashMap<>();

    public static boolean xmlxSkipAddAction(AppOperationID opID)
    {
        return xmlxSkipActions.contains(opID);
    }

    /**
     * Keeps the first tag registered for an id, so later calls of this overload are ignored; the
     * other overloads overwrite the tag.
     */
    public static void xmlxMapAppAction(AppOperationID opID, String actionTag)
    {
        String mTag = xmlxActionTags.get(opID);
        if(mTag != null)
        {
            // Keep the first mapping
            return;
        }
        xmlxActionTags.put(opID, actionTag);
    }

    public static String xmlxGetActionTag(AppOperationID opID)
    {
        return xmlxActionTags.get(opID);
    }

    /**
     * Overwrites the id's tag and replaces any info stored under the same action tag.
     */
    public static void xmlxMapAppAction(AppOperationID opID, String actionTag, String dialogTag)
    {
        xmlxActionTags.put(opID, actionTag);
        ApplicationActionInfo ai = new ApplicationActionInfo(opID, actionTag, dialogTag);
        xmlxActionInfos.put(actionTag, ai);
    }

    public static void xmlxMapAppAction(AppOperationID opID, String actionTag, String attrTag, String dialogTag)
    {
        // The action info is stored under actionTag+attrTag, the AppOperationID maps to actionTag only.
        String actionKey = actionTag + attrTag;
        xmlxActionTags.put(opID, actionTag);
        // The stored info's actionTag is the combined key as well, so "act1" with "_x" gives
        // "act1_x"; xmlxGetActionInfo(opID, "_x") rebuilds the same key.
        ApplicationActionInfo ai = new ApplicationActionInfo(opID, actionTag + attrTag, dialogTag);
        xmlxActionInfos.put(actionKey, ai);
    }

    public static ApplicationActionInfo xmlxGetActionInfo(AppOperationID opID)
    {
        return xmlxGetActionInfo(opID, "");
    }

    /**
     * Returns null if the id was never mapped. Otherwise it returns the info under the action tag
     * plus attrTag, which is also null when only the tag mapping exists, as after the two-argument
     * xmlxMapAppAction.
     */
    public static ApplicationActionInfo xmlxGetActionInfo(AppOperationID opID, String attrTag)
    {
        String actionTag = xmlxGetActionTag(opID);
        if(actionTag == null)
        {
            return null;
        }
        return xmlxActionInfos.get(actionTag + attrTag);
    }

    public static ApplicationActionInfo xmlxGetActionInfo(String actionTag)
    {
        return xmlxActionInfos.get(actionTag);
    }

    /**
     * Caches computeOriginalPath results per entity. Entries stay until clearEntityTagPathMap or
     * removeEntityTag, so a renamed or moved feature keeps its old cached path.
     */
    private static HashMap<Object, String> entityTags = new HashMap<>();

    public static void clearEntityTagPathMap()
    {
        entityTags.clear();
    }

    public static void addEntityTag(Object entity, String path)
    {
        entityTags.put(entity, path);
    }

    public static String removeEntityTag(Object entity)
    {
        return entityTags.remove(entity);
    }

    public static String getEntityTag(Object entity)
    {
        return entityTags.get(entity);
    }

    /**
     * Two caches for getDefaultShortEntityPath, one for each useDefault value;
     * clearShortEntityPathMap empties both.
     */
    private static HashMap<Object, String> shortEntityPaths = new HashMap<>();
    private static HashMap<Object, String> defaultShortEntityPaths = new HashMap<>();

    public static void clearShortEntityPathMap()
    {
        shortEntityPaths.clear();
        defaultShortEntityPaths.clear();
    }

    private static void putShortEntityPath(Object entity, String path, boolean useDefault)
    {
        if(useDefault)
        {
            defaultShortEntityPaths.put(entity, path);
        }
        else
        {
            shortEntityPaths.put(entity, path);
        }
    }

    private static String getShortEntityPath(Object entity, boolean useDefault)
    {
        return useDefault ? defaultShortEntityPaths.get(entity) : shortEntityPaths.get(entity);
    }

    /**
     * Memoized per feature and per useDefault value. When the container of the feature's container
     * is a PropFeature, that parent's path is computed recursively and joined to this tag with
     * '/'.
     */
    public static String getDefaultShortEntityPath(PropFeature feature, boolean useDefault)
    {
        String ret = getShortEntityPath(feature, useDefault);
        if(ret != null)
        {
            return ret;
        }

        String pre = null;

        PrimitiveModelEntity parentEntity = feature.getContainer().getContainer();
        if(parentEntity instanceof PropFeature)
        {
            PropFeature parent = (PropFeature)parentEntity;
            String parentString = getShortEntityPath(parent, useDefault);
            if(parentString == null)
            {
                pre = getDefaultShortEntityPath(parent, useDefault);
            }
            else
            {
                pre = parentString;
            }
        }

        String tag = feature.getTag();
        String shortTag = AppOperationID.fromFeature(feature).shortName();
        // Singletons other than file libraries take their operation's short name as tag. Other
        // features keep their tag unless it is the short name plus digits and either the original
        // tag is "o" plus digits or the default tag differs from the tag. With short name
        // "button", tag "button3" is replaced by any default tag other than "button3".
        boolean renameSingleton = AppOperationID.isSingleton(feature) && !AppOperationID.isOfType(feature, AppOperationID.FILE_LIBRARIES);
        if(renameSingleton)
        {
            tag = shortTag;
        }
        else
        {
            String sanatizedTag = FlStringUtil.removeTrailingDigits(tag);
            String defTag = AppOperationID.getDefaultTag(feature, useDefault);
            final boolean originalIsO = "o".equals(FlStringUtil.removeTrailingDigits(getOriginalTag(feature)));

            if(sanatizedTag.equals(shortTag) && (originalIsO || !defTag.equals(tag)))
            {
                tag = defTag;
            }
        }

        String def = (pre != null)
            ? pre + '/' + tag
            : tag;

        // Cached before returning, so later calls for the same feature, including the recursive
        // calls made for its children, reuse it.
        putShortEntityPath(feature, def, useDefault);

        return def;
    }

    /**
     * Entity paths recorded by addToMappedFeatures, kept unique and in insertion order.
     * mappedModel is the model of the first feature added, and every path is resolved in it.
     */
    private static LinkedHashSet<String> mappedFeaturePaths = new LinkedHashSet<String>();
    private static ModelEntity mappedModel = null;

    /**
     * Only the first call after a reset sets mappedModel, so features from other models are
     * recorded but later looked up in that first model.
     */
    public static void addToMappedFeatures(PropFeature feature)
    {
        if(mappedModel == null)
        {
            mappedModel = feature.getModel();
        }
        mappedFeaturePaths.add(ModelEntityUtil.getEntityPath(feature));
    }

    /**
     * Produces one "<operation enum name>#<short path>#<default short path>" entry for each path
     * that still resolves to a PropFeature, logging the others. It then resets mappedModel and the
     * path set, so a second call returns an empty list.
     */
    public static Collection<String> getMappings()
    {
        ArrayList<String> paths = new ArrayList<String>(mappedFeaturePaths.size());

        for (String path : mappedFeaturePaths)
        {
            // Resolution starts after the first path segment, as in the other findEntity calls
            // here.
            ModelEntity entity = ModelEntityUtil.findEntity(null, mappedModel, path.split("/"), 1);
            if (entity!=null && entity instanceof PropFeature)
            {
                PropFeature feature = (PropFeature)entity;
                StringBuilder sb = new StringBuilder(AppOperationID.fromFeature(feature).name());
                sb.append("#");
                sb.append(ModelEntityUtil.getShortEntityPath(feature, false));
                sb.append("#");
                sb.append(getDefaultShortEntityPath(feature, true));
                paths.add(sb.toString());
            }
            else
            {
                FlLogger.log("Failed to retrieve entity path mapping for feature with entity path '" + path + "'.");
            }
        }
        mappedModel = null;
        mappedFeaturePaths.clear();

        return paths;
    }

    /**
     * Writes the values as a brace list. String types are single-quoted with embedded quotes
     * doubled and null strings become null; boolean types go through convertBooleanData; others
     * are written raw. ["it's", null] as strings gives {'it''s',null}, and ["yes","0"] as booleans
     * gives {true,false}. A null array appends nothing.
     */
    public static void appendToInitialValueFormat(String[] array, AppOperationID opID, StringBuilder sb)
    {
        if(array == null)
        {
            return;
        }
        sb.append("{");
        // start marks the position just after '{', so a comma goes before each element once
        // something has been appended after the brace.
        int start = sb.length();
        for(String value : array)
        {
            if(sb.length() > start)
            {
                sb.append(",");
            }
            switch(opID)
            {
                case STRING_ARRAY_DATA_FIELD:
                case STRING_MATRIX_DATA_FIELD:
                    // Escape single quote
                    if(value == null)
                    {
                        sb.append("null");
                    }
                    else
                    {
                        sb.append("'").append(value.replace("'", "''")).append("'");
                    }
                    break;
                case BOOLEAN_ARRAY_DATA_FIELD:
                case BOOLEAN_MATRIX_DATA_FIELD:
                    sb.append(convertBooleanData(value, null, true));
                    break;
                default:
                    sb.append(value);
                    break;
            }
        }
        sb.append("}");
    }

    /**
     * Wraps each row's brace list in an outer pair, so a two-by-two matrix becomes {{1,2},{3,4}}.
     */
    public static void appendToInitialValueFormat(String[][] matrix, AppOperationID opID, StringBuilder sb)
    {
        if(matrix == null)
        {
            return;
        }
        sb.append("{");
        int start = sb.length();
        for(String[] row : matrix)
        {
            if(sb.length() > start)
            {
                sb.append(",");
            }
            appendToInitialValueFormat(row, opID, sb);
        }
        sb.append("}");
    }

    /**
     * Accepts the TRUE_ and FALSE_BOOLEAN_VALUES spellings in any case, returning Java literals
     * when forJava is set and "on"/"off" otherwise. Anything else throws FlException, which names
     * objName when it is given and always carries the value as the "Value" parameter.
     */
    public static String convertBooleanData(String value, String objName, boolean forJava)
    {
        if(FlStringUtil.containsIgnoreCase(TRUE_BOOLEAN_VALUES, value) != null)
        {
            return forJava ? "true" : "on";
        }
        if(FlStringUtil.containsIgnoreCase(FALSE_BOOLEAN_VALUES, value) != null)
        {
            return forJava ? "false" : "off";
        }
        FlException e;
        if(objName != null)
        {
            e = new FlException(FlStringUtil.concat("Property_X_cannot_be_converted_to_boolean", "#", objName));
        }
        else
        {
            e = new FlException("Value_cannot_be_converted_to_boolean");
        }
        e.addParameterPair("Value", value);
        throw e;
    }

    /**
     * Registers an event handler on the property referenced by otherFlStr ("path:property").
     *
     * @param evtManager
     *            The event manager that should add an event handling process
     * @param evtHandler
     *            The queued event handler, or null to register fl as the event handler.
     * @param propNameOps
     *            The property name to register, or null to use the referenced property.
     * @param otherFlStr
     *            The entity path and property of the other feature, separated by ':'.
     * @param fl
     *            The feature whose model is searched.
     */
    public static void addEventOnOtherFeature(EventManagerWrapper evtManager, IEventHandler evtHandler, String propNameOps, String otherFlStr, PropFeature fl)
    {
        // Are the property and feature both valid?
        String[] events = otherFlStr.split(":");
        // Needs at least a path and a property separated by ':'. The path is resolved from its
        // second segment onward, and nothing is registered unless it resolves to a PropFeature
        // that has that property.
        if(events.length > 1)
        {
            ModelEntity doc = ModelEntityUtil.findEntity(null, fl.getModel(), events[0].split("/"), 1);

            if((doc instanceof PropFeature) && ((PropFeature)doc).hasProperty(events[1]))
            {
                if(propNameOps == null)
                {
                    propNameOps = events[1]; // the default property.
                }
                // A queued handler is registered when one is given; otherwise fl itself becomes
                // the handler. Both forms listen for MODIFY_PERMANENT and pass the referenced
                // property name as the last argument, even when propNameOps differs.
                if(evtHandler != null)
                {
                    evtManager.addPropertyQueuedEventHandler((PropFeature)doc, propNameOps, evtHandler, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, events[1]);
                }
                else
                {
                    evtManager.addPropertyEventHandler((PropFeature)doc, propNameOps, fl, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, events[1]);
                }
            }
        }
    }

    // Removes the event handler registered by addEventOnOtherFeature.
    public static void removeEventOnOtherFeature(EventManagerWrapper evtManager, IEventHandler evtHandler, String propNameOps, String otherFlStr, PropFeature fl)
    {
        // Are the property and feature both valid?
        String[] events = otherFlStr.split(":");
        // Resolves the feature the same way as addEventOnOtherFeature, so the same arguments
        // select the same feature, property and handler kind to remove.
        if(events.length > 1)
        {
            ModelEntity doc = ModelEntityUtil.findEntity(null, fl.getModel(), events[0].split("/"), 1);

            if((doc instanceof PropFeature) && ((PropFeature)doc).hasProperty(events[1]))
            {
                if(propNameOps == null)
                {
                    propNameOps = events[1]; // the default property.
                }
                if(evtHandler != null)
                {
                    evtManager.removePropertyQueuedEventHandler((PropFeature)doc, propNameOps, evtHandler, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, events[1]);
                }
                else
                {
                    evtManager.removePropertyEventHandler((PropFeature)doc, propNameOps, fl, MetaModelUtil.META_EVENT_INFO.MODIFY_PERMANENT, events[1]);
                }
            }
        }
    }

    /**
     * Maps the unique ids of both ModelEntityRef forms built for each shortcut target to its
     * shortcut name, so either form finds the name. Paths that do not resolve are skipped. A null
     * model returns null rather than an empty map.
     */
    public static Map<String, String> getShortcutMap(Model cur)
    {
        if(cur == null)
        {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for(PropFeature feature : cur.appBuilderFeature())
        {
            if(AppOperationID.isOfType(feature, AppOperationID.SHORTCUT_DATA_FIELD))
            {
                String[] names = feature.getStringArray("name");
                String[] paths = feature.getStringArray("path");
                // Names and paths are paired by index, so the "path" column must be at least as
                // long as "name".
                for(int i = 0; i < names.length; i++)
                {
                    String shortcut = names[i];
                    ModelEntity entity = ModelEntityUtil.findEntity(null, cur, paths[i].split("/"), 1);
                    if(entity != null)
                    {
                        map.put(new ModelEntityRef(entity, true).getUniqueId(), shortcut);
                        map.put(new ModelEntityRef(entity, false).getUniqueId(), shortcut);
                    }
                }
            }
        }

        return map;
    }

    /**
     * Groups the indices of the table sources by source. A source with a third ':'-separated
     * part is placed at that (1-based) column position.
     *
     * @param feature
     *            The table feature, used in the error message.
     * @param sources
     *            The table sources.
     */
    public static Map<String, IntList> orderTableSources(PropFeature feature, String[] sources)
    {
        // Groups source indices by their "x:y" key in first-seen order. Two-part sources are
        // appended; a third part gives a 1-based column, and the list is padded with -1 up to it.
        // For ["m:x:2", "m:x:1", "n:y"], "m:x" becomes [1, 0] and "n:y" becomes [2]. A non-numeric
        // column throws FlException naming the table.
        Map<String, IntList> sourceMap = new LinkedHashMap<>();
        for(int i = 0; i < sources.length; i++)
        {
            String src = sources[i];
            String[] parts = src.split(":");
            if(parts.length > 2)
            {
                src = parts[0]+":"+parts[1];
            }

            IntList arr = sourceMap.get(src);
            if(arr == null)
            {
                sourceMap.put(src, arr = new IntList());
            }
            if(parts.length > 2)
            {
                try
                {
                    int col = Integer.parseInt(parts[2])-1;
                    for(int j = arr.size(); j <= col; j++)
                    {
                        arr.add(-1);
                    }
                    arr.set(col, i);
                }
                catch(NumberFormatException e)
                {
                    throw new FlException("The_table_X_is_not_setup_properly#"+feature.getDisplayString(), e);
                }
            }
            else
            {
                arr.add(i);
            }
        }
        return sourceMap;
    }



    public static Property.PropertyType getDataType(ModelEntity receiver, ModelPath path, Model cur)
    {
        return path.getEquivalentType(receiver);
    }

    /**
     * Returns the indices of the shortcuts that refer to the entity.
     */
    public static List<Integer> getShortcutIndices(ModelEntity entity, Model cur)
    {
        // Returns the positions in the "path" column of the first active shortcut feature that
        // equal the entity's full path; later shortcut features are not searched. The list is
        // empty when shortcuts are ignored or nothing matches.
        List<Integer> indices = new ArrayList<Integer>();

        if(shortcutsIgnored)
        {
            return indices;
        }

        for(PropFeature feature : cur.appBuilderFeature().getActiveList())
        {
            if(AppOperationID.SHORTCUT_DATA_FIELD.isOfType(feature))
            {
                String[] paths = feature.getStringArray("path");
                String path = ModelEntityUtil.getEntityPath(entity);

                for(int i = 0; i < paths.length; i++)
                {
                    if(path.equals(paths[i]))
                    {
                        indices.add(i);
                    }
                }
                break;
            }
        }

        return indices;
    }

    /**
     * Returns the shortcut settings at the given index as a map from property name to value.
     */
    public static Map<String, String> getShortcutAttributes(int index, Model cur)
    {
        // Reads the row at index from the first active shortcut feature, copying every table
        // column named by the "name" property's table info. Columns shorter than index+1 are left
        // out of the map.
        Map<String, String> map = new HashMap<String, String>();
        for(PropFeature feature : cur.appBuilderFeature().getActiveList())
        {
            if(AppOperationID.SHORTCUT_DATA_FIELD.isOfType(feature))
            {
                Property libraryNamePropertyEntry = feature.getOperation().getPropSet().getFromAllProperty("name");

                // Copy the settings of the shortcut at index.
                for (String prop : libraryNamePropertyEntry.getAnnotations().getTableInfo()
                                                .getColumns().getNames(false))
                {
                    String[] values = feature.getStringArray(prop);
                    if(values.length > index)
                    {
                        map.put(prop, values[index]);
                    }
                }
                break;
            }
        }

        return map;
    }


    /**
     * True when the feature's operation has a shortcut building block, or otherwise when the
     * entity's identifier type allows label changes.
     */
    public static boolean supportsShortcuts(ModelEntity entity)
    {
        if(entity instanceof PropFeature)
        {
            PropFeature feature = (PropFeature)entity;
            if(feature.getOperation() instanceof IApplicationOperation)
            {
                for(IPropBlock itrBuildingBlocks : ((IApplicationOperation)feature.getOperation()).getBuildingBlocks())
                {
                    if(itrBuildingBlocks instanceof IShortcutBlock)
                    {
                        return true;
                    }
                }
            }
        }
        if(entity.getIdentifierType().allowLabelChange())
        {
            return true;
        }

        return false;
    }

    /**
     * Appends the shortcuts to the last active shortcut feature found, creating one with a unique
     * tag if none is active. The existing name, path and description columns are copied into
     * lists, extended in order and written back whole. Names are not checked for uniqueness here.
     */
    public static void addShortcuts(List<IShortcutBlock.Shortcut> shortcuts, Model cur)
    {
        if(shortcuts == null || shortcuts.size() == 0)
        {
            return;
        }
        PropFeature gFeature = null;
        PropFeatureList flist = cur.appBuilderFeature();
        for(PropFeature feature : (List<PropFeature>) flist.getActiveList())
        {
            if(AppOperationID.SHORTCUT_DATA_FIELD.isOfType(feature))
            {
                gFeature = feature;
            }
        }
        if(gFeature == null)
        {
            String baseTag = AppOperationID.SHORTCUT_DATA_FIELD.shortName();
            gFeature = flist.create(flist.uniquetag(baseTag), AppOperationID.SHORTCUT_DATA_FIELD.id());
        }

        List<String> namesList = new ArrayList<String>();
        List<String> pathsList = new ArrayList<String>();
        List<String> desrList = new ArrayList<String>();
        // Put the old names in new ArrayLists
        ArrayUtil.addAll(namesList, gFeature.getStringArray("name"));
        ArrayUtil.addAll(pathsList, gFeature.getStringArray("path"));
        ArrayUtil.addAll(desrList, gFeature.getStringArray("description"));

        for(IShortcutBlock.Shortcut shortcut : shortcuts)
        {
            // Add to lists
            namesList.add(shortcut.getName());
            pathsList.add(shortcut.getPath());
            desrList.add(shortcut.getDescription());
        }

        gFeature.set("path", pathsList.toArray(new String[pathsList.size()]));
        gFeature.set("description", desrList.toArray(new String[desrList.size()]));
        gFeature.set("name", namesList.toArray(new String[namesList.size()]));
    }

    /**
     * Appends "_copy1", "_copy2" and so on to suggestedName until the result is neither in
     * addedShortcutNames nor a declared name. For "speed" with "speed" and "speed_copy1" taken it
     * returns "speed_copy2"; the suffix always goes on the original name, not on the previous
     * attempt.
     */
    public static String getUniqueShortcutName(PropFeatureList<? extends PropFeature> declarationPropertiesListNow,
                                               List<String> addedShortcutNames,
                                               String suggestedName)
    {
        String uniqueName = suggestedName;

        Map<String, String> variables = new HashMap<String, String>();
        // Collect declared variable names
        collectAllDeclarations(declarationPropertiesListNow, variables);

        // Names are in conflict if they are already added or declared.
        Set<String> zUsedVariableNames = variables.keySet();

        // Append a numbered suffix until the name is unique.
        int nameSuffix = 1;
        while(addedShortcutNames.contains(uniqueName) || zUsedVariableNames.contains(uniqueName))
        {
            uniqueName = suggestedName + "_copy" + (nameSuffix++);
        }
        return uniqueName;
    }


    // Get the tag path to a feature, sibling paths separated by '/'
    public static String getNodePath(PropFeature feature)
    {
        return ((ModelEntity)feature).resolveModelPath();
    }

    // Returns the last segment of the original tag path.
    public static String getOriginalTag(PropFeature feature)
    {
        // For a path "/list/f1" the result is "f1", the text after the final '/'.
        String path = computeOriginalPath(feature);
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Builds "<parent path>/<container tag>/<original tag>" and caches it in the entity-tag map.
     * The parent part comes from the container's container only when that is an AppBuilderFeature,
     * else it is "", so a top-level feature gives "/<container tag>/<tag>".
     */
    private static String computeOriginalPath(PropFeature feature)
    {
        // Compute and cache the path first time it is needed.
        String originalTag = getEntityTag(feature);
        if(originalTag != null)
        {
            return originalTag;
        }

        PrimitiveModelEntity parentContainer = feature.getContainer();
        PrimitiveModelEntity parent = parentContainer.getContainer();

        String prefix = parent instanceof AppBuilderFeature
            ? computeOriginalPath((AppBuilderFeature)parent)
            : "";

        // Singletons other than file libraries use their operation's short name, as in
        // getDefaultShortEntityPath; other features use AppOperationID.getOriginalTag.
        boolean renameSingleton = AppOperationID.isSingleton(feature) && !AppOperationID.isOfType(feature, AppOperationID.FILE_LIBRARIES);
        String nodeOrignialTag = renameSingleton
            ? AppOperationID.fromFeature(feature).shortName()
            : AppOperationID.getOriginalTag(feature, false);

        String ret = prefix + '/' + parentContainer.getTag() + '/' + nodeOrignialTag;

        addEntityTag(feature, ret);
        return ret;
    }

    /**
     * Refreshes declaration defaults from appInput. Non-primitive declarations are handled only
     * for valid-values and unit-set features, keyed by their tag. Primitive declarations pass
     * their whole single-row "name" array; those with no name value or more than one row are
     * skipped. A null appInput does nothing.
     */
    public static void updateDeclarationInitialValues(List<PropFeature> declarationList, final AppFeature appInput)
    {
        if(appInput == null)
        {
            return;
        }
        for(PropFeature dataDeclaration : declarationList)
        {
            AppOperationID aID = AppOperationID.fromFeature(dataDeclaration);
            if (!ArrayUtil.contains(AppOperationID.PRIMITIVE_DATA,aID))
            {
                if(AppOperationID.VALID_VALUES == aID)
                {
                    String tag = dataDeclaration.tag();
                    updateDeclarationInitialValues(appInput, dataDeclaration, false, tag);
                }
                else if (AppOperationID.UNIT_SET == aID)
                {
                    String tag = dataDeclaration.tag();
                    updateDeclarationInitialValues(appInput, dataDeclaration, false, tag);
                }
                continue;
            }

            PropValue nameProp = dataDeclaration.getPropValueInternal("name");
            if(nameProp == null)
            {
                continue;
            }
            String[][] nameValues = nameProp.getValueArray();
            if(nameValues == null || nameValues.length != 1)
            {
                continue;
            }
            updateDeclarationInitialValues(appInput, dataDeclaration, false, nameValues[0]);
        }
    }


       /**
        * Updates the initial values of dataDeclarationFeature from the values declared in
        * gnwAppFeature for the names in namesOrParam_.
        */
    public static void updateDeclarationInitialValues(AppFeature gnwAppFeature, PropFeature dataDeclarationFeature, boolean resize, String... namesOrParam_)
    {
        // For primitive declarations, reads the single-row "default" array, maps each declared
        // name to its column, and for each given name, up to the number of defaults, replaces that
        // column with the app's declared value in initial-value syntax. The whole array is written
        // back once at the end. Valid-values and unit-set declarations update one property from
        // namesOrParam_[0].
        AppOperationID aID = AppOperationID.fromFeature(dataDeclarationFeature);
        if (ArrayUtil.contains(AppOperationID.PRIMITIVE_DATA,aID))
        {

            // Access the framework internal object without causing change events, triggering history actions, etc.
            PropValue defaultProp = dataDeclarationFeature.getPropValueInternal("default");
            if(defaultProp == null)
            {
                return;
            }
            String[][] defaultValues = FlStringUtil.copy(defaultProp.getValueArray());
            if(defaultValues == null || defaultValues.length != 1)
            {
                return;
            }

            // Access the framework internal object without causing change events, triggering history actions, etc.
            PropValue nameProp = dataDeclarationFeature.getPropValueInternal("name");
            if(nameProp == null)
            {
                return;
            }
            String[][] nameValues = nameProp.getValueArray();
            if(nameValues == null || nameValues.length != 1)
            {
                return;
            }

            // Maps each name to its column index, so names {a, b} give a→0 and b→1. A default is
            // therefore written to the column of the matching name, not to the name's position in
            // namesOrParam_.
            Map<String, Integer> lookup = new HashMap<String, Integer>();
            for(int k = 0; k < nameValues[0].length; k++)
            {
                lookup.put(nameValues[0][k], Integer.valueOf(k));
            }

            for(int i = 0; i < namesOrParam_.length && i < defaultValues[0].length; ++i)
            {
                try
                {
                    // The app's value lives under the form-local declaration prefix plus the name;
                    // a name without such a property keeps its default.
                    PropValue appDeclareProp = gnwAppFeature.getPropValueInternal(getDeclarationPropPrefix(dataDeclarationFeature) +namesOrParam_[i]);
                    if(appDeclareProp == null)
                    {
                        continue;
                    }
                    int varOrderIndex = lookup.get(namesOrParam_[i]).intValue();

                    String inputDeclValue = appDeclareProp.getValue();
                    String[][] valueArray = appDeclareProp.getValueArray();

                    StringBuilder sStringBuilder = new StringBuilder();
                    // Conversion order: booleans become Java literals; a one-row value of an array
                    // declaration becomes {..}; a matrix declaration becomes {{..}}, resized first
                    // when resize is set; no value skips the name; anything else is copied raw.
                    if(inputDeclValue != null && AppOperationID.BOOLEAN_DATA_FIELD == aID)
                    {
                        sStringBuilder.append(ApplicationUtil.convertBooleanData(inputDeclValue, namesOrParam_[i], true));
                    }
                    else if(valueArray != null && valueArray.length == 1 && AppOperationID.isOfType(dataDeclarationFeature, AppOperationID.ARRAY_DATA))
                    {
                        ApplicationUtil.appendToInitialValueFormat(valueArray[0], aID, sStringBuilder);
                    }
                    else if(valueArray != null && AppOperationID.isOfType(dataDeclarationFeature, AppOperationID.MATRIX_DATA))
                    {
                        // With resize, the column count and the fill element come from the
                        // "columns" and "defaultElement" entries at this name's index. A negative
                        // column count leaves the matrix unchanged.
                        if (resize)
                        {
                            PropValue defaultElement = dataDeclarationFeature.getPropValueInternal("defaultElement");
                            String defaultStringElem = "";
                            if (defaultElement != null && defaultElement.getValueArray()!=null)
                            {
                                 defaultStringElem = defaultElement.getValueArray()[0][varOrderIndex];
                            }
                            PropValue columnsProp = dataDeclarationFeature.getPropValueInternal("columns");
                            if (columnsProp != null && columnsProp.getValueArray() != null)
                            {
                                int columnCount = Integer.parseInt(columnsProp.getValueArray()[0][varOrderIndex]);
                                // A negative column count leaves the matrix as it is.
                                if (columnCount >= 0)
                                {
                                    valueArray = ArrayUtil.resizeColumns(valueArray, defaultStringElem, columnCount);
                                }
                            }
                        }

                        ApplicationUtil.appendToInitialValueFormat(valueArray, aID, sStringBuilder);
                    }
                    else if (inputDeclValue == null)
                    {
                        continue;
                    }
                    else
                    {
                        sStringBuilder.append(inputDeclValue);

                    }
                    defaultValues[0][varOrderIndex] = sStringBuilder.toString();
                }
                catch (FlException e)
                {
                    // A conversion failure for one name is logged, and the remaining names are
                    // still processed.
                    FlLogger.warning(e);
                }
            }

            // Write the corrected values back
            defaultProp.setValueArray(defaultValues);
        }
        else if (AppOperationID.VALID_VALUES == aID)
        {
            // Copies the app's table for the declaration, found under the form-local prefix plus
            // namesOrParam_[0], into "validValues". An empty table is accepted, and a table whose
            // first row does not have two columns is ignored.
            try
            {
                PropValue inputValidValues = gnwAppFeature.getPropValueInternal(
                        getDeclarationPropPrefix(dataDeclarationFeature) + namesOrParam_[0]);
                PropValue validValues = dataDeclarationFeature.getPropValueInternal("validValues");
                if(inputValidValues == null || validValues == null)
                {
                    return;
                }
                String[][] validValuesArray = inputValidValues.getValueArray();
                // Only tables with two columns are accepted.
                if( validValuesArray == null || (validValuesArray.length > 0
                    && validValuesArray[0].length != 2))
                {
                    return;
                }

                validValues.setValueArray(validValuesArray.clone());
            }
            catch (FlException e)
            {
                FlLogger.warning(e);
            }
        }
        else if (AppOperationID.UNIT_SET == aID)
        {
            // Unlike valid values, the unit set looks up namesOrParam_[0] without the declaration
            // prefix and copies a non-null scalar value into "defaultValue".
            try
            {
                PropValue inputValidValues = gnwAppFeature.getPropValueInternal(namesOrParam_[0]);
                PropValue defaultUnit = dataDeclarationFeature.getPropValueInternal("defaultValue");
                if(inputValidValues == null || defaultUnit == null)
                {
                    return;
                }
                String value = inputValidValues.getValue();
                if(value != null)
                {
                    defaultUnit.setValue(value);
                }
            }
            catch (FlException e)
            {
                FlLogger.warning(e);
            }
        }
    }

    /**
     * Reads column 3 of each row of the "error" matrix and returns true on the first one equal to
     * ERROR. Features outside CODE_FEATURES, or without an "error" value, give false.
     */
    public static boolean methodContainsErrors(PropFeature fl)
    {
        // Only check for error state if this is a method action, and the feature runs code.

        if (!AppOperationID.isOfType(fl, AppOperationID.CODE_FEATURES)
            || !fl.hasPropValue("error"))
        {
            return false;
        }

        String[][] errs = fl.getStringMatrix("error");
        for (String[] err : errs)
        {
            if (CompilationResult.ProblemType.ERROR.toString().equals(err[3]))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Rejects names that are not valid Java file names or are reserved literals. Only event
     * methods may also use an application event's method tag; every other operation is refused
     * that tag.
     */
    public static boolean isAllowedMethodTag(String tag, AppOperationID opID)
    {
        // Only event methods may use the method tags of application events.
        return FlStringUtil.isAppropriateJavaFilename(tag) &&
               !ArrayUtil.contains(FlStringUtil.javaReservedLiterals, tag) &&
               (AppOperationID.EVENT_METHOD == opID ||
                !Arrays.stream(ApplicationEvent.values())
                    .map(ev -> ev.getMethodTag())
                    .anyMatch(t -> t.equals(tag)));
    }

    /**
     * Throws if any top-level FORM feature has a direct subfeature with this tag that is a method
     * feature, so a global method cannot reuse a form-local method's name.
     */
    public static void checkGlobalMethodTag(String tag, Model model)
    {
        // Check if the tag is used by a local method
        if(model.appBuilderFeature().stream()
            .filter(f -> AppOperationID.isOfType(f, AppOperationID.FORM))
            .map(f -> f.getFeature())
            .anyMatch(ff -> ff.hasTag(tag) && AppOperationID.isOfType(ff.get(tag), AppOperationID.METHOD_FEATURES)))
        {
            throw new FlException("Identifier_used_by_local_method");
        }
    }

    /**
     * Throws if a top-level method feature already uses the tag; methods inside forms are not
     * checked here.
     */
    public static void checkLocalMethodTag(String tag, Model model)
    {
        // Check if the tag is used by a global method
        if(model.appBuilderFeature().stream()
            .anyMatch(f -> AppOperationID.isOfType(f, AppOperationID.METHOD_FEATURES) && f.getTag().equals(tag)))
        {
            throw new FlException("Identifier_used_by_global_method");
        }
    }

    /**
     * True only for FORM_LOCAL_FEATURES types that have a FORM ancestor found by getParentFeature.
     */
    public static boolean isFormLocalFeature(PropFeature fl)
    {
        if(AppOperationID.isOfType(fl, AppOperationID.FORM_LOCAL_FEATURES))
        {
            PropFeature parent = OperationIDUtil.getParentFeature(fl, AppOperationID.FORM);
            if(parent != null)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * A feature outside any form is visible everywhere. A feature inside a form is visible only to
     * features whose form parent is the same object.
     */
    public static boolean isFormLocalExposed(PropFeature fl, PropFeature compare)
    {
        PropFeature parent = OperationIDUtil.getParentFeature(fl, AppOperationID.FORM);
        if(parent != null)
        {
            PropFeature compareParent = OperationIDUtil.getParentFeature(compare, AppOperationID.FORM);
            if(parent == compareParent)
            {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * True if any of the five cs.apparg* system properties is set, even to an empty string.
     */
    public static boolean hasApplicationArguments()
    {
        String varList = System.getProperty("cs.appargvarlist");
        String fileList = System.getProperty("cs.appargfilelist");
        String appargsFile = System.getProperty("cs.appargsfile");
        String appargNames = System.getProperty("cs.appargnames");
        String appragValues = System.getProperty("cs.appargvalues");
        if(varList != null || fileList != null || appargsFile != null || appargNames != null || appragValues != null)
        {
            return true;
        }
        return false;
    }

    public static void clearCache()
    {
        CacheManager.getCacheManager().expungeAllFromMemory();
    }

    /**
     * Requires native support and a "compilerData" child in the model file's info, and uses the
     * first such child. It copies matching settings into the first executable feature, creating
     * one only when none exists, since orElseGet calls the supplier lazily. Splash and icon images
     * from the file are imported into the image library.
     */
    public static void updateExecutable(Model model)
    {
        if (!NativeSupport.isAvailable())
        {
            return;
        }
        AttributeMap map = FileManagerUtil.readFileInfo(model.getFilePath());
        AttributeMap compilerData = null;
        AttributeMap[] compilerDataList = map.getChildren("compilerData");
        if (compilerDataList.length > 0)
        {
            compilerData = compilerDataList[0];
        }
        if (compilerData == null)
        {
            return;
        }

        Supplier<PropFeature> s =  () -> {
            AppBuilderFeatureList list1 = model.appBuilderFeature();
            String baseTag = AppOperationID.EXECUTABLE_APPLICATION.shortName();
            PropFeature feature = list1.create(list1.uniquetag(baseTag), AppOperationID.EXECUTABLE_APPLICATION.id());
            return feature;
        };
        AppBuilderFeatureList<? extends PropFeature> flist = model.appBuilderFeature();
        PropFeature executable = flist.stream().<PropFeature>map(f -> f)
                                      .filter(f -> AppOperationID.isOfType(f, AppOperationID.EXECUTABLE_APPLICATION))
                                      .findFirst()
                                      .orElseGet(s);

        // Attributes come as alternating key and value entries: for ["title", "X", "icon",
        // "a.ico"], title is set and icon is skipped. Only keys the executable has as properties
        // are set, and "icon" and "splash" are always left out.
        String[] keyValues = compilerData.getAttributes();
        for (int i = 0; i < keyValues.length; i+=2)
        {
            if (executable.hasProperty(keyValues[i]) && !"icon".equals(keyValues[i]) && !"splash".equals(keyValues[i]))
            {
                executable.set(keyValues[i], keyValues[i+1]);
            }
        }

        // The splash entry is extracted from the model file and added to the image library with
        // operation "l", and the resulting library name goes into "splash_preview".
        String exeSplashScreen = compilerData.getAttribute("app_splash");
        if (exeSplashScreen != null)
        {
            File file = ZipEntryReader.extract(model.getFilePath(), exeSplashScreen);
            if (file != null)
            {
                String librarySplashScreen = ApplicationUtil.addFileToLibrary(
                        getOrCreateImageLibrary(model, ApplicationUtil.ResourcePairs.ICON),
                        file.getAbsolutePath(), FlLocale.getString("Image_file"), "l");
                if (librarySplashScreen != null)
                {
                    executable.set("splash_preview", librarySplashScreen);
                }
            }
        }


        PropFeature mainWindow = getMainWindow(model);
        // The main window's icon is filled only on Windows and only when it is empty, so an icon
        // already set in the model is never replaced. Each executable icon is set on every
        // platform when its attribute is present.
        if (mainWindow!=null
            && SystemUtil.isWindows()
            && mainWindow.getString(ResourcePairs.ICON.getProp()).isEmpty()
           )
        {
           setIconFromFile(model, mainWindow, compilerData.getAttribute("app_icon"), ResourcePairs.ICON);
        }
        setIconFromFile(model, executable, compilerData.getAttribute("app_icon_windows"), ResourcePairs.ICONCOMPILERWINDOWS);
        setIconFromFile(model, executable, compilerData.getAttribute("app_icon_linux"), ResourcePairs.ICONCOMPILERLINUX);
        setIconFromFile(model, executable, compilerData.getAttribute("app_icon_macos"), ResourcePairs.ICONCOMPILERMACOS);
    }

    /**
     * Extracts fileName from the model file, adds it to the image library with operation "l" and
     * the localized description, and stores the library name in the pair's prop on receiver. A
     * null fileName or a failed extraction changes nothing.
     */
    private static void setIconFromFile(Model model, PropFeature receiver, String fileName, ResourcePairs pair)
    {
        if (fileName==null)
        {
            return;
        }
        File file = ZipEntryReader.extract(model.getFilePath(), fileName);
        if (file != null)
        {
            String librarySplashScreen = ApplicationUtil.addFileToLibrary(
                    getOrCreateImageLibrary(model, pair),
                    file.getAbsolutePath(), FlLocale.getString("Image_file"), "l");
            if (librarySplashScreen != null)
            {
                receiver.set(pair.getProp(), librarySplashScreen);
            }
        }
    }

    /**
     * Finds the library for the pair, creating an image library with a unique tag when none
     * exists. The created library is always an image library, whatever the pair.
     */
    private static PropFeature getOrCreateImageLibrary(Model model, ResourcePairs pair)
    {
        AppBuilderFeatureList guiFeatureList = model.appBuilderFeature();
        PropFeature fileLib = getFileLibrary(guiFeatureList, pair);
        if (fileLib == null)
        {
            String typeName = AppOperationID.IMAGE_LIBRARY_DATA.shortName();
            fileLib = guiFeatureList.create(guiFeatureList.uniquetag(typeName), AppOperationID.IMAGE_LIBRARY_DATA.id());
        }
        return fileLib;
    }

    /**
     * Turns the operation's English description into one capitalized word with its spaces removed.
     */
    public static String getOperationTypeName(AppOperationID opID)
    {
        return FlLocale.capitalize(FlLocale.getEnglishString(opID.descr())).replace(" ", "");
    }

    // Create the marker for linking an add-in doc to the library (app1/addin1@@overview)
    public static String getLibraryAddInFormDocMarker(String bi, String docTag)
    {
        // Library add-in class names are shortened.
        if (bi.startsWith("com.zentaria.addins."))
        {
            // Library add-in names lose the "com.zentaria." prefix and are lower-cased. For example,
            // "com.zentaria.addins.Foo" with "overview" gives "addins.foo@@overview".
            bi = bi.toLowerCase(Locale.ENGLISH).replaceFirst("^com\\.comsol\\.", "");
        }

        // Joins the add-in name and docTag with "@@". Names starting with "com.zentaria.addins."
        // are lower-cased in the English locale and put through the leading-prefix replacement
        // above before the join.
        return FlStringUtil.concat(bi, "@@", docTag);
    }
}
