package com.zentaria.model.applapi;

import com.zentaria.systemutils.SystemUtil;
import com.zentaria.util.license.LicenseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementation of ID for a given multiphysics coupling.
 */
public class MultiphysicsCouplingIDImpl implements MultiphysicsCouplingID, PhysicsEntityID {

    private final String couplingId;
    private final String descr;
    private final String[] requiredCouplingTypes;
    private final String[] requiredCouplingTypesDescriptions;
    private final String iconName;
    private final String defaultIdentifier;  // label of newly created interfaces
    private final String[] supportedEDims;
    private final Map<String,String[][]> physicsPropertiesAndParams;  // required properties or parameters per type, as 2D matrices
    private final List<SDimType> supportedSDims;
    private final String reference;
    private String pluginName;
    private Map<SDimType, Collection< LicenseType[]>> licenseRequirements;
    private String visibilityTag;

    /**
     * Creates the definition of a multiphysics coupling.
     *
     * @param couplingId string internal identifier for the interface.
     * @param defaultIdentifier the default label or identifier name assigned to new interfaces of this type.
     * @param iconName a png icon name; if null an icon is chosen from the level.
     * @param requiredCouplingTypes array of interface types it depends on.
     * @param requiredCouplingTypesDescriptions array of descriptions of the interface types it depends on. Matches the order of requiredCouplingTypes.
     */
    public MultiphysicsCouplingIDImpl(String couplingId,
    		String descr,
            String defaultIdentifier,
            String iconName,
            String[] requiredCouplingTypes,
            String[] requiredCouplingTypesDescriptions,
    		Map<String,String[][]> physicsPropertiesAndParams,
            String[] supportedEDims,
            List<SDimType> supportedSDims,
            String reference,
            String visibilityTag) {

        // Descriptions are paired with required types by index, so both arrays must have the same
        // length; a null array fails here with a NullPointerException.
        if (requiredCouplingTypes.length != requiredCouplingTypesDescriptions.length)
            throw new IllegalArgumentException();

        this.couplingId = couplingId;
        this.descr = descr;
        this.defaultIdentifier = defaultIdentifier;
        this.iconName = iconName;
        this.requiredCouplingTypes = requiredCouplingTypes;
        this.requiredCouplingTypesDescriptions = requiredCouplingTypesDescriptions;
        this.physicsPropertiesAndParams = physicsPropertiesAndParams;
        // A null list of entity dimensions is stored as an empty array, so later lookups never see
        // null.
        this.supportedEDims = supportedEDims != null ? supportedEDims : new String[0];
        this.supportedSDims = supportedSDims;
        this.reference = reference;
        this.visibilityTag = visibilityTag;
        
    }
    

    /**
     * @return unique internal identifier of this feature
     */
    public String getID() {
        return couplingId;
    }

    /**
     * @return a description of the feature
     */
    public String getDescr() {
        return descr;
    }



    /**
     * @return the interface types that this interface needs to get created.
     */
    public String[] requiredCouplingTypes() {
        return requiredCouplingTypes.clone();
    }

    /**
     * @return descriptions of the interface types that it depends on. Matches the order of requiredCouplingTypes.
     */
    public String[] requiredCouplingTypesDescriptions() {
        return requiredCouplingTypesDescriptions.clone();
    }
    
    /**
     * Each call adds one alternative set of licenses for the space dimension; a null sdim key acts
     * as the fallback. Null or empty tag collections add nothing, though the map is still created.
     */
    public void addLicenseRequirement(SDimType sdim, Collection<LicenseType> tags) {
    	if(licenseRequirements == null) {
    		licenseRequirements = new LinkedHashMap<SDimType, Collection<LicenseType[]>>();
    	}
    	if(tags != null && tags.size() > 0) {
    		Collection<LicenseType[]> list = licenseRequirements.get(sdim);
    		if(list == null) {
    			list = new ArrayList<LicenseType[]>();
    			licenseRequirements.put(sdim, list);
    		}
    		list.add(tags.toArray(new LicenseType[0]));
    	}
    }
    
    /**
     * Returns null when no requirement was ever added, but an empty array when requirements exist
     * and none match the dimension.
     */
    public LicenseType[][] getLicenseRequirements(SDimType sdim) {
		if(licenseRequirements == null) {
			return null;
		}
		//Keep the requirement whose key matches the space dimension best; an exact match beats a null key.
		LicenseType[][] bestRequirements = new LicenseType[0][0];
		// Scores are -1 for a non-matching key, 0 for the null key and 1 for an exact match; the
		// strict comparison keeps the first entry that reaches the best score.
		int bestlevel = -1;
		for(Map.Entry<SDimType, Collection<LicenseType[]>> entry : licenseRequirements.entrySet()) {
			int level = -1;
			SDimType key = entry.getKey();
			if(key == null) {
				level += 1;
			} else if(key.equals(sdim)){ 
				level+=2;
			}
			if(bestlevel < level) {
				bestlevel = level;
				bestRequirements = licenseRequirements.get(key).toArray(new LicenseType[0][]);
			}
		}
		return bestRequirements;
	}

    
    /**
	 * @return the default identifierName assigned to newly created interfaces of this type.
	 */
	public String getDefaultIdentifier() {
		return defaultIdentifier;
	}

	/**
	 * @return an icon name if one was provided, otherwise an icon chosen from the level and the application dimension.
	 */
    public String getIcon(int levelIn, int applicationDim) {
    	// An explicit icon name always wins over the level-based choice.
    	if (iconName != null)
    		return iconName;
    	
    	// The order of the checks matters: with applicationDim 1 the boundary level is 0, so a
    	// point returns the boundary icon, and with applicationDim 2 level 1 is the domain level,
    	// never the edge.
    	if(levelIn == -1) {
			return "builder_global_coupling_feature.png";
		} else if(levelIn == applicationDim) {
			return "domainlevel_"+applicationDim+"d.png";
		} else if(levelIn == applicationDim - 1) {
			return "boundarylevel_"+applicationDim+"d.png";
		} else if(levelIn == 0) {
			return "pointlevel_"+applicationDim+"d.png";
		} else if(levelIn == 1) {
			return "edgelevel_"+applicationDim+"d.png";
		} else {
			return "physics.png";
		}
    }

    /**
     * @param  ndim  the space dimension of the model
     * @return all allowed entity dimensions based on the ndim
     */
    public int[] getAllowedEDims(int ndim) {
        // The space dimension is passed three times, once for each dimension argument of
        // toEdimArray.
        return DomainLevel.toEdimArray(ndim, ndim, ndim, supportedEDims);
    }

    /**
     * @return all supported spatial dimensions for which this multiphysics coupling can be used.
     */
    public SDimType[] getSupportedSDim(){
        return supportedSDims.toArray(new SDimType[supportedSDims.size()]);
    }

    /**
     * @return the reference for this feature
     */
	public String getReference() {
		return reference;
	}

    /**
     * 
     * @return true if the description is displayed in the builder area
     */
    public boolean fromBuilderArea() {
        // This method always returns false.
        return false;
    }
    
    /**
     * @return whether other has the same ID or not
     */
    @Override
	public boolean equals(Object other) {
		// A null ID falls back to identity equality, but hashCode throws for a null ID, so such
		// instances cannot be placed in hashed collections.
		if(other instanceof MultiphysicsCouplingIDImpl && getID() != null) {
			return getID().equals(((MultiphysicsCouplingIDImpl)other).getID());
		}
    	return super.equals(other);
    }

    /**
     * @return a hash value based on the ID string.
     */
    @Override
	public int hashCode() {
    	if(getID() != null) {
    		return getID().hashCode();
    	}
    	throw new RuntimeException("A MultiphysicsCoupling ID must not have a null ID.");
    }

	/**
	 * A tag starting with "on" always hides the coupling; a tag starting with "developoff" hides
	 * it only outside develop mode. Any other tag keeps it visible.
	 */
	public boolean isVisible() {
		if(visibilityTag == null) {
			return true;
		}
		if(visibilityTag.startsWith("on")) {
			return false;
		}
		else if(visibilityTag.startsWith("developoff")) {
			if(!SystemUtil.isDevelop()) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Returns the text after the first "/", for example "on/DEPRECATED" gives "DEPRECATED". The
	 * tag must not be null here.
	 */
	public String getHideReason() {
		if(visibilityTag.contains("/")) {
			return visibilityTag.substring(visibilityTag.indexOf("/")+1);
		}
		return null;
	}
	
	public boolean isPubliclyHidden() {
		if(visibilityTag != null && (visibilityTag.startsWith("on") || visibilityTag.startsWith("developoff"))) {
			return true;
		}
		return false;
	}

	public boolean isDeprecated() {
		if(visibilityTag != null && visibilityTag.startsWith("on/DEPRECATED")) {
			return true;
		}
		return false;
	}

	public boolean isReplaced() {
		if(visibilityTag != null && visibilityTag.startsWith("on/REPLACED")) {
			return true;
		}
		return false;
	}

	public boolean isDevelop() {
		if(visibilityTag != null && visibilityTag.startsWith("developoff")) {
			return true;
		}
		return false;
	}
	
    /**
     * @param type
     * @return the names of the required properties or parameters of the given type as a 2D matrix, or null if none are registered for the type.
     */
	public String[][] requiredPhysicsPropertiesAndParams(String type) {
		// Returns the stored matrix itself, so changes made by the caller are seen by this
		// definition.
		if(physicsPropertiesAndParams == null || !physicsPropertiesAndParams.containsKey(type))
			return null;
		return physicsPropertiesAndParams.get(type);
	}

	/**
	 * Returns this instance so the call can be chained right after construction.
	 */
	public MultiphysicsCouplingID setPluginName(String pluginName) {
		this.pluginName = pluginName;
		return this;
	}
	
	@Override
	public String getPluginName() {
		return pluginName;
	}

}
