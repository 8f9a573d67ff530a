package com.zentaria.model.coord;

/**
 * Interface for resource-related information for coordinate systems.
 *
 */
public interface ICoordsysResource {

	/** All resources should have an unambiguous name
	 * for distinction from other resources.
	 *
	 * @return Property id
	 */
	public String getName();

	/**
	 * Returns the accompanying resource description.
	 * @return Description String
	 */
	public String getDescription();
	
}
