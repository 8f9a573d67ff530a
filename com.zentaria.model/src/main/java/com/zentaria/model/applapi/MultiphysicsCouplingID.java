package com.zentaria.model.applapi;

import com.zentaria.util.license.LicenseType;

/**
 * Provides information on a multiphysics coupling.
 */
public interface MultiphysicsCouplingID
{
	/**
	 * Unique identifier of the multiphysics coupling.
	 */
	public String getID();

	/**
	 * Description of the coupling that is displayed in the GUI.
	 */
	public String getDescr();

	/**
	 * Default instance identifier.
	 */
	public String getDefaultIdentifier();

	/** Returns the coupling types that are required to apply this multiphysics feature. */
	public String[] requiredCouplingTypes();

	/** Property identifiers of properties that are required per coupling type. */ 
	public String[][] requiredPhysicsPropertiesAndParams(String couplingType);
	
	/** Returns the required descriptions of the coupling types presented on the selection card. */
	public String[] requiredCouplingTypesDescriptions();
	
	/** 
	 * License requirements for a given spatial dimension.
	 * @param sdim the spatial dimension
	 * @return the license requirements
	 */
	public LicenseType[][] getLicenseRequirements(SDimType sdim);
	
	/** Returns the allowed entity dimensions for a given spatial dimension.
	 * @param sdim spatial dimension
	 * @return the allowed edims */
	public int[] getAllowedEDims(int sdim);
	
	/** Returns the array of supported spatial dimensions. */
	public SDimType[] getSupportedSDim();
	
	/** Returns the path of the icon for the given spatial and entity dimension. */
	public String getIcon(int sdim, int edim);
	
	/** Returns the plugin, which provides this multiphysics. */
	public String getPluginName();
	
	/** If this multiphysics is visible in the selection list of multiphysics then this returns
	 * <code>true</code>.
	 *  */
	public boolean isVisible();
	
	/** If a multiphysics coupling is hidden, then the textual 
	 * reason is returned as String. */
	public String getHideReason();

	/** If this multiphysics should be hidden for all licenses keys then the method returns <code>true</code>. */
	public boolean isPubliclyHidden();

	/** If this multiphysics is deprecated, then <code>isDeprecated</code> return <code>true</code>. */
	public boolean isDeprecated();
	
	/** If the multiphysics is replaced then the method returns <code>true</code>. */
	public boolean isReplaced();

	/** If this multiphysics is development only then return <code>true</code>. */
	public boolean isDevelop();
	
	/** A special multiphysics that can only be inserted from the builder area.
	 * */
	public default boolean fromBuilderArea() {
		// By default a coupling can also be added from places other than the builder area.
		return false;
	}
	
	/**
	 * Reference to the coupling interface.
	 * 
	 * @see Class#getTypeName
	 * @return class has clear name return class name otherwise {@link Class#getTypeName()}
	 */
	public default String getReference()
	{
		return ApplAPIUtil.getReference(this.getClass());
	}
}
