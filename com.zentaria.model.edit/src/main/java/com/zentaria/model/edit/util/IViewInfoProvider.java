/*
 * Builds a feature view for a context and view ID in three parts: its feature groups, the view
 * info made from a tag, a title and those groups, and its initialization with a property handler.
 */
package com.zentaria.model.edit.util;

import com.zentaria.gui.views.FeatureViewInfo;
import com.zentaria.gui.views.viewfeatures.FeatureGroup;
import com.zentaria.nativeutil.properties.PropertyHandler;

public interface IViewInfoProvider {

	public FeatureGroup[] getFeatureGroups(ContextInfo info, FeatureViewID viewID);
	public FeatureViewInfo getViewInfo(ContextInfo info, FeatureViewID viewID, String viewTag, String title, FeatureGroup[] groups);	
	public void initialize(ContextInfo info, FeatureViewInfo viewInfo, FeatureViewID viewID, PropertyHandler handler);
}
