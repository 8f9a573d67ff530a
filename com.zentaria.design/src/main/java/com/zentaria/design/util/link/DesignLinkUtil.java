package com.zentaria.design.util.link;

import com.zentaria.applapi.ApplMode;
import com.zentaria.applapi.util.design.DescribedValue;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.applapi.util.design.LnkConstrPropContainer.LINK_TYPE;
import com.zentaria.applapi.util.design.LnkConstrPropContainer.LnkConstrPropID;
import com.zentaria.applapi.util.design.IBuilderItemProvider;
import com.zentaria.applapi.util.design.LinkProviders;
import com.zentaria.design.operations.DesignImport;
import com.zentaria.design.util.OperationID;
import com.zentaria.design.util.PropFeatureUtil;
import com.zentaria.design.util.PropertyID;
import com.zentaria.design.util.operations.DesignPropertyActions.TouchToggler;
import com.zentaria.design.util.operations.FeatureOptions.LinkOptions;
import com.zentaria.design.util.operations.OperationReferenceCheck;
import com.zentaria.model.design.Design;
import com.zentaria.model.design.DesignEntity;
import com.zentaria.model.design.DesignMigrationVersion;
import com.zentaria.model.internal.ModelEntityList;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.internal.PropFeatureList;
import com.zentaria.model.operations.ReferencePropCheck;
import com.zentaria.model.operations.ReferenceProperty;
import com.zentaria.nativeutil.properties.BooleanProp;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.CompositeProperty;
import com.zentaria.nativeutil.properties.StringProp;
import com.zentaria.nativeutil.properties.ChoiceProperty;
import com.zentaria.nativeutil.properties.IAnnotation;
import com.zentaria.nativeutil.properties.NumericProperty;
import com.zentaria.nativeutil.properties.ChoiceOptions;
import com.zentaria.nativeutil.properties.SideEffect;
import com.zentaria.nativeutil.properties.StringProperty;
import com.zentaria.util.exceptions.FlException;
import com.zentaria.util.methods.ArrayUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * Utility class for design linking related functionality.
 */
public abstract class DesignLinkUtil {

    /**
     * Allowed values and descriptions of the package property.
     */
    private static class PackageChoices extends ChoiceOptions {

        private DesignLinkInfo linkData;

        public PackageChoices(DesignLinkInfo info) {
            linkData = info;
        }

        @Override
        public String[] describeValid() {
            return new String[] { "Package reference" };
        }

        @Override
        public String[] getAllowedValues() {
            // Keys and values come from the same map, so the allowed values and descriptions line
            // up as long as the map is not changed between the two calls.
            return linkData.getCache().getPackages().keySet()
                    .toArray(new String[0]);
        }

        @Override
        public String[] getDescriptions() {
            return linkData.getCache().getPackages().values()
                    .toArray(new String[0]);
        }

        @Override
        public boolean isValid(String obj) {
            // Every package string is accepted; the allowed values only fill the choice list and
            // do not restrict input.
            return true;
        }
    }

    /**
     * Enum representing the possible sources of initial values used for the link properties
     * (link, constructor and constructor arguments).
     */
    public enum LINK_FROM implements DescribedValue {

        /** The link will be to an instance of an application class built from local contents. */
        LOCAL("local", "Building_blocks"),
        /** The link will be to an instance of a built in application class. */
        BUILT_IN("builtIn", "Built_in"),
        /** The link will be to an instance of an application class imported from an external file. */
        IMPORTED("imported", "External_resources"),
        /* The initialization of this feature is specified using the interface of the containing
         * feature instead of choosing any of the above options. */
        CONTAINED_INTERFACE("containedPhysicsFeature", "Contained_interface");

        private String value;
        private String description;
        private LINK_FROM(String value, String description) {
            this.value = value;
            this.description = description;
        }

        public String getValue() {
            return value;
        }

        @Override
        public String getDescription() {
            return description;
        }

        public static LINK_FROM fromFeature(PropFeature obj) {
            return fromValue(obj.getString(PropertyID.LINKS_FROM.getName()));
        }

        public static LINK_FROM fromValue(String value) {
            // Returns null for a null or unknown value; callers that switch on the result must
            // handle it.
            for (LINK_FROM choice : LINK_FROM.values()) {
                if (choice.getValue().equals(value))  return choice;
            }
            return null;
        }
    }

    /**
     * Initialize properties in a design linking feature related to its type
     * (i.e. physics feature link, physics property link...) as defined in
     * {@linkplain com.zentaria.applapi.util.design.LnkConstrPropContainer.LINK_TYPE}.
     *
     * @param feat          The feature.
     * @param type          The link type.
     * @param featureProp   The root feature property to add the section properties to.
     */
    public static void registerLinkProps(PropFeature feat,
                                         LINK_TYPE type,
                                         ChoiceProperty featureProp) {
        DesignLinkInfo linkData = createLinkData(type, feat);
        DesignLinkInfo.LinkPropertyActivator activator = new DesignLinkInfo.LinkPropertyActivator(linkData);

        // Create package property and set its side effects
        PackageChoices sourceCheck = new PackageChoices(linkData);
        StringProp sourceProp = new StringProp(PropertyID.PACKAGE.getName(),
                    PropertyID.PACKAGE.getDescription(), linkData.getDefaultPackage(), sourceCheck);
        sourceProp.addSideEffect(activator);
        // The package, link and constructor properties are all registered under the built-in
        // source, so they apply only to built-in links.
        featureProp.registerProp(LINK_FROM.BUILT_IN.getValue(), sourceProp);

        // Create link property and set its side effects
        DesignLinkInfo.AllowedValuesCheck linkCheck = new DesignLinkInfo.AllowedValuesCheck(linkData,
                    PropertyID.LINK.getName());
        StringProp linkProp = new StringProp(PropertyID.LINK.getName(),
                    PropertyID.LINK.getDescription(), linkData.getDefaultLink(), linkCheck);
        linkProp.addSideEffect(activator);
        linkProp.addSideEffect(new TouchToggler((DesignEntity)feat));
        featureProp.registerProp(LINK_FROM.BUILT_IN.getValue(), linkProp);

        // Create constructor property and set its side effects
        DesignLinkInfo.AllowedValuesCheck constrCheck = new DesignLinkInfo.AllowedValuesCheck(linkData,
                    PropertyID.CONSTRUCTOR.getName());
        StringProp constrProp = new StringProp(PropertyID.CONSTRUCTOR.getName(),
                    PropertyID.CONSTRUCTOR.getDescription(), linkData.getDefaultConstructor(), constrCheck);
        constrProp.addSideEffect(activator);
        constrProp.annotate().add(new DesignLinkInfo.DefaultValueInfo(linkData));
        ChoiceProperty propGroup =
                new ChoiceProperty(LnkConstrPropID.cardId(PropertyID.CONSTRUCTOR.getName()),
                            "show_prop_card_propery",
                            "hide_prop_card",
                            new String[] { "show_prop_card", "hide_prop_card" },
                            new String[] { "Show", "Hide" });
        propGroup.registerProp("show_prop_card", constrProp);
        propGroup.annotate().setWidgetType(IAnnotation.WidgetType.CARD_PANEL);
        // The constructor card refreshes when the package or link changes, since those decide
        // which constructors exist.
        propGroup.getCheck().setAllowedValuesDependProps(new String[] {
            PropertyID.PACKAGE.getName(),
            PropertyID.LINK.getName(),});
        featureProp.registerProp(LINK_FROM.BUILT_IN.getValue(), propGroup);

        // Add constructor arguments
        addPropCards(featureProp, linkData);
        // Link updates start only once every property and card is registered (disable() ends the
        // state that holds them back), so the registration itself does not fire link updates.
        linkData.disable();
    }

    private static void addPropCards(ChoiceProperty featureProp,
                                     DesignLinkInfo linkData) {
        Map<String, LnkConstrPropID> propIds = new HashMap<String, LnkConstrPropID>();
        Map<LnkConstrPropID, Integer> propIdx = linkData.getPropertyIndices();
        // Each argument type has a count; keys are numbered 1 to count per type, and a zero count
        // adds no cards. Example: a count of 2 for STRING gives the keys for indices 1 and 2.
        for (LnkConstrPropID type : propIdx.keySet()) {
            Integer counter = propIdx.get(type);
            // A null count would throw when unboxed, so every type in the map needs a count.
            if (counter == 0) continue;
            for (int index = 1; index <= counter; index++) {
                // Create property and set properties
                String key = type.getKey(index);
                String graphicsId = type.getGraphicsId();
                Property prop = null;
                DesignLinkInfo.DelegatingCheck check = new DesignLinkInfo.DelegatingCheck(linkData, key);

                String defValue = linkData.getDefaultValue(key);
                switch (type) {
                case BOOLEAN:
                    // Boolean arguments always start as true; the stored default value is not used
                    // for them.
                    prop = new BooleanProp(key, graphicsId, true);
                    break;
                case STRING:
                    prop =
                            new StringProperty(key,
                                        graphicsId,
                                        defValue,
                                        check);
                    break;
                case INTEGER:
                case DOUBLE:
                    prop = new NumericProperty(key, graphicsId,
                                defValue, check);
                    break;
                case EXPRESSION:
                case EQUATION:
                    prop = new StringProp(key,
                                graphicsId, defValue, check);
                    break;
                // Any argument type outside those handled above is treated as an internal error.
                default:
                    throw new RuntimeException("Internal design error.");
                }

                // Add the description annotation to the value
                prop.annotate().add(new DesignLinkInfo.DescriptionInfo(linkData, key));

                // Add the refreshing allowed values dependencies
                String[] dependProps = new String[] {
                            linkData.getPackageKey(),
                            linkData.getLinkKey(),
                            linkData.getConstructorKey()
                };
                prop.getCheck().setAllowedValuesDependProps(dependProps);

                // Create the property group
                String visible = "show_prop_card";
                LnkConstrPropContainer cont = linkData.getContainer();
                // An argument card is shown only when the current container defines that key;
                // otherwise it starts hidden.
                if (cont == null || cont.getProp(key) == null)
                    visible = "hide_prop_card";
                ChoiceProperty propGroup =
                        new ChoiceProperty(LnkConstrPropID.cardId(key),
                                    "show_prop_card_propery",
                                    visible,
                                    new String[] { "show_prop_card", "hide_prop_card" },
                                    new String[] { "Show", "Hide" });
                propGroup.registerProp("show_prop_card",
                            prop);
                propGroup.annotate().setWidgetType(
                            IAnnotation.WidgetType.CARD_PANEL);
                propGroup.getCheck().setAllowedValuesDependProps(dependProps);
                featureProp.registerProp(LINK_FROM.BUILT_IN.getValue(),
                            propGroup);
                propIds.put(key, type);
            }
        }
        // The collected key to type map is handed over only after all cards exist.
        linkData.loadLinkIds(propIds);
    }

    /**
     * Creates a new instance of DesignLinkInfo corresponding to the specified type.
     *
     * @param type  The link type
     * @param feat  The feature
     * @return      The appropriate DesignLinkInfo instance
     */
    public static DesignLinkInfo createLinkData(LINK_TYPE type, PropFeature feat) {
        DesignLinkInfo linkData = null;
        // MATERIAL_LIST, MATERIAL_GROUP and MATERIAL_PARAMETER are rejected here even though
        // getLinkType and getLinkedList accept some of them.
        switch (type) {
        case PHYSICS_MAKER:
        case PHYSICS_FEATURE:
        case PHYSICS_PROPERTY:
        case PHYSICS_INTERFACE:
            linkData = new DesignLinkInfo(feat, type);
            break;
        default:
            throw new RuntimeException("Internal design error.");
        }
        return linkData;
    }

    /**
     * Gets the link type for a given feature.
     *
     * @param feat  A design linking feature.
     * @return      One of the enum values in {@linkplain com.zentaria.applapi.util.design.LnkConstrPropContainer.LINK_TYPE}.
     */
    public static LINK_TYPE getLinkType(PropFeature feat) {
        OperationID id = OperationID.idOf(feat);
        switch (id) {
        case PHYSICS_FEATURE_LINK :
        case SUBFEATURE_LINK :
            return LINK_TYPE.PHYSICS_FEATURE;
        case PHYSICS_MAKER_LINK :
            return LINK_TYPE.PHYSICS_MAKER;
        case PHYSICS_PROPERTY_LINK :
            return LINK_TYPE.PHYSICS_PROPERTY;
        case MATERIAL_PARAMETER:
            return LINK_TYPE.MATERIAL_PARAMETER;
        case PHYSICS_INTERFACE_LINK :
            return LINK_TYPE.PHYSICS_INTERFACE;
        default:
            // Only link operation IDs map to a link type; any other feature is rejected.
            throw new RuntimeException("Internal design error. Operation ID does not correspond to" +
                        " a link type.");
        }
    }

    /**
     * Get the property flat list corresponding to a specific link type. (I.e. the physics
     * feature list, the physics property list...)
     *
     * @param design Design class property feature
     * @param type   Type of the linked list.
     * @return       Flat list corresponding to the link type.
     */
    public static PropFeatureList getLinkedList(Design design,
                                                LINK_TYPE type) {
        switch (type) {
        case PHYSICS_MAKER:
            return design.physicsMaker();
        case PHYSICS_FEATURE:
            return design.physicsFeature();
        case PHYSICS_PROPERTY:
            return design.physicsProperty();
        case PHYSICS_INTERFACE:
            return design.physicsInterface();
        case MATERIAL_LIST:
        case MATERIAL_GROUP:
        case MATERIAL_PARAMETER:
            // All material link types share the material group list.
            return design.materialGroup();
        default:
            throw new RuntimeException("Internal design error.");
        }
    }

    /**
     * Finds the feature in an imported design that this feature links to.
     *
     * @param feat The feature.
     * @return     Linked feature.
     */
    public static PropFeature findLinkedFeature(PropFeature feat) {
        // Find the feature
        LINK_TYPE type = getLinkType(feat);

        PropFeature ref1 = (PropFeature) feat.getReference(
                    PropertyID.FILE.getName());
        // No file reference yet means the import is unresolved and there is no linked feature.
        if (ref1 == null) return null;

        Design imp = ((DesignImport)ref1.getOperation()).getDesign();
        if (imp == null) return null;

        // Check if this design model is a save point
        Design parent = (Design) feat.getModel();
        // For a save point, the imported design is swapped for its saved model in the save point
        // whose name matches, so the link resolves against the same saved state.
        if (parent.isSavePoint()) {
            Design rootDesign = (Design)parent.getCurrentModel();
            PropFeatureList root = rootDesign.migration();
            for (PropFeature versionFeat : root) {
                DesignMigrationVersion ver = (DesignMigrationVersion)versionFeat;
                // Only the migration version whose save point is this design is used to pick the
                // matching version in the import.
                if (!parent.tag().equals(ver.getSavePoint().getTag()))
                    continue;
                DesignMigrationVersion pair = findMatchingVersion(imp,
                            ver);
                if (pair != null) {
                    imp = pair.getSavedModel();
                }
            }
        }

        // Find the linked feature
        PropFeatureList flatList = getLinkedList(imp, type);

        // A null or empty linked list means there is nothing to link to, so null is returned.
        if (flatList == null || flatList.size() == 0) return null;
        String linkTag = feat.getString(PropertyID.IMPORTED_LINK.getName());
        // index is checked first so that a tag missing from the list gives null instead of
        // reaching get.
        int linkIdx = flatList.index(linkTag);
        if (linkIdx < 0) {
            return null;
        } else {
            return flatList.get(linkTag);
        }
    }

    /**
     * Finds the design migration version feature in the target that corresponds to the
     * source design feature, or returns null if not such exists in the target.
     *
     * @param target             The target design.
     * @param sourceMigrationVer The source version.
     * @return                   The target version.
     */
    public static DesignMigrationVersion findMatchingVersion(Design target,
                                                             DesignMigrationVersion sourceMigrationVer) {
        String savePointName = sourceMigrationVer.name();
        PropFeatureList targetMigration = target.migration();
        // Versions match by name, and the first target version with the same name is returned.
        for (PropFeature v : targetMigration) {
            if (v.name().equals(savePointName))
                return (DesignMigrationVersion)v;
        }
        return null;
    }

    /**
     * Gets the linked target linked by this feature, or null if not yet available.
     *
     * @param feat The feature.
     * @return     The target.
     */
    public static PropFeature getLinkTarget(PropFeature feat) {
        // A feature whose source value is not one of the known choices gives null here and the
        // switch throws a NullPointerException; CONTAINED_INTERFACE falls through to the
        // RuntimeException below.
        switch (LINK_FROM.fromFeature(feat)) {
        case LOCAL:
            return (PropFeature)feat.getReference(
                            PropertyID.LOCAL_LINK.getName());
        case IMPORTED:
            return findLinkedFeature(feat);
        case BUILT_IN:
            return null;
        }
        // Reached for CONTAINED_INTERFACE, which has no direct link target.
        throw new RuntimeException("Internal design error.");
    }

    /**
     * Gets the linking and constructor argument container.
     *
     * @param type   Link type.
     * @param feat   Concerned feature.
     * @return       Linking container for feature of a specific type
     */
    public static LnkConstrPropContainer getPropContainer(LINK_TYPE type,
                                                          PropFeature feat) {
        DesignLinkInfo linkData = createLinkData(type, feat);
        return linkData.getContainer();
    }

    /**
     * Creates an instance corresponding to a link feature of a specific type.
     *
     * @param feat     Link feature
     * @param linkCtx  Link context holding linked information.
     * @return         Instance corresponding to a link feature
     */
    @SuppressWarnings("unchecked")
    public static <T> T createLinkedInstance(PropFeature feat,
                                             ApplMode linkCtx) {

        // Skip if it is not a built in feature
        if (!LINK_FROM.BUILT_IN.equals(LINK_FROM.fromFeature(feat))) {
            return null;
        }

        // Get the link type
        LINK_TYPE type = DesignLinkUtil.getLinkType(feat);

        // Create link data and creating instance container.
        DesignLinkInfo linkData = createLinkData(type, feat);
        // Link updating is disabled so that building the container does not trigger property side
        // effects during instance creation.
        linkData.disable(); // Disabling links updating
        LnkConstrPropContainer propCont = linkData.getContainer();
        // Without a container no constructor arguments are known, so no instance is created.
        if (propCont == null) return null;

        // Create new instance
        String packageName = feat.getString(PropertyID.PACKAGE.getName());

        IBuilderItemProvider packageMgr =
                LinkProviders.getProvider(packageName);

        return (T)packageMgr.getNewInstance(type,
                    feat,
                    linkCtx,
                    propCont);
    }

    /**
     * Given a property feature, this method returns the collection of all local link
     * features in this Design which are using this feature as a link target.
     *
     * @param feat Feature.
     * @return     List of link features using the given feature as their target.
     */
    public static List<PropFeature> findLinkedObjects(PropFeature feat) {
        OperationID id = OperationID.idOf(feat);
        switch (id) {
        // Interfaces can only be linked from interface link features nested within other
        // interfaces.
        case PHYSICS_INTERFACE: {
            ArrayList<PropFeature> linkedFeats = new ArrayList<PropFeature>();

            Design parent = (Design) feat.getModel();
            PropFeatureList flatlist = parent.physicsInterface();
            for (PropFeature lnkFeat : flatlist) {
                collectLinkedFeatures(lnkFeat.getFeature(), new OperationID[] {
                            OperationID.PHYSICS_INTERFACE_LINK, },
                            feat, linkedFeats);
            }
            return linkedFeats;
        }
        // Feature targets are searched in the physics feature list and in the children of every
        // interface.
        case PHYSICS_FEATURE:
        case PHYSICS_PERIODIC:
        case PHYSICS_PAIR:
        case DEVICE_MODEL_FEATURE: {
            ArrayList<PropFeature> linkedFeats = new ArrayList<PropFeature>();
            Design parent = (Design) feat.getModel();

            // Get all features belonging to the target hidden list
            collectLinkedFeatures(parent.physicsFeature(),
                        new OperationID[] {
                                    OperationID.PHYSICS_FEATURE_LINK,
                                    OperationID.SUBFEATURE_LINK, },
                        feat, linkedFeats);

            PropFeatureList flatlist = parent.physicsInterface();
            for (PropFeature lnkFeat : flatlist) {
                collectLinkedFeatures(lnkFeat.getFeature(), new OperationID[] {
                            OperationID.PHYSICS_FEATURE_LINK,
                            OperationID.SUBFEATURE_LINK, },
                            feat, linkedFeats);
            }
            return linkedFeats;
        }
        case PHYSICS_PROPERTY: {
            ArrayList<PropFeature> linkedFeats = new ArrayList<PropFeature>();
            Design parent = (Design) feat.getModel();

            // Get all features belonging to the target hidden list
            collectLinkedFeatures(parent.physicsProperty(),
                        new OperationID[] { OperationID.PHYSICS_PROPERTY_LINK, },
                        feat, linkedFeats);

            PropFeatureList flatlist = parent.physicsInterface();
            for (PropFeature lnkFeat : flatlist) {
                collectLinkedFeatures(lnkFeat.getFeature(), new OperationID[] {
                            OperationID.PHYSICS_PROPERTY_LINK, },
                            feat, linkedFeats);
            }
            return linkedFeats;
        }
        case PHYSICS_MAKER: {
            ArrayList<PropFeature> linkedFeats = new ArrayList<PropFeature>();
            Design parent = (Design) feat.getModel();

            // Get all features belonging to the target hidden list
            collectLinkedFeatures(parent.physicsFeature(),
                        new OperationID[] { OperationID.PHYSICS_MAKER_LINK, },
                        feat, linkedFeats);

            collectLinkedFeatures(parent.physicsProperty(),
                        new OperationID[] { OperationID.PHYSICS_MAKER_LINK, },
                        feat, linkedFeats);

            PropFeatureList flatlist = parent.physicsInterface();
            for (PropFeature lnkFeat : flatlist) {
                collectLinkedFeatures(lnkFeat.getFeature(), new OperationID[] {
                            OperationID.PHYSICS_MAKER_LINK, },
                            feat, linkedFeats);
            }
            return linkedFeats;
        }
        }
        // Only interface, feature, periodic, pair, device model, property and maker targets can
        // have linked objects.
        throw new IllegalArgumentException(
                    "Cannot find objects linked to this feature.");
    }

    // Helper method for collecting the references linked to a specified target
    private static void collectLinkedFeatures(
            PropFeatureList flatList,
            OperationID[] linkIds,
            PropFeature target,
            List<PropFeature> linkedFeats) {
        // Find the linked features
        for (PropFeature lnkFeat : flatList) {
            // The link target is compared by identity, so only features resolving to this exact
            // target object are collected.
            if (OperationID.matchesAny(lnkFeat, linkIds) &&
                        // Only local link features
                        (LINK_FROM.fromFeature(lnkFeat).equals(LINK_FROM.LOCAL)) &&
                        // Check if this feature is linked to the described feature
                        (getLinkTarget(lnkFeat) == target)) {
                linkedFeats.add(lnkFeat);
            }
            // Recurses into every feature's children whether or not it matched, so links nested at
            // any depth are found.
            collectLinkedFeatures(lnkFeat.getFeature(),
                        linkIds, target, linkedFeats);
        }
    }

    /**
     * If the feature defines a contained feature property, points the reference check of
     * that property to the features of the target of the locally linked contained physics
     * interface, and resets the contained feature value if it is no longer allowed.
     *
     * @param feat The link feature.
     */
    public static void updateContainedFeature(PropFeature feat) {
        if (PropFeatureUtil.hasPropertyDefined(feat, PropertyID.CONTAINED_FEATURE.getName())) {
            PropFeature containedFeat = (PropFeature) feat.getReference(PropertyID.CONTAINED_PHYSICS.getName());
            CompositeProperty prop = (CompositeProperty)
                        feat.getOperation().getPropSet().getFromAllProperty(
                                    PropertyID.CONTAINED_FEATURE.getName());
            // Index 1 is the reference part of the combined property; index 0 is the equation part
            // added first in registerContainedInterface.
            ReferencePropCheck check = (ReferencePropCheck)prop.getProperties()[1].getCheck();

            // Only a contained interface linked locally gives an entity list; imported, built-in,
            // missing or unresolved links clear the list to null.
            if (containedFeat!= null && (LINK_FROM.LOCAL.equals(LINK_FROM.fromFeature(containedFeat)))) {
                PropFeature target = getLinkTarget(containedFeat);
                if (target != null) {
                    check.changeEntityList(
                                prop.getProperties()[1], (ModelEntityList)target.getFeature());
                } else
                    check.changeEntityList(prop.getProperties()[1], (ModelEntityList) null);
            } else
                check.changeEntityList(prop.getProperties()[1], (ModelEntityList) null);

            // Check the allowed values and reset if needed the contained
            // feature property value
            LinkedHashSet<String> allowed = new LinkedHashSet<String>();
            for (Property p : prop.getProperties()) {
                Collections.addAll(allowed, p.getCheck().getAllowedValues());
            }
            // A value that none of the combined properties allows is reset to "none", which the
            // equation part of the combined property always offers.
            if (!allowed.contains(feat.getString(PropertyID.CONTAINED_FEATURE.getName()))) {
                feat.set(PropertyID.CONTAINED_FEATURE.getName(), "none");
            }
        }
    }

    /**
     * Triggers an allowed values update by incrementing the hidden allowed values update
     * property, if defined, and removes values of the given properties that are no
     * longer allowed.
     *
     * @param feat The feature.
     * @param ids  Properties whose values are filtered against their allowed values.
     */
    public static void refreshAllowedValues(PropFeature feat, PropertyID...ids) {
        if (PropFeatureUtil.hasPropertyDefined(feat, "hiddenAllowedValuesUpdateProp")) {
            int hiddenValue = feat.getInt("hiddenAllowedValuesUpdateProp");
            hiddenValue++;
            // Wraps the counter back to 1 above 100000 so it never overflows; only a change in
            // value matters, so dependants see a fresh update each time. Example: 100000 becomes
            // 100001, which is reset to 1.
            if (hiddenValue > 100000) {
                hiddenValue  = 1;
            }
            feat.set("hiddenAllowedValuesUpdateProp", hiddenValue);
        }
        // Each listed property must be a checkable, string-array valued property of the feature's
        // operation, or the cast fails.
        for (PropertyID id : ids) {
            Property propToCheck = feat.getOperation().getPropSet().getFromAllProperty(id.getName());
            String[] allowedValues = propToCheck.getCheck().getAllowedValues();
            String[] curr = feat.getStringArray(id.getName());
            // Keeps only the current entries that are still allowed; an empty intersection leaves
            // the property as an empty array.
            String[] newValue = ArrayUtil.intersect(curr, allowedValues);
            feat.set(id.getName(), newValue);
        }
    }

    /**
     * Initializes the properties that describe the contained physics interface
     * and the feature inside it that a link feature is linked to.
     *
     * @param feat Link feature.
     * @param featureProp Reference feature property.
     */
    public static void registerContainedInterface(final PropFeature feat, ChoiceProperty featureProp) {
        // Add contained interface reference property which is used to find
        // the local link features that are contained inside the interface
        PropFeature containedPhysics = OperationID.findAncestor(feat, OperationID.interfaceIds);
        OperationReferenceCheck<PropFeature, PropFeature> propCheck =
            new OperationReferenceCheck<PropFeature, PropFeature>(
                    feat,
                    containedPhysics.getFeature(),
                    null,
                    OperationID.PHYSICS_INTERFACE_LINK.getId());
        // The reference choices refresh whenever the source of the link changes.
        propCheck.setAllowedValuesDependProps(new String[] { PropertyID.LINKS_FROM.getName(), });
        ReferenceProperty containedProp = new ReferenceProperty(
                    PropertyID.CONTAINED_PHYSICS.getName(),
                    PropertyID.CONTAINED_PHYSICS.getDescription(),
                    propCheck);
        // Changing the contained interface updates the contained feature's entity list and drops a
        // value that is no longer allowed.
        containedProp.addSideEffect(new SideEffect() {
            public void activate(Property prop) {
                updateContainedFeature(feat);
            }
        });
        featureProp.registerProp(LINK_FROM.CONTAINED_INTERFACE.getValue(),
                    containedProp);

        // Add the contained feature property which is used to define the
        // physics feature inside the contained interface.
        ChoiceOptions choices = new ContainedPhysicsChoices(feat);
        choices.setAllowedValuesDependProps(new String[] { PropertyID.LINKS_FROM.getName(),
                                                           PropertyID.CONTAINED_PHYSICS.getName() });
        StringProp containedPhysicsFeatureEq = new StringProp(
                    PropertyID.CONTAINED_FEATURE.getName(),
                    PropertyID.CONTAINED_FEATURE.getDescription(),
                    "none", choices);

        ReferencePropCheck featureCheck = new OperationReferenceCheck<PropFeature, PropFeature>(
                    feat,
                    null,
                    null,
                    OperationID.toIdStrings(OperationID.featureIds)) {
            @Override
            public void handleRemove(PropFeature entity, String tag) {
                // Removing the referenced feature resets the property to "none" instead of leaving
                // a stale tag.
                entity.set(tag, "none");
            }

            @Override
            public PropFeature resolveEMF(java.lang.String entityName) {
                // A null name resolves to nothing; a name with no containing list is an error,
                // since no contained interface has been chosen.
                if (entityName == null) return null;
                if (resolveEMFEntityList() == null) {
                    throw new FlException("No_containing_list_found");
                }
                return super.resolveEMF(entityName);
            }
        };
        featureCheck.setAllowedValuesDependProps(new String[] { PropertyID.LINKS_FROM.getName(),
                                                                PropertyID.CONTAINED_PHYSICS.getName() });
        ReferenceProperty containedPhysicsFeatureProp = new ReferenceProperty(
                                PropertyID.CONTAINED_FEATURE.getName(),
                                PropertyID.CONTAINED_FEATURE.getDescription(),
                                featureCheck);

        // Combine the two properties
        CompositeProperty propGroup =
            new CompositeProperty(containedPhysicsFeatureEq);
        propGroup.addProperty(containedPhysicsFeatureProp);
        propGroup.addSideEffect(new TouchToggler((DesignEntity)feat));

        featureProp.registerProp(LINK_FROM.CONTAINED_INTERFACE.getValue(), propGroup);
    }

    /**
     * Choices class for getting contained entries of a reference property based on
     * the contained physics interface reference property.
     */
    private static final class ContainedPhysicsChoices extends LinkOptions {
        private ContainedPhysicsChoices(PropFeature feat) {
            super(feat);
        }

        @Override
        protected HashMap<String, String> buildOptions() {
            // Build the options from the contained physics interface, if any
            HashMap<String, String> local = new HashMap<String, String>();

            // The inherited option builder reads the shared feature field, so it is swapped to the
            // contained physics interface for the call and always restored in the finally block,
            // even if building throws.
            PropFeature backup = feature;
            try {
                feature = (PropFeature) backup.getReference(PropertyID.CONTAINED_PHYSICS.getName());
                if (feature != null) {
                    local = super.buildOptions();
                }
            } finally {
                feature = backup;
            }
            // "none" is added after building, so it is always allowed, even when no contained
            // interface is referenced or the built options are empty.
            local.put("none", "None");
            return local;
        }

        @Override
        protected void addLinkOptions(HashMap<String, String> mh, LINK_FROM type) {
            // Local links are left out of the contained feature choices; every other source is
            // still offered through the inherited builder.
            if (!LINK_FROM.LOCAL.equals(type))
                super.addLinkOptions(mh, type);
        }
    }
}
