/*
 * Dispatches GUI view requests to providers registered under the viewinfoprovider extension point.
 * The providers are loaded lazily into one static array. getFeatureGroups and getViewInfo return
 * the first non-null provider answer in array order, and otherwise fall back to an empty array or
 * null. initializeView passes the view to every provider in turn.
 */
package com.zentaria.model.edit.util;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.nativeutil.properties.PropertyHandler;
import com.zentaria.util.methods.PluginUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewInfoProviderManager {
	/**
	 * Stays null until loadProviders runs, which the two getters trigger on first use.
	 */
	private static IViewInfoProvider[] providers;
	
	public static FeatureGroup[] getFeatureGroups(ContextInfo ci, FeatureViewID viewID) {
		if(providers == null) loadProviders();
		for(IViewInfoProvider provider : providers) {
			FeatureGroup[] fg = provider.getFeatureGroups(ci, viewID);
			if(fg != null) return fg;
		}
		return new FeatureGroup[0];
	}
	
	public static FeatureViewInfo getViewInfo(ContextInfo ci, FeatureViewID viewID, String featureID, 
			String string, FeatureGroup[] groups) {
		if(providers == null) loadProviders();
		for(IViewInfoProvider provider : providers) {
			FeatureViewInfo fvi = provider.getViewInfo(ci, viewID, featureID, string, groups);
			if( fvi != null) return fvi;
		}
		return null;
	}
	
	public static void initializeView(ContextInfo ci, FeatureViewInfo fvi, FeatureViewID viewID, PropertyHandler props) {
		for(IViewInfoProvider provider : providers) {
			provider.initialize(ci, fvi, viewID, props);
		}	
	}
	
	/**
	 * Copies the extension lookup result into the static array; an empty result leaves an empty
	 * array, so the getters fall back to their defaults.
	 */
	private static void loadProviders() {
		List<IViewInfoProvider> lst = new ArrayList<IViewInfoProvider>();
		IViewInfoProvider[] viewInfoProviders = PluginUtil.getExtensions("com.zentaria.model.edit.viewinfoprovider", IViewInfoProvider.class);
		for(int i = 0; i<viewInfoProviders.length; i++)
			lst.add(viewInfoProviders[i]);
		providers = new IViewInfoProvider[lst.size()];
		lst.toArray(providers);
		
	}
}
