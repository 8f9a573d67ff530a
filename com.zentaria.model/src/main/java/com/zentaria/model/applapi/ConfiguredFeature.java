/*
 * Describes one physics feature from an Eclipse configuration element and answers feature-ID
 * queries by reading that element's attributes and children. Child feature IDs, contained
 * features, arguments, sdim and domain types, licenses and the visibility constraint are parsed on
 * first use and cached in fields. Each cache is filled once and reused on later calls. The object
 * itself never holds a live feature: isInitialized is always false, and getFeature and
 * computeGeometricNonlinType always throw. initFeature resolves the "reference" attribute to a
 * PropFeature in a plugin library design and builds a real feature from it through the
 * PhysicsInterfaceBuilder provider.
 */
package com.zentaria.model.applapi;

import com.zentaria.model.dbimodel.ModelEntity;
import com.zentaria.model.dbimodel.ParameterContainer;
import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.model.dbimodel.StudyFeature;
import com.zentaria.model.dbimodel.design.Design;
import com.zentaria.model.dbimodel.physics.PhysicsFeature;
import com.zentaria.model.util.ModelEntityUtil;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.util.application.ApplicationLibrary;
import com.zentaria.util.classes.ModelFileLocation;
import com.zentaria.util.license.LicenseType;
import com.zentaria.util.methods.FlStringUtil;
import com.zentaria.util.methods.PluginUtil;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

class ConfiguredFeature implements ApplFeatureID, IGeomNonlinFeature, MultiphysicsFeatureID {
    
    private final String featureId;
    private final String description;
    private final String shortName;
    private final ApplModeID applModeID;
    private final String icon;
    /**
     * Filled by getLicenses; null means not yet parsed, and an empty array means no license names
     * were recognized.
     */
    private LicenseType[] licenseTypes;
    private final IConfigurationElement configElement;
    /**
     * Cached by appliesToSDim; null until the first call.
     */
    private SDimType[] sdimTypes;
    /**
     * Cached by appliesToDomainTypes on its first call; later calls return it whatever edim or
     * mode they pass.
     */
    private DomainType[] domainTypes;
    /**
     * True only when the "type" attribute is exactly "pair"; it switches on the MASTERSLAVE
     * rewriting in getContextFilteredTypes.
     */
    private final boolean pair;
    /**
     * Set only through the constructor argument; copyAsFallback and createFallbackFeature pass
     * true, and getAllowedEDims then also admits the selection dimension.
     */
    private final boolean fallback;
    /**
     * Cached by getVisibilityConstraint; it becomes DEFAULT when the attribute is absent.
     */
    private IAnnotation.AdvancedType visibilityConstraint;
    /**
     * Keyed by child "id" in declaration order; a repeated id replaces the earlier value but keeps
     * the earlier position.
     */
    private Map<String, ApplFeatureID> featureIDs;
    /**
     * Built from "extendedfeatureid" children, either as local descriptors or as IDs borrowed from
     * another physics mode.
     */
    private Map<String, ApplFeatureID> containedFeatures;
    /**
     * Argument name to value, in declaration order, so the argument properties built in
     * initFeature follow the configuration order.
     */
    private Map<String, String> arguments;
    
    /**
     * Only these attributes are read at construction; the others are read from configElement each
     * time they are needed or on first use.
     */
    ConfiguredFeature(final IConfigurationElement configElement, final ApplModeID applModeID, final boolean fallback) {
        this.featureId = configElement.getAttribute("id");
        this.description = configElement.getAttribute("descr");
        this.shortName = configElement.getAttribute("shortname");
        this.applModeID = applModeID;
        this.configElement = configElement;
        this.pair = "pair".equals(configElement.getAttribute("type"));
        this.fallback = fallback;
        this.icon = configElement.getAttribute("icon");
    }
    
    /**
     * Shares the configuration element and mode but none of the caches, so the copy parses its
     * children again when first queried.
     */
    public ConfiguredFeature copyAsFallback() {
        return new ConfiguredFeature(this.configElement, this.applModeID, true);
    }
    
    @Override
    public String getName() {
        return this.featureId;
    }
    
    @Override
    public boolean isPairFeature() {
        return this.pair;
    }
    
    @Override
    public <T extends IApplFeature> T getFeature() {
        throw new UnsupportedOperationException("The feature '" + this.getName() + "' is not initialized");
    }
    
    @Override
    public ApplFeatureID getFeatureID(final String name) {
        this.initFeatureIDs();
        return this.featureIDs.get(name);
    }
    
    @Override
    public String getReference() {
        final String referenceURI = this.configElement.getAttribute("reference");
        // 33 is '!', which separates the file location from the entity path
        final int anchorIndex = referenceURI.indexOf(33);
        if (referenceURI.startsWith("mphphb:") && anchorIndex > 0) {
            String location = referenceURI.substring("mphphb:".length(), anchorIndex);
            // A location that already names its plugin is returned unchanged.
            if (location.startsWith("plugin://")) {
                return referenceURI;
            }
            final String pluginId = this.configElement.getNamespaceIdentifier();
            final StringBuilder uri = new StringBuilder();
            uri.append("mphphb:").append("plugin://").append(pluginId);
            // Puts exactly one slash between the plugin id and a relative location.
            if (!location.startsWith("/")) {
                uri.append("/");
            }
            // The substring starts at the '!', so the separator and the entity path are kept.
            return uri.append(location).append(referenceURI.substring(anchorIndex)).toString();
        }
        return null;
    }
    
    @Override
    public void initFeature(final IApplMode parent, final IFeatureContainer container, final SDimType sdimType, final String displayName) {
        final String referenceURI = this.configElement.getAttribute("reference");
        final int anchorIndex = referenceURI.indexOf(33);
        if (referenceURI.startsWith("mphphb:") && anchorIndex > 0) {
            String location = referenceURI.substring("mphphb:".length(), anchorIndex);
            String pluginId;
            // A plugin-qualified location names its own plugin and path, so both are parsed from
            // it; otherwise the declaring plugin's namespace is used.
            if (location.startsWith("plugin://")) {
                final ModelFileLocation ml = ModelFileLocation.parse(location);
                pluginId = PluginUtil.getPluginId(ml, new String[0]);
                location = ml.getPath();
            }
            else {
                pluginId = this.configElement.getNamespaceIdentifier();
            }
            // Drops one leading slash so that getBuilder receives the path without it.
            if (location.startsWith("/")) {
                location = location.substring(1);
            }
            // The entity path after '!' is split into segments, e.g. "a/b" becomes {"a", "b"}, and
            // looked up in the design returned by the plugin library's builder.
            final ModelEntity featureEntity = ModelEntityUtil.findEntity(null, (Design) ApplicationLibrary.forPlugin(pluginId).getBuilder(location), referenceURI.substring(anchorIndex + 1).split("/"), 1);
            // Any entity other than a PropFeature, including none found, falls through to the
            // exception below.
            if (featureEntity instanceof PropFeature) {
                this.initArguments();
                LnkConstrPropContainer args = null;
                // Each argument becomes a string property, and every argument is typed STRING;
                // with no arguments, args stays null.
                if (this.arguments.size() > 0) {
                    final Property[] argSpecs = new Property[this.arguments.size()];
                    final LnkConstrPropContainer.LnkConstrPropID[] argTypes = new LnkConstrPropContainer.LnkConstrPropID[this.arguments.size()];
                    Arrays.fill(argTypes, LnkConstrPropContainer.LnkConstrPropID.STRING);
                    int i = 0;
                    for (final Map.Entry<String, String> entry : this.arguments.entrySet()) {
                        argSpecs[i++] = new StringProp(entry.getKey(), "#", entry.getValue());
                    }
                    args = new LnkConstrPropContainer("PhysicsBuilderArguments", this.getDescr(), argSpecs, argTypes);
                }
                final IApplFeature feature = (IApplFeature) DesignProvidersManager.getDesignItemProvider("PhysicsInterfaceBuilder")
                        .getNewInstance(LnkConstrPropContainer.LINK_TYPE.FEATURE, (PropFeature)featureEntity, parent, args);
                // Only a "featureid" element goes on to initialize the built feature; any other
                // element name falls through to the exception.
                if ("featureid".equals(this.configElement.getName())) {
                    feature.initFeature(parent, container, sdimType, displayName);
                    return;
                }
            }
            // A reference with another scheme or without '!' never reaches this point, and the
            // method then returns without doing anything.
            throw new IllegalStateException("Failed to initialize feature from reference '" + referenceURI + "'");
        }
    }
    
    @Override
    public SDimType[] appliesToSDim() {
        // The comma list must hold exact enum names, because valueOf is used without trimming; a
        // missing attribute gives an empty array.
        if (this.sdimTypes == null) {
            final String configured = this.configElement.getAttribute("sdimtypes");
            final List<SDimType> sdims = new ArrayList<SDimType>();
            if (configured != null) {
                for (final String c : configured.split(",")) {
                    sdims.add(SDimType.valueOf(c));
                }
            }
            this.sdimTypes = sdims.toArray(new SDimType[sdims.size()]);
        }
        return this.sdimTypes;
    }
    
    @Override
    public int[] getAllowedEDims(final IApplMode applMode, final int selectionEDim) {
        final int[] allowed;
        // Trimmed level names are turned into element dimensions using the mode's
        // spatial-dimension count and maximum.
        final String domainLevels = this.configElement.getAttribute("domainlevels");
        if (domainLevels != null && domainLevels.length() > 0) {
            final String[] domainLevelNames = FlStringUtil.trim(domainLevels.split(","));
            allowed = DomainLevel.toEdimArray(applMode.getNSDims(), applMode.getSDimMax(), selectionEDim, domainLevelNames);
        }
        else {
            allowed = new int[0];
        }
        // A fallback feature always allows the current selection dimension. For example, allowed
        // {2} with selection 1 is merged with {1}.
        if (this.fallback) {
            return ArrayUtil.merge(allowed, new int[] { selectionEDim });
        }
        return allowed;
    }
    
    @Override
    public DomainType[] appliesToDomainTypes(final int edim, final IApplMode applMode) {
        if (this.domainTypes == null) {
            final String configured = this.configElement.getAttribute("domaintypes");
            final List<DomainType> domains = new ArrayList<DomainType>();
            if (configured != null) {
                for (final String d : configured.split(",")) {
                    // Entries are trimmed here, unlike the sdimtypes entries.
                    domains.add(DomainType.fromValue(d.trim()));
                }
            }
            this.domainTypes = domains.toArray(new DomainType[domains.size()]);
        }
        return this.domainTypes;
    }
    
    @Override
    public String getHideReason() {
        // The attribute has the form "type/reason"; the hide reason is everything after the first
        // '/', so "x/y" gives "y", and no '/' gives null.
        final String visibilityConfig = this.configElement.getAttribute("visibilityconstraint");
        if (visibilityConfig != null && visibilityConfig.contains("/")) {
            return visibilityConfig.substring(visibilityConfig.indexOf("/") + 1, visibilityConfig.length());
        }
        return null;
    }
    
    @Override
    public IAnnotation.AdvancedType getVisibilityConstraint() {
        if (this.visibilityConstraint == null) {
            final String visibilityConfig = this.configElement.getAttribute("visibilityconstraint");
            if (visibilityConfig != null) {
                String type = visibilityConfig;
                // Only the part before the first '/' names the type.
                if (visibilityConfig.contains("/")) {
                    type = visibilityConfig.substring(0, visibilityConfig.indexOf("/"));
                }
                // It is upper-cased with a fixed English locale so the result does not depend on
                // the default locale's casing rules. An unknown name makes valueOf throw.
                this.visibilityConstraint = IAnnotation.AdvancedType.valueOf(type.toUpperCase(Locale.ENGLISH));
            }
            else {
                this.visibilityConstraint = IAnnotation.AdvancedType.DEFAULT;
            }
        }
        return this.visibilityConstraint;
    }
    
    @Override
    public ApplModeID getApplModeID() {
        return this.applModeID;
    }
    
    @Override
    public boolean isInitialized() {
        return false;
    }
    
    @Override
    public String getDescr() {
        return this.description;
    }
    
    @Override
    public String getDescr(final int parameter) {
        // The parameter does not affect the result.
        return this.getDescr();
    }
    
    @Override
    public String getShortName() {
        return this.shortName;
    }
    
    @Override
    public LicenseType[][] getLicenseRequirements() {
        // Wraps all configured licenses as a single requirement set.
        final LicenseType[] required = this.getLicenses();
        if (required != null) {
            return new LicenseType[][] { required };
        }
        return null;
    }
    
    /**
     * Combines the "licenses" attributes of every "licenses" child. Tokens are upper-cased and
     * trimmed, so "a, b" looks up A and B. Names that LicenseType does not know are silently
     * skipped.
     */
    protected LicenseType[] getLicenses() {
        if (this.licenseTypes == null) {
            final List<LicenseType> configured = new ArrayList<LicenseType>();
            final IConfigurationElement[] children = this.configElement.getChildren("licenses");
            for (int i = 0; i < children.length; ++i) {
                final IConfigurationElement element = children[i];
                final String licenses = element.getAttribute("licenses");
                if (licenses != null) {
                    final String[] tokens = licenses.toUpperCase(Locale.ENGLISH).split(",");
                    for (int j = 0; j < tokens.length; ++j) {
                        try {
                            configured.add(LicenseType.valueOf(tokens[j].trim()));
                        }
                        catch (Throwable ignored) {}
                    }
                }
            }
            this.licenseTypes = configured.toArray(new LicenseType[configured.size()]);
        }
        return this.licenseTypes;
    }
    
    @Override
    public boolean isSingletonFeature() {
        // Compared ignoring case, unlike mayinducegeomnonlin and haspropdependency, which need
        // exactly "true".
        return "true".equalsIgnoreCase(this.configElement.getAttribute("singleton"));
    }
    
    @Override
    public ApplFeatureID[] createFeatureIDs(final IApplMode parent) {
        this.initFeatureIDs();
        // Returned in declaration order; the parent argument is not used.
        return this.featureIDs.values().toArray(new ApplFeatureID[this.featureIDs.size()]);
    }
    
    private void initFeatureIDs() {
        if (this.featureIDs == null) {
            this.featureIDs = new LinkedHashMap<String, ApplFeatureID>();
            // Each "featureid" child becomes a non-fallback descriptor under the same application
            // mode.
            for (final IConfigurationElement featureElement : this.configElement.getChildren("featureid")) {
                final String id = featureElement.getAttribute("id");
                this.featureIDs.put(id, new ConfiguredFeature(featureElement, this.applModeID, false));
            }
        }
    }
    
    @Override
    public String getIcon() {
        return this.icon;
    }
    
    @Override
    public boolean hasFeature(final String name) {
        this.initFeatureIDs();
        return this.featureIDs.containsKey(name);
    }
    
    @Override
    public IApplFeature getFeature(final String name) {
        this.initFeatureIDs();
        final ApplFeatureID featureID = this.featureIDs.get(name);
        if (featureID != null) {
            // Children are always ConfiguredFeature descriptors, so a known name reaches a
            // getFeature that throws; an unknown name gives null.
            return featureID.getFeature();
        }
        return null;
    }
    
    @Override
    public String[] getFeatureNames() {
        this.initFeatureIDs();
        return this.featureIDs.keySet().toArray(new String[this.featureIDs.size()]);
    }
    
    @Override
    public String[] getContextFilteredTypes(final String... types) {
        // For pair features, MASTERSLAVE (any case) is replaced by EXTERIOR and other types are
        // copied unchanged; non-pair features return the same array.
        if (this.isPairFeature()) {
            final List<String> result = new ArrayList<String>(types.length);
            for (final String type : types) {
                if (DomainType.MASTERSLAVE.name().equalsIgnoreCase(type)) {
                    result.add(DomainType.EXTERIOR.name());
                }
                else {
                    result.add(type);
                }
            }
            return result.toArray(new String[result.size()]);
        }
        return types;
    }
    
    /**
     * A repeated argument name keeps the last value in the first position.
     */
    private void initArguments() {
        if (this.arguments == null) {
            this.arguments = new LinkedHashMap<String, String>();
            for (final IConfigurationElement element : this.configElement.getChildren("argument")) {
                final String name = element.getAttribute("name");
                final String value = element.getAttribute("value");
                this.arguments.put(name, value);
            }
        }
    }
    
    @Override
    public ApplFeatureID getContainedFeature(final String name) {
        this.initContainedFeatures();
        return this.containedFeatures.get(name);
    }
    
    @Override
    public String[] getContainedFeatures() {
        this.initContainedFeatures();
        return this.containedFeatures.keySet().toArray(new String[this.containedFeatures.size()]);
    }
    
    private void initContainedFeatures() {
        if (this.containedFeatures == null) {
            this.containedFeatures = new LinkedHashMap<String, ApplFeatureID>();
            for (final IConfigurationElement child : this.configElement.getChildren("extendedfeatureid")) {
                final String childId = child.getAttribute("id");
                final String linkFrom = child.getAttribute("linkfrom");
                // A contained interface is taken from the physics mode named by "physicsid", which
                // must be an ApplModeIDImpl; other children become local descriptors.
                if ("contained_interface".equals(linkFrom)) {
                    final ApplModeIDImpl physics = (ApplModeIDImpl)ApplModeCreatorManager.getApplID(child.getAttribute("physicsid"));
                    this.containedFeatures.put(childId, physics.getFeatureID(childId));
                }
                else {
                    this.containedFeatures.put(childId, new ConfiguredFeature(child, this.applModeID, false));
                }
            }
        }
    }
    
    public IApplMode.GeometricNonlinType computeGeometricNonlinType(final PhysicsFeature feature, final StudyFeature study) {
        throw new UnsupportedOperationException("The feature '" + this.getName() + "' is not initialized");
    }
    
    @Override
    public boolean mayInduceGeometricNonlinearity() {
        return "true".equals(this.configElement.getAttribute("mayinducegeomnonlin"));
    }
    
    @Override
    public boolean hasPropDependency() {
        return "true".equals(this.configElement.getAttribute("haspropdependency"));
    }
    
    @Override
    public boolean isFallbackFeature() {
        return this.fallback;
    }
    
    @Override
    public IApplMode.GeometricNonlinType inducesGeometricNonlinearity(final ParameterContainer feature, final StudyFeature study) {
        // The cast requires a PhysicsFeature, and the delegate then throws because this descriptor
        // is uninitialized.
        return this.computeGeometricNonlinType((PhysicsFeature)feature, study);
    }
    
    @Override
    public ApplFeatureID createFallbackFeature() {
        return this.copyAsFallback();
    }
}
