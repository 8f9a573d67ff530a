/*
 * Declares a movable prop feature list that holds a reference to its owning Results.
 */
package com.zentaria.model.internal;

public interface DatasetFeatureList extends IListMove, PropFeatureList {
	Results getPostList();
	void setPostList(Results postList);


}
