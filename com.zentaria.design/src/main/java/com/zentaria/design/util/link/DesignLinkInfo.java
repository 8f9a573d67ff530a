/*
 * Holds the package, link and constructor selection of one design feature for one link type and
 * answers questions about it from a cache shared by all instances of that type. The cache is built
 * once per link type from every registered provider. It holds link tables per package, constructor
 * tables per package and link, and constructor containers keyed by package_link_constructor. The
 * current selections are read from the feature's properties and joined into such keys to find the
 * active container. The nested checks, description sources and side effect are bound to an owner
 * and query it on each call, so they follow selection changes.
 */
package com.zentaria.design.util.link;

import com.zentaria.applapi.util.design.IBuilderItemProvider;
import com.zentaria.applapi.util.design.LinkProviders;
import com.zentaria.applapi.util.design.LnkConstrPropContainer;
import com.zentaria.applapi.util.design.impl.ContainerFactory;
import com.zentaria.design.util.PropertyID;
import com.zentaria.model.internal.PropFeature;
import com.zentaria.model.operations.IOperation;
import com.zentaria.nativeutil.properties.PropAnnotationInfo;
import com.zentaria.nativeutil.properties.Property;
import com.zentaria.nativeutil.properties.PropCheck;
import com.zentaria.nativeutil.properties.PropertyCheck;
import com.zentaria.nativeutil.properties.PropertySideEffect;
import com.zentaria.nativeutil.properties.UnitCheck;
import com.zentaria.nativeutil.properties.PropertySet;
import com.zentaria.util.interfaces.IUnitConverter;
import com.zentaria.util.methods.ArrayUtil;
import com.zentaria.util.methods.FlLocale;
import com.zentaria.util.methods.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Nothing real is answered until disable() has been called and the feature has finished
 * initializing. Before that, selections fall back to the defaults and getContainer returns null.
 */
class DesignLinkInfo {

    /**
     * Starts true; isReady treats the info as usable only after disable() clears it.
     */
    private boolean enabled = true;
	private PropFeature feature;
    private LnkConstrPropContainer.LINK_TYPE linkType;
    /**
     * One PropertyManager per LINK_TYPE, indexed by ordinal and shared by every instance; the
     * static block fills every slot, so lookups never meet null.
     */
    private static PropertyManager[] cachesByType;
    
    static {
    	cachesByType = new PropertyManager[LnkConstrPropContainer.LINK_TYPE.values().length];
        for (final LnkConstrPropContainer.LINK_TYPE type: LnkConstrPropContainer.LINK_TYPE.values()) {
        	cachesByType[type.ordinal()] = new PropertyManager();
        }
    }

	DesignLinkInfo(PropFeature feature, LnkConstrPropContainer.LINK_TYPE linkType) {
		this.feature = feature;
		this.linkType = linkType;
	}

	public void disable() {
		this.enabled = false;
	}
	
    private boolean isReady() {
    	if (enabled || feature.isInitializing()) {
    		return false;
    	}
    	return true;
	}

	/**
	 * Builds the shared cache for this link type on first use. The containers stored there come
	 * from the feature of whichever instance triggers the build, and later instances reuse them.
	 */
	PropertyManager getCache() {
    	if (!cachesByType[getLinkType().ordinal()].isInitialized()) {
    		buildCache(cachesByType[getLinkType().ordinal()]);
    	}
    	return cachesByType[getLinkType().ordinal()];
    }
    
    private LnkConstrPropContainer.LINK_TYPE getLinkType() {
    	return this.linkType;
    }

	Map<LnkConstrPropContainer.LnkConstrPropID, Integer> getPropertyIndices() {
       return cachesByType[getLinkType().ordinal()].getIndexMap(this);
    }

    void loadLinkIds(Map<String, LnkConstrPropContainer.LnkConstrPropID> ids){
        cachesByType[getLinkType().ordinal()].setPropIds(ids);
    }

    /**
     * Retrieve default package to use for the link constructor properties
     * @return the package name
     */
    String getDefaultPackage() {
        return "com.zentaria.mph";
    }

    /**
     * Retrieve default link to use if none was specified
     * @return the link
     */
    String getDefaultLink() {
        return "none";
    }

    /**
     * Retrieve default constructor to use if none was specified
     * @return the constructor
     */
    String getDefaultConstructor() {
        return "none";
    }

    String getPackageKey(){
        return PropertyID.PACKAGE.getName();
    }

    String getLinkKey(){
        return PropertyID.LINK.getName();
    }

    String getConstructorKey(){
        return PropertyID.CONSTRUCTOR.getName();
    }

    /**
     * Runs two passes over the providers. The first keeps, in provider order, each registered
     * provider's description and its link IDs for this link type, with "none" always first. The
     * second turns these into display tables and constructor containers and hands all four maps to
     * cache.init.
     */
    private void buildCache(PropertyManager cache) {
        Map<String, String> packages = new LinkedHashMap<String, String>();
        Map<String, List<String>> links = new LinkedHashMap<String, List<String>>();
        String[] names;
        for (int length = (names = LinkProviders.getProviderNames()).length, i = 0; i < length; i++) {
        	String name = names[i];
        	IBuilderItemProvider provider = LinkProviders.getProvider(name);
            if(provider == null){
                continue;
            }
            String providerDescription = provider.getProviderDescription();
            List<String> desingIds = new ArrayList<String>();
            // Adding "none" before the provider's own IDs puts it at index 0 of every link table
            // built below.
            desingIds.add("none");
            String[] identifiers;
			for (int length2 = (identifiers = provider.getIdentifiers(getLinkType())).length, j = 0; j < length2; j++) {
				String id = identifiers[j];
				desingIds.add(id);
			}

            if (desingIds.size() > 0) {
                packages.put(name, providerDescription);
                links.put(name, desingIds);
            }
        }

        Map<String, String[][]> allowedLinks = new HashMap<String, String[][]>();
        Map<String, String[][]> allowedContructs = new HashMap<String, String[][]>();
        Map<String, LnkConstrPropContainer> containerMap = new HashMap<String, LnkConstrPropContainer>();

		for (Map.Entry<String, List<String>> entry : links.entrySet()) {
			String providerId = entry.getKey();
			IBuilderItemProvider provider = LinkProviders.getProvider(providerId);
			List<String> designIds = entry.getValue();
			if (designIds.size() < 1) {
				throw new RuntimeException("Internal design error.");
			} else {
				List<String> descriptions = new ArrayList<>(designIds.size());
				for (String id : designIds) {
					if ("none".equals(id)) {
						descriptions.add("Not_active");
					} else {
						// If FlLocale maps the provider's description for link "abc" to "Foo", the
						// entry reads "#Foo (abc)"; "none" is shown as "Not_active".
						descriptions.add("#" + FlLocale.getString(provider.getDescription(getLinkType(), id)) + " (" + id
								+ ")");
					}
				}
				// Row 0 holds the link IDs and row 1 their descriptions, index for index.
				// AllowedValuesCheck reads this table by package name.
				allowedLinks.put(providerId, new String[][] { designIds.toArray(new String[0]),
						descriptions.toArray(new String[0]) });
			}

			for (String designId : designIds) {
				List<String> constructorIds = new ArrayList<>();
				List<String> constructorDescriptions = new ArrayList<>();
				LnkConstrPropContainer[] containers = null;
				String problemMsg = null;
				if ("none".equals(designId)) {
					// The "none" link gets a single placeholder constructor "none". Its
					// constructor table therefore has one entry, and LinkPropertyActivator hides
					// the constructor selector for it.
					containers = new LnkConstrPropContainer[] { ContainerFactory.create("none", "Not_active") };
					problemMsg = PropertyID.CONSTRUCTOR.getDescription();
				} else {
					containers = provider.getLinkConstructorContainers(getLinkType(), feature, designId);
					problemMsg = provider.getConstructorDescription(getLinkType(), designId);
				}
				// A link with no constructors is a hard error and aborts the whole cache build.
				if (containers == null || containers.length == 0) {
					throw new RuntimeException(
							"No design constructors found for type '" + getLinkType().name() + "', link: " + designId);
				}
				for (LnkConstrPropContainer container : containers) {
					// Each container is stamped with its package and link; createLink relies on
					// this link ID to skip the "none" placeholder.
					container.setPackageName(providerId);
					container.setLinkId(designId);
					constructorIds.add(container.getId());
					constructorDescriptions.add(container.getDescription());
					// Key example: provider "p", link "d" and constructor "c" give "p_d_c", the
					// same form getSelectionKey builds from the feature's selections.
					containerMap.put(providerId + "_" + designId + "_" + container.getId(), container);
				}
				if (problemMsg == null) {
					problemMsg = PropertyID.CONSTRUCTOR.getDescription();
				}
				// Row 0 holds the constructor IDs, row 1 their descriptions and row 2 a single
				// prompt text that DefaultValueInfo returns. The table is keyed by package_link.
				String[][] constructorTable = new String[][] { constructorIds.toArray(new String[0]),
						constructorDescriptions.toArray(new String[0]), { problemMsg } };
				allowedContructs.put(providerId + "_" + designId, constructorTable);
			}
		}
		cache.init(packages, allowedLinks, allowedContructs, containerMap);
    }

    /**
     * Gathers the property IDs of every provider's containers for this link type, requested with a
     * null link ID, and merges them into ids through LnkConstrPropID.collect. Providers that are
     * missing or return null containers are skipped.
     */
    void collectPropertyIds(Map<LnkConstrPropContainer.LnkConstrPropID, Integer> ids) {
    	String[] names;
    	for (int length = (names = LinkProviders.getProviderNames()).length, i = 0; i < length; i++) {
			String name = names[i];
        	IBuilderItemProvider provider = LinkProviders.getProvider(name);
            LnkConstrPropContainer[] containers = provider == null ? null : provider.getLinkConstructorContainers(getLinkType(), this.feature, null);
            if (provider == null || containers == null) {
                continue;
            }
            LnkConstrPropContainer[] arr = containers;
            for (LnkConstrPropContainer container: arr) {
                LnkConstrPropContainer.LnkConstrPropID.collect(ids, container.getPropertyIds());
            }
        }
    }

    /**
     * Treats every property as missing while not ready, so the selection getters fall back to the
     * defaults. Once ready, the feature must both report the property and hold it in its property
     * map.
     */
    private boolean isMissingProperty(String name) {
        if(!isReady()) {
            return true;
        }
        if(!feature.hasProperty(name)) {
            return true;
        }
        return !feature.getProperties().containsKey(name);
    }

    private String getSelectedPackage() {
        if (isMissingProperty(getPackageKey())) {
            return getDefaultPackage();
        }
        return feature.getString(getPackageKey());
    }

    private String getSelectedLink() {
        if (isMissingProperty(getLinkKey())) {
            return getDefaultLink();
        }
        return feature.getString(getLinkKey());
    }

    private String getSelectedConstructor() {
        if (isMissingProperty(getConstructorKey())) {
            return getDefaultConstructor();
        }
        return feature.getString(getConstructorKey());
    }

    /**
     * With nothing selected this yields "com.zentaria.mph_none_none", which matches a container
     * only if a provider is registered under that package name.
     */
    private String getSelectionKey() {
        return getSelectedPackage()+"_"+getSelectedLink()+"_"+getSelectedConstructor();
    }

    /**
     * Returns null while not ready, or when the selected package, link and constructor combination
     * is not in the cache.
     */
    public LnkConstrPropContainer getContainer() {
        if(!isReady()) {
            return null;
        }
        return getCache().getContainers().get(getSelectionKey());
    }

    private Property findProperty(String propName) {
        LnkConstrPropContainer container = getContainer();
        if (container == null) {
            return null;
        }
        return container.getProperty(propName);
    }

    /**
     * Falls back to "0" when there is no active container or the container lacks the property.
     * Otherwise it returns the property's own default, which may itself be null.
     */
    public String getDefaultValue(String propName) {
        LnkConstrPropContainer container = getContainer();
        if (container == null) {
            return "0";
        }
        Property p = container.getProperty(propName);
        if(p == null) {
            return "0";
        }
        return p.getDefault();
    }

    /**
     * Looks up the check in the currently active container on every call, so callers always get
     * the check of the constructor selected now.
     */
    private PropCheck getCheck2(String propName) {
        Property p = findProperty(propName);
        if(p != null) {
            return p.getCheck();
        }
        return null;
    }

    /**
     * Returns null for a name not registered in the shared ID map. DelegatingCheck calls isFixed
     * on the result, so the names it is given must be registered.
     */
    private LnkConstrPropContainer.LnkConstrPropID getPropertyId(String propName) {
        return getCache().getPropIds().get(propName);
    }

    private PropFeature getFeature() {
        return feature;
    }

    /**
     * Counts the constructor IDs in row 0 of the table for the selected package and link; for link
     * "none" this is 1.
     */
    public int getOptionCount() {
        String packageName = getSelectedPackage();
        String linkName = getSelectedLink();
        String key = packageName+"_"+linkName;
        String[][] array = getCache().getDescriptionMap().get(key);
        return array[0].length;
    }

    /**
     * Stands in for the check of a constructor property whose definition depends on the selected
     * constructor. Each method resolves the real check anew; when there is none, it accepts every
     * value and reports no restriction.
     */
    public static class DelegatingCheck extends PropCheck {

        private DesignLinkInfo owner;
        private String propName;

        public DelegatingCheck(DesignLinkInfo owner, String propName) {
            this.owner = owner;
            this.propName = propName;
        }

        @Override
		public boolean isValid(String value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(String[] value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(String[][] value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(double value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(double[] value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(double[][] value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(int value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public boolean isValid(int[] value) {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.isValid(value);
            }
            return true;
        }

        @Override
		public String[] getAllowedValues() {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.getAllowedValues();
            }
            // Without a real check, a fixed property allows exactly its default: the property's
            // own default when present, otherwise the result of getDefaultValue. A non-fixed
            // property returns null, meaning no list.
            LnkConstrPropContainer.LnkConstrPropID propId = owner.getPropertyId(propName);
            if(propId.isFixed()) {
                Property p = owner.findProperty(propName);
                if(p != null && p.getDefault() != null) {
                    return new String[]{p.getDefault()};
                }
                return new String[]{owner.getDefaultValue(propName)};
            }
            return null;
        }

        @Override
		public String[] getDescriptions() {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.getDescriptions();
            }
            LnkConstrPropContainer.LnkConstrPropID propId = owner.getPropertyId(propName);
            if(propId.isFixed()) {
                // A fixed property uses its single allowed value as its own description.
                return getAllowedValues();
            }
            return null;
        }

        @Override
		public int[] getAllowedInts() {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.getAllowedInts();
            }
            return null;
        }

        @Override
		public UnitCheck getUnit() {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.getUnit();
            }
            return null;
        }

        @Override
		public IUnitConverter getUnitConverter() {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.getUnitConverter();
            }
            return null;
        }

        @Override
		public String[] describeValid() {
            PropCheck check2 = owner.getCheck2(propName);
            if(check2 != null) {
                return check2.describeValid();
            }
            // Joins the values into one quoted list, so {"a","b"} becomes "a", "b" with the quotes
            // included.
            final String[] allowedValues = getAllowedValues();
			return new String[] { "\"" + StringUtil.join(allowedValues, "\", \"") + "\"" };
        }
    }

    /**
     * Supplies the label and description of a constructor property from the active container, or
     * "Not_active" when no container holds that property.
     */
    public static class DescriptionInfo implements PropAnnotationInfo.DescriptionSource {

        private DesignLinkInfo owner;
        private String propName;

        public DescriptionInfo(DesignLinkInfo owner, String propName){
            this.owner = owner;
            this.propName = propName;
        }
        @Override 
        public String getLabel(){
            return getDescription();
        }
        @Override 
        public String getDescription(){
            Property p = owner.findProperty(propName);
            if(p != null){
                return p.getDescription();
            }
            return "Not_active";
        }
    }

    /**
     * Supplies the row-2 prompt text of the constructor table for the selected package and link.
     * It returns the same text whatever property it is attached to.
     */
    public static class DefaultValueInfo implements PropAnnotationInfo.DescriptionSource {

        private DesignLinkInfo owner;

        public DefaultValueInfo(DesignLinkInfo owner) {
            this.owner = owner;
        }

        @Override 
        public String getLabel(){
            return getDescription();
        }

        @Override 
        public String getDescription(){
            String packageName = owner.getSelectedPackage();
            String linkName = owner.getSelectedLink();
            String key = packageName+"_"+linkName;
            String[][] array = owner.getCache().getDescriptionMap().get(key);
            return array[2][0];
        }
    }

    /**
     * Limits the link and constructor properties to the IDs cached for the current selection. Any
     * other property name makes the constructor throw a RuntimeException.
     */
    public static class AllowedValuesCheck extends PropCheck {
        private DesignLinkInfo owner;
        private String propName;

        public AllowedValuesCheck(DesignLinkInfo owner, String propName) {
            this.owner = owner;
            this.propName = propName;
            // Declares which selections the allowed values depend on: the link list depends on the
            // package, the constructor list on both package and link.
            setAllowedValuesDependProps(getDependProps());
        }

		private final String[] getDependProps() {
			if (propName.equals(owner.getLinkKey())) {
				return new String[] { owner.getPackageKey() };
			}
			if (propName.equals(owner.getConstructorKey())) {
				return new String[] { owner.getPackageKey(), owner.getLinkKey() };
			}
			throw new RuntimeException("Internal design error.");
		}

        @Override
		public boolean isValid(String value) {
            // Before the info is ready every value passes, because the selection getters would
            // only return defaults. Once ready, a selection with no cached table makes every value
            // invalid.
            if(!owner.isReady()) {
                return true;
            }
            String[][] optionTable = getOptionTable();
            if (optionTable == null) {
            	return false;
            }
			return ArrayUtil.contains(optionTable[0], value);
        }

        @Override
		public String[] getAllowedValues() {
            String[][] optionTable = getOptionTable();
            String[] inValues = optionTable[0];
            String[] last = new String[inValues.length];
            // Returns a copy, so callers cannot change the table held in the shared cache.
            System.arraycopy(inValues, 0, last, 0, inValues.length);
            return last;
        }

        @Override
		public String[] getDescriptions() {
            String[][] optionTable = getOptionTable();
            String[] inValues = optionTable[1];
            String[] last = new String[inValues.length];
            System.arraycopy(inValues, 0, last, 0, inValues.length);
            return last;
        }

        /**
         * Link options are keyed by package name and constructor options by package_link, as in
         * buildCache.
         */
        private String[][] getOptionTable() {
            String packageName = owner.getSelectedPackage();
            if (propName.equals(owner.getLinkKey())) {
				return owner.getCache().getAllowedMap().get(packageName);
			} 
            if (propName.equals(owner.getConstructorKey())) {
				String linkName = owner.getSelectedLink();
				String key = packageName + "_" + linkName;
				return owner.getCache().getDescriptionMap().get(key);
			}
    		throw new RuntimeException("Internal design error.");
        }

        @Override
		public String[] describeValid() {
            return new String[]{ "\"" + StringUtil.join(getAllowedValues(), "\", \"") + "\"" };
        }
    }
  
    /**
     * Side effect for the package, link and constructor properties. After one of them changes, it
     * resets the properties below it in that chain and updates the constructor selector's
     * visibility. It then shows only the properties of the newly active container.
     */
    public static class LinkPropertyActivator implements PropertySideEffect {
        private DesignLinkInfo owner;

        public LinkPropertyActivator(DesignLinkInfo owner) {
            this.owner = owner;
        }

        @Override 
        public void activate(Property prop) {
            if(!owner.isReady()) {
                return;
            }
            PropFeature feature = owner.getFeature();
            String packageKey = owner.getPackageKey();
            String linkKey = owner.getLinkKey();
            String constructorKey = owner.getConstructorKey();
            String[] nextSetLinks = null;
            // Order matters: the link is reset before the constructor, because the constructor's
            // allowed list depends on the link selected at that moment.
            if(prop.getName().equals(packageKey)) {
                nextSetLinks = new String[]{linkKey, constructorKey};
            } else if(prop.getName().equals(linkKey)) {
                nextSetLinks = new String[]{constructorKey};
            } else if(prop.getName().equals(constructorKey)) {
                nextSetLinks = new String[]{};
            } else {
            	throw new RuntimeException("Internal design error.");
            }

            for (final String name : nextSetLinks) {
                resetToFirstAllowed(feature, name);
            }
            // A single option, as with the placeholder constructor of link "none", hides the
            // constructor selector.
            int optCount = owner.getOptionCount();
            if (optCount == 1) {
                feature.set(LnkConstrPropContainer.LnkConstrPropID.visibilityPropName(constructorKey), "hide_prop_card");
            } else {
                feature.set(LnkConstrPropContainer.LnkConstrPropID.visibilityPropName(constructorKey), "show_prop_card");
            }

            Set<String> allPropertyKeys = owner.getCache().getPropIds().keySet();

            // Every known constructor property is hidden and reset first; only those of the new
            // container are shown again below. As in the loop above, a missing step skips the
            // reset.
            for (String key: allPropertyKeys) {
                feature.set(LnkConstrPropContainer.LnkConstrPropID.visibilityPropName(key), "hide_prop_card");
                resetToFirstAllowed(feature, key);
            }

            // With no active container, every constructor property stays hidden after the loop
            // above.
            LnkConstrPropContainer container = owner.getContainer();
            if(container == null) {
                return;
            }
            String[] cProps = container.getPropertyNames();
            for(String cName: cProps) {
                // Each property of the new container starts from its own default, which overwrites
                // the value set by the reset above.
                feature.set(cName, container.getProperty(cName).getDefault());
                feature.set(LnkConstrPropContainer.LnkConstrPropID.visibilityPropName(cName), "show_prop_card");
            }
        }

        /**
         * Sets the property to the first value its check allows; a missing operation, property set,
         * property, check or allowed value leaves it unchanged.
         */
        private static void resetToFirstAllowed(PropFeature feature, String name) {
            IOperation operation = feature.getOperation();
            if (operation == null) {
                return;
            }
            PropertySet pSet = operation.getPropSet();
            if (pSet == null) {
                return;
            }
            Property p = pSet.getFromAllProperty(name);
            if (p == null) {
                return;
            }
            PropertyCheck checker = p.getCheck();
            if (checker == null) {
                return;
            }
            String[] allowed = checker.getAllowedValues();
            if (allowed == null || allowed.length == 0) {
                return;
            }
            // For a link property checked against the tables from buildCache, this picks "none",
            // which heads every link list.
            feature.set(name, allowed[0]);
        }
    }
}
