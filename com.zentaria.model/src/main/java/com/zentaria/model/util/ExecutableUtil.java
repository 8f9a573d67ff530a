/*
 * Checks and looks up settings of an app model before it is packaged or run. It scans the
 * operation of every study feature for batch or cluster kinds, and it resolves the splash image
 * and the window icon from the app's file names to the model's file resources. It also compares
 * the model version stored in an app archive with the current one. Both lookups follow one
 * pattern: collect every file name of the app builder features into a name-to-tag map, then find
 * the file resource with that tag and return either its archive path or another path.
 */
package com.zentaria.model.util;

import com.zentaria.dbmigration.framework.ModelTypes;
import com.zentaria.dbmigration.framework.ModelVersionResolver;
import com.zentaria.model.data.AttributeUtil;
import com.zentaria.model.dbimodel.FileResource;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.Study;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.operations.operationID.AppOperationID;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.FlFileUtil;
import com.zentaria.util.methods.ZipEntryReader;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.function.Consumer;

public class ExecutableUtil {

    /**
     * Walks studies, then their features, in model order and returns the first batch or cluster
     * operation ID found, or an empty string when there is none. With standaloneApp set, the first
     * such feature throws instead of returning.
     */
    public static String validateNoClusterBatch(Model model, boolean standaloneApp) throws FlException {
        for (Study study : model.study()) {
            for (StudyFeature feature : study.feature()) {
                String error = validateNoClusterOrBatch(feature.getOperationID(), standaloneApp);
                if (error != null) {
                    return error;
                }
            }
        }
        return "";
    }

    /**
     * Returns the ID itself for the five batch and cluster kinds and null for any other ID; the
     * null return is what lets the caller keep scanning. A null operationID makes the string
     * switch throw a NullPointerException.
     */
    public static String validateNoClusterOrBatch(String operationID, boolean standaloneApp) {
        switch (operationID) {
            case "BatchSweep":
                if (standaloneApp) {
                    throw new FlException("Batch_sweep_is_not_supported_in_standalone_application");
                }
                return operationID;
            case "BatchDesignofExperiments":
                if (standaloneApp) {
                    throw new FlException("Batch_design_of_experiments_is_not_supported_in_standalone_application");
                }
                return operationID;
            case "ClusterSweep":
                if (standaloneApp) {
                    throw new FlException("Cluster_sweep_is_not_supported_in_standalone_application");
                }
                return operationID;
            case "ClusterComputing":
                if (standaloneApp) {
                    throw new FlException("Cluster_computing_is_not_supported_in_standalone_application");
                }
                return operationID;
            case "Batch":
                if (standaloneApp) {
                    throw new FlException("Batch_jobs_is_not_supported_in_standalone_application");
                }
                return operationID;
        }
        return null;
    }

    /**
     * On the no-name path the consumer is called once with null, and on the found path it receives
     * the resource. When a name is set but no file resource has the mapped tag, the consumer is
     * not called and an empty string comes back.
     */
    public static String getFileNameAndUpdatesSplash(
            PropFeature propertiesFeature,
            Consumer<FileResource> splashFileResourceConsumer,
            boolean returnArchivePath) {
        String splashFileName = propertiesFeature.getString("splash_preview");
        if (splashFileName.isEmpty()) {
            splashFileResourceConsumer.accept(null);
            return "";
        }

        // Create a hash map of all app's files.
        LinkedHashMap<String, String> filesNamesMap = new LinkedHashMap<>();
        Model model = propertiesFeature.getModel();
        ApplicationUtil.collectAllFileTags(model.appBuilderFeature(), filesNamesMap, false);
        String splashFileTag = filesNamesMap.get(splashFileName);

        if (model.file().hasTag(splashFileTag)) {
            FileResource fileResource = model.file(splashFileTag);
            splashFileResourceConsumer.accept(fileResource);
            // With returnArchivePath set, the path inside the archive is returned; otherwise the
            // client-side path is returned.
            return returnArchivePath ? fileResource.archive() : fileResource.getClientPath();
        }
        return "";
    }

    /**
     * Unlike the splash lookup, this scans the file resources one by one and returns resource()
     * rather than the client path when returnArchivePath is false. If the name is not in the map,
     * the tag is null, no tag equals null, and the result is empty.
     */
    public static String getAppIconPathByFilename(Model model, String fileName, boolean returnArchivePath) {
        if ((fileName == null) || fileName.isEmpty())return "";
        // Create a hash map of all app's files.
        LinkedHashMap<String, String> filesNamesMap = new LinkedHashMap<>();
        ApplicationUtil.collectAllFileTags(model.appBuilderFeature(), filesNamesMap, false);
        String iconFileTag = filesNamesMap.get(fileName);

        for (FileResource fileResource : model.file()) {
            if (fileResource.getTag().equals(iconFileTag)) {
                return returnArchivePath ? fileResource.archive() : fileResource.resource();
            }
        }
        return "";
    }

    /**
     * Only the first single-window feature is consulted; its "icon" property holds the file name
     * that is passed on.
     */
    public static String getAppIconPath(Model model, boolean returnArchivePath) {
        PropFeature singleWin = (PropFeature) model.appBuilderFeature()
                .stream()
                .filter(f->AppOperationID.isOfType(f, AppOperationID.SINGLE_WINDOW))
                .findFirst().orElse(null);
        if (singleWin == null)return "";
        return getAppIconPathByFilename(model, singleWin.getString("icon"), returnArchivePath);
    }

    /**
     * An app with no "fileversion" entry is accepted without any check. Otherwise the entry text
     * is parsed and checked against the version of the model type in the current schema, and a
     * read failure is rethrown wrapped in FlException.
     */
    public static void checkAppVersion(String appPath) {
        AttributeUtil attributeUtil = new AttributeUtil();
        int currentDbVersion = ModelVersionResolver.create(attributeUtil).getVersion(ModelTypes.MODEL);
        File file = ZipEntryReader.extractEntry(appPath, "fileversion");
        if (file == null) {
            return;
        }

        String fileverionContent;
        try {
            fileverionContent = FlFileUtil.readFileToString(file);
        } catch (IOException ex) {
            throw new FlException(ex);
        }
        ModelLoadUtil.FileVersion appFileVersion = ModelLoadUtil.extractFileVersion(fileverionContent);
        ModelLoadUtil.checkFileVersion(appFileVersion, currentDbVersion);
    }

}
