/*
 * Keeps one shared registry of named image export presets. Each preset holds scalar string values
 * and string arrays. getInstance builds the four built-in presets and then overlays the values
 * stored in Preferences. setPreset, removePreset and setInstance change the map and write it back
 * through saveToPrefs, which writes only when called on the current singleton, so copies from
 * getCopy or getDefaultInstance can be edited without touching preferences. Model entries whose
 * "size" names a preset that no longer exists are moved to "manualweb" and keep their own values.
 */
package com.zentaria.model.results;

import com.zentaria.model.dbimodel.ExportFeature;
import com.zentaria.model.dbimodel.ExportFeatureList;
import com.zentaria.model.dbimodel.Model;
import com.zentaria.model.dbimodel.ModelEntityImage;
import com.zentaria.model.dbimodel.PrimitiveModelEntity;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.operations.operationID.ExportOperationID;
import com.zentaria.nativeutil.preferences.Preferences;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropertySet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Creation, saving and loading of image parameter sets (presets).
 */
public class ImagePresets {

    /**
     * Created on the first getInstance call; setInstance replaces it, and isNotActiveInstance
     * compares against it to decide whether saveToPrefs may write.
     */
    private static ImagePresets instance;

    /**
     * Keyed by preset name. Insertion order puts the built-ins first and makes saveToPrefs write
     * names and data groups in the same order, which loadFromPreferences relies on when it pairs
     * them by index.
     */
    private Map<String, Preset> presets = new LinkedHashMap<String, Preset>();

    /**
     * The property names setPreset reads from a PropertySet; a property not in this list is never
     * copied into a preset.
     */
    public static final String[] PRESET_PROPS = new String[]{"unit", "height", "width", "lockratio", "resolution", "antialias", "zoomextents", "options3d", "options2d", "options1d", "title3d", "title2d", "title1d", "legend3d", "legend2d", "legend1d", "axes2d", "axes1d", "showgrid", "axisorientation", "grid", "logo3d", "logo2d", "logo1d", "fontsize", "customcolor", "background", "gltfincludelines", "qualitylevel", "qualityactive", "imagetype", "target", "addsuffix", "lockview"};

    /**
     * Fills only the built-in presets; stored preferences are applied separately by getInstance.
     */
    private ImagePresets() {
        this.initBuiltInPresets();
    }

    /**
     * Creates new Preset objects with their own maps, but putAll copies references, so the
     * String[] values of the arrays are shared with the source rather than cloned.
     */
    private ImagePresets(ImagePresets source) {
        Iterator iterator = source.presets.values().iterator();
        while (iterator.hasNext()) {
            ImagePresets.Preset original = (ImagePresets.Preset) iterator.next();
            ImagePresets.Preset copy = new ImagePresets.Preset(original.name, original.description);
            copy.scalars.putAll(original.scalars);
            copy.arrays.putAll(original.arrays);
            this.presets.put(copy.name, copy);
        }
    }

    /**
     * On first use, the built-ins are created before loadFromPreferences runs, so stored values
     * overwrite built-in values instead of the reverse.
     */
    public static ImagePresets getInstance() {
        if (instance == null) {
            instance = new ImagePresets();
            instance.loadFromPreferences();
        }
        return instance;
    }

    /**
     * Returns built-ins only; because it is never the active instance, calling saveToPrefs on it
     * writes nothing.
     */
    public static ImagePresets getDefaultInstance() {
        return new ImagePresets();
    }

    /**
     * Assigns the instance before validating and saving: saveToPrefs writes only for the active
     * instance, and switchToManualWebKeepingSize reads "manualweb" through getInstance, so both
     * must see the new set. A null argument throws NullPointerException and leaves the old
     * instance in place.
     */
    public static void setInstance(ImagePresets presets, Model model) {
        instance = Objects.requireNonNull(presets);
        if (model != null) {
            ensureAllExportFeaturesAreValid(model, instance);
        }
        instance.saveToPrefs();
    }

    /**
     * The copy is not the active instance, so edits to it are saved only after it is passed to
     * setInstance.
     */
    public ImagePresets getCopy() {
        return new ImagePresets(this);
    }

    /**
     * The "current" preset has no unit, width, height, resolution or lockratio keys, and built-in
     * presets are only updated through replaceScalar, so those values are never stored for it.
     */
    private void initBuiltInPresets() {
        ImagePresets.Preset current = new ImagePresets.Preset("current", "Current[present]");
        current.putScalar("zoomextents", "off");
        current.putScalar("antialias", "on");
        current.putScalar("options1d", "on");
        current.putScalar("options2d", "off");
        current.putScalar("options3d", "off");
        current.putScalar("title1d", "on");
        current.putScalar("title2d", "on");
        current.putScalar("title3d", "on");
        current.putScalar("legend1d", "on");
        current.putScalar("legend2d", "on");
        current.putScalar("legend3d", "on");
        current.putScalar("axes1d", "on");
        current.putScalar("axes2d", "on");
        current.putScalar("logo1d", "on");
        current.putScalar("logo2d", "on");
        current.putScalar("logo3d", "on");
        current.putScalar("showgrid", "on");
        current.putScalar("axisorientation", "on");
        current.putScalar("grid", "on");
        current.putScalar("fontsize", "9");
        current.putArray("customcolor", new String[]{"1", "1", "1"});
        current.putScalar("background", "color");
        current.putScalar("gltfincludelines", "on");
        current.putScalar("qualitylevel", "92");
        current.putScalar("qualityactive", "off");
        current.putScalar("imagetype", "png");
        current.putScalar("target", "clipboard");
        current.putScalar("addsuffix", "off");
        current.putScalar("lockview", "off");
        this.presets.put(current.name, current);
        // 800 x 600 px at 96; the print preset below is 120 x 90 mm at 300.
        ImagePresets.Preset manualWeb = new ImagePresets.Preset("manualweb", "Manual_web");
        manualWeb.putScalar("unit", "px");
        manualWeb.putScalar("lockratio", "off");
        manualWeb.putScalar("width", "800");
        manualWeb.putScalar("height", "600");
        manualWeb.putScalar("resolution", "96");
        manualWeb.putScalar("zoomextents", "off");
        manualWeb.putScalar("antialias", "on");
        manualWeb.putScalar("options1d", "on");
        manualWeb.putScalar("options2d", "off");
        manualWeb.putScalar("options3d", "off");
        manualWeb.putScalar("title1d", "on");
        manualWeb.putScalar("title2d", "on");
        manualWeb.putScalar("title3d", "on");
        manualWeb.putScalar("legend1d", "on");
        manualWeb.putScalar("legend2d", "on");
        manualWeb.putScalar("legend3d", "on");
        manualWeb.putScalar("axes1d", "on");
        manualWeb.putScalar("axes2d", "on");
        manualWeb.putScalar("logo1d", "on");
        manualWeb.putScalar("logo2d", "on");
        manualWeb.putScalar("logo3d", "on");
        manualWeb.putScalar("showgrid", "on");
        manualWeb.putScalar("axisorientation", "on");
        manualWeb.putScalar("grid", "on");
        manualWeb.putScalar("fontsize", "9");
        manualWeb.putArray("customcolor", new String[]{"1", "1", "1"});
        manualWeb.putScalar("background", "color");
        manualWeb.putScalar("gltfincludelines", "on");
        manualWeb.putScalar("qualitylevel", "92");
        manualWeb.putScalar("qualityactive", "off");
        manualWeb.putScalar("imagetype", "png");
        manualWeb.putScalar("target", "clipboard");
        manualWeb.putScalar("addsuffix", "off");
        manualWeb.putScalar("lockview", "off");
        this.presets.put(manualWeb.name, manualWeb);
        ImagePresets.Preset manualPrint = new ImagePresets.Preset("manualprint", "Manual_print");
        manualPrint.putScalar("unit", "mm");
        manualPrint.putScalar("lockratio", "off");
        manualPrint.putScalar("width", "120");
        manualPrint.putScalar("height", "90");
        manualPrint.putScalar("resolution", "300");
        manualPrint.putScalar("zoomextents", "off");
        manualPrint.putScalar("antialias", "on");
        manualPrint.putScalar("options1d", "on");
        manualPrint.putScalar("options2d", "off");
        manualPrint.putScalar("options3d", "off");
        manualPrint.putScalar("title1d", "on");
        manualPrint.putScalar("title2d", "on");
        manualPrint.putScalar("title3d", "on");
        manualPrint.putScalar("legend1d", "on");
        manualPrint.putScalar("legend2d", "on");
        manualPrint.putScalar("legend3d", "on");
        manualPrint.putScalar("axes1d", "on");
        manualPrint.putScalar("axes2d", "on");
        manualPrint.putScalar("logo1d", "on");
        manualPrint.putScalar("logo2d", "on");
        manualPrint.putScalar("logo3d", "on");
        manualPrint.putScalar("showgrid", "on");
        manualPrint.putScalar("axisorientation", "on");
        manualPrint.putScalar("grid", "on");
        manualPrint.putScalar("fontsize", "9");
        manualPrint.putArray("customcolor", new String[]{"1", "1", "1"});
        manualPrint.putScalar("background", "color");
        manualPrint.putScalar("gltfincludelines", "on");
        manualPrint.putScalar("qualitylevel", "92");
        manualPrint.putScalar("qualityactive", "off");
        manualPrint.putScalar("imagetype", "png");
        manualPrint.putScalar("target", "clipboard");
        manualPrint.putScalar("addsuffix", "off");
        manualPrint.putScalar("lockview", "off");
        this.presets.put(manualPrint.name, manualPrint);
        // Differs from the manual presets in font size 12, a transparent background and the
        // "linked" target.
        ImagePresets.Preset presentation = new ImagePresets.Preset("presentation", "Presentation");
        presentation.putScalar("unit", "px");
        presentation.putScalar("lockratio", "off");
        presentation.putScalar("width", "874");
        presentation.putScalar("height", "656");
        presentation.putScalar("resolution", "96");
        presentation.putScalar("zoomextents", "off");
        presentation.putScalar("antialias", "on");
        presentation.putScalar("options1d", "on");
        presentation.putScalar("options2d", "off");
        presentation.putScalar("options3d", "off");
        presentation.putScalar("title1d", "on");
        presentation.putScalar("title2d", "on");
        presentation.putScalar("title3d", "on");
        presentation.putScalar("legend1d", "on");
        presentation.putScalar("legend2d", "on");
        presentation.putScalar("legend3d", "on");
        presentation.putScalar("axes1d", "on");
        presentation.putScalar("axes2d", "on");
        presentation.putScalar("logo1d", "on");
        presentation.putScalar("logo2d", "on");
        presentation.putScalar("logo3d", "on");
        presentation.putScalar("showgrid", "on");
        presentation.putScalar("axisorientation", "on");
        presentation.putScalar("grid", "on");
        presentation.putScalar("fontsize", "12");
        presentation.putArray("customcolor", new String[]{"1", "1", "1"});
        presentation.putScalar("background", "transparent");
        presentation.putScalar("gltfincludelines", "on");
        presentation.putScalar("qualitylevel", "92");
        presentation.putScalar("qualityactive", "off");
        presentation.putScalar("imagetype", "png");
        presentation.putScalar("target", "linked");
        presentation.putScalar("addsuffix", "off");
        presentation.putScalar("lockview", "off");
        this.presets.put(presentation.name, presentation);
    }

    /**
     * Built-in names only accept keys they already have, while unknown names become new custom
     * presets described as "#" plus the name. Example: names ["manualweb","mine"] with data
     * ["|","s","width","1024","|","s","width","640"] sets manualweb's width to 1024 and creates
     * "mine" with width 640.
     */
    private void loadFromPreferences() {
        Preferences preferences = Preferences.getInstance();
        String[] presetNames = preferences.getStringArrayPreference("general.custom.image.presets");
        String[] presetData = preferences.getStringArrayPreference("general.custom.image.presetdata");
        // Data is a sequence of groups, each started by "|" and followed by (kind, key, value) triples
        ArrayList groups = new ArrayList();
        int j;
        // j is left at the start of the next group, or one past a stray entry, so i jumps straight
        // there.
        for (int i = 0; i < presetData.length; i = j) {
            if ("|".equals(presetData[i])) {
                j = i + 1;
                ArrayList group = new ArrayList();
                // A triple is read only when all three of its slots exist; leftover entries that
                // cannot form a full triple are skipped by the outer loop.
                while ((j + 2 < presetData.length) && (!"|".equals(presetData[j]))) {
                    group.add(presetData[j]);
                    group.add(presetData[(j + 1)]);
                    group.add(presetData[(j + 2)]);
                    j += 3;
                }
                groups.add(group);
            } else {
                j = i + 1;
            }
        }
        // Pairing is by position, so extra names without data and extra groups without names are
        // ignored.
        for (int i = 0; (i < presetNames.length) && (i < groups.size()); i++) {
            String presetName = presetNames[i];
            boolean exists = this.presets.containsKey(presetName);
            ImagePresets.Preset preset = exists ? this.presets.get(presetName) : new ImagePresets.Preset(presetName, new StringBuilder().append("#").append(presetName).toString());
            if (!exists) {
                this.presets.put(presetName, preset);
            }
            List entries = (List) groups.get(i);
            // Kinds other than "a" and "s" fall through the switch and are ignored.
            for (int k = 0; k < entries.size() - 2; k += 3) {
                String kind = (String) entries.get(k);
                String key = (String) entries.get(k + 1);
                String value = (String) entries.get(k + 2);
                switch (kind) {
                    case "a":
                        if (exists) {
                            // Arrays are stored comma-joined, so they round-trip only when no
                            // element contains a comma.
                            preset.replaceArray(key, value.split(","));
                        } else {
                            preset.putArray(key, value.split(","));
                        }
                        break;
                    case "s":
                        if (exists) {
                            preset.replaceScalar(key, value);
                        } else {
                            preset.putScalar(key, value);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Writes every preset, built-ins included, as a "|" marker followed by "s" triples for scalars
     * and then "a" triples with comma-joined arrays. Example: a preset with only width 800 and
     * customcolor {1,1,1} becomes "|","s","width","800","a","customcolor","1,1,1".
     */
    public void saveToPrefs() {
        // Only the registered singleton writes, so working copies never overwrite stored presets.
        if (isNotActiveInstance()) {
            return;
        }
        Preferences preferences = Preferences.getInstance();
        // The names are written in map order, matching the order of the data groups built below.
        preferences.setPreference("general.custom.image.presets", this.presets.keySet().toArray(new String[this.presets.size()]));
        ArrayList data = new ArrayList();
        Iterator presetIterator = this.presets.values().iterator();
        while (presetIterator.hasNext()) {
            Preset preset = (Preset) presetIterator.next();
            data.add("|");
            Iterator entryIterator = preset.scalars.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry scalarEntry = (Map.Entry) entryIterator.next();
                data.add("s");
                data.add(scalarEntry.getKey());
                data.add(scalarEntry.getValue());
            }
            entryIterator = preset.arrays.entrySet().iterator();
            while (entryIterator.hasNext()) {
                Map.Entry arrayEntry = (Map.Entry) entryIterator.next();
                data.add("a");
                data.add(arrayEntry.getKey());
                data.add(String.join(",", (CharSequence[]) arrayEntry.getValue()));
            }
        }
        preferences.setPreference("general.custom.image.presetdata", (String[]) data.toArray(new String[data.size()]));
        preferences.savePreferences();
    }

    /**
     * Builds a new Preset that replaces any existing one with this name, so keys of an old custom
     * preset that are missing from the properties are dropped. A built-in name starts from the
     * default built-in values and only replaces keys the built-in has; any other name receives
     * every listed property found. The old description is kept, and a new name gets "#" plus the
     * name.
     */
    public void setPreset(String presetName, PropertySet properties) {
        ImagePresets defaults = getDefaultInstance();
        ImagePresets.Preset builtIn = defaults.getPreset(presetName);
        boolean isBuiltIn = builtIn != null;
        String description = this.presets.containsKey(presetName) ? this.presets.get(presetName).description : new StringBuilder().append("#").append(presetName).toString();
        Preset preset = new Preset(presetName, description);
        if (isBuiltIn) {
            preset.scalars.putAll(builtIn.scalars);
            preset.arrays.putAll(builtIn.arrays);
        }
        String previousTarget = null;
        boolean allowLinked = properties.getFromAllProperty("allowlinked").getBoolean();
        // The old target is recorded only when linking is not allowed; it is used below to keep a
        // "linked" target from turning into "clipboard".
        if ((!allowLinked) && (this.presets.containsKey(presetName))) {
            previousTarget = this.presets.get(presetName).getString("target");
        }
        String[] propNames = PRESET_PROPS;
        int count = propNames.length;
        for (int j = 0; j < count; j++) {
            String propName = propNames[j];
            Property property = properties.getFromAllProperty(propName);
            // Properties missing from the set are skipped: a built-in keeps its default value, and
            // a custom preset has no entry.
            if (property != null) {
                switch (property.getType()) {
                    case STRING_ARRAY:
                        if (isBuiltIn) {
                            preset.replaceArray(propName, property.getStringArray());
                        } else {
                            preset.putArray(propName, property.getStringArray());
                        }
                        break;
                    default:
                        String value = property.getString();
                        // Example: with allowlinked false and the stored preset targeting
                        // "linked", an incoming "clipboard" is saved as "linked".
                        if (("target".equals(propName)) && ("linked".equals(previousTarget)) && ("clipboard".equals(value))) {
                            value = "linked";
                        }
                        if (isBuiltIn) {
                            preset.replaceScalar(propName, value);
                        } else {
                            preset.putScalar(propName, value);
                        }
                        break;
                }
            }
        }
        // The put happens before the save so the new preset is written; the save is skipped when
        // this is not the active instance.
        this.presets.put(presetName, preset);
        saveToPrefs();
    }

    /**
     * Before saving, model entries that still name the removed preset are moved to "manualweb".
     */
    public void removePreset(String presetName, Model model) {
        this.presets.remove(presetName);
        if (model != null) {
            ensureAllExportFeaturesAreValid(model, this);
        }
        saveToPrefs();
    }

    /**
     * Read-only view backed by the live map, so it reflects later changes to this instance.
     */
    public Map<String, ImagePresets.Preset> getPresets() {
        return Collections.unmodifiableMap(this.presets);
    }

    public ImagePresets.Preset getPreset(String presetName) {
        return this.presets.get(presetName);
    }

    private boolean isNotActiveInstance() {
        return this != instance;
    }

    /**
     * Checks two groups: the image export features returned by model.result().export(), and every
     * ModelEntityImage found in the model tree. Any whose "size" is not a preset name in the given
     * set is moved to "manualweb".
     */
    public static void ensureAllExportFeaturesAreValid(Model model, ImagePresets presets) {
        for (ExportFeature exportFeature : (ExportFeatureList<ExportFeature>) (ExportFeatureList) model.result().export()) {
            if ((ExportOperationID.isImage(exportFeature)) && (!presets.presets.containsKey(exportFeature.getString("size")))) {
                switchToManualWebKeepingSize(exportFeature);
            }
        }
        List images = new ArrayList();
        collectImageEntities(model, images);
        for (ModelEntityImage image : (List<ModelEntityImage>) images) {
            if (!presets.presets.containsKey(image.getString("size"))) {
                switchToManualWebKeepingSize(image);
            }
        }
    }

    /**
     * Adds an image entity before recursing into the entities returned by allChildren(true).
     */
    private static void collectImageEntities(PrimitiveModelEntity entity, List<ModelEntityImage> images) {
        if ((entity instanceof ModelEntityImage)) {
            images.add((ModelEntityImage) entity);
        }
        entity.allChildren(true).forEach((child) -> {
            collectImageEntities(child, images);
        });
    }

    /**
     * Records the feature's current value for every key that is a scalar of the active instance's
     * "manualweb" preset and that the feature has, sets "size" to "manualweb", and then writes
     * back each recorded value that now reads differently. Example: a width of 1024 that reads 800
     * after the size change is set back to 1024. Array keys such as customcolor are not recorded.
     */
    public static void switchToManualWebKeepingSize(PropFeature feature) {
        Map keptValues = new LinkedHashMap();
        Iterator iterator = getInstance().getPreset("manualweb").getScalars().keySet().iterator();
        while (iterator.hasNext()) {
            String propName = (String) iterator.next();
            if (feature.hasProperty(propName)) {
                keptValues.put(propName, feature.getString(propName));
            }
        }
        feature.setWithoutLogging("size", "manualweb");
        iterator = keptValues.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (!((String) entry.getValue()).equals(feature.getString((String) entry.getKey()))) {
                feature.setWithoutLogging((String) entry.getKey(), (String) entry.getValue());
            }
        }
    }

    /**
     * A named, ordered set of scalar and array values. Its mutators are private, so only
     * ImagePresets can change a preset, and callers get read-only maps.
     */
    public static class Preset {

        private final String name;
        private final String description;
        private final Map<String, String> scalars = new LinkedHashMap();
        private final Map<String, String[]> arrays = new LinkedHashMap();

        public Preset(String name, String description) {
            this.name = name;
            this.description = description;
        }

        public String getDescription() {
            return this.description;
        }

        private void putScalar(String key, String value) {
            this.scalars.put(key, value);
        }

        /**
         * Ignores keys not already present; this is what stops built-in presets from gaining keys
         * during loading or in setPreset.
         */
        private void replaceScalar(String key, String value) {
            if (this.scalars.containsKey(key)) {
                this.scalars.put(key, value);
            }
        }

        private void putArray(String key, String[] values) {
            this.arrays.put(key, values);
        }

        private void replaceArray(String key, String[] values) {
            if (this.arrays.containsKey(key)) {
                this.arrays.put(key, values);
            }
        }

        /**
         * Returns null for a missing key, and for a key that is stored only as an array.
         */
        public String getString(String key) {
            return this.scalars.get(key);
        }

        public Map<String, String> getScalars() {
            return Collections.unmodifiableMap(this.scalars);
        }

        public Map<String, String[]> getArrays() {
            return Collections.unmodifiableMap(this.arrays);
        }
    }
}
