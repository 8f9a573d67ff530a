/*
 * Refreshes a feature's showclustertype from either the clustertype preference or the feature's
 * own clustertype, while history is disabled.
 */
package com.zentaria.model.util;

import com.zentaria.model.dbimodel.PropFeature;
import com.zentaria.nativeutil.preferences.Preferences;

public class ClusterPreferenceUtil {
	public static void updateShowClusterType(PropFeature sol) {
    	if (!sol.hasProperty("showclustertype") 
    			|| !sol.hasProperty("clustertype") 
    			|| !sol.hasProperty("clustersettings")) {
    		return;
    	}
    	// The state key is saved afterwards only if it was unchanged before, so this refresh is
    	// not left counted as a change.
    	boolean previousUserStateKeyChanges = sol.isStateKeyChanged();
    	sol.getModel().hist().disable();
    	try {
    		// When clustersettings is off the global preference is shown; otherwise the feature's
    		// own clustertype is shown.
    		if ("off".equals(sol.getString("clustersettings"))) {
				sol.set("showclustertype", Preferences.getInstance()
						.getPreference("cluster.settings.clustertype"));
			} else {
				sol.set("showclustertype", sol.getString("clustertype"));
			}
    	} finally {
    		sol.getModel().hist().enable();
    		if (!previousUserStateKeyChanges) {
	    		sol.saveStateKey();
	    	}
    	}
    }
}
