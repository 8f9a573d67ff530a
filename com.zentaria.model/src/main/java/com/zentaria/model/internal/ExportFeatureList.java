/*
 * Declares a movable list of export features, tied to Results, that can create entries with an
 * optional result tag and run them.
 */
package com.zentaria.model.internal;

public interface ExportFeatureList extends IListMove, PropFeatureList {
	Results getPostList();
	void setPostList(Results postList);
	PropFeature create(String tag, String type, String filename);
	void run();
	PropFeature create(String tag, String type, String resultTag,
			String filename);
	

}
