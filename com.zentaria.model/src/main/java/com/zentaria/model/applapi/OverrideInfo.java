package com.zentaria.model.applapi;

/**
 * Answers which features a given feature overrides and which features override it, and whether the
 * coupling overrides subfeatures.
 */
public interface OverrideInfo {

	/**
	 * @return Which features are overridden by 'feature'?
	 */
	public abstract String[] overrides(String feature);

	/**
	 * @return Which features overrides 'feature'?
	 */
	public abstract String[] overriddenBy(String feature);

	/**
	 * @return true if the Coupling can override subfeatures.
	 */
	public abstract boolean canCplOverrideSubFeatures();

	/**
	 * @return true if the coupling itself overrides the subfeatures.
	 */
	public abstract boolean isCplOverrideSubfeatures(String feature);

}
