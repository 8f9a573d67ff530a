/*
 * Keeps one process-wide registry of add-in definitions read from the library add-in folder, the
 * user library paths, and the subfolders ImageTokenService lists for each. Loading parses every
 * add-in file in sorted order into addinsByPath, keyed by file path, and marks later files that
 * reuse a scope as duplicates of the first. It also sets the active flag from the active-scopes
 * preference and collects read errors. Preference listeners reload everything when either library
 * location changes, but only refresh active flags when the active-scopes list changes.
 */
package com.zentaria.model.application.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.IAddinFeatureOperation;
import com.zentaria.nativeutil.preferences.PreferenceListener;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.classes.FileManagerUtil;
import com.zentaria.util.classes.FlFileTypes;
import com.zentaria.util.classes.ImageTokenService;
import com.zentaria.util.interfaces.FileOpFlags;
import com.zentaria.util.interfaces.XmlElement2;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.FlStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

public class AddinManager {
    public static final String USER_LIBRARY_PREF = "general.custom.useraddinlibraries";
    public static final String ACTIVE_SCOPES_PREF = "general.custom.addins.active";
    public static final String ADDINS_MENU_TAG = "runaddinfeature";
    public static final String LIBRARY_NAME = "addins";
    
    private final static int DEFAULT_FLAGS = 0;

    private static AddinManager instance;
    /**
     * Imported form: prefix, scope with dots turned into underscores, then the feature tag.
     * Example: MethodCall, scope a.b and tag t give methodcall_addin_import_a_b_t.
     */
    public static String getAction(AddinInfo.AddinFeatureType type, PropFeature feature) {
        String scope = ((IAddinFeatureOperation)feature.getOperation()).getScope(feature);
        return type.getActionPrefix(true) + "_" + scope.replaceAll("\\.", "_") + "_" + feature.getTag();
    }

    /**
     * The installed form has no tag. Example: a Method feature with scoped name a.b.run gives
     * run_addin_method_a_b_run.
     */
    public static String getAction(AddinInfo.AddinFeature feature) {
        return feature.getAddinType().getActionPrefix(false) + "_" + feature.getScopedName().replaceAll("\\.", "_");
    }

    /**
     * The instance is created on the first call, and its constructor scans the files and registers
     * the listeners.
     */
    public static AddinManager getInstance() {
        if (instance == null) {
            instance = new AddinManager();
        }
        return instance;
    }

    /**
     * LinkedHashMap keeps add-ins in load order, which getAddins exposes.
     */
    private Map<String, AddinInfo> addinsByPath = new LinkedHashMap<>();
    private List<String> readErrors = new ArrayList<>();
    private AddinManager() {
        this.loadAddins();

        this.registerPreferenceListeners();
    }

    private void registerPreferenceListeners() {
        PreferenceListener preferenceListener = new PreferenceListener() {
            public void preferenceChanged(String scope, String key) {
                resetClientAddins();
            }
        };

        Preferences.getInstance().getPreferenceChangeManager().addListener(Preferences.getInstance().getLibPreference(LIBRARY_NAME), preferenceListener);
        Preferences.getInstance().getPreferenceChangeManager().addListener(USER_LIBRARY_PREF, preferenceListener);

        PreferenceListener activeScopesPreferenceListener = new PreferenceListener() {
            @Override
            public void preferenceChanged(String scope,String value) {
                // Set active status for known addins
                Set<String> activeScopes = Arrays.stream(FlStringUtil.split(value, ',', false)).map(f -> f.trim()).collect(Collectors.toSet());
                // The new value is split on commas and trimmed. Loaded add-ins whose scope is
                // listed become active and all others inactive, without rereading files. Example:
                // a.b, c.d activates a.b and c.d.
                getAddins().forEach(info -> {
                   info.active(activeScopes.contains(info.scope));
                });
            }
        };
        Preferences.getInstance().getPreferenceChangeManager().addListener(ACTIVE_SCOPES_PREF, activeScopesPreferenceListener);
    }
    private void loadAddins() {
        // Clearing first means a reload drops add-ins whose files are gone, as well as those added
        // through readAddin.
        addinsByPath.clear();
        this.readErrors.clear();

        List<String> readErrorsLocal = new ArrayList<>();

        // Maps each scope to the first add-in seen with it. It is used only to spot duplicates,
        // which still go into addinsByPath.
        Map<String, AddinInfo> output = new HashMap<>();
        Set<String> activeScopes = new HashSet<>();
        activeScopes.addAll(Arrays.asList(Preferences.getInstance().getStringArrayPreference(ACTIVE_SCOPES_PREF)));
        for (String searchPath : this.collectAddinPaths()) {
            if (searchPath == null) continue;

            String[] addinNames = ImageTokenService.getInstance().listFiles(searchPath, FileOpFlags.DEFAULT, false, true, null, new FlFileTypes.Type[]{FlFileTypes.Type.ADDIN});

            // Sorting makes the first-wins rule depend only on path order: library folders before
            // user folders, then file name.
            FlStringUtil.sort(addinNames);

            for (String s : addinNames) {
                try {
                    AddinInfo info = readAddinInfo(s);
                    if (info != null) {
                        if (output.containsKey(info.scope)) {
                            // A later file with a taken scope is kept but linked to the earlier
                            // one and reported; the active flag below is still set on it.
                            info.duplicate(output.get(info.scope));
                            readErrorsLocal.add("Ignored_add-in_x_due_to_duplicate_identifier_y#" + s + "#" + info.scope);
                        } else {
                            output.put(info.scope, info);
                        }

                        if (activeScopes.contains(info.scope)) {
                            info.active(true);
                        }
                        this.addinsByPath.put(s, info);
                    }
                } catch(RuntimeException re) {
                    readErrorsLocal.add("#" + FlLocale.getErrorString("Error_loading_add-in_x#" + s));
                }
            }
        }

        this.readErrors.addAll(readErrorsLocal);
    }
    private List<String> collectAddinPaths() {
        // TreeSet sorts the folders within each group and drops repeats; library folders come
        // before user folders in the result.
        TreeSet<String> libLocations = new TreeSet<>();
        String zentariaLibDir = Preferences.getInstance().getLibraryRoot(LIBRARY_NAME);
        if (zentariaLibDir != null) {
            libLocations.add(zentariaLibDir);
            // Check subfolders
            libLocations.addAll(Arrays.asList(ImageTokenService.getInstance().listDirectories(zentariaLibDir, FileOpFlags.DEFAULT, DEFAULT_FLAGS, true, null)));
        }

        TreeSet<String> userLibLocations = new TreeSet<>();
        for (String s : Preferences.getInstance().getUserLibraryPaths(USER_LIBRARY_PREF)) {
            userLibLocations.add(s);

            // Check subfolders
            userLibLocations.addAll(Arrays.asList(ImageTokenService.getInstance().listDirectories(s, FileOpFlags.DEFAULT, DEFAULT_FLAGS, true, null)));
        }

        List<String> allPaths = new ArrayList<>();
        allPaths.addAll(libLocations);
        allPaths.addAll(userLibLocations);

        return allPaths;
    }

    public Collection<AddinInfo> getAddins() {
        // Returns a live view of the map values, not a copy.
        return this.addinsByPath.values();
    }

    public List<String> getReadErrors() {
        // Returns a copy, so callers cannot change the stored list.
        List<String> errors = new ArrayList<>();
        errors.addAll(this.readErrors);
        return errors;
    }

    public void clearReadErrors() {
        this.readErrors.clear();
    }

    public AddinInfo readAddin(String path) {
        // Only allowed while tests run. The file is added as active without the duplicate check
        // that loadAddins makes.
        if (!SystemUtil.isRunningTest()) {
            throw new UnsupportedOperationException();
        }

        AddinInfo info = readAddinInfo(path);
        info.active(true);
        this.addinsByPath.put(path, info);
        return info;
    }
    
    public void removeAddin(String path) {
        this.addinsByPath.remove(path);
    }
    
    public void resetClientAddins() {
        this.loadAddins();
    }

    public AddinInfo readAddinInfo(String _path) {
        // Returns null when readXml returns null; exceptions from AddinInfo.create propagate to
        // the caller.
        XmlElement2 addin = FileManagerUtil.readXml(_path);
        if (addin != null) {
            return AddinInfo.create(addin, _path);
        }
        return null;
    }

    public AddinInfo getAddinInfo(String _filePath) {
        return this.addinsByPath.get(_filePath);
    }
    
}
