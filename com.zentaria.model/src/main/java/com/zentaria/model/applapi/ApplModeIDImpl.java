/*
 * Describes one application mode by its ID, description, icon and default identifier. Optional
 * settings are attached through chained setters and add methods: GUI usage, property defaults,
 * supported space dimensions, license requirements per dimension, containing mode IDs, named
 * feature IDs and a hide string. The optional collections start null and are created on the first
 * add, so each getter handles the never-set case itself by returning null, an empty array or an
 * empty list. The hide string alone drives the visibility, deprecation, replacement and develop
 * queries, and equality and hashing go by the ID alone.
 */
package com.zentaria.model.applapi;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlLocale;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApplModeIDImpl
implements ApplModeID, IFeatureContainer, PhysicsEntityID {
    /**
     * Returned by both getID and getName; equals and hashCode depend on it, so hashCode throws
     * when it is null.
     */
    private final String modeID;
    private final String descr;
    private final String icon;
    private String customGuiUsage = null;
    private List<String[]> propertyDefaults;
    private SDimType[] sDimTypes = null;
    private String defaultIdentifier = null;
    /**
     * Keyed by space dimension, where a null key is the entry that applies to any dimension; each
     * added collection becomes one LicenseType array in its key's list, kept in insertion order.
     */
    private Map<SDimType, Collection<LicenseType[]>> licenseRequirements;
    private Collection<String> validApplModeIDs = null;
    private String reference;
    private String pluginName;
    private String hide;
    public static final boolean useNameFromID = true;
    private Map<String, ApplFeatureID> featureIDs;
    /**
     * Shared instance returned by getInstance, built once when the class is loaded.
     */
    private static final ApplModeID instance = new ApplModeIDImpl("name", "#descr", "physics.png", "id");

    @Override
    public String getName() {
        return this.getID();
    }

    public ApplModeIDImpl setCustomGuiUsage(String customGuiUsage) {
        this.customGuiUsage = customGuiUsage;
        return this;
    }

    public ApplModeIDImpl setPropertyDefaults(List<String[]> propertyDefaults) {
        this.propertyDefaults = propertyDefaults;
        return this;
    }

    public ApplModeIDImpl setSDimTypes(SDimType ... sDimTypes) {
        this.sDimTypes = sDimTypes;
        return this;
    }

    @Override
    public boolean fromBuilderArea() {
        return false;
    }

    public ApplModeIDImpl setDefaultIdentifier(String defaultIdentifier) {
        this.defaultIdentifier = defaultIdentifier;
        return this;
    }

    public ApplModeIDImpl setReference(String reference) {
        this.reference = reference;
        return this;
    }

    @Override
    public String getReference() {
        return this.reference;
    }

    public ApplModeIDImpl setPluginName(String pluginName) {
        this.pluginName = pluginName;
        return this;
    }

    @Override
    public String getPluginName() {
        return this.pluginName;
    }

    public ApplModeIDImpl setHide(String hide) {
        this.hide = hide;
        return this;
    }

    /**
     * True when hide starts with "on", which also covers the on/DEPRECATED and on/REPLACED
     * prefixes tested below, or with "developoff"; null and "off" give false.
     */
    public boolean isPubliclyHidden() {
        if (this.hide != null && (this.hide.startsWith("on") || this.hide.startsWith("developoff"))) {
            return true;
        }
        return false;
    }

    public boolean isDeprecated() {
        if (this.hide != null && this.hide.startsWith("on/DEPRECATED")) {
            return true;
        }
        return false;
    }

    public boolean isReplaced() {
        if (this.hide != null && this.hide.startsWith("on/REPLACED")) {
            return true;
        }
        return false;
    }

    public boolean isDevelop() {
        if (this.hide != null && this.hide.startsWith("developoff")) {
            return true;
        }
        return false;
    }

    public boolean isVisible() {
        // Visible when hide is null, exactly "off", or starts with "developoff" while
        // SystemUtil.isDevelop() is true; for example "on/REPLACED" is never visible and
        // "developoff" is visible only in develop mode.
        if (this.hide != null && !"off".equals(this.hide) && (!this.hide.startsWith("developoff") || !SystemUtil.isDevelop())) {
            return false;
        }
        return true;
    }

    public ApplModeIDImpl(String modeID, String descr, String icon, String defaultIdentifier) {
        this.modeID = modeID;
        this.descr = descr;
        this.icon = icon;
        this.defaultIdentifier = defaultIdentifier;
    }

    /** An ID that names no default identifier: the interface gives its own (its scope suffix). */
    public ApplModeIDImpl(String modeID, String descr, String icon) {
        this(modeID, descr, icon, (String)null);
    }

    public ApplModeIDImpl(ApplModeID applModeID, String descr, String icon) {
        // Takes the ID and default identifier from the given mode but uses a new description and
        // icon.
        this(applModeID.getID(), descr, icon, applModeID.getDefaultIdentifier());
    }

    @Override
    public void addLicenseRequirement(SDimType sDimType, Collection<LicenseType> collection) {
        // The map is created even when the collection turns out empty, so getLicenseRequirements
        // then returns an empty array instead of null.
        if (this.licenseRequirements == null) {
            this.licenseRequirements = new LinkedHashMap<SDimType, Collection<LicenseType[]>>();
        }
        // Null or empty collections add nothing; each non-empty one is appended as its own array,
        // so adding the same collection twice stores it twice.
        if (collection != null && collection.size() > 0) {
            Collection<LicenseType[]> requirements = this.licenseRequirements.get(sDimType);
            if (requirements == null) {
                requirements = new ArrayList<LicenseType[]>();
                this.licenseRequirements.put(sDimType, requirements);
            }
            requirements.add(collection.toArray(new LicenseType[0]));
        }
    }

    public ApplModeIDImpl addValidApplModeID(String applModeID) {
        // The list is created even for a null argument, so getContainingPhysicsIDs then returns an
        // empty array rather than null.
        if (this.validApplModeIDs == null) {
            this.validApplModeIDs = new ArrayList<String>();
        }
        if (applModeID != null) {
            this.validApplModeIDs.add(applModeID);
        }
        return this;
    }

    @Override
    public String getDescr() {
        return this.descr;
    }

    @Override
    public String getID() {
        return this.modeID;
    }

    @Override
    public boolean madeByPhysicsInterfaceBuilder() {
        return true;
    }

    @Override
    public String getIcon() {
        return this.icon;
    }

    @Override
    public boolean equals(Object object) {
        // Only another ApplModeIDImpl with an equal ID matches; when this ID is null the check
        // falls back to the identity test of Object.equals.
        if (object instanceof ApplModeIDImpl && this.getID() != null) {
            return this.getID().equals(((ApplModeIDImpl)object).getID());
        }
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // A null ID throws instead of hashing, so such an object cannot be stored in a hash-based
        // collection.
        if (this.getID() != null) {
            return this.getID().hashCode();
        }
        throw new RuntimeException("An application mode ID cannot have a null ID");
    }

    @Override
    public String getCustomizedGuiID() {
        return this.customGuiUsage;
    }

    @Override
    public String getDefaultIdentifier() {
        return this.defaultIdentifier;
    }

    @Override
    public SDimType[] getSupportedSDim() {
        return this.sDimTypes;
    }

    @Override
    public LicenseType[][] getLicenseRequirements(SDimType sDimType) {
        // Null means no requirement was ever registered; an empty array means none applies to the
        // given dimension.
        if (this.licenseRequirements == null) {
            return null;
        }
        LicenseType[][] requirements = new LicenseType[0][0];
        // An exact match of the space dimension beats the generic (null) entry.
        int best = -1;
        for (Map.Entry entry : this.licenseRequirements.entrySet()) {
            // Scores are 1 for the given dimension's own key, 0 for the null key and -1 for any
            // other key, which never beats the starting best of -1; on a tie the earlier entry
            // stays. With entries for null and dimension A, a query for A returns A's arrays, a
            // query for B returns the null entry's arrays, and without a null entry B gets an
            // empty array.
            int score = -1;
            SDimType key = (SDimType)entry.getKey();
            if (key == null) {
                ++score;
            } else if (key.equals(sDimType)) {
                score += 2;
            }
            if (best >= score) continue;
            best = score;
            requirements = this.licenseRequirements.get(key).toArray(new LicenseType[0][]);
        }
        return requirements;
    }

    @Override
    public String[] getContainingPhysicsIDs() {
        if (this.validApplModeIDs != null) {
            return this.validApplModeIDs.toArray(new String[0]);
        }
        return null;
    }

    @Override
    public List<String[]> getPropertyParameterDefaults() {
        if (this.propertyDefaults != null) {
            // The list given to setPropertyDefaults is returned itself, so changes through either
            // reference are seen by both.
            return this.propertyDefaults;
        }
        return Collections.emptyList();
    }

    public static ApplModeID getInstance() {
        return instance;
    }

    public ApplModeIDImpl addFeatureID(String name, ApplFeatureID applFeatureID) {
        if (this.featureIDs == null) {
            // LinkedHashMap keeps names in first-insertion order for getFeatureNames; adding a
            // name again replaces its ID but keeps its position.
            this.featureIDs = new LinkedHashMap<String, ApplFeatureID>();
        }
        this.featureIDs.put(name, applFeatureID);
        return this;
    }

    @Override
    public ApplFeatureID getFeatureID(String name) {
        if (this.featureIDs != null) {
            return this.featureIDs.get(name);
        }
        return null;
    }

    @Override
    public boolean hasFeature(String name) {
        if (this.featureIDs != null && this.featureIDs.containsKey(name)) {
            return true;
        }
        return false;
    }

    @Override
    public IApplFeature getFeature(String name) {
        ApplFeatureID applFeatureID = this.getFeatureID(name);
        // Null both for unknown names and for IDs that are not yet initialized, while hasFeature
        // is true for the latter.
        if (applFeatureID != null && applFeatureID.isInitialized()) {
            return applFeatureID.getFeature();
        }
        return null;
    }

    @Override
    public String[] getFeatureNames() {
        if (this.featureIDs != null) {
            return this.featureIDs.keySet().toArray(new String[this.featureIDs.size()]);
        }
        return new String[0];
    }

    @Override
    public String[] getContextFilteredTypes(String ... types) {
        // Returns the given array unchanged; no type is filtered out.
        return types;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Gives the ID followed by the English form of the description in parentheses.
        stringBuilder.append(this.getID()).append(" (").append(FlLocale.getEnglishString(this.getDescr())).append(")");
        return stringBuilder.toString();
    }
}
