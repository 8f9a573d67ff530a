/*
 * Names the show/expand settings; those whose names start with EXPAND are expand settings.
 * getValue looks the setting up on each call through the single registered provider, and throws
 * RuntimeException when none or several are found.
 */
package com.zentaria.model.edit.util;

import com.zentaria.util.methods.PluginUtil;

public enum ShowExpandType {
	SHOW_EQUATIONS,
	SHOW_EQUATION_VIEW,
	SHOW_OVERRIDE_AND_CONTRIBUTION,
	SHOW_DISCRETIZATION,
	SHOW_STABILIZATION,
	SHOW_ADVANCED_PHYSICS,
	SHOW_ADVANCED_STUDY,
	SHOW_ADVANCED_RESULTS,
	
	EXPAND_EQUATIONS,
	EXPAND_OVERRIDE_AND_CONTRIBUTION,
	EXPAND_DISCRETIZATION,
	EXPAND_STABILIZATION,
	EXPAND_ADVANCED_PHYSICS;
	
	
	public boolean isExpand() {
		return name().startsWith("EXPAND");
	}
	
	public boolean getValue() {
		IShowExpandProvider[] providers =
				PluginUtil.getExtensions("com.zentaria.model.edit.showexpandsettingprovider",
								IShowExpandProvider.class);
		
		if (providers==null || providers.length!=1) 
			throw new RuntimeException("Failed to find show/expand setting.");
		
		return providers[0].get(this);
	}
}
