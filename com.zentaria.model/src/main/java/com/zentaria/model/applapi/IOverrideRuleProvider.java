package com.zentaria.model.applapi;

public interface IOverrideRuleProvider {

	// Tells whether the feature defines/controls a variable or overrides an existing definition (e.g. material)
	public IApplFeature.Type getType(IApplFeature feat);
	
	/**
	 * The int type selects which kind of overwrite relation is queried.
	 */
	public String[] getOverwrites(IApplFeature feat, IApplMode am, int type);
	
	public String[] getOverwrittenBy(IApplFeature feat, IApplMode am, int type);
	
}
