/*
 * Declares a movable prop feature list of Cpl entries, created from a tag, a type and an optional
 * src.
 */
package com.zentaria.model.internal;

public interface CplList extends IListMove, PropFeatureList {
	Cpl create(String tag, String type);
	Cpl create(String tag, String type, String src);
	

}
