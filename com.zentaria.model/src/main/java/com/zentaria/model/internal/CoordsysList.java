/*
 * Declares a movable prop feature list whose entries are created from a tag, a dim and a base
 * system.
 */
package com.zentaria.model.internal;

public interface CoordsysList extends IListMove, PropFeatureList {
	Coordsys create(String tag, String dim, String baseSysytem);

}
