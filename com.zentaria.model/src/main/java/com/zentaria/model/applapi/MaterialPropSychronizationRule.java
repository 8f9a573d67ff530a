package com.zentaria.model.applapi;

import com.zentaria.nativeutil.properties.PropAnnotationInfo.EditFieldInfo.MatrixSymmetry;

import java.util.Map;
import java.util.Set;

/**
 * Holds synchronization rules together with a list of user defined material properties that should be used for
 * synchronization. 
 *
 */
public class MaterialPropSychronizationRule
{
    private String[] neededMatProps;
	private Map<String, String> rules;
	private Map<String, MatrixSymmetry> symmetries;

	public MaterialPropSychronizationRule(String[] neededMatProps, Map<String, String> rules, Map<String, MatrixSymmetry> symmetries)
    {
	    this.neededMatProps = neededMatProps;
	    this.rules = rules;
	    this.symmetries = symmetries;
    }

	/**
	 * Returns whether a rule is defined for the supplied <code>unitID</code>.
	 * @param unitID
	 * @return true if supported, false otherwise.
	 */
	public boolean hasRuleFor(String unitID)
	{
		return  rules.containsKey(unitID);
	}
	
	/**
	 * Identifies the property rule to be used inside the property.
	 */
	public String getRule(String hasRuleFor)
	{
		return rules.get(hasRuleFor);
	}

	/**
	 * All required material properties.
	 * @return The array of required material properties.
	 */
	public String[] getNeededMatProps()
	{
		return neededMatProps;
    }

	@SuppressWarnings("javadoc")
    public Set<String> getDefinedMaterialProperty()
	{
		return rules.keySet(); 
    }

	@SuppressWarnings("javadoc")
    public MatrixSymmetry symmetryType(String propID)
	{
		// A missing or null entry both fall back to DEFAULT, so this never returns null.
		if (symmetries.containsKey(propID))
		{
			// return user supplied symmetry, but avoid null pointer return
			if (symmetries.get(propID) != null)
				return symmetries.get(propID);
		}
		
		// Fall back to the default symmetry if none is specified by the user.
        return MatrixSymmetry.DEFAULT;
    }

}
